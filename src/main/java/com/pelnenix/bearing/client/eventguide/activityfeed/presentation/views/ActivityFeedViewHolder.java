/*
 * Binds one social-feed post into a RecyclerView row: the author's name, avatar and elapsed time,
 * the caption, an optional photo, a "shared from" label, and the like and comment counts. The
 * holder keeps a weak reference to its activity and a CommentValuesModel, which must be set before
 * bindWidgets runs. Child views are looked up on the first bind and reused afterwards. Most click
 * listeners read the model's feed item when tapped, not when bound, and they lead to the post
 * detail screen, the target content, an attendee profile or a full-screen photo. A like sends a
 * create or delete request, flips the local like state and count, writes it to the content
 * provider off the main thread, then redraws the button.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationSettings;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.ActivityFeedPostOptionRequest;
import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.ActivityFeedPostOptionsRequestHandler;
import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.models.ParsedEntity;
import com.pelnenix.bearing.client.eventguide.controller.FeedActivity;
import com.pelnenix.bearing.client.eventguide.detail.SyncableAction;
import com.pelnenix.bearing.client.eventguide.gallery.FullScreenImageLoader;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.eventguide.model.CommentValuesModel;
import com.pelnenix.bearing.client.eventguide.sync.SynchronizationClient;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.bearing.client.model.Asset;
import com.pelnenix.bearing.client.model.CompassItem;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.FeedItem;
import com.pelnenix.bearing.client.navigation.NavigationAccessController;
import com.pelnenix.bearing.client.navigation.access.AccessHandler;
import com.pelnenix.bearing.client.navigation.access.IntentBuilder;
import com.pelnenix.bearing.client.navigation.access.NavigationHelper;
import com.pelnenix.bearing.client.socialsharing.handlers.SocialSharingHandler;
import com.pelnenix.bearing.client.util.ImageLoader;
import com.pelnenix.bearing.net.httpclient.HttpClientResultCallback;
import com.pelnenix.bearing.net.httpclient.HttpHeaders;
import com.pelnenix.bearing.net.queue.CompassHubHandler;
import com.pelnenix.bearing.net.queue.QueuedShareItem;
import com.pelnenix.util.analytics.TrackedParameterContext;
import com.pelnenix.util.date.DateUtility;
import com.pelnenix.view.FlatRectangularLoadableImageView;
import com.pelnenix.view.StyledCustomToggleButton;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RecyclerView reuses each instance for many posts, so every bind resets views whose state
 * depends on the item, such as visibility, text and click listeners.
 */
public class ActivityFeedViewHolder extends RecyclerView.ViewHolder {
    static final String TAG = ActivityFeedViewHolder.class.getSimpleName();
    /**
     * Held weakly so that a pooled holder does not keep a finished activity alive; getActivity can
     * therefore return null, which navigateToPostDetail checks before starting anything.
     */
    private final WeakReference<AppCompatActivity> activity;

    private final View view;
    /**
     * bindWidgets and the click listeners read this without a null check, so setValuesModel must
     * run before the first bind.
     */
    CommentValuesModel valuesModel;
    private TextView attendeeName;
    private ImageView attendeeAvatar;
    private TextView attendeeTime;
    
    /**
     * Besides being exposed to callers, container marks whether createWidgets has run: bindWidgets
     * looks up the views only while it is still null.
     */
    public LinearLayout container;
    public TextView postText;
    private TextView sharedFrom;
    public FlatRectangularLoadableImageView photo;
    public Button feedCommentButton;
    public ImageView postOptionsMenu;
    /**
     * Custom toggle whose checked state, text color and heart icon updateLikeButton keeps in step
     * with the item's like flag.
     */
    StyledCustomToggleButton likeButton;

    public ActivityFeedViewHolder(AppCompatActivity activity, View itemView) {
        super(itemView);
        this.activity = new WeakReference<>(activity);

        this.view = itemView;
    }

    public CommentValuesModel getValuesModel() {
        return valuesModel;
    }

    public void setValuesModel(CommentValuesModel model) {
        this.valuesModel = model;
    }

    /**
     * Looks up each child view once per holder. The photo starts hidden, so a post without an
     * image never shows an empty frame. The photo, comment button and like button are null-checked
     * here, but bindWidgets uses them without checks, so the row layout has to contain them.
     */
    private void createWidgets() {
        View view = getView();
        //Preset the common widgets
        container = view.findViewById(R.id.cc_social_feed_bottom_card);
        attendeeName = view.findViewById(R.id.cc_social_feed_attendee_name);
        attendeeAvatar = view.findViewById(R.id.cc_social_feed_attendee_thumbnail);
        attendeeTime = view.findViewById(R.id.cc_social_feed_time_elapsed);
        // Made visible once at creation; later binds change only its text.
        attendeeTime.setVisibility(View.VISIBLE);
        postText = view.findViewById(R.id.cc_social_feed_caption);
        sharedFrom = view.findViewById(R.id.cc_social_feed_shared_from_session);
        photo = view.findViewById(R.id.cc_social_feed_photo);
        if (photo != null)
            photo.setVisibility(View.GONE);
        feedCommentButton = view.findViewById(R.id.cc_social_feed_comment_button);

        if (feedCommentButton != null) {
            for (Drawable drawable : feedCommentButton.getCompoundDrawables()) {
                if (drawable != null) {
                    // SRC_ATOP keeps each icon's shape and alpha but paints it in the same grey
                    // that updateLikeButton uses for an unliked heart, so both action buttons
                    // match.
                    drawable.setColorFilter(feedCommentButton.getResources().getColor(R.color.cc_medium_grey), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        likeButton = view.findViewById(R.id.cc_social_feed_like_button);
        if (likeButton != null) {
            // Receives a color resource id, not a resolved color value.
            likeButton.setUncheckedColor(R.color.cc_medium_grey);
            likeButton.setVisibility(View.VISIBLE);
        }

        postOptionsMenu = view.findViewById(R.id.cc_social_feed_post_options_menu);
    }

    /**
     * Fills the row from the model's feed item in a fixed order: views on the first call, then
     * like button and options menu, the actor, setEventPostContext for listeners and label,
     * elapsed time, comment count, caption and photo. A null object gives zero comments, a hidden
     * caption and a hidden photo. A null actor leaves the name and avatar as the previous bind
     * left them.
     */
    public void bindWidgets() {
        if (container == null)
            createWidgets();

        FeedItem feedItem = valuesModel.getFeedItem();
        FeedItem.Actor actor = feedItem.getActor();
        FeedItem.FeedItemObject object = feedItem.getObject();

        loadLikeButton(likeButton, feedItem);
        loadPostOptionsMenu(postOptionsMenu, feedItem);

        //Set Attendee Name
        if (actor != null) {
            attendeeName.setText(actor.getDisplayName());

            //Profile image, bypassing the memory cache
            ImageLoader.loadImage(attendeeAvatar, actor.getRemoteImage(), new ImageLoader.Options(){{
                // Skipping the memory cache makes every bind reload the avatar from disk or
                // network, so a changed profile picture appears; DATA stores only the original
                // downloaded bytes on disk.
                this.skipMemoryCache = true;
                this.diskCacheStrategy = DiskCacheStrategy.DATA;
            }});
        }

        // Runs before the photo is loaded; it makes the photo clickable only when a low-res
        // thumbnail exists.
        setEventPostContext();
        //Set Attendee Time
        attendeeTime.setText(DateUtility.getElapsedTimeInSmartFormat(feedItem.getPublished()));

        //Set Total Comments
        updateCommentCount(feedCommentButton, object != null ? object.getCommentsTotalCount() : 0);

        //Set Text
        String text = object != null ? object.getContent() : null;

        //trim the text
        if (text != null) text = text.trim();

        // The trim above makes a caption of only whitespace, such as "  \n", count as empty, so
        // the caption view is hidden.
        if (TextUtils.isEmpty(text)) {
            postText.setVisibility(View.GONE);
        }
        else {
            postText.setVisibility(View.VISIBLE);
            postText.setText(text);
        }

        // An empty URL means no image. The low-res thumbnail wins over the full image, so an
        // object with both loads only the thumbnail in the row.
        String photoUrl = "";

        //Set Photo, preferring the low resolution thumbnail
        if (object != null && !TextUtils.isEmpty(object.getThumbLowRes())) {
            photoUrl = object.getThumbLowRes();
        }
        else if (object != null && !TextUtils.isEmpty(object.getRemoteImage())){
            photoUrl = object.getRemoteImage();
        }

        if (TextUtils.isEmpty(photoUrl)) {
            // Hiding is needed because a recycled holder may still show the previous post's
            // picture.
            photo.setVisibility(View.GONE);
        }
        else {
            // Center crop fills the fixed frame; the placeholder shows until the load ends, then
            // the image cross-fades in.
            ImageLoader.loadImage(photo, photoUrl, new ImageLoader.Options(){{
                this.centerCrop = true;
                this.placeHolderId = R.drawable.pre_load;
                this.crossFade = true;

            }});
            photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method knows how to display the string at the top denoting where the post is placed.
     */
    private void setEventPostContext() {
        FeedItem feedItem = valuesModel.getFeedItem();
        // Cleared first so a recycled label never shows the previous post's text, even when one of
        // the early returns below is taken.
        sharedFrom.setText("");

        // Leaves the click listeners as the previous bind left them when the item has no object.
        if (feedItem == null || feedItem.getObject() == null) return;

        // Only a post with a low-res thumbnail gets a photo tap handler here.
        if (!TextUtils.isEmpty(feedItem.getObject().getThumbLowRes())) {
            bindPhotoClick(photo);
        }

        String targetSessionTitle;

        //Default
        bindSharedFromClick(sharedFrom);
        bindAttendeeClick(attendeeName);
        bindAttendeeClick(attendeeAvatar);
        attendeeName.setEnabled(true);
        attendeeAvatar.setEnabled(true);

        likeButton.setVisibility(View.VISIBLE);
        // Posts that are not commentable hide the comment button; the like button is always shown.
        feedCommentButton.setVisibility(feedItem.isCommentable() ? View.VISIBLE : View.GONE);
        String defaultEventName;

        FeedItem.Target target = feedItem.getTarget();

        // A post without a target shows no shared-from text.
        if (target == null) return;

        String targetType = target.getObjectType();
        String targetOid = target.getOid();

        // ParsedEntity supplies the display name for the target's type and oid.
        ParsedEntity targetEntity = new ParsedEntity(targetType, targetOid);
        targetSessionTitle = targetEntity.getName();

        Event event = ActiveEventHelper.getActiveEvent(getActivity());
        defaultEventName = event != null ? event.getName() : null;


        //Give precedence to the target name
        if (targetSessionTitle == null || getActivity().getString(R.string.unknown).equals(targetSessionTitle)) {
           // A missing target name, or one equal to the localized "unknown" string, falls back to
           // the active event's name: a title of "Unknown" with active event "Summit" makes the
           // label read "<shared from text> Summit".
           targetSessionTitle = defaultEventName;
        }

        // With no target name and no active event name, the label stays empty.
        if (TextUtils.isEmpty(targetSessionTitle)) return;

        String sharedFromText = getActivity().getString(R.string.activity_feed_shared_from);
        SpannableStringBuilder fullSessionTitle = new SpannableStringBuilder(sharedFromText + " " + targetSessionTitle);
        ForegroundColorSpan linkColor = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.subtitle_link));
        // The span starts at the prefix length, so it colors the space and the title: an
        // 11-character prefix and a 6-character title give a length of 18 and a colored range from
        // 11 to 18. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        fullSessionTitle.setSpan(linkColor, sharedFromText.length(), fullSessionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sharedFrom.setText(fullSessionTitle);
    }

    private void bindSharedFromClick(View sharedFromView) {
        // Reads the item when tapped, so the listener follows rebinds. A target type with a table
        // provider opens that content; any other type opens the post detail without scrolling to
        // comments.
        sharedFromView.setOnClickListener(view -> {
            FeedItem feedItem = valuesModel.getFeedItem();

            if (feedItem == null) return;

            FeedItem.Target target = feedItem.getTarget();

            if (target == null) return;

            String targetObjectName = target.getObjectType();
            String targetOid = target.getOid();

            // A null provider means the target type has no content table, so the post is handled
            // as a general post.
            CompassItem.TableNameProvider tableNameProvider = CompassItem.TableNameProvider.providerFor(targetObjectName);

            if (tableNameProvider == null) {
                //It's a general post.  Navigate to the detail screen.
                navigateToPostDetail(feedItem, false);
            }
            else {
                //Navigate to destination of post.
                navigateToContentDetail(tableNameProvider, targetOid);
            }
        });
    }

    private void bindAttendeeClick(View attendeeView) {
        // The item is fetched when tapped, so the listener stays correct after the holder is
        // rebound.
        attendeeView.setOnClickListener(view -> navigateToAttendee(valuesModel.getFeedItem(), getActivity()));
    }

    private void bindPhotoClick(View customPhoto) {
        customPhoto.setEnabled(true);
        // Enables the view as well, since a plain View does not react to taps while disabled.
        customPhoto.setOnClickListener(v -> navigateToPhoto(valuesModel.getFeedItem(), getActivity()));
    }

    /**
     * Callback for the like request sent from bindLike. A String body is deserialized on the
     * thread pool; the click handler has already changed the local state. On an error the same
     * queued item goes to the synchronization client for a retry on a later sync, except when the
     * hub reports ITEM_NOT_FOUND, where a retry cannot succeed. A null error is re-enqueued too.
     */
    final HttpClientResultCallback getLikeResultCallback(final FeedItem feedItem, final QueuedShareItem likeQueueItem) {
        return new HttpClientResultCallback() {
            @Override
            public void didStartRequest() {}

            @Override
            public void didFinishRequest(int statusCode, HttpHeaders headers, Object body) {
                if (body instanceof String) {
                    new AsyncTask<Object, Void, Void>() {
                        @Override
                        protected Void doInBackground(Object... params) {
                            String responseBody = (String) params[0];
                            FeedItem freshFeedItem = FeedItem.deserializeItem(responseBody);

                            return null;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
                }
            }

            @Override
            public void didFinishWithError(HubError error) {
                //Only re-enqueue the item if the error was not ITEM_NOT_FOUND.
                if (error == null || HubError.HubErrorCode.ITEM_NOT_FOUND != error.getStatusCode()) {
                    //Re-enqueue the item in case of failure.
                    SynchronizationClient.getInstance().enqueueUpsyncItem(likeQueueItem);
                }
            }
        };
    }

    /**
     * Bind the logic to liking a post.
     */
    private void bindLike(View likeButton) {
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unauthenticated users in a FragmentActivity are passed to the fragment tagged
                // "access_handler" with the LIKE action, and nothing else happens; that fragment
                // must be attached for the lookup to find it.
                if (!AuthenticationHelper.isAuthenticated() && view.getContext() instanceof FragmentActivity) {
                    AccessHandler accessHandler = (AccessHandler) ((FragmentActivity) view.getContext()).getSupportFragmentManager().findFragmentByTag("access_handler");
                    accessHandler.handleAccess(SyncableAction.LIKE, null, null);
                    return;
                }

                // The cast holds because bindLike is only called from loadLikeButton with the like
                // toggle.
                final StyledCustomToggleButton button = (StyledCustomToggleButton) view;

                final FeedItem feedItem = valuesModel.getFeedItem();

                if (feedItem == null) return;

                final FeedItem.FeedItemObject object = feedItem.getObject();
                if (object != null) {
                    QueuedShareItem likeQueueItem;
                    String likeUrlString = object.getLikesUrl();

                    // The queued item mirrors the request sent below: DELETE to unlike when the
                    // user already likes the post, POST to like otherwise, keyed by the post oid
                    // and the "feed_items" table so a retry can match it.
                    if (object.getLikesIncludesYou()) {
                        likeQueueItem = new QueuedShareItem(QueuedShareItem.Method.DELETE, likeUrlString, feedItem.getOid(), "feed_items");
                    }
                    else {
                        likeQueueItem = new QueuedShareItem(QueuedShareItem.Method.POST, likeUrlString, feedItem.getOid(), "feed_items");
                    }

                    HttpClientResultCallback likeClientResultCallback = getLikeResultCallback(feedItem, likeQueueItem);

                    //Currently not checking if it has been synced. We will just send off the btn clicked to the server.
                    //If the request fails this will be enqueued and retried on next sync.
                    if (object.getLikesIncludesYou()) {
                        CompassHubHandler compassHubHandler = new CompassHubHandler();
                        // The delete carries the token as an access_token query parameter, while
                        // the create below sends it in a JSON body.
                        String deleteUrlString = likeUrlString + String.format("?%s=%s", "access_token", AuthenticationHelper.getLocalAccessToken());
                        compassHubHandler.doDelete(deleteUrlString, likeClientResultCallback);

                        //Update our local copy
                        feedItem.setLikesCount(object.getLikesTotalCount() - 1);
                    } else {
                        JSONObject value = new JSONObject();
                        try {
                            value.put("access_token", AuthenticationHelper.getLocalAccessToken());
                            CompassHubHandler compassHubHandler = new CompassHubHandler();
                            compassHubHandler.doCreate(likeUrlString, value, likeClientResultCallback);
                        } catch (JSONException e) {

                        }

                        //Update our local copy
                        feedItem.setLikesCount(object.getLikesTotalCount() + 1);
                    }
                    //Invert whether the user likes it or not
                    feedItem.setLikesIncludesYou(!object.getLikesIncludesYou());
                }

                //Update the database
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        ContentResolver contentResolver = button.getContext().getApplicationContext().getContentResolver();
                        // Writes the toggled like flag and count to the content provider off the
                        // main thread; onPostExecute then redraws the button from the updated
                        // item, so a post shown with 4 likes turns to 5 with the active heart. The
                        // write also runs when the object is null, in which case nothing changed
                        // locally.
                        feedItem.update(contentResolver, feedItem.getAdapterPersistedValue(contentResolver));

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        updateLikeButton(button, feedItem);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * The plurals resource picks the wording from the count, and a count of zero also goes through
     * it, unlike likes, which show a plain label at zero.
     */
    public void updateCommentCount(Button feedCommentButton, int commentsTotalCount) {
        feedCommentButton.setText(getActivity().getResources().
                        getQuantityString(R.plurals.event_post_comment_count,
                                commentsTotalCount,
                                commentsTotalCount));
    }

    private void loadLikeButton(StyledCustomToggleButton likeButton, FeedItem feedItem) {
        // Draws the current state before attaching the listener; every bind replaces the previous
        // listener.
        updateLikeButton(likeButton, feedItem);
        bindLike(likeButton);
    }

    /**
     * Has side effects on the views.  Updates the button state and color
     * to match the state of the feed item.
     *
     * @param button the button to update in the view.
     * @param feedItem Feed item to sync state on.
     */
    final void updateLikeButton(StyledCustomToggleButton button, FeedItem feedItem) {
        // Derives the button's whole state from the item, treating a null object as zero likes and
        // not liked. It is also called from the like task's onPostExecute after the database
        // write.
        final FeedItem.FeedItemObject object = feedItem.getObject();
        int likeCount = object != null ? object.getLikesTotalCount() : 0;
        updateLikeCount(button, likeCount);

        //Determine the text color
        Resources resources = button.getResources();

        if (object != null && object.getLikesIncludesYou()) {
            button.setTextColor(resources.getColor(R.color.list_section_header_base));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_active, 0, 0, 0);
            // Checked state, text color and icon are set together so the toggle matches the heart
            // that is shown.
            button.setCheckedState(true);
        }
        else {
            button.setTextColor(resources.getColor(R.color.cc_medium_grey));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_inactive, 0, 0, 0);
            button.setCheckedState(false);
        }
    }

    private void updateLikeCount(StyledCustomToggleButton button, int likeCount) {
        // A count of zero or less shows the plain like label instead of a number: 0 gives that
        // label, 3 gives the plural "3 likes" form.
        if (likeCount <= 0) {
            button.setText(getActivity().getResources().getString(R.string.activity_feed_feed_like));
        }
        else {
            button.setText(getActivity().getResources().
                    getQuantityString(R.plurals.event_post_like_count,
                            likeCount,
                            likeCount));
        }
    }

    private void loadPostOptionsMenu(ImageView menuButton, final FeedItem feedItem) {
        menuButton.setVisibility(View.VISIBLE);
        // The request carries the post oid, the fixed type string "typePost", the item and a
        // tracking context chosen by the hosting activity; any other activity leaves the context
        // null.
        menuButton.setOnClickListener(view -> {
            TrackedParameterContext feedContext = null;

            //Pick the tracking parameter value matching the current activity
            if (getActivity() instanceof FeedActivity) {
                feedContext = TrackedParameterContext.ACTION_CONTEXT_POST_OPTIONS_MENU;
            }
            else if (getActivity() instanceof CommentListActivity) {
                feedContext = TrackedParameterContext.ACTION_CONTEXT_POST_DETAIL_OPTIONS_MENU;
            }
            ActivityFeedPostOptionRequest request = new ActivityFeedPostOptionRequest(feedItem.getOid(), "typePost", feedItem, feedContext);
            new ActivityFeedPostOptionsRequestHandler().executeRequest(request);
        });
    }

    public AppCompatActivity getActivity() {
        return activity.get();
    }

    public View getView() {
        return view;
    }

    /**
     * The whole row opens the post detail without scrolling, the comment button opens it scrolled
     * to the comments. These listeners capture the given item instead of reading the model, so
     * they must be set again after each rebind.
     */
    public void setCommentsNavigatable(FeedItem feedItem) {

        //Bind click on item.
        itemView.setOnClickListener(getCommentClickListener(feedItem, false));
        //Bind click on comment button
        feedCommentButton.setOnClickListener(getCommentClickListener(feedItem, true));
    }

    /**
     * @param feedItem              FeedItem the post
     * @param autoScrollToComments  True if the view should scroll to the comments section
     *
     * @return OnClickListener implementation
     */
    private View.OnClickListener getCommentClickListener(final FeedItem feedItem, final boolean autoScrollToComments) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToPostDetail(feedItem, autoScrollToComments);
            }
        };
    }

    /**
     * Construct the URL used to POST comments for this post
     *
     * @param postOid the post's OID
     * @return the URL used to POST comments
     */
    public Uri getCommentPostUrl(String postOid) {
        // Builds the path from the comment base URL, then the oid and a "comments" segment, then
        // the token as a query parameter; oid "p1" gives ".../p1/comments?access_token=..."
        // appended to that base.
        CompassUriBuilder compassUriBuilder = new CompassUriBuilder(CompassUriBuilder.UrlType.V3_SOCIAL_FEED_COMMENT_POST);
        compassUriBuilder.appendPath(postOid);
        compassUriBuilder.appendPath("comments");
        compassUriBuilder.appendQueryParameter("access_token", AuthenticationHelper.getLocalAccessToken());

        return compassUriBuilder.build();
    }

    public void navigateToContentDetail(CompassItem.TableNameProvider provider, String targetOid) {
        String contentContext = SocialSharingHandler.getNxUrlForContext(provider.getPluralForm(), targetOid);

        // A null context URL means the type and oid have no destination, so the tap does nothing.
        if (contentContext != null) {
            IntentBuilder intentBuilder = new IntentBuilder();
            Intent intent = intentBuilder.buildBaseActivityIntentFromNxUrl(getActivity(), contentContext);
            getActivity().startActivity(intent);
        }
    }

    public void navigateToPostDetail(FeedItem feedItem, boolean autoScrollToComments) {
        final FeedItem.FeedItemObject object = feedItem.getObject();

        // Returns without navigating when the post has no object or the activity has already been
        // collected.
        if (object == null || getActivity() == null)
            return;

        final FragmentActivity activity = getActivity();
        CompassUriBuilder compassUriBuilder = new CompassUriBuilder("nx://commentList");
        // The comment list screen is addressed by an internal URL string that IntentBuilder turns
        // into an intent; the extras carry the table, oid, ready-made comment URL, item and scroll
        // flag.
        String nxUrl = compassUriBuilder.toString();
        IntentBuilder intentBuilder = new IntentBuilder();
        Intent intent = intentBuilder.buildBaseActivityIntentFromNxUrl(activity, nxUrl)
                .putExtra("table_name", "feed_items")
                .putExtra("feed_item_oid", object.getOid())
                .putExtra("comment_create_url", getCommentPostUrl(object.getOid()).toString())
                .putExtra("feed_item", feedItem)
                .putExtra("autoScrollToComments", autoScrollToComments);


        // Only the full remote image URL is passed, and only when present; the low-res thumbnail
        // is not sent.
        if (feedItem.getObject() != null && !TextUtils.isEmpty(feedItem.getObject().getRemoteImage())) {
            intent.putExtra("photo_url", feedItem.getObject().getRemoteImage());
        }

        // Started for a result so the hosting activity receives the outcome under this request
        // code.
        activity.startActivityForResult(intent, 4632);
    }

    public void navigateToAttendee(FeedItem feedItem, Context context) {
        FeedItem.Actor actor = feedItem.getActor(); if (actor == null) return;

        // A context that is not a FragmentActivity does nothing.
        if (context instanceof FragmentActivity) {
            String actorIdent;

            // With this feature flag on, the profile always opens. With it off, a user not on the
            // attendee list of an invite-only event gets the invited-or-request-access dialog
            // instead.
            if (ApplicationSettings.isFeatureEnabled("attendee_directory_privacy_client")) {
                actorIdent = actor.getIdent();
            }
            else {
                if (!NavigationAccessController.isUserOnAttendeeList() && NavigationAccessController.isEventInviteOnly()){
                    AccessHandler accessHandler = (AccessHandler) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("access_handler");
                    accessHandler.showIWasInvitedOrRequestAccessDialog();
                    return;
                } else {
                    actorIdent = actor.getIdent();
                }
            }

            NavigationHelper.navigateToAttendee(actorIdent, context);
        }
    }

    public void navigateToPhoto(FeedItem feedItem, Context context) {
        FeedItem.FeedItemObject object = feedItem.getObject();

        if (object == null) return;

        String photoUrl = object.getRemoteImage();

        //The asset path is the part of the photo URL starting at the selected event's oid
        String selectedEventOid = Event.getSelectedEventOid();
        // The asset path is the tail of the photo URL from the selected event's oid:
        // "a/b/E1/p.jpg" with oid "E1" gives "E1/p.jpg". If the oid is missing, or found only at
        // position 0, the path stays empty.
        String assetPath = "";

        if (!TextUtils.isEmpty(selectedEventOid) && photoUrl != null) {
            int start = photoUrl.indexOf(selectedEventOid);
            if (start > 0) {
                assetPath = photoUrl.substring(start);
            }
        }

        // A single asset of type "IMAGE_USER" is added to the loader and then shown full screen.
        FullScreenImageLoader fullScreenImageLoader = new FullScreenImageLoader(context);

        Asset asset = new Asset();
        asset.setAssetType("IMAGE_USER");
        asset.setAssetPath(assetPath);
        asset.setAssetUrl(photoUrl);
        fullScreenImageLoader.addAsset(asset);
        fullScreenImageLoader.show(asset);
    }
}
