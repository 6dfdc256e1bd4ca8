/*
 * Shows picked media as thumbnails followed by one extra camera cell, and reports taps on either
 * to a listener set through setOnItemClickListener. The item count is the media count plus one.
 * getItemViewType marks index data.size() as the footer, so with three media items, positions 0 to
 * 2 are thumbnails and 3 is the camera cell. The footer hides itself once the list holds six
 * items. Each thumbnail shows a border when its item is selected and a play overlay when its type
 * is 2.
 */
package com.ad.saferwatch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Media;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class UploadMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = UploadMediaAdapter.class.getSimpleName();
    /**
     * These view-type values must agree between getItemViewType and onCreateViewHolder, which
     * picks the layout from them.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private onRecyclerViewItemClickListener mItemClickListener;
    private ArrayList<Media> data;

    public UploadMediaAdapter(Context context, ArrayList<Media> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the layout: a thumbnail cell for media, the camera
        // cell for the footer.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_media_cell, parent, false);
            return new ViewUploadHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.upload_media_camera_cell, parent, false);
            return new FooterViewHolder(footerView);
        }
        return null;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // the camera footer is hidden once six media items are present
            if (data.size() == 6) {
                footerViewHolder.itemView.setVisibility(View.GONE);
            } else {
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                // The footer's position equals data.size() at bind time, and that value is passed
                // to onCameraClick.
                footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read when the tap happens, so taps before
                        // setOnItemClickListener is called are ignored.
                        if (mItemClickListener != null) {
                            mItemClickListener.onCameraClick(view, position);
                        }
                    }
                });
            }
        } else if (holder instanceof ViewUploadHolder) {
            ViewUploadHolder viewUploadHolder = (ViewUploadHolder) holder;
            final Media mediaItem = data.get(position);
            // The selection flag is applied on every bind, so a recycled cell never keeps another
            // item's border.
            int isCurrentSelected = mediaItem.isSelected() ? View.VISIBLE : View.GONE;
            viewUploadHolder.borderFrameImageview.setVisibility(isCurrentSelected);
            // The local path is turned into a file URI for Glide to load the thumbnail.
            Uri imageUri = Uri.parse("file:///" + mediaItem.getLocalFilePath());
            Glide.with(context)
                    .load(imageUri)
                    .into(viewUploadHolder.uploadImageView);

            // Both branches set the overlay's visibility, so a recycled cell shows it only when
            // this item's type is 2.
            if (mediaItem.getType() == 2) {
                viewUploadHolder.playImgVw.setVisibility(View.VISIBLE);
            } else {
                viewUploadHolder.playImgVw.setVisibility(View.GONE);
            }

            viewUploadHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClickListener(view, position);
                        // The background is changed after the callback returns, and only when a
                        // listener is set.
                        viewUploadHolder.itemView.setBackgroundColor(0x44);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last media item is the footer. With six items that is index
        // 6, and indices 0 to 5 are thumbnails.
        if (position == data.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Cells bound earlier read this field at tap time, so a listener set after binding also
     * applies to them.
     */
    public void setOnItemClickListener(onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The extra slot holds the footer even when the list is empty, so an empty list shows just
        // the camera cell.
        return data.size() + 1;
    }

    /**
     * Keeps only the root view; the camera cell has no inner views to fill.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        View view;

        public FooterViewHolder(View itemView) {
            super(itemView);
            view = itemView;

        }

    }

    /**
     * Caches the border, play overlay and thumbnail views that each bind updates.
     */
    public class ViewUploadHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView borderFrameImageview, playImgVw;

        ImageView uploadImageView;

        public ViewUploadHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            borderFrameImageview = (ImageView) view.findViewById(R.id.borderFrameImageview);
            playImgVw = view.findViewById(R.id.playImgVw);
            uploadImageView = (ImageView) view.findViewById(R.id.uploadImageView);
        }
    }

    /**
     * onItemClickListener receives a media position in 0 to size-1, and onCameraClick receives the
     * footer position, data.size().
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);

        void onCameraClick(View view, int position);
    }
}
