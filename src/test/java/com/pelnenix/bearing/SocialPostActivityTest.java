/*
 * Checks SocialPostActivity's composer: the characters-left line and share button as the text
 * changes, that a shared post closes the screen and tops the feed, and that a failed share keeps
 * the screen and shows a toast.
 */
package com.pelnenix.bearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.bearing.client.socialsharing.views.SocialPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialPostActivityTest extends HubTestSupport {
    private final SocialPostActivity activity = Robolectric.buildActivity(SocialPostActivity.class).setup().get();

    /** Types the text, then tells the characters-left line, its colour, and the share button's state and colours. */
    private String type(String text) {
        ((EditText) activity.findViewById(R.id.social_post_edit_box)).setText(text);
        // Idles the main looper so that any updates posted by the text change are applied before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = (TextView) activity.findViewById(R.id.social_post_character_count);
        TextView share = (TextView) activity.findViewById(R.id.social_post_share_button);
        // A count colour equal to social_post_count reads as normal and any other adds "warning";
        // colours print as ARGB hex, and the background must be a ColorDrawable.
        return count.getText() + (count.getCurrentTextColor() == activity.getColor(R.color.social_post_count) ? ", " : ", warning, ")
                + (share.isEnabled() ? "enabled " : "disabled ") + Integer.toHexString(share.getCurrentTextColor())
                + " on " + Integer.toHexString(((ColorDrawable) share.getBackground()).getColor());
    }

    @Test
    public void typingUpdatesCharactersLeftAndShareButton() {
        // The limit is 500: "Hello" leaves 495, 501 characters leave -1 with the warning colour
        // and share disabled, and three spaces count as 3 used yet keep share disabled.
        assertEquals("500 characters remaining, disabled ff757575 on ffe0e0e0", type(""));
        assertEquals("495 characters remaining, enabled ffffffff on ff1565c0", type("Hello"));
        assertEquals("-1 character remaining, warning, disabled ff757575 on ffe0e0e0", type("x".repeat(501)));
        assertEquals("497 characters remaining, disabled ff757575 on ffe0e0e0", type("   "));
    }

    @Test
    public void sharedPostClosesTheScreenAndShowsInTheFeed() throws Exception {
        type("Coffee in the lobby");
        activity.findViewById(R.id.social_post_share_button).performClick();
        waitUntil(activity::isFinishing);

        // startFeed(4) waits for the new post beside the three in the data; the new post is the
        // first card.
        assertEquals("Coffee in the lobby", FeedActivityTest.text(FeedActivityTest.startFeed(4).getChildAt(0), R.id.cc_social_feed_caption));
    }

    @Test
    public void failedShareKeepsTheScreenAndText() throws Exception {
        // With the hub stopped the share fails, and the toast is what the test waits for.
        hub.stop();
        type("Coffee in the lobby");
        activity.findViewById(R.id.social_post_share_button).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.social_post_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("Coffee in the lobby", ((EditText) activity.findViewById(R.id.social_post_edit_box)).getText().toString());
    }
}
