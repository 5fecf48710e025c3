package com.pelnenix.bearing.client.navigation.access;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views.CommentListActivity;
import com.pelnenix.bearing.client.eventguide.detail.ItemDetailActivity;

public class IntentBuilder {

    /** The intent of the screen that shows an nx URL: the post detail for nx://commentList, else the item's screen. */
    public Intent buildBaseActivityIntentFromNxUrl(Context context, String nxUrl) {
        Uri uri = Uri.parse(nxUrl);
        Class<?> screen = "commentList".equals(uri.getHost()) ? CommentListActivity.class : ItemDetailActivity.class;
        return new Intent(context, screen).setData(uri);
    }
}
