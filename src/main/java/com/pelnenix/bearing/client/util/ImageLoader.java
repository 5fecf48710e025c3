/*
 * Sets the placeholder right away, then downloads and decodes the URL on a shared background pool
 * and hands the bitmap to the view.
 */
package com.pelnenix.bearing.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads URL images into image views off the main thread, over the placeholder; nothing is cached. */
public class ImageLoader {
    /**
     * Two threads shared by every load, so at most two downloads run at once.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static class Options {
        public boolean skipMemoryCache;
        public DiskCacheStrategy diskCacheStrategy;
        public boolean centerCrop;
        public int placeHolderId;
        public boolean crossFade;
    }

    public static void loadImage(ImageView view, String url, Options options) {
        if (options.centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(options.placeHolderId);
        // An empty or null URL leaves only the placeholder.
        if (TextUtils.isEmpty(url)) return;

        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data that is not an image; a decoded bitmap is
                // posted to the view's thread.
                if (bitmap != null) view.post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                // the placeholder stays
            }
        });
    }
}
