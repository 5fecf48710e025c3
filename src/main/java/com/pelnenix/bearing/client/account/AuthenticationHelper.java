package com.pelnenix.bearing.client.account;

import android.text.TextUtils;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

/** The signed-in user, known by the access token that sign-in leaves in the app's preferences. */
public class AuthenticationHelper {

    /**
     * Null when no token is stored.
     */
    public static String getLocalAccessToken() {
        return PreferencesHelper.getPreferences().getString("access_token", null);
    }

    /**
     * A stored empty token counts as signed out.
     */
    public static boolean isAuthenticated() {
        return !TextUtils.isEmpty(getLocalAccessToken());
    }
}
