package com.pelnenix.bearing;

import android.view.ViewGroup;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example, outside the default test run: the feed screen against the hub at localhost:8080, as Ann for event e1. */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

    @Test
    public void printFeed() throws Exception {
        // No hub_url is written here, unlike HubTestSupport; startFeed fails unless exactly three
        // posts arrive.
        PreferencesHelper.getPreferences().edit().putString("selected_event_oid", "e1").putString("access_token", "token-ann").commit();
        ViewGroup feed = FeedActivityTest.startFeed(3);
        // Prints one line per card in the format of FeedActivityTest.shown.
        for (int i = 0; i < feed.getChildCount(); i++) System.out.println(FeedActivityTest.shown(feed.getChildAt(i)));
    }
}
