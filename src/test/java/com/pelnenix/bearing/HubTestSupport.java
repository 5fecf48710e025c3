/*
 * Each subclass's tests run against a fresh HubServer that @After stops; waitUntil polls for
 * asynchronous results while draining the main looper.
 */
package com.pelnenix.bearing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.hub.HubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Starts the hub stand-in on a free port from its data file, and signs the app in as Ann for event e1. */
public abstract class HubTestSupport {
    protected HubServer hub;

    @Before
    public void startHub() throws Exception {
        // Port 0 lets the server take a free port, which getPort reads back to build hub_url.
        hub = new HubServer(0, new File("stubs/hub/hub-data.json"));
        PreferencesHelper.getPreferences().edit()
                .putString("hub_url", "http://localhost:" + hub.getPort())
                .putString("selected_event_oid", "e1")
                .putString("access_token", "token-ann")
                .commit();
    }

    @After
    public void stopHub() {
        hub.stop();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 1000 tries 10 ms apart, about ten seconds plus idling time; each idle runs
        // the main-thread callbacks the condition may be waiting on.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last check after the loop fails with the message when the limit has run out.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
