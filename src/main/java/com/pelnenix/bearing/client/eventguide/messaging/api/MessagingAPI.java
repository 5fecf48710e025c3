/*
 * Wraps four messaging server calls: opening a channel between two users, fetching subscriptions,
 * blocking a user in a channel, and sending a carbon copy of a message. Each public method gets
 * its URL from buildRequestUrl, which adds the access token only when a local token exists. It
 * then makes a synchronous call through the shared HTTP client and turns the response into a model
 * object or a boolean. Failures are logged rather than thrown, so callers see null or false. The
 * device id goes into the body for channel and block requests and into the query string for
 * subscriptions, and is not sent for carbon copies.
 */
package com.pelnenix.bearing.client.eventguide.messaging.api;

import android.text.TextUtils;

import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.net.NetworkAvailabilityCheck;
import com.pelnenix.bearing.net.httpclient.CompassHttpClient;
import com.pelnenix.bearing.net.httpclient.CompassHttpResult;
import com.pelnenix.net.response.Result;
import com.pelnenix.util.CCLogger;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingAPI {

    private static final String TAG = "MessagingAPI";

    /**
     * Returns a channel only when both oids are non-empty and the server answers 200 with a JSON
     * object body; every other path logs and returns null.
     */
    public MessagingChannel requestChannel(String user1Oid, String user2Oid) {

        MessagingChannel channel = null;

        // TextUtils.isEmpty treats null and "" alike, so a missing oid on either side skips the
        // network call entirely.
        if (!TextUtils.isEmpty(user1Oid) && !TextUtils.isEmpty(user2Oid)) {

            String url = buildRequestChannelUrl();
            CompassHttpResult result;

            try {
                JSONObject data = new JSONObject();
                // The oids are sent in argument order, user1 first.
                JSONArray userOids = new JSONArray();
                userOids.put(user1Oid);
                userOids.put(user2Oid);
                data.put("user_oids", userOids);
                data.put("device_id", PreferencesHelper.getDeviceId());
                result = CompassHttpClient.getInstance().synchronousPut(url, data);

                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // is logged with the status or "null result".
                if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {

                    Result jsonResult = result.getResult();
                    if (jsonResult == null) {
                        CCLogger.error(TAG, "requestChannel", "Failed to request channel. Result cannot be determined.");
                    }
                    else {

                        final Object object = jsonResult.getObject();
                        // A body that parsed to a JSON array or any other non-object type is
                        // logged as a warning and the method still returns null.
                        if (object instanceof JSONObject) {
                            channel = new MessagingChannel((JSONObject) object);
                        }
                        else {
                            CCLogger.warn(TAG, "requestChannel", "Failed to request channel, result = " + object);
                        }
                    }
                }
                else {
                    CCLogger.error(TAG, "requestChannel", "Failed to request channel, status = " + (result != null ? result.getStatusCode() : "null result"));
                }
            }

            catch (JSONException e) {
                // Only the body-building puts above can throw this; no request has been sent when
                // it is caught.
                CCLogger.error(TAG, "requestChannel", "Failed to request channel. Unable to post user oids.", e);
            }
        }
        else {
            CCLogger.error(TAG, "requestChannel", "User oid must not be null or empty, user1 = " + user1Oid + ", user2 = " + user2Oid);
        }

        return channel;
    }

    /**
     * Only this method checks network availability, and when offline it returns null without
     * attempting a request; it also returns null for a non-200 status, a missing result or a
     * non-object body.
     */
    public MessagingSubscriptions getSubscriptions() {

        if (NetworkAvailabilityCheck.isNetworkAvailable()) {

            String url = buildRequestSubscriptionsUrl();
            CompassHttpResult result = CompassHttpClient.getInstance().synchronousGet(url);

            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {

                Result jsonResult = result.getResult();
                if (jsonResult == null) {
                    CCLogger.error(TAG, "getSubscriptions", "Failed to request subscriptions. Result cannot be determined.");
                    return null;
                }
                else {

                    final Object object = jsonResult.getObject();
                    if (object instanceof JSONObject) {
                        return new MessagingSubscriptions((JSONObject) object);
                    }
                    else {
                        CCLogger.warn(TAG, "getSubscriptions", "Failed to request subscriptions, result = " + object);
                    }
                }
            }
            else {
                CCLogger.error(TAG, "getSubscriptions", "Failed to request subscriptions, status = " + (result != null ? result.getStatusCode() : "null result"));
            }
        }

        return null;
    }

    /**
     * The toggle value is sent as the "block" field. Unlike requestChannel, empty or null oids are
     * not checked before the request is sent.
     */
    public boolean block(String channelOid, String userOid, boolean toggle) {

        String url = buildBlockUrl();
        CompassHttpResult result;

        try {
            JSONObject data = new JSONObject();
            data.put("channel_oid", channelOid);
            data.put("user_oid", userOid);
            data.put("block", toggle);
            data.put("device_id", PreferencesHelper.getDeviceId());
            result = CompassHttpClient.getInstance().synchronousPut(url, data);

            // This check is stricter than carbonCopy: a 200 response that still carries an error
            // on the result counts as a failure.
            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK && result.getError() == null) {
                return true;
            }
            else {
                CCLogger.error(TAG, "block", "Failed to block user = " + userOid + " for channelOid = " + channelOid + ", status = " + (result != null ? result.getStatusCode() : "null result"));
            }
        }
        catch (JSONException e) {
            CCLogger.error(TAG, "block", "Failed to block user = " + userOid + " for channelOid = " + channelOid, e);
        }

        return false;
    }

    /**
     * Sends creationDate unchanged as the "send_date" string and returns true on any 200 response,
     * whatever the body contains.
     */
    public boolean carbonCopy(String message, String senderOid, String senderName, String recipientOid, String recipientName, String creationDate) {

        try {

            String url = buildCarbonCopyUrl();
            JSONObject data = new JSONObject();

            data.put("text", message);
            data.put("sender_oid", senderOid);
            data.put("sender_name", senderName);
            data.put("receiver_oid", recipientOid);
            data.put("receiver_name", recipientName);
            data.put("send_date", creationDate);

            // Uses POST, whereas the channel and block requests use PUT.
            CompassHttpResult result = CompassHttpClient.getInstance().synchronousPost(url, data);

            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
            else {
                CCLogger.error(TAG, "carbonCopy", "Failed to carbon copy message, status = " + (result != null ? result.getStatusCode() : "null result"));
            }
        }
        catch (JSONException e) {
            CCLogger.error(TAG, "carbonCopy", "Failed to carbon copy message", e);
        }

        return false;
    }

    private String buildRequestChannelUrl() {
        return buildRequestUrl(CompassUriBuilder.UrlType.V3_MESSAGING_CHANNELS).toString();
    }

    private String buildRequestSubscriptionsUrl() {
        CompassUriBuilder builder = buildRequestUrl(CompassUriBuilder.UrlType.V3_MESSAGING_SUBSCRIPTIONS);
        // The device id travels as a query parameter here because a GET request has no body.
        builder.appendQueryParameter("device_id", PreferencesHelper.getDeviceId());
        return builder.toString();
    }

    private String buildBlockUrl() {
        return buildRequestUrl(CompassUriBuilder.UrlType.V3_MESSAGING_BLOCK).toString();
    }

    private String buildCarbonCopyUrl() {
        return buildRequestUrl(CompassUriBuilder.UrlType.V3_MESSAGING_CARBON_COPY).toString();
    }

    /**
     * Returns the builder rather than a string so that callers such as
     * buildRequestSubscriptionsUrl can append query parameters before calling toString.
     */
    private CompassUriBuilder buildRequestUrl(CompassUriBuilder.UrlType urlType) {

        CompassUriBuilder compassUriBuilder = new CompassUriBuilder(urlType);

        // Add Access Token
        if (!TextUtils.isEmpty(AuthenticationHelper.getLocalAccessToken())) {
            // With no local token, the request goes out without one; the server decides how to
            // answer it.
            compassUriBuilder.appendAccessToken();
        }

        return compassUriBuilder;
    }


}
