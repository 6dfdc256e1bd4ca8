/*
 * Shows media items as a thumbnail grid and keeps a set of selected positions, with a cap on how
 * many can be selected. The cap is read from the hosting GalleryActivity, so the context must be
 * that activity. A tap toggles selection, tells the registered listener, and rebinds every row so
 * checkmarks stay in step with the set.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.GalleryActivity;
import com.ad.saferwatch.models.UserMediaModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.DataObjectHolder> {

    private String TAG = "dContactAdapter";
    private Context context;
    private List<UserMediaModel> mDataArray = new ArrayList<>();
    /**
     * Holds only positions that are currently selected, since deselection deletes the entry, so
     * size() equals the selected count.
     */
    private SparseBooleanArray selectionArray = new SparseBooleanArray();
    private onRecyclerViewItemClickListener mItemClickListener;

    public GalleryAdapter(Context context, List<UserMediaModel> adapterFriendModelArrayList) {
        this.context = context;
        this.mDataArray = adapterFriendModelArrayList;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, parent, false);
        return new DataObjectHolder(view);
    }

    public SparseBooleanArray getSelectionArray() {
        return selectionArray;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final UserMediaModel mSafeWatchContactList = mDataArray.get(position);
        // The model's path is treated as a local file path and turned into a file URI for Glide.
        Glide.with(context).load(Uri.parse("file:///" + mSafeWatchContactList.path)).into(holder.photoImg);

        // The checkbox is only shown or hidden here, never checked, so being visible is what marks
        // a row as selected.
        if (selectionArray.get(position))
            holder.checkBox.setVisibility(View.VISIBLE);
        else
            holder.checkBox.setVisibility(View.GONE);

        if (mSafeWatchContactList.video)
            holder.videoImg.setVisibility(View.VISIBLE);
        else
            holder.videoImg.setVisibility(View.GONE);

        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a listener, taps neither select nor deselect.
                if (mItemClickListener != null) {
                    if (!selectionArray.get(position)) {
                        // With a cap of 3 and two selected, size 2 is below 3 and the tap selects;
                        // with three selected, size 3 is not below 3, so a toast shows the cap
                        // instead.
                        if (selectionArray.size() < ((GalleryActivity) context).getSelectCount()) {
                            selectionArray.put(position, true);
                            mItemClickListener.onItemClickListener(view, position);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.upload_msg_start) + " " +
                                    ((GalleryActivity) context).getSelectCount() + " " + context.getResources().getString(R.string.upload_msg_end), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Deselecting is always allowed and also notifies the listener with the
                        // same position.
                        selectionArray.delete(position);
                        mItemClickListener.onItemClickListener(view, position);
                    }
                    // Rebinds every row, including after a refused tap, so each row's checkbox
                    // follows the current set.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        View viewFrame;
        ImageView photoImg;
        CheckBox checkBox;
        ImageView videoImg;
        View view;

        public DataObjectHolder(View itemView) {
            super(itemView);

            view = itemView;

            viewFrame = itemView.findViewById(R.id.viewFrame);
            photoImg = itemView.findViewById(R.id.photoImg);
            checkBox = itemView.findViewById(R.id.checkBox);
            videoImg = itemView.findViewById(R.id.videoImg);

        }
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
