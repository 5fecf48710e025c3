/*
 * Wraps each entry of a subscriptions response's "channels" array as a MessagingChannel, in order;
 * a missing array gives an empty list.
 */
package com.pelnenix.bearing.client.eventguide.messaging.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagingSubscriptions {
    private final List<MessagingChannel> channels = new ArrayList<>();

    public MessagingSubscriptions(JSONObject data) {
        JSONArray list = data.optJSONArray("channels");
        for (int i = 0; list != null && i < list.length(); i++) {
            channels.add(new MessagingChannel(list.optJSONObject(i)));
        }
    }

    /**
     * Returns the held list itself, so changes by the caller show here too.
     */
    public List<MessagingChannel> getChannels() {
        return channels;
    }
}
