package com.pelnenix.hub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's hub server, which no registry serves: serves, in memory, the URLs the app calls
 * (event sync, posts, likes, comments, reports, messaging), starting from a JSON data file of users, access
 * tokens and events. Run: HubServer PORT DATA_FILE.
 */
public class HubServer {
    private final HttpServer server;
    private final JSONObject users;
    private final JSONObject tokens;
    private final Map<String, JSONObject> events = new HashMap<>();
    private final Map<String, JSONObject> posts = new LinkedHashMap<>();
    private final Map<String, JSONObject> channels = new LinkedHashMap<>();
    private final Map<String, TreeSet<String>> subscriptions = new HashMap<>();
    public final List<JSONObject> carbonCopies = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();

    public HubServer(int port, File dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(Files.readString(dataFile.toPath()));
        users = data.getJSONObject("users");
        tokens = data.getJSONObject("tokens");
        JSONArray eventList = data.getJSONArray("events");
        for (int i = 0; i < eventList.length(); i++) {
            JSONObject event = eventList.getJSONObject(i);
            events.put(event.getString("oid"), event);
            JSONArray feed = event.getJSONArray("feed_items");
            for (int j = 0; j < feed.length(); j++) {
                JSONObject post = feed.getJSONObject(j).put("event_oid", event.getString("oid"));
                if (!post.has("likers")) post.put("likers", new JSONArray());
                if (!post.has("comments")) post.put("comments", new JSONArray());
                posts.put(post.getString("oid"), post);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Hub listening on http://localhost:" + new HubServer(Integer.parseInt(args[0]), new File(args[1])).getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JSONObject getPost(String oid) {
        return posts.get(oid);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
            }
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String user = tokens.optString(params.getOrDefault("access_token", request.optString("access_token")));
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            answer = route(exchange.getRequestMethod(), path, params, request, user, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } catch (HubException | JSONException e) {
            status = e instanceof HubException ? ((HubException) e).status : 400;
            answer = new JSONObject(Map.of("error", e instanceof HubException ? ((HubException) e).code : "INVALID_REQUEST", "message", e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object route(String method, String[] path, Map<String, String> params, JSONObject request, String user, String base)
            throws JSONException, HubException {
        String route = method + " " + String.join("/", path).replaceAll("^(v3/\\w+)/[^/]+(?=/)", "$1/*");
        switch (route) {
            case "GET v3/events/*/sync":
                return sync(find(events, path[2]), user, base);
            case "POST v3/events/*/feed_items":
                String oid = "post" + (posts.size() + 1);
                posts.put(oid, new JSONObject().put("oid", oid).put("event_oid", find(events, path[2]).getString("oid"))
                        .put("author", signedIn(user)).put("published", Instant.now().toString()).put("content", request.getString("text"))
                        .put("target", new JSONObject().put("object_type", "event").put("oid", path[2]))
                        .put("likers", new JSONArray()).put("comments", new JSONArray()));
                return render(posts.get(oid), user, base);
            case "POST v3/feed_items/*/likes":
            case "DELETE v3/feed_items/*/likes":
                JSONObject post = find(posts, path[2]);
                TreeSet<String> likers = set(post.getJSONArray("likers"));
                if (method.equals("POST")) likers.add(signedIn(user));
                else likers.remove(signedIn(user));
                post.put("likers", new JSONArray(likers));
                return render(post, user, base);
            case "GET v3/feed_items/*/comments":
                return find(posts, path[2]).getJSONArray("comments");
            case "POST v3/feed_items/*/comments":
                find(posts, path[2]).getJSONArray("comments").put(new JSONObject()
                        .put("author", users.getJSONObject(signedIn(user)).getString("name")).put("text", request.getString("text")));
                return render(posts.get(path[2]), user, base);
            case "POST v3/reports":
                reports.add(request.put("reporter", user));
                return request;
            case "PUT v3/messaging/channels":
                return requestChannel(request);
            case "GET v3/messaging/subscriptions":
                JSONArray subscribed = new JSONArray();
                for (String channel : subscriptions.getOrDefault(params.get("device_id"), new TreeSet<>())) subscribed.put(channels.get(channel));
                return new JSONObject().put("channels", subscribed);
            case "PUT v3/messaging/block":
                JSONObject channel = find(channels, request.getString("channel_oid"));
                TreeSet<String> blocked = set(channel.getJSONArray("blocked_user_oids"));
                if (request.getBoolean("block")) blocked.add(request.getString("user_oid"));
                else blocked.remove(request.getString("user_oid"));
                return channel.put("blocked_user_oids", new JSONArray(blocked));
            case "POST v3/messaging/carbon_copy":
                carbonCopies.add(request);
                return request;
        }
        throw new HubException(404, "ITEM_NOT_FOUND", "No such URL: " + route);
    }

    /** The same channel for the same two users in either order. */
    private JSONObject requestChannel(JSONObject request) throws JSONException {
        TreeSet<String> userOids = set(request.getJSONArray("user_oids"));
        JSONObject channel = null;
        for (JSONObject existing : channels.values()) {
            if (set(existing.getJSONArray("user_oids")).equals(userOids)) channel = existing;
        }
        if (channel == null) {
            channel = new JSONObject().put("oid", "channel" + (channels.size() + 1)).put("user_oids", new JSONArray(userOids))
                    .put("blocked_user_oids", new JSONArray());
            channels.put(channel.getString("oid"), channel);
        }
        subscriptions.computeIfAbsent(request.optString("device_id"), device -> new TreeSet<>()).add(channel.getString("oid"));
        return channel;
    }

    /** The event with its sessions, attendees and posts, as the user (empty when signed out) sees them. */
    private JSONObject sync(JSONObject event, String user, String base) throws JSONException {
        TreeSet<String> attendeeOids = set(event.getJSONArray("attendees"));
        JSONArray attendees = new JSONArray();
        for (String oid : attendeeOids) attendees.put(new JSONObject().put("oid", oid).put("name", users.getJSONObject(oid).getString("name")));
        JSONArray feed = new JSONArray();
        for (JSONObject post : posts.values()) {
            if (post.getString("event_oid").equals(event.getString("oid"))) feed.put(render(post, user, base));
        }
        JSONObject synced = new JSONObject().put("oid", event.getString("oid")).put("name", event.getString("name"))
                .put("start_date", event.getString("start_date")).put("invite_only", event.optBoolean("invite_only"))
                .put("user_on_attendee_list", attendeeOids.contains(user));
        return new JSONObject().put("event", synced).put("sessions", event.getJSONArray("sessions"))
                .put("attendees", attendees).put("feed_items", feed);
    }

    private JSONObject render(JSONObject post, String user, String base) throws JSONException {
        String oid = post.getString("oid");
        TreeSet<String> likers = set(post.getJSONArray("likers"));
        JSONObject object = new JSONObject().put("oid", oid).put("content", post.optString("content"))
                .put("thumb_low_res", post.opt("thumb_low_res")).put("remote_image", post.opt("remote_image"))
                .put("likes_url", base + "/v3/feed_items/" + oid + "/likes").put("likes_includes_you", likers.contains(user))
                .put("likes_total_count", likers.size()).put("comments_total_count", post.getJSONArray("comments").length());
        JSONObject author = users.getJSONObject(post.getString("author"));
        JSONObject actor = new JSONObject().put("ident", post.getString("author")).put("display_name", author.getString("name"))
                .put("remote_image", author.opt("image"));
        return new JSONObject().put("oid", oid).put("event_oid", post.getString("event_oid")).put("published", post.getString("published"))
                .put("commentable", true).put("actor", actor).put("object", object).put("target", post.getJSONObject("target"));
    }

    private static String signedIn(String user) throws HubException {
        if (user.isEmpty()) throw new HubException(401, "NOT_AUTHORIZED", "A valid access token is needed");
        return user;
    }

    private static JSONObject find(Map<String, JSONObject> items, String oid) throws HubException {
        if (!items.containsKey(oid)) throw new HubException(404, "ITEM_NOT_FOUND", "No item " + oid);
        return items.get(oid);
    }

    private static TreeSet<String> set(JSONArray array) throws JSONException {
        TreeSet<String> set = new TreeSet<>();
        for (int i = 0; i < array.length(); i++) set.add(array.getString(i));
        return set;
    }

    private static class HubException extends Exception {
        final int status;
        final String code;

        HubException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
