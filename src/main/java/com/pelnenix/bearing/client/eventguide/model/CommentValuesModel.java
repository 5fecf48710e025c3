/*
 * Wraps one feed item as the values model handed to a feed card's holder before binding.
 */
package com.pelnenix.bearing.client.eventguide.model;

import com.pelnenix.bearing.client.model.FeedItem;

public class CommentValuesModel {
    private final FeedItem feedItem;

    public CommentValuesModel(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }
}
