/*
 * Carries what a post report sends: the post's oid and type and the tracked context it came from;
 * the handler in this package reads the fields directly.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation;

import com.pelnenix.bearing.client.model.FeedItem;
import com.pelnenix.util.analytics.TrackedParameterContext;

public class ActivityFeedPostOptionRequest {
    final String oid;
    final String type;
    final TrackedParameterContext context;

    public ActivityFeedPostOptionRequest(String oid, String type, FeedItem feedItem, TrackedParameterContext context) {
        this.oid = oid;
        this.type = type;
        this.context = context;
    }
}
