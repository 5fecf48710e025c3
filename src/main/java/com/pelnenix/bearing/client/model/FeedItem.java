/*
 * Holds one feed post as its hub JSON, read from the feed_items table and written back to it.
 * loadFeed parses each stored json column through deserializeItem, the getters read fields of the
 * post or of its actor, object and target parts, and the like setters edit the object part in
 * place. getAdapterPersistedValue turns the post into row columns, and update writes them over the
 * row with the same oid. Java serialization carries the JSON as a string.
 */
package com.pelnenix.bearing.client.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A post of the activity feed, kept as the hub's JSON: who posted what, where it was shared from. */
public class FeedItem implements Serializable {
    /**
     * Transient because JSONObject is not Serializable; writeObject and readObject carry it as its
     * string form instead.
     */
    private transient JSONObject data;

    private FeedItem(JSONObject data) {
        this.data = data;
    }

    /**
     * Returns null, not an exception, when the string is not valid JSON.
     */
    public static FeedItem deserializeItem(String json) {
        try {
            return new FeedItem(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Rows of one event, sorted by their published text in descending order; a row whose json
     * fails to parse adds a null entry, so the list has one entry per row.
     */
    public static List<FeedItem> loadFeed(ContentResolver resolver, String eventOid) {
        List<FeedItem> items = new ArrayList<>();
        try (Cursor cursor = resolver.query(CompassItem.contentUri(CompassItem.FEED_ITEMS), new String[] {"json"},
                "event_oid = ?", new String[] {eventOid}, "published DESC")) {
            while (cursor != null && cursor.moveToNext()) items.add(deserializeItem(cursor.getString(0)));
        }
        return items;
    }

    public String getOid() {
        return data.optString("oid");
    }

    public String getPublished() {
        return data.optString("published");
    }

    /**
     * A post without a commentable field counts as commentable.
     */
    public boolean isCommentable() {
        return data.optBoolean("commentable", true);
    }

    public Actor getActor() {
        JSONObject actor = data.optJSONObject("actor");
        return actor == null ? null : new Actor(actor);
    }

    public FeedItemObject getObject() {
        JSONObject object = data.optJSONObject("object");
        return object == null ? null : new FeedItemObject(object);
    }

    public Target getTarget() {
        JSONObject target = data.optJSONObject("target");
        return target == null ? null : new Target(target);
    }

    public void setLikesCount(int likesCount) {
        put("likes_total_count", likesCount);
    }

    public void setLikesIncludesYou(boolean likesIncludesYou) {
        put("likes_includes_you", likesIncludesYou);
    }

    /**
     * Writes into the nested object part; getJSONObject throws when the post has no object, so the
     * value is dropped. For example setLikesCount(3) sets object.likes_total_count to 3.
     */
    private void put(String key, Object value) {
        try {
            data.getJSONObject("object").put(key, value);
        } catch (JSONException e) {
            // a post without an object has no likes
        }
    }

    /**
     * Keys match the provider's columns oid, event_oid, published and json; the name column is
     * left unset.
     */
    public ContentValues getAdapterPersistedValue(ContentResolver contentResolver) {
        ContentValues values = new ContentValues();
        values.put("oid", getOid());
        values.put("event_oid", data.optString("event_oid"));
        values.put("published", getPublished());
        values.put("json", data.toString());
        return values;
    }

    /**
     * Overwrites only the columns present in values, on the row whose oid equals this post's oid.
     */
    public void update(ContentResolver contentResolver, ContentValues values) {
        contentResolver.update(CompassItem.contentUri(CompassItem.FEED_ITEMS), values, "oid = ?", new String[] {getOid()});
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(data.toString());
    }

    /**
     * A stored string that is not valid JSON surfaces as an IOException wrapping the
     * JSONException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            data = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static class Actor extends Part {
        Actor(JSONObject data) {
            super(data);
        }

        public String getIdent() {
            return data.optString("ident");
        }

        public String getDisplayName() {
            return data.optString("display_name");
        }

        /**
         * Null when absent, while ident and display name give an empty string.
         */
        public String getRemoteImage() {
            return data.optString("remote_image", null);
        }
    }

    public static class FeedItemObject extends Part {
        FeedItemObject(JSONObject data) {
            super(data);
        }

        public String getOid() {
            return data.optString("oid");
        }

        public String getContent() {
            return data.optString("content", null);
        }

        public String getThumbLowRes() {
            return data.optString("thumb_low_res", null);
        }

        public String getRemoteImage() {
            return data.optString("remote_image", null);
        }

        public String getLikesUrl() {
            return data.optString("likes_url");
        }

        public boolean getLikesIncludesYou() {
            return data.optBoolean("likes_includes_you");
        }

        public int getLikesTotalCount() {
            return data.optInt("likes_total_count");
        }

        public int getCommentsTotalCount() {
            return data.optInt("comments_total_count");
        }
    }

    public static class Target extends Part {
        Target(JSONObject data) {
            super(data);
        }

        public String getObjectType() {
            return data.optString("object_type");
        }

        public String getOid() {
            return data.optString("oid");
        }
    }

    /**
     * Shared base that keeps the JSON of one part of the post for the subclasses' getters.
     */
    private static class Part {
        final JSONObject data;

        Part(JSONObject data) {
            this.data = data;
        }
    }
}
