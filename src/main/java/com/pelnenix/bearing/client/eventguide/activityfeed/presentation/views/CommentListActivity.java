/*
 * Shows one feed post above its comments and, for a signed-in user, a box to add a comment. The
 * intent supplies the post as "feed_item", the comments URL as "comment_create_url" and an
 * "autoScrollToComments" flag; the same URL is read for the list and posted to for a new comment.
 * When a comment is accepted, the returned post replaces the shown one and the list reloads,
 * scrolled to the comments.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.model.CommentValuesModel;
import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.bearing.client.model.FeedItem;
import com.pelnenix.bearing.client.navigation.access.AccessHandler;
import com.pelnenix.bearing.net.httpclient.HttpClientResultCallback;
import com.pelnenix.bearing.net.httpclient.HttpHeaders;
import com.pelnenix.bearing.net.queue.CompassHubHandler;
import com.pelnenix.util.CCLogger;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends AppCompatActivity {
    private ActivityFeedViewHolder holder;
    private String commentUrl;
    private LinearLayout commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_activity);
        AccessHandler.attach(this);
        commentUrl = getIntent().getStringExtra("comment_create_url");
        commentList = (LinearLayout) findViewById(R.id.comment_list);
        holder = new ActivityFeedViewHolder(this, findViewById(R.id.comment_list_post));
        showPost((FeedItem) getIntent().getSerializableExtra("feed_item"));

        EditText commentBox = (EditText) findViewById(R.id.comment_edit_box);
        View sendButton = findViewById(R.id.comment_send_button);
        // Users without an access token see neither the box nor the send button; the click
        // listener is still set, on a hidden button.
        if (!AuthenticationHelper.isAuthenticated()) {
            commentBox.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
        sendButton.setOnClickListener(view -> addComment(commentBox));
        loadComments(getIntent().getBooleanExtra("autoScrollToComments", false));
    }

    private void showPost(FeedItem feedItem) {
        holder.setValuesModel(new CommentValuesModel(feedItem));
        holder.bindWidgets();
    }

    private void loadComments(boolean scrollToComments) {
        new CompassHubHandler().doRead(commentUrl, new Callback() {
            @Override
            public void didFinishRequest(int statusCode, HttpHeaders headers, Object body) {
                // The old rows go first, so a reload replaces the list instead of adding to it.
                commentList.removeAllViews();
                try {
                    JSONArray comments = new JSONArray((String) body);
                    for (int i = 0; i < comments.length(); i++) {
                        TextView commentView = new TextView(CommentListActivity.this);
                        // Each comment becomes one plain row "author: text"; optString gives an
                        // empty string for a missing field, so {"text":"hi"} shows ": hi".
                        commentView.setText(comments.getJSONObject(i).optString("author") + ": " + comments.getJSONObject(i).optString("text"));
                        commentList.addView(commentView);
                    }
                } catch (JSONException e) {
                    // Rows added before a malformed entry stay on screen, and the error is logged
                    // with a null HubError through the shared warning path.
                    didFinishWithError(null);
                }
                if (scrollToComments) {
                    ScrollView scroll = (ScrollView) findViewById(R.id.comment_list_scroll);
                    // Posted to the scroll view so the scroll runs after the new rows are laid out
                    // and the list's top is known.
                    scroll.post(() -> scroll.smoothScrollTo(0, commentList.getTop()));
                }
            }
        });
    }

    private void addComment(EditText commentBox) {
        String text = commentBox.getText().toString().trim();
        // The text is trimmed first, so a blank or whitespace-only comment sends nothing.
        if (text.isEmpty()) return;
        JSONObject comment = new JSONObject(Collections.singletonMap("text", text));
        new CompassHubHandler().doCreate(commentUrl, comment, new Callback() {
            @Override
            public void didFinishRequest(int statusCode, HttpHeaders headers, Object body) {
                FeedItem feedItem = FeedItem.deserializeItem((String) body);
                // The hub answers with the updated post; it is passed to update with its persisted
                // values and then shown in place of the old one.
                feedItem.update(getContentResolver(), feedItem.getAdapterPersistedValue(getContentResolver()));
                showPost(feedItem);
                commentBox.setText("");
                loadComments(true);
            }
        });
    }

    /**
     * Base for this screen's hub callbacks: the start event is ignored and every error is logged
     * as a warning, so each request supplies only its success handling.
     */
    private abstract static class Callback implements HttpClientResultCallback {
        @Override
        public void didStartRequest() {}

        @Override
        public void didFinishWithError(HubError error) {
            CCLogger.warn("CommentListActivity", "didFinishWithError", String.valueOf(error));
        }
    }
}
