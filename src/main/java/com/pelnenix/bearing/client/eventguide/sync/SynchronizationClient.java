/*
 * Runs each sync as one job on a single background thread, so syncs never overlap and run in call
 * order. The queue is guarded by the instance lock, because callers add from any thread while the
 * worker drains it. The download writes the event, each item table and the feed through the
 * content resolver; the caller's callback is then posted to the main thread.
 */
package com.pelnenix.bearing.client.eventguide.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.bearing.client.model.CompassItem;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.FeedItem;
import com.pelnenix.bearing.net.httpclient.CompassHttpClient;
import com.pelnenix.bearing.net.httpclient.CompassHttpResult;
import com.pelnenix.bearing.net.queue.QueuedShareItem;
import com.pelnenix.util.CCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Syncs the selected event with the hub: first sends the queued requests, then downloads the event into the database. */
public class SynchronizationClient {
    private static final String TAG = "SynchronizationClient";
    private static final SynchronizationClient instance = new SynchronizationClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<QueuedShareItem> upsyncQueue = new ArrayList<>();

    public static SynchronizationClient getInstance() {
        return instance;
    }

    public synchronized void enqueueUpsyncItem(QueuedShareItem item) {
        upsyncQueue.add(item);
    }

    public void synchronize(Context context, Runnable onDone) {
        // The job captures only the resolver, not the context that was passed in.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        executor.execute(() -> {
            upsync();
            try {
                download(resolver);
            } catch (JSONException e) {
                CCLogger.error(TAG, "synchronize", "Unreadable event", e);
            }
            // Posted after a JSON error too, so the caller hears once the job ends.
            mainHandler.post(onDone);
        });
    }

    /** Sends each queued request; one that fails with any error but ITEM_NOT_FOUND is queued again. */
    private void upsync() {
        List<QueuedShareItem> items;
        synchronized (this) {
            // The queue is copied and cleared under the lock, so items queued again during this
            // pass wait for the next sync instead of looping.
            items = new ArrayList<>(upsyncQueue);
            upsyncQueue.clear();
        }
        String accessToken = AuthenticationHelper.getLocalAccessToken();
        for (QueuedShareItem item : items) {
            CompassHttpResult result;
            if (item.method == QueuedShareItem.Method.DELETE) {
                // A DELETE carries the token in the query string; any other method POSTs it in the
                // body as {"access_token": token}.
                String url = Uri.parse(item.url).buildUpon().appendQueryParameter("access_token", accessToken).toString();
                result = CompassHttpClient.getInstance().synchronousRequest("DELETE", url, null);
            } else {
                result = CompassHttpClient.getInstance().synchronousPost(item.url, new JSONObject(Collections.singletonMap("access_token", accessToken)));
            }
            // && binds tighter than ||: the item is queued again when there was no result at all,
            // or an error whose status code is not ITEM_NOT_FOUND; a success, or an item already
            // gone, is dropped.
            if (result == null || result.getError() != null && result.getError().getStatusCode() != HubError.HubErrorCode.ITEM_NOT_FOUND) enqueueUpsyncItem(item);
        }
    }

    private void download(ContentResolver resolver) throws JSONException {
        String eventOid = Event.getSelectedEventOid();
        if (eventOid == null) return;
        CompassUriBuilder url = new CompassUriBuilder(CompassUriBuilder.UrlType.V3_EVENTS).appendPath(eventOid).appendPath("sync");
        if (AuthenticationHelper.isAuthenticated()) url.appendAccessToken();
        CompassHttpResult result = CompassHttpClient.getInstance().synchronousGet(url.toString());
        // No result, an error or an empty body ends the download before any stored row is touched.
        if (result == null || result.getError() != null || result.getResult() == null) {
            CCLogger.warn(TAG, "download", "No event: " + (result != null ? result.getError() : "no connection"));
            return;
        }
        JSONObject data = (JSONObject) result.getResult().getObject();
        // A payload without an "event" object throws here before anything is written; synchronize
        // logs it.
        insert(resolver, CompassItem.EVENTS, eventOid, data.getJSONObject("event"));
        for (CompassItem.TableNameProvider provider : CompassItem.TableNameProvider.values()) {
            // Each table's items come from the array named by that table's plural form; a table
            // missing from the payload is skipped.
            JSONArray items = data.optJSONArray(provider.getPluralForm());
            for (int i = 0; items != null && i < items.length(); i++) {
                insert(resolver, provider.getPluralForm(), eventOid, items.getJSONObject(i));
            }
        }
        // The event's feed rows are deleted and rewritten whole; if "feed_items" is missing, the
        // throw comes after the delete, so the feed stays empty until a later sync.
        resolver.delete(CompassItem.contentUri(CompassItem.FEED_ITEMS), "event_oid = ?", new String[] {eventOid});
        JSONArray feed = data.getJSONArray("feed_items");
        for (int i = 0; i < feed.length(); i++) {
            FeedItem feedItem = FeedItem.deserializeItem(feed.getJSONObject(i).toString());
            resolver.insert(CompassItem.contentUri(CompassItem.FEED_ITEMS), feedItem.getAdapterPersistedValue(resolver));
        }
    }

    /**
     * Writes one row of oid, event oid, name and the full JSON; an item without "oid" throws, and
     * a missing name is stored as an empty string.
     */
    private static void insert(ContentResolver resolver, String table, String eventOid, JSONObject item) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("oid", item.getString("oid"));
        values.put("event_oid", eventOid);
        values.put("name", item.optString("name"));
        values.put("json", item.toString());
        resolver.insert(CompassItem.contentUri(table), values);
    }
}
