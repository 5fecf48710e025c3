/*
 * Wraps a mutable Uri.Builder: the hub constructor starts from the base URL plus the type's fixed
 * path, the other from any URL string, and the append methods chain on it. build and toString read
 * the current state without changing it, so later appends keep extending the same URL.
 */
package com.pelnenix.bearing.client.global.service;

import android.net.Uri;

import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

/** Builds hub URLs on the hub's base URL (the "hub_url" setting, this machine by default), or an app nx URL. */
public class CompassUriBuilder {

    public enum UrlType {
        V3_EVENTS("v3/events"),
        V3_SOCIAL_FEED_COMMENT_POST("v3/feed_items"),
        V3_REPORTS("v3/reports"),
        V3_MESSAGING_CHANNELS("v3/messaging/channels"),
        V3_MESSAGING_SUBSCRIPTIONS("v3/messaging/subscriptions"),
        V3_MESSAGING_BLOCK("v3/messaging/block"),
        V3_MESSAGING_CARBON_COPY("v3/messaging/carbon_copy");

        private final String path;

        UrlType(String path) {
            this.path = path;
        }
    }

    private final Uri.Builder builder;

    public CompassUriBuilder(UrlType urlType) {
        // appendEncodedPath keeps the slashes in a path such as "v3/messaging/channels" as
        // separators, while appendPath encodes each added segment, so a "/" inside an oid stays
        // within one segment.
        builder = Uri.parse(PreferencesHelper.getPreferences().getString("hub_url", "http://localhost:8080"))
                .buildUpon().appendEncodedPath(urlType.path);
    }

    public CompassUriBuilder(String nxUrl) {
        builder = Uri.parse(nxUrl).buildUpon();
    }

    public CompassUriBuilder appendPath(String segment) {
        builder.appendPath(segment);
        return this;
    }

    public CompassUriBuilder appendQueryParameter(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public CompassUriBuilder appendAccessToken() {
        return appendQueryParameter("access_token", AuthenticationHelper.getLocalAccessToken());
    }

    public Uri build() {
        return builder.build();
    }

    @Override
    public String toString() {
        return build().toString();
    }
}
