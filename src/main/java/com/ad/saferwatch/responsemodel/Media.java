/*
 * Maps a media item from JSON through Gson and turns its storage keys into full image URLs by
 * prefixing a fixed base address. It also holds a local file path and a selected flag for in-app
 * use. Width and height default to 640 by 360 when the response omits them.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable {

    /**
     * Prepended to s3key and thumbnailKey to build display URLs.
     */
    private static final String BASE_IMAGE_URL = "https://media-cdn.example/";

    @SerializedName(value = "media_type")
    private int mediaType;
    @SerializedName(value = "file_name")
    private String fileName;
    @SerializedName(value = "media_key")
    private String mediaKey;

    @SerializedName(value = "type")
    public Integer type;
    @SerializedName(value = "s3key")
    public String s3key;
    @SerializedName(value = "thumbnail_s3key")
    public String thumbnailKey;
    @SerializedName(value = "duration")
    public String duration = null;
    @SerializedName(value = "width")
    public Integer width;
    @SerializedName(value = "height")
    public Integer height;

    // for local use
    public String localFilePath = "";
    public boolean selected;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        // Mirrors the value into the boxed type so getType stays in step after a local change.
        this.type = mediaType;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDuration() {
        return TextUtils.isEmpty(duration) ? "" : duration;
    }

    public Integer getWidth() {
        // Returns 640 when the width is absent; getHeight falls back to 360 in the same way.
        return this.width != null ? this.width : 640;
    }


    public String getS3keyToDisplayImage() {
        // An s3key of "a/b.jpg" becomes BASE_IMAGE_URL + "a/b.jpg", and an empty key gives ""
        // rather than a bare base URL.
        return TextUtils.isEmpty(s3key) ? "" : BASE_IMAGE_URL + s3key;
    }

    public Integer getType() {
        return type;
    }

    public Integer getHeight() {
        return this.height != null ? this.height : 360;
    }

    public String getThumbnailKey() {
        // Like getS3keyToDisplayImage, this returns "" instead of a URL when the key is missing.
        if (thumbnailKey != null && !TextUtils.isEmpty(thumbnailKey))
            return BASE_IMAGE_URL + thumbnailKey;
        else
            return "";
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
