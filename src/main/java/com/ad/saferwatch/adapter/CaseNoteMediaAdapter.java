/*
 * Binds case-note media thumbnails into a RecyclerView. For each row it loads a local file when
 * one is recorded and present; otherwise it uses a URL built from a fixed host prefix and the
 * media or thumbnail key. Image items (type 0) hide the play icon, and video items (type 1) show
 * it and use the thumbnail key. Taps on the thumbnail and on the remove button go to the supplied
 * listener with the bound position and item.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CaseNoteMediaAdapter extends RecyclerView.Adapter<CaseNoteMediaAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own reference, so changes made by
     * the caller show after a notify call.
     */
    private List<Media> caseNoteMediaList = new ArrayList<>();
    private OnMediaClickListener mOnMediaClickListener;
    private Context context;

    public CaseNoteMediaAdapter(Context context, List<Media> caseNoteMediaList, OnMediaClickListener mOnMediaClickListener) {
        this.context = context;
        this.caseNoteMediaList = caseNoteMediaList;
        this.mOnMediaClickListener = mOnMediaClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_case_notes_media_view, parent, false);
        // Applies the typeface configured in TypefaceHelper to the new row's views, once for each
        // created holder rather than on every bind.
        TypefaceHelper.typeface(itemView);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Media media = caseNoteMediaList.get(position);
        // A type other than 0 or 1 matches no case, so the image and play icon keep whatever the
        // recycled holder last showed.
        switch (media.getMediaType()) {
            //Image
            case 0:
                holder.imgPlayIcon.setVisibility(View.GONE);
                // An empty local path goes straight to the remote key; a recorded path whose file
                // no longer exists also falls back to it.
                if (!media.getLocalFilePath().isEmpty()) {
                    File file = new File(media.getLocalFilePath());
                    if (file.exists()) {
                        loadMediaImage(holder.imgMediaImage, media.getLocalFilePath());
                    } else {
                        loadMediaImage(holder.imgMediaImage, "https://media-cdn.example/" + media.getMediaKey());
                    }
                } else {
                    loadMediaImage(holder.imgMediaImage, "https://media-cdn.example/" + media.getMediaKey());
                }
                break;
            //Video
            case 1:
                holder.imgPlayIcon.setVisibility(View.VISIBLE);
                // For video the recorded local path itself is passed to the image loader; the
                // remote fallback uses the thumbnail key, not the media key.
                if (!media.getLocalFilePath().isEmpty()) {
                    File videoThumbnailFile = new File(media.getLocalFilePath());
                    if (videoThumbnailFile.exists()) {
                        loadMediaImage(holder.imgMediaImage, media.getLocalFilePath());
                    } else {
                        loadMediaImage(holder.imgMediaImage, "https://media-cdn.example/" + media.getThumbnailKey());
                    }
                } else {
                    loadMediaImage(holder.imgMediaImage, "https://media-cdn.example/" + media.getThumbnailKey());
                }
                break;
        }

        // The listener gets the position captured at the last bind, together with that row's item.
        holder.imgMediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMediaClickListener.onClickMedia(position, media);
            }
        });

        holder.rlRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMediaClickListener.onMediaRemoveClick(position, media);
            }
        });
    }

    /**
     * Every thumbnail goes through ImageUtil with both size arguments set to 0, whether it is a
     * local path or a URL.
     */
    private void loadMediaImage(ImageView imgMediaImage, String localFilePath) {
        ImageUtil.loadImageFromUrl(context, imgMediaImage, localFilePath, 0, 0);
    }

    @Override
    public int getItemCount() {
        return caseNoteMediaList.size();
    }

    public interface OnMediaClickListener {
        void onClickMedia(int position, Media media);

        void onMediaRemoveClick(int position, Media media);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgMediaImage;
        private ImageView imgPlayIcon;
        private RelativeLayout rlRemoveBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgMediaImage = itemView.findViewById(R.id.imgMediaImage);
            imgPlayIcon = itemView.findViewById(R.id.imgPlayIcon);
            rlRemoveBtn = itemView.findViewById(R.id.rlRemoveBtn);
        }
    }


}
