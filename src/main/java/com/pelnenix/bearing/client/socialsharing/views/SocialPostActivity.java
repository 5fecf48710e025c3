/*
 * Screen for writing a post to the selected event's feed. Each edit copies the text into the view
 * model, which drives the counter and share button through data binding, and the share button
 * sends the trimmed text to the hub as a new feed item.
 */
package com.pelnenix.bearing.client.socialsharing.views;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.databinding.SocialPostActivityBinding;
import com.pelnenix.bearing.net.httpclient.HttpClientResultCallback;
import com.pelnenix.bearing.net.httpclient.HttpHeaders;
import com.pelnenix.bearing.net.queue.CompassHubHandler;

import java.util.Collections;

import org.json.JSONObject;

public class SocialPostActivity extends AppCompatActivity {
    private SocialPostActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialPostActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.social_post_activity);
        viewModel = new SocialPostActivityViewModel(getResources());
        binding.setViewModel(viewModel);
        // Hands this activity to the layout as its handlers object.
        binding.setHandlers(this);
        binding.socialPostEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable text) {
                // Every edit goes to the view model, whose setText notifies the count and button
                // properties.
                viewModel.setText(text.toString());
            }
        });
    }

    /** On success the screen closes and the post is in the feed at the next sync; on failure the text stays. */
    public void onShareButtonClicked() {
        // Builds the v3 events URL for the selected event's feed_items collection with the access
        // token appended.
        String url = new CompassUriBuilder(CompassUriBuilder.UrlType.V3_EVENTS).appendPath(Event.getSelectedEventOid())
                .appendPath("feed_items").appendAccessToken().toString();
        // The body is a single text field, with leading and trailing whitespace removed.
        JSONObject post = new JSONObject(Collections.singletonMap("text", viewModel.getText().trim()));
        // doCreate sends a POST and delivers both outcomes on the main thread, so finishing or
        // showing a toast here happens on the UI thread.
        new CompassHubHandler().doCreate(url, post, new HttpClientResultCallback() {
            @Override
            public void didStartRequest() {}

            @Override
            public void didFinishRequest(int statusCode, HttpHeaders headers, Object body) {
                finish();
            }

            @Override
            public void didFinishWithError(HubError error) {
                Toast.makeText(SocialPostActivity.this, R.string.social_post_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
