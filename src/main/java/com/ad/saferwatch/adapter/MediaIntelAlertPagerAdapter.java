/*
 * ViewPager calls instantiateItem for each page it keeps and destroyItem when it drops one. It
 * calls isViewFromObject to match the two, using the page view itself as the key. Each page's
 * media type decides which of the picture, play mark and PDF block are visible, and which listener
 * method a tap calls. The listener is set through onVideoClickListener and read only when a tap
 * happens, so it may be attached after pages already exist.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Media;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Pages through the media of an alert or an alert update: a picture, a video as its thumbnail
 * with a play mark, or a PDF as its file name. A tap reports a picture or video with its URL and
 * positions, and a PDF with its URL.
 */
public class MediaIntelAlertPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Kept by reference, and getCount reads its size on every call.
     */
    private List<Media> mediaList;
    /**
     * The row of the list this pager sits in, handed back with each tap.
     */
    private int feedItemPosition;
    /**
     * Stays null until onVideoClickListener is called. Taps made before then do nothing.
     */
    private onPagerItemClickListener onItemClickListener;

    public MediaIntelAlertPagerAdapter(Context context, List<Media> mediaList, int position) {
        this.context = context;
        this.mediaList = mediaList;
        this.feedItemPosition = position;
    }

    public void onVideoClickListener(onPagerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_media_intel_alert_pager, container, false);
        ImageView imgPager = itemView.findViewById(R.id.imgPager);
        ImageView playImgVw = itemView.findViewById(R.id.playImgVw);
        LinearLayout pdfView = itemView.findViewById(R.id.pdfView);
        TextView pdfName = itemView.findViewById(R.id.pdfName);

        final Media media = mediaList.get(position);
        // type 2: video, 6: pdf, otherwise a picture
        int type = media.getType() == null ? 1 : media.getType();
        imgPager.setVisibility(type == 6 ? View.GONE : View.VISIBLE);
        playImgVw.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        pdfView.setVisibility(type == 6 ? View.VISIBLE : View.GONE);
        if (type == 6) {
            pdfName.setText(media.getFileName());
        } else {
            // A video shows its thumbnail key and a picture shows its display key. Either one is
            // handed to Glide unchanged.
            Glide.with(context)
                    .load(type == 2 ? media.getThumbnailKey() : media.getS3keyToDisplayImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imgPager);
        }

        itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                if (type == 6) {
                    onItemClickListener.onPdfItemListener(media.getS3keyToDisplayImage());
                } else {
                    // isImage is computed as type != 2, so a null or unknown type also reports
                    // true. The URL sent is always the display key, never the thumbnail, so a
                    // video tap hands over the video itself and not its preview.
                    onItemClickListener.onVideoItemListener(media.getS3keyToDisplayImage(), type != 2, feedItemPosition, position);
                }
            }
        });

        // PagerAdapter requires the page to be added to the container here. The view returned is
        // the key object that isViewFromObject and destroyItem receive.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem for this page, so removing it detaches
        // exactly that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface onPagerItemClickListener {
        /**
         * @param isImage  true for a picture, false for a video
         * @param position the list row handed to the constructor
         * @param imagePos the page tapped
         */
        void onVideoItemListener(String url, boolean isImage, int position, int imagePos);

        void onPdfItemListener(String url);
    }
}
