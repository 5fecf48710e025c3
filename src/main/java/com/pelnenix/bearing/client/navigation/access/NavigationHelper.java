package com.pelnenix.bearing.client.navigation.access;

import android.content.Context;

import com.pelnenix.bearing.client.model.CompassItem;
import com.pelnenix.bearing.client.socialsharing.handlers.SocialSharingHandler;

public class NavigationHelper {

    public static void navigateToAttendee(String ident, Context context) {
        String nxUrl = SocialSharingHandler.getNxUrlForContext(CompassItem.TableNameProvider.ATTENDEE.getPluralForm(), ident);
        // An empty ident gives a null URL, and no screen opens.
        if (nxUrl != null) context.startActivity(new IntentBuilder().buildBaseActivityIntentFromNxUrl(context, nxUrl));
    }
}
