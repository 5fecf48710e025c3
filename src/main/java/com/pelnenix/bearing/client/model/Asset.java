/*
 * Holds an asset's type, path and URL as set through the setters; only the URL has a getter.
 */
package com.pelnenix.bearing.client.model;

public class Asset {
    private String assetType;
    private String assetPath;
    private String assetUrl;

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }
}
