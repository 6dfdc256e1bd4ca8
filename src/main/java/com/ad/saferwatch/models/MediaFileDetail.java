/*
 * Holds a media file's width, height and duration, and decides at construction time whether the
 * file should be compressed.
 */
package com.ad.saferwatch.models;

import java.io.Serializable;

public class MediaFileDetail implements Serializable {
    private int width;
    private int height;
    private long duration;
    private boolean shouldCompress = true;

    public MediaFileDetail(int width, int height, long duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
        getFileResolutionInMegaPixel();
    }



    /**
     * Sets shouldCompress to false when width×height÷1,024,000 ≤ 0.6; for example, 640×960 gives
     * exactly 0.6, so no compression, while 1280×720 gives 0.9, so compress. If either side is
     * zero, shouldCompress keeps its default of true.
     */
    public void getFileResolutionInMegaPixel() {
        if (width != 0 && height != 0) {
            if (((width * height) / 1024000.0) <= 0.6) {
                shouldCompress = false;
            } else {
                shouldCompress = true;
            }
        }
    }

    public long getDuration() {
        return duration;
    }

    public boolean isShouldCompress() {
        return shouldCompress;
    }
}
