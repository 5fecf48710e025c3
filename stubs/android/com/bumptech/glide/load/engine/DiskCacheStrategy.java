package com.bumptech.glide.load.engine;

/** Stand-in for Glide's DiskCacheStrategy (Glide 4 is served only with support libraries that are not): DATA keeps the downloaded data. */
public enum DiskCacheStrategy {
    /**
     * Glide has more.
     */
    DATA
}
