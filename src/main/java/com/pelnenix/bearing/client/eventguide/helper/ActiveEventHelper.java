/*
 * Loads the selected event by reading its stored JSON from the events table and parsing it into an
 * Event.
 */
package com.pelnenix.bearing.client.eventguide.helper;

import android.content.Context;

import com.pelnenix.bearing.client.model.CompassItem;
import com.pelnenix.bearing.client.model.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveEventHelper {

    public static Event getActiveEvent(Context context) {
        String oid = Event.getSelectedEventOid();
        // Gives null for no context, no selected event, no stored row or JSON that does not parse.
        if (context == null || oid == null) return null;
        String json = CompassItem.findColumn(context.getContentResolver(), CompassItem.EVENTS, oid, "json");
        try {
            return json == null ? null : new Event(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
