/*
 * Public fields describing a media item; the constructors set only the path, the video flag and
 * optionally the date, leaving duration, size and thumbUri for callers to fill.
 */
package com.ad.saferwatch.models;

import android.net.Uri;

public class UserMediaModel {
    public String path;
    public boolean video;
    public long duration;
    public int width;
    public int height;
    public Uri thumbUri;
    public long date;

    public UserMediaModel(String path, boolean video,long date) {
        this.path = path;
        this.video = video;
        this.date=date;
    }
    public UserMediaModel(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

}
