/*
 * Calls MessagingAPI directly against the hub, signed in as Ann: it requests channels between
 * attendee ids, blocks, lists subscriptions and sends a carbon copy, and it checks the null or
 * false answers on failure.
 */
package com.pelnenix.bearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pelnenix.bearing.client.eventguide.messaging.api.MessagingAPI;
import com.pelnenix.bearing.client.eventguide.messaging.api.MessagingChannel;
import com.pelnenix.bearing.client.eventguide.messaging.api.MessagingSubscriptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingAPITest extends HubTestSupport {
    private final MessagingAPI api = new MessagingAPI();

    @Test
    public void requestsChannelsBlocksAndCarbonCopiesThroughTheHub() {
        MessagingChannel annAndBob = api.requestChannel("a1", "a2");
        MessagingChannel annAndCy = api.requestChannel("a1", "a3");
        // Requesting with the ids swapped returns the same channel, so each pair maps to one
        // channel whatever the order.
        assertEquals(annAndBob.getOid(), api.requestChannel("a2", "a1").getOid());
        assertNotEquals(annAndBob.getOid(), annAndCy.getOid());

        assertTrue(api.block(annAndBob.getOid(), "a2", true));
        MessagingSubscriptions subscriptions = api.getSubscriptions();
        // Both channels requested above are listed; the first listed blocks a2, the second
        // doesn't.
        assertEquals(2, subscriptions.getChannels().size());
        assertTrue(subscriptions.getChannels().get(0).isBlocked("a2"));
        assertFalse(subscriptions.getChannels().get(1).isBlocked("a2"));

        assertTrue(api.carbonCopy("See you there", "a1", "Ann Lee", "a2", "Bob Ray", "2026-12-12T10:00:00Z"));
        assertEquals("See you there", hub.carbonCopies.get(0).optString("text"));
    }

    @Test
    public void failuresAnswerNullOrFalse() {
        // An empty attendee id gives null and an unknown channel gives false; the subscriptions
        // are empty because no channel was requested on this fresh hub.
        assertNull(api.requestChannel("", "a2"));
        assertFalse(api.block("no-such-channel", "a2", true));
        assertTrue(api.getSubscriptions().getChannels().isEmpty());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getSubscriptions returns null rather than an empty list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(api.getSubscriptions());
    }
}
