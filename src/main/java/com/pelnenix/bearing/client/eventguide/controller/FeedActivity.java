/*
 * Lists the selected event's feed posts, read through the content resolver, and reloads them when
 * a sync with the hub finishes. The feed is read once on create so stored posts show at once, then
 * again from the sync's callback on the main thread. Buttons open the new-post and countdown
 * screens.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views.ActivityFeedViewHolder;
import com.pelnenix.bearing.client.eventguide.guide.EventCountdownActivity;
import com.pelnenix.bearing.client.eventguide.model.CommentValuesModel;
import com.pelnenix.bearing.client.eventguide.sync.SynchronizationClient;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.FeedItem;
import com.pelnenix.bearing.client.navigation.access.AccessHandler;
import com.pelnenix.bearing.client.socialsharing.views.SocialPostActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends AppCompatActivity {
    private final List<FeedItem> feedItems = new ArrayList<>();
    private final FeedAdapter adapter = new FeedAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        AccessHandler.attach(this);
        findViewById(R.id.feed_new_post).setOnClickListener(view -> startActivity(new Intent(this, SocialPostActivity.class)));
        findViewById(R.id.feed_countdown).setOnClickListener(view -> startActivity(new Intent(this, EventCountdownActivity.class)));
        ((RecyclerView) findViewById(R.id.feed_list)).setAdapter(adapter);
        loadFeed();
        // The sync posts this callback to the main thread after its upload and download end, so
        // loadFeed may touch the adapter there.
        SynchronizationClient.getInstance().synchronize(this, this::loadFeed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with this request code also reloads the feed; other results are ignored.
        if (requestCode == 4632) loadFeed();
    }

    private void loadFeed() {
        // Clearing first makes each load replace the list, never append; with no event selected
        // the feed stays empty.
        feedItems.clear();
        String eventOid = Event.getSelectedEventOid();
        if (eventOid != null) feedItems.addAll(FeedItem.loadFeed(getContentResolver(), eventOid));
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter reads the activity's list directly, so the notifyDataSetChanged after every load
     * is what keeps the cards in step with it.
     */
    private class FeedAdapter extends RecyclerView.Adapter<ActivityFeedViewHolder> {

        @Override
        public ActivityFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActivityFeedViewHolder(FeedActivity.this, getLayoutInflater().inflate(R.layout.activity_feed_card, parent, false));
        }

        @Override
        public void onBindViewHolder(ActivityFeedViewHolder holder, int position) {
            FeedItem feedItem = feedItems.get(position);
            holder.setValuesModel(new CommentValuesModel(feedItem));
            holder.bindWidgets();
            holder.setCommentsNavigatable(feedItem);
        }

        @Override
        public int getItemCount() {
            return feedItems.size();
        }
    }
}
