package com.pelnenix.bearing.client;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

/** Feature switches, kept as "feature_NAME" settings in the app's preferences. */
public class ApplicationSettings {

    /**
     * A switch with no stored value counts as off.
     */
    public static boolean isFeatureEnabled(String feature) {
        return PreferencesHelper.getPreferences().getBoolean("feature_" + feature, false);
    }
}
