/*
 * Static helpers that start Glide loads for the app's image views. Each builds its RequestOptions
 * through options. Some variants add a circle crop, full disk caching or a listener that shows or
 * hides related views when the load ends. Loads are asynchronous, and the listener callbacks run
 * after the method has returned.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide loading used by the screens and adapters. A placeholder or error id of 0 means none: the
 * view is simply left empty while loading or when the load fails.
 */
public class ImageUtil {

    /**
     * Returns the id of the drawable with this name, or 0 when the app has no such drawable.
     */
    public static int getImageResourceIdFromName(Context context, String name) {
        // The lookup is by resource name at run time, so a renamed drawable is not caught when the
        // app is built and only shows up as 0 here.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void loadImageFromResourceId(Context context, ImageView imageView, int resourceId, int placeholder, int error) {
        Glide.with(context).load(resourceId).apply(options(placeholder, error)).into(imageView);
    }

    public static void loadImageFromUrl(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).apply(options(placeholder, error)).into(imageView);
    }

    /**
     * The progress bar, when given, shows while the image loads and is hidden once it has loaded
     * or failed. cacheOnDisk keeps the fetched file on disk as well (icons and logos that many rows
     * show again).
     */
    public static void loadImageFromUrl(Context context, ImageView imageView, String url, int placeholder, int error,
                                        @Nullable final ProgressBar progressBar, boolean cacheOnDisk) {
        RequestOptions options = options(placeholder, error);
        if (cacheOnDisk) {
            // ALL keeps both the fetched original and the transformed result on disk; without it
            // Glide's default disk caching applies.
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (progressBar != null) {
            // Shown before the load starts so it covers the whole load, including one served from
            // cache.
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide go on and set the error drawable on the view; true
                // would leave the view untouched.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false lets Glide set the loaded image on the view itself.
                return false;
            }
        }).into(imageView);
    }

    public static void loadCircularImageFromUrl(Context context, ImageView imageView, String url, int placeholder, int error) {
        // Same as the full form with cacheOnDisk false.
        loadCircularImageFromUrl(context, imageView, url, placeholder, error, false);
    }

    public static void loadCircularImageFromUrl(Context context, ImageView imageView, String url, int placeholder, int error, boolean cacheOnDisk) {
        // circleCrop is applied after the placeholder and error options, so only the loaded image
        // is cropped and those drawables show unchanged.
        RequestOptions options = options(placeholder, error).circleCrop();
        if (cacheOnDisk) {
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads the user's photo into imageView. The card holding the photo shows only when it has
     * loaded; when it fails the card is hidden and the default picture view shows instead.
     */
    public static void loadImageFromUrlUserDetail(Context context, ImageView imageView, String url, int placeholder, int error,
                                                  final View photoCard, final View defaultPicture) {
        Glide.with(context).load(url).apply(options(placeholder, error)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the photo card is hidden and the default picture shows, so the user
                // never sees an empty card.
                showPhoto(photoCard, defaultPicture, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showPhoto(photoCard, defaultPicture, true);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Either view may be null, in which case only the other one is toggled.
     */
    private static void showPhoto(View photoCard, View defaultPicture, boolean loaded) {
        if (photoCard != null) {
            photoCard.setVisibility(loaded ? View.VISIBLE : View.GONE);
        }
        if (defaultPicture != null) {
            defaultPicture.setVisibility(loaded ? View.GONE : View.VISIBLE);
        }
    }

    private static RequestOptions options(int placeholder, int error) {
        // An id of 0 leaves that drawable unset, so the view stays empty while loading or after a
        // failure.
        return new RequestOptions().placeholder(placeholder).error(error);
    }
}
