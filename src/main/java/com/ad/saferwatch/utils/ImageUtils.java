/*
 * Decodes an image from a Uri into a full-size Bitmap, reading a plain path directly and any other
 * Uri through the ContentResolver.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads a picked or captured image into a bitmap.
 */
public class ImageUtils {

    /**
     * The uri may be a content or file uri, or a bare file path parsed with Uri.parse. Returns
     * null when the file cannot be read or is not an image (a video, for example).
     */
    public static Bitmap getImage(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is taken as a path on the device and decoded from the file
        // directly.
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        // try-with-resources closes the stream after decoding and also on failure, and
        // decodeStream returns null for data that is not an image.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return stream == null ? null : BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
