/*
 * Drives FeedActivity against the hub that HubTestSupport starts, whose data gives event e1 three
 * posts. Helpers render a card's widgets as text, open the item screen a tap led to, and read the
 * latest dialog or a post's likers on the hub. The tests check what cards show, that likes and
 * comments reach both the hub and the content provider, a like queued while the hub is down, the
 * sign-in and invite prompts, and which screen each tap opens.
 */
package com.pelnenix.bearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views.ActivityFeedViewHolder;
import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views.CommentListActivity;
import com.pelnenix.bearing.client.eventguide.controller.FeedActivity;
import com.pelnenix.bearing.client.eventguide.detail.ItemDetailActivity;
import com.pelnenix.bearing.client.eventguide.model.CommentValuesModel;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.FeedItem;
import com.pelnenix.hub.HubServer;
import com.pelnenix.view.StyledCustomToggleButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest extends HubTestSupport {

    /**
     * Builds and resumes the feed, then waits until the list holds exactly posts cards; waitUntil
     * fails the test if that count never appears.
     */
    static ViewGroup startFeed(int posts) throws InterruptedException {
        ViewGroup feed = (ViewGroup) Robolectric.buildActivity(FeedActivity.class).setup().get().findViewById(R.id.feed_list);
        waitUntil(() -> feed.getChildCount() == posts);
        return feed;
    }

    /** What a card shows: author, text, shared from, comments, likes and photo; "-" for what is hidden. */
    static String shown(View card) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.cc_social_feed_attendee_name, R.id.cc_social_feed_caption, R.id.cc_social_feed_shared_from_session,
                R.id.cc_social_feed_comment_button, R.id.cc_social_feed_like_button, R.id.cc_social_feed_photo}) {
            View view = card.findViewById(id);
            // A hidden view gives "-", a visible TextView gives its text and any other visible
            // view gives "photo"; every entry ends with " | ", so a card's string ends with a
            // trailing separator.
            shown.append(view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? ((TextView) view).getText() : "photo").append(" | ");
        }
        return shown.toString();
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static String nameShownBy(Intent intent) {
        // Asserts that the intent targets ItemDetailActivity, then starts that screen with it and
        // returns the text of the content's first child, which the tests read as the name shown.
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Reads the hub's own copy of the post, so the count reflects the requests that reached it,
     * not what the card shows.
     */
    private int likes(String postOid) {
        return hub.getPost(postOid).optJSONArray("likers").length();
    }

    @Test
    public void showsTheEventsPostsInTheirCards() throws Exception {
        ViewGroup feed = startFeed(3);
        // The first card has a caption, singular "1 comment" and "1 like", and a photo; the second
        // has no caption and no photo, and a post not liked reads "Like".
        assertEquals("Ann Lee | Great talk on mapping! | Shared from Opening Keynote | 1 comment | 1 like | photo | ", shown(feed.getChildAt(0)));
        assertEquals("Bob Ray | - | Shared from Harbour Tech Summit | 0 comments | Like | - | ", shown(feed.getChildAt(1)));
        assertEquals("Bob Ray | Where is room B? | Shared from Harbour Tech Summit | 0 comments | Like | - | ", shown(feed.getChildAt(2)));
        assertFalse(text(feed.getChildAt(0), R.id.cc_social_feed_time_elapsed).isEmpty());
    }

    @Test
    public void reboundCardShowsOnlyItsNewPost() throws Exception {
        ViewGroup feed = startFeed(3);
        View card = feed.getChildAt(0);
        ActivityFeedViewHolder holder = new ActivityFeedViewHolder((FeedActivity) feed.getContext(), card);
        // Binding a new model on the same card must clear what the first post set: with no object,
        // the caption and photo hide and the shared-from text is empty.
        holder.setValuesModel(new CommentValuesModel(FeedItem.deserializeItem("{\"published\":\"2026-12-01T10:00:00Z\",\"actor\":{\"display_name\":\"Cy Dunn\"}}")));
        holder.bindWidgets();
        assertEquals("Cy Dunn | - |  | 0 comments | Like | - | ", shown(card));

        // A post with only a low-resolution thumbnail still shows its photo, and tapping the photo
        // opens a dialog.
        holder.setValuesModel(new CommentValuesModel(FeedItem.deserializeItem("{\"published\":\"2026-12-01T10:00:00Z\",\"object\":{\"thumb_low_res\":\"e1/small.jpg\"}}")));
        holder.bindWidgets();
        card.findViewById(R.id.cc_social_feed_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void likeAndUnlikeReachTheHubAndTheDatabase() throws Exception {
        StyledCustomToggleButton like = startFeed(3).getChildAt(2).findViewById(R.id.cc_social_feed_like_button);

        like.performClick();
        // Liking runs asynchronously, so the test waits for both the hub's likers and the button
        // text; the stored feed row's like total then shows the database was updated as well.
        waitUntil(() -> likes("post3") == 1 && like.getText().toString().equals("1 like"));
        assertTrue(like.isSelected());
        assertEquals(1, FeedItem.loadFeed(like.getContext().getContentResolver(), "e1").get(2).getObject().getLikesTotalCount());

        // A second click on the now selected button unlikes: the hub count goes back to 0 and the
        // text back to "Like".
        like.performClick();
        waitUntil(() -> likes("post3") == 0 && like.getText().toString().equals("Like"));
        assertFalse(like.isSelected());
    }

    @Test
    public void likeMadeWhileTheHubIsDownIsSentAtTheNextSync() throws Exception {
        View like = startFeed(3).getChildAt(2).findViewById(R.id.cc_social_feed_like_button);
        // The port is kept so that the restarted hub answers at the hub_url already stored in the
        // preferences.
        int port = hub.getPort();
        hub.stop();

        like.performClick();
        // The failed request logs under the CompassHttpClient tag, yet the card still comes to
        // show "1 like" without the hub.
        waitUntil(() -> !ShadowLog.getLogsForTag("CompassHttpClient").isEmpty());
        Thread.sleep(200);
        waitUntil(() -> ((TextView) like).getText().toString().equals("1 like"));

        // A new HubServer loads the data file afresh, so post3 starts with no likers; starting the
        // feed again brings the sync that sends the queued like.
        hub = new HubServer(port, new File("stubs/hub/hub-data.json"));
        startFeed(3);
        waitUntil(() -> likes("post3") == 1);
    }

    @Test
    public void signedOutLikeAsksToSignInAndSendsNothing() throws Exception {
        // Removing the token signs the app out; the like must then show the sign-in dialog and
        // leave the hub's likers at zero.
        PreferencesHelper.getPreferences().edit().remove("access_token").commit();
        View like = startFeed(3).getChildAt(2).findViewById(R.id.cc_social_feed_like_button);
        like.performClick();

        assertEquals(like.getContext().getString(R.string.access_sign_in_required), dialogMessage());
        assertEquals(0, likes("post3"));
    }

    @Test
    public void tapsOpenThePostTheItemTheAuthorAndThePhoto() throws Exception {
        ViewGroup feed = startFeed(3);
        View card = feed.getChildAt(0);
        ShadowActivity screen = shadowOf((Activity) feed.getContext());

        card.performClick();
        // Tapping the card starts the detail for a result with request code 4632, passing the post
        // as the serializable feed_item extra with autoScrollToComments false; the comment button
        // sets it true.
        ShadowActivity.IntentForResult detail = screen.getNextStartedActivityForResult();
        assertEquals(4632, detail.requestCode);
        assertEquals("post1", ((FeedItem) detail.intent.getSerializableExtra("feed_item")).getOid());
        assertFalse(detail.intent.getBooleanExtra("autoScrollToComments", true));
        card.findViewById(R.id.cc_social_feed_comment_button).performClick();
        detail = screen.getNextStartedActivityForResult();
        assertEquals(CommentListActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertTrue(detail.intent.getBooleanExtra("autoScrollToComments", false));

        // The first post's shared-from opens ItemDetailActivity for the named item, while the
        // second post's shared-from opens the comment list instead.
        card.findViewById(R.id.cc_social_feed_shared_from_session).performClick();
        assertEquals("Opening Keynote", nameShownBy(screen.getNextStartedActivity()));
        feed.getChildAt(1).findViewById(R.id.cc_social_feed_shared_from_session).performClick();
        assertEquals(CommentListActivity.class.getName(), screen.getNextStartedActivityForResult().intent.getComponent().getClassName());
        card.findViewById(R.id.cc_social_feed_attendee_name).performClick();
        assertEquals("Ann Lee", nameShownBy(screen.getNextStartedActivity()));

        card.findViewById(R.id.cc_social_feed_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inviteOnlyEventOffersAccessToThoseNotOnTheList() throws Exception {
        // With Cy's token, the author tap shows the invited-or-request dialog and starts nothing,
        // until the attendee-directory privacy flag is set to true.
        PreferencesHelper.getPreferences().edit().putString("access_token", "token-cy").commit();
        View author = startFeed(3).getChildAt(0).findViewById(R.id.cc_social_feed_attendee_name);
        ShadowActivity screen = shadowOf((Activity) author.getContext());

        author.performClick();
        assertEquals(author.getContext().getString(R.string.access_invited_or_request), dialogMessage());
        assertNull(screen.getNextStartedActivity());

        PreferencesHelper.getPreferences().edit().putBoolean("feature_attendee_directory_privacy_client", true).commit();
        author.performClick();
        assertEquals("Ann Lee", nameShownBy(screen.getNextStartedActivity()));
    }

    @Test
    public void postDetailListsAndAddsCommentsAndTheFeedShowsTheNewCount() throws Exception {
        ViewGroup feed = startFeed(3);
        ShadowActivity screen = shadowOf((Activity) feed.getContext());
        feed.getChildAt(0).performClick();
        Intent detailIntent = screen.getNextStartedActivityForResult().intent;
        // The detail screen is built from the exact intent that the card tap started, so it
        // carries the same post.
        CommentListActivity detail = Robolectric.buildActivity(CommentListActivity.class, detailIntent).setup().get();
        ViewGroup comments = detail.findViewById(R.id.comment_list);
        waitUntil(() -> comments.getChildCount() == 1);
        assertEquals("Bob Ray: Agreed!", ((TextView) comments.getChildAt(0)).getText().toString());

        ((EditText) detail.findViewById(R.id.comment_edit_box)).setText("See you at lunch");
        detail.findViewById(R.id.comment_send_button).performClick();
        waitUntil(() -> comments.getChildCount() == 2);
        assertEquals("Ann Lee: See you at lunch", ((TextView) comments.getChildAt(1)).getText().toString());
        assertEquals("2 comments", text(detail.findViewById(R.id.comment_list_post), R.id.cc_social_feed_comment_button));

        // Returning RESULT_OK for the detail intent lets the feed show the new count on its first
        // card.
        screen.receiveResult(detailIntent, Activity.RESULT_OK, null);
        waitUntil(() -> text(feed.getChildAt(0), R.id.cc_social_feed_comment_button).equals("2 comments"));
    }

    @Test
    public void reportFromTheOptionsMenuReachesTheHub() throws Exception {
        startFeed(3).getChildAt(1).findViewById(R.id.cc_social_feed_post_options_menu).performClick();
        // Item 0 of the options dialog reports the post; the hub records post2, the menu's context
        // name and reporter a1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        waitUntil(() -> hub.reports.size() == 1);
        assertEquals("post2", hub.reports.get(0).optString("item_oid"));
        assertEquals("ACTION_CONTEXT_POST_OPTIONS_MENU", hub.reports.get(0).optString("context"));
        assertEquals("a1", hub.reports.get(0).optString("reporter"));
    }
}
