/*
 * Answers access questions about the active event; each check reads the event afresh and returns
 * false when there is no active event.
 */
package com.pelnenix.bearing.client.navigation;

import com.pelnenix.bearing.BearingApplication;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.model.Event;

public class NavigationAccessController {

    public static boolean isUserOnAttendeeList() {
        Event event = ActiveEventHelper.getActiveEvent(BearingApplication.getInstance());
        return event != null && event.isUserOnAttendeeList();
    }

    public static boolean isEventInviteOnly() {
        Event event = ActiveEventHelper.getActiveEvent(BearingApplication.getInstance());
        return event != null && event.isInviteOnly();
    }
}
