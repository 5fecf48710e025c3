/*
 * Shows one asset's image over the whole screen in a dialog without a title bar; the image loads
 * from the asset's URL with a placeholder drawn until it arrives, and a tap on it closes the
 * dialog.
 */
package com.pelnenix.bearing.client.eventguide.gallery;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Asset;
import com.pelnenix.bearing.client.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageLoader {
    private final Context context;
    private final List<Asset> assets = new ArrayList<>();

    public FullScreenImageLoader(Context context) {
        this.context = context;
    }

    public void addAsset(Asset asset) {
        assets.add(asset);
    }

    /**
     * Each call builds a new dialog and image view, so nothing is shared between two shows.
     */
    public void show(Asset asset) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        ImageLoader.Options options = new ImageLoader.Options();
        options.placeHolderId = R.drawable.pre_load;
        ImageLoader.loadImage(image, asset.getAssetUrl(), options);
        image.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }
}
