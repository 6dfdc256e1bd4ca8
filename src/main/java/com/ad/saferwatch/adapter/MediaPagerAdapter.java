/*
 * Feeds a ViewPager with one page per Media entry, showing either a zoomable picture or a video
 * thumbnail with a play icon over it. instantiateItem inflates the page, picks the image or video
 * branch, and hands the chosen source to one of three Glide helpers, each of which hides the
 * page's progress bar once loading succeeds or fails. The comingfrom tag, set through
 * setComingFrom, decides which type field marks a video and how remote addresses are formed. Taps
 * on the video thumbnail go to the listener registered with setOnItemClickListener.
 */
package com.ad.saferwatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Media;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;
import java.util.ArrayList;

public class MediaPagerAdapter extends PagerAdapter {
    /**
     * Receives taps on video thumbnails; while it is null, taps do nothing.
     */
    public MediaPagerAdapter.onRecyclerViewItemClickListener mItemClickListener;
    /**
     * Held by reference, not copied, so getCount reports the current size of the caller's list.
     */
    ArrayList<Media> imageUrlArrayList;
    Activity activity;
    boolean showFromLocale;
    /**
     * Selects between the two rule sets in instantiateItem and the click handler; it is compared
     * with TextUtils.equals, so null simply means the default rules.
     */
    private String comingfrom;

    public MediaPagerAdapter(Activity con, ArrayList<Media> imageUrlArr, boolean fromLocale) {
        this.imageUrlArrayList = imageUrlArr;
        this.activity = con;
        this.showFromLocale = fromLocale;
    }

    public void setOnItemClickListener(MediaPagerAdapter.onRecyclerViewItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Should be set before pages are instantiated, because the display branch is chosen only when
     * a page is built; the click handler, by contrast, reads the tag at tap time.
     */
    public void setComingFrom(String comingFrom) {
        comingfrom = comingFrom;
    }

    @Override
    public int getCount() {

        return this.imageUrlArrayList.size();
    }

    /**
     * Pages are keyed by their own root view, because instantiateItem returns the inflated view
     * itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(final View container, int position) {

        // The layout is inflated without a parent and attached later through addView on the pager.
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.adapter_media_pager, null);

        ZoomageView imageView = (ZoomageView) itemView.findViewById(R.id.mediaImg);
        ImageView playImg = (ImageView) itemView.findViewById(R.id.playImgVw);
        ImageView videoImageView = (ImageView) itemView.findViewById(R.id.videoImageView);

        Media media = imageUrlArrayList.get(position);
        // Only the video thumbnail gets a click handler; the zoomable image view has none. The
        // handler prefers a local file that still exists on disk and otherwise reports a remote
        // source: on the case note screen that is the media key appended to the fixed media host,
        // elsewhere the display key is passed unchanged.
        videoImageView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                if (TextUtils.equals("INTEL_CASE_NOTE_SCREEN", comingfrom)) {
                    if (!media.getLocalFilePath().isEmpty()) {
                        if (new File(media.getLocalFilePath()).exists()) {
                            mItemClickListener.onItemClickListener(v, media.getLocalFilePath());
                        } else {
                            mItemClickListener.onItemClickListener(v, "https://media-cdn.example/" + media.getMediaKey());
                        }
                    } else {
                        mItemClickListener.onItemClickListener(v, "https://media-cdn.example/" + media.getMediaKey());
                    }
                } else {
                    if (!media.getLocalFilePath().isEmpty()) {
                        if (new File(media.getLocalFilePath()).exists()) {
                            mItemClickListener.onItemClickListener(v, media.getLocalFilePath());
                        } else {
                            mItemClickListener.onItemClickListener(v, media.getS3keyToDisplayImage());
                        }
                    } else {
                        mItemClickListener.onItemClickListener(v, media.getS3keyToDisplayImage());
                    }
                }
            }
        });

        // On the case note screen a video is flagged by getMediaType() == 1, elsewhere by
        // getType() == 2, so the two screens rely on different fields.
        if (TextUtils.equals("INTEL_CASE_NOTE_SCREEN", comingfrom)) {
            if (media.getMediaType() == 1) {
                playImg.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // A local file that still exists is loaded through a file Uri; otherwise the
                // remote thumbnail key is loaded instead.
                if (!media.getLocalFilePath().isEmpty()) {
                    if (new File(media.getLocalFilePath()).exists())
                        setImageByUri(media.getLocalFilePath(), itemView.findViewById(R.id.progressBar), videoImageView);
                    else
                        setImageForVideo(media.getThumbnailKey(), itemView.findViewById(R.id.progressBar), videoImageView);
                } else
                    setImageForVideo(media.getThumbnailKey(), itemView.findViewById(R.id.progressBar), videoImageView);
            } else {
                playImg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.GONE);
                // Images follow the same preference: an existing local file first, then the media
                // key on the fixed host.
                if (!media.getLocalFilePath().isEmpty()) {
                    if (new File(media.getLocalFilePath()).exists()) {
                        setImage(media.getLocalFilePath(), itemView.findViewById(R.id.progressBar), imageView);
                    } else
                        setImage("https://media-cdn.example/" + media.getMediaKey(), itemView.findViewById(R.id.progressBar), imageView);
                } else
                    setImage("https://media-cdn.example/" + media.getMediaKey(), itemView.findViewById(R.id.progressBar), imageView);
            }

        } else {
            if (media.getType() == 2) {
                playImg.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                if (!media.getLocalFilePath().isEmpty()) {
                    if (new File(media.getLocalFilePath()).exists())
                        setImageByUri(media.getLocalFilePath(), itemView.findViewById(R.id.progressBar), videoImageView);
                    else
                        setImageForVideo(media.getThumbnailKey(), itemView.findViewById(R.id.progressBar), videoImageView);
                } else
                    setImageForVideo(media.getThumbnailKey(), itemView.findViewById(R.id.progressBar), videoImageView);

            } else {
                playImg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.GONE);
                // Outside the case note screen the remote fallback is the display key as returned
                // by the model, with no prefix.
                if (!media.getLocalFilePath().isEmpty()) {
                    if (new File(media.getLocalFilePath()).exists()) {
                        setImage(media.getLocalFilePath(), itemView.findViewById(R.id.progressBar), imageView);
                    } else
                        setImage(media.getS3keyToDisplayImage(), itemView.findViewById(R.id.progressBar), imageView);
                } else
                    setImage(media.getS3keyToDisplayImage(), itemView.findViewById(R.id.progressBar), imageView);
            }
        }


        ((ViewPager) container).addView(itemView, 0);

        // Returning the view makes it the key that isViewFromObject and destroyItem receive.
        return itemView;
    }

    /**
     * Removes exactly the view returned for this position by instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Loads a path or address into the zoomable view, caching with DiskCacheStrategy.ALL so both
     * the source data and the resized result are kept on disk. Both listener callbacks hide the
     * progress bar and return false, which lets Glide go on to apply the result or its failure
     * handling to the target.
     */
    public void setImage(String imgId, ProgressBar progressBar, ZoomageView mediaImg) {

        Glide.with(activity).load(imgId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(mediaImg);


    }

    /**
     * Same loading steps as setImage but targets a plain ImageView, used for video thumbnails
     * loaded from a remote key.
     */
    public void setImageForVideo(String imgId, ProgressBar progressBar, ImageView mediaImg) {

        Glide.with(activity).load(imgId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(mediaImg);


    }

    /**
     * Prefixes the local path with the file scheme and parses it into a Uri so Glide reads it from
     * local storage; progress handling matches the other two loaders.
     */
    public void setImageByUri(String imgId, ProgressBar progressBar, ImageView mediaImg) {

        Glide.with(activity).load(Uri.parse("file:///" + imgId)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(mediaImg);


    }


    /**
     * Returns null, so the adapter contributes no state when the pager saves its own.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Receives the tapped view and the chosen media source, either a local file path or a remote
     * address.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View v, String itemTag);
    }

}
