/*
 * Reads a messaging channel's fields from its JSON on each call; nothing is parsed up front.
 */
package com.pelnenix.bearing.client.eventguide.messaging.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagingChannel {
    private final JSONObject data;

    public MessagingChannel(JSONObject data) {
        this.data = data;
    }

    public String getOid() {
        return data.optString("oid");
    }

    public boolean isBlocked(String userOid) {
        JSONArray blocked = data.optJSONArray("blocked_user_oids");
        // A missing list, or a null userOid, gives false.
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            if (blocked.optString(i).equals(userOid)) return true;
        }
        return false;
    }
}
