/*
 * Runs hub requests on a background pool and reports each on the main thread. didStartRequest is
 * called first, on the caller's thread; then exactly one of didFinishWithError or didFinishRequest
 * follows.
 */
package com.pelnenix.bearing.net.queue;

import android.os.Handler;
import android.os.Looper;

import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.bearing.net.httpclient.CompassHttpClient;
import com.pelnenix.bearing.net.httpclient.CompassHttpResult;
import com.pelnenix.bearing.net.httpclient.HttpClientResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CompassHubHandler {
    /**
     * Cached pool shared by all handlers, so concurrent requests each get a thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Each handler posts its results through the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void doRead(String url, HttpClientResultCallback callback) {
        send("GET", url, null, callback);
    }

    public void doCreate(String url, JSONObject value, HttpClientResultCallback callback) {
        send("POST", url, value, callback);
    }

    public void doDelete(String url, HttpClientResultCallback callback) {
        send("DELETE", url, null, callback);
    }

    private void send(String method, String url, JSONObject value, HttpClientResultCallback callback) {
        callback.didStartRequest();
        executor.execute(() -> {
            CompassHttpResult result = CompassHttpClient.getInstance().synchronousRequest(method, url, value);
            mainHandler.post(() -> {
                // A null result means the request failed with an IOException, reported as
                // NO_CONNECTION.
                if (result == null) {
                    callback.didFinishWithError(new HubError(HubError.HubErrorCode.NO_CONNECTION, "The hub could not be reached"));
                } else if (result.getError() != null) {
                    callback.didFinishWithError(result.getError());
                } else {
                    // The body is passed as the raw response string, not the parsed result.
                    callback.didFinishRequest(result.getStatusCode(), result.getHeaders(), result.getBody());
                }
            });
        });
    }
}
