/*
 * Lists the users who marked an alert as helpful or as received, one Comment per row. A null entry
 * in the list stands for a loading row: getItemViewType gives 0 for null and 1 otherwise, and
 * onCreateViewHolder inflates a spinner or a data row to match. The actionType chosen at
 * construction sets the same message on every data row. Taps on a row's picture or user name
 * report the row position to the listener.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Comment;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class AlertHelpfulRecievedAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list itself, so the adapter reads
     * whatever the caller later adds or removes.
     */
    private List<Comment> mDataArray = new ArrayList<>();
    private Context context;
    /**
     * 2 means marked as helpful and 1 means marked as received; any other value leaves txtMsg as
     * inflated.
     */
    private int actionType;
    private onRecyclerViewItemClickListener helpfulRecievedClickListener;

    public AlertHelpfulRecievedAdapter(Context context, int actionType, List<Comment> data, onRecyclerViewItemClickListener helpfulRecievedClickListener) {
        this.context = context;
        this.mDataArray = data;
        this.actionType = actionType;
        this.helpfulRecievedClickListener = helpfulRecievedClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0 or 1, and getItemViewType produces no
        // others.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_helpfulrecieved_list, parent, false);

            TypefaceHelper.typeface(view);
            viewHolder = new DataObjectHolder(view);
        } else if (viewType == 0) {
            View layoutProgress = LayoutInflater.from(context).inflate(R.layout.progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(layoutProgress);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of two comments followed by null, the types are 1, 1, 0, so the last row
        // shows the spinner.
        return (mDataArray.get(position) != null ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // mData is null for loading rows but is only read in the data-row branch.
        final Comment mData = mDataArray.get(position);
        if (holder instanceof DataObjectHolder) {

            DataObjectHolder dataObjectHolder = ((DataObjectHolder) holder);
            // 2 = marked as helpful, 1 = marked as received
            if (2 == actionType) {
                dataObjectHolder.txtMsg.setText(context.getString(R.string.str_mark_as_helpful));
            } else if (1 == actionType) {
                dataObjectHolder.txtMsg.setText(context.getString(R.string.str_mark_as_received));
            }

            // The same stored timestamp is reformatted twice, and the time is shown above the date
            // in one text view.
            String date = Utility.convertDate(context, mData.createdDatetime, "yyyy-MM-dd HH:mm:ss", "MM/dd/yy");
            String time = Utility.convertDate(context, mData.createdDatetime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
            dataObjectHolder.timeTxt.setText(time + "\n" + date);

            // Without a submitter the name view is not written during this bind.
            if (mData.getSubmitter() != null)
                dataObjectHolder.userNameTxt.setText(mData.getSubmitter().getUserName());

            //Load User Picture
            ImageUtil.loadCircularImageFromUrl(this.context, dataObjectHolder.userPictureImageVw, mData.getUserPicture(), R.drawable.ic_default_picture, R.drawable.ic_default_picture);

            // Listeners are set again on every bind, so the captured position matches the row now
            // shown in this recycled holder.
            setUpClickEvents(dataObjectHolder, position, mData, helpfulRecievedClickListener);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Picture and name lead to the same callback; with a null listener both taps do nothing.
     */
    private void setUpClickEvents(final DataObjectHolder dataObjectHolder, final int position, final Comment data, final onRecyclerViewItemClickListener getHelpfulRecievedClickListener) {
        dataObjectHolder.userPictureImageVw.setOnClickListener(v -> {
            if (getHelpfulRecievedClickListener != null) {
                getHelpfulRecievedClickListener.onViewProfileItemClickListener(position);
            }
        });

        dataObjectHolder.userNameTxt.setOnClickListener(v -> {
            if (getHelpfulRecievedClickListener != null) {
                getHelpfulRecievedClickListener.onViewProfileItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count includes the null loading rows, since each list entry is one row.
        return mDataArray.size();
    }

    /**
     * Holds the views of a data row, looked up once when the row is inflated.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView timeTxt, userNameTxt, txtMsg;
        private ImageView userPictureImageVw;
        private View view;

        public DataObjectHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            timeTxt = itemView.findViewById(R.id.timeTxt);
            userNameTxt = itemView.findViewById(R.id.userNameTxt);
            txtMsg = itemView.findViewById(R.id.txtMsg);
            userPictureImageVw = itemView.findViewById(R.id.userPictureImageVw);
        }

    }

    /**
     * Holds the spinner of a loading row, which onBindViewHolder sets to indeterminate.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        View view;

        public ProgressViewHolder(View view) {
            super(view);

            this.view = view;
            this.progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Receives the adapter position, so the caller looks up the Comment in its own list.
     */
    public interface onRecyclerViewItemClickListener {
        void onViewProfileItemClickListener(int position);
    }
}
