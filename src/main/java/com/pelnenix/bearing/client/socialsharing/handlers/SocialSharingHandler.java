package com.pelnenix.bearing.client.socialsharing.handlers;

import android.text.TextUtils;

public class SocialSharingHandler {

    /** The nx URL of an item, "nx://TABLE/OID", or null when there is no item to go to. */
    public static String getNxUrlForContext(String pluralForm, String oid) {
        // Either part being null or empty gives null, e.g. ("attendees", "") gives null.
        if (TextUtils.isEmpty(pluralForm) || TextUtils.isEmpty(oid)) return null;
        return "nx://" + pluralForm + "/" + oid;
    }
}
