/*
 * Wraps an event's hub JSON and reads its name, start and access flags from it; the selected
 * event's oid comes from the app preferences instead.
 */
package com.pelnenix.bearing.client.model;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

import java.time.Instant;

import org.json.JSONObject;

public class Event {
    private final JSONObject data;

    public Event(JSONObject data) {
        this.data = data;
    }

    public static String getSelectedEventOid() {
        return PreferencesHelper.getPreferences().getString("selected_event_oid", null);
    }

    public String getName() {
        return data.optString("name", null);
    }

    /**
     * start_date must parse as an ISO-8601 instant; the result is milliseconds since the epoch.
     */
    public long getStartDate() {
        return Instant.parse(data.optString("start_date")).toEpochMilli();
    }

    public boolean isInviteOnly() {
        return data.optBoolean("invite_only");
    }

    public boolean isUserOnAttendeeList() {
        return data.optBoolean("user_on_attendee_list");
    }
}
