/*
 * Displays a list of comments in a RecyclerView, where a null entry in the list stands for a
 * loading row at that position. getItemViewType maps each entry to type 1 (comment) or type 0
 * (null, loading), and onCreateViewHolder inflates the matching layout. onBindViewHolder fills a
 * comment row with the name and avatar, the text, and at most one media item: an image fetched by
 * its key, or a muted, looping video. Taps on the video area, the image, the avatar and the user
 * name go to the listener given to the constructor, along with the row position; that listener may
 * be null.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Comment;
import com.ad.saferwatch.utils.ImageUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this default with the caller's own list, held by reference. Entries
     * the caller adds or removes therefore appear once the adapter is notified.
     */
    private List<Comment> mDataArray = new ArrayList<Comment>();
    /**
     * May be null; every click handler checks it before calling.
     */
    private onRecyclerViewItemClickListener commentClickListener;

    //Constructor
    public CommentsAdapter(Context context, List<Comment> mDataArray, onRecyclerViewItemClickListener commentClickListener) {
        this.context = context;
        this.mDataArray = mDataArray;
        this.commentClickListener = commentClickListener;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;

        // Type 1 is a comment row and type 0 a loading row. getItemViewType returns only these two
        // values, so the null holder is not returned for the types it produces.
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_list, parent, false);
            // Applies the app's typeface across the comment row; the loading row is not passed to
            // it.
            TypefaceHelper.typeface(itemView);
            viewHolder = new DataObjectHolder(itemView);
        } else if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(itemView);

        }
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets type 0 and shows a spinner instead of comment content.
        return mDataArray.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {

        // Read before the holder check, so for a loading row this is null and is only used inside
        // the DataObjectHolder branch.
        Comment comment = mDataArray.get(position);
        if (h instanceof DataObjectHolder) {
            DataObjectHolder holder = (DataObjectHolder) h;
            holder.timeTxt.setText(comment.getCreatedDatetime());

            // Anonymous User
            if (comment.anonymous) {
                holder.userNameTxt.setText(context.getResources().getString(R.string.anonymous));
                holder.userPictureImageVw.setImageResource(R.drawable.ic_default_picture);
            } else {       //Setting user name
                if (comment.getSubmitter() != null) {
                    holder.userNameTxt.setText(comment.getSubmitter().getUserName());
                }
                ImageUtil.loadCircularImageFromUrl(context, holder.userPictureImageVw, comment.getUserPicture(), R.drawable.ic_default_picture, R.drawable.ic_default_picture);
            }

            holder.commentTxt.setText(comment.getCommentText());

            // All media views are hidden first because holders are recycled; without this a
            // text-only row could show a previous comment's image, video or error text.
            holder.commentPicImg.setVisibility(View.GONE);
            holder.videoRelLay.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.txtErrorMessage.setVisibility(View.GONE);

            // The image wins: when a comment has both an image key and a video key, only the image
            // is shown.
            if (!TextUtils.isEmpty(comment.getImageKey())) {
                holder.commentPicImg.setVisibility(View.VISIBLE);
                holder.videoRelLay.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                // Builds the full image URL by appending the key to a fixed base address.
                String imgPath = "https://comments-media.example/" + comment.getImageKey();
                ImageUtil.loadImageFromUrl(context, holder.commentPicImg, imgPath, 0, 0);
            } else if (!TextUtils.isEmpty(comment.getVideoKey())) {
                holder.commentPicImg.setVisibility(View.GONE);
                holder.videoRelLay.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Unlike the image, the video key is passed unchanged, and playVideo parses it as
                // a complete URI.
                playVideo(comment.getVideoKey(), holder.videoView, holder.progressBar, holder.txtErrorMessage);
            }

            // Listeners are set on every bind so they capture this row's position and comment
            // rather than those of the holder's previous row.
            setUpClickEvents(holder, position, comment, commentClickListener);

        } else if (h instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) h;
            // Indeterminate, so the loading row spins without any progress value.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Starts muted, looping playback of videoUrl in the given VideoView. The spinner shows until
     * the player is prepared, and is swapped for the error text if playback fails. Returns without
     * doing anything if any of the three views is null.
     */
    public void playVideo(String videoUrl, final VideoView videoView, final ProgressBar mProgressBar, final TextView txtErrorMessage) {
        if (videoView == null || mProgressBar == null || txtErrorMessage == null) {
            return;
        }
        // A failure to parse or set the URI is only logged; focus and both listeners below are
        // still installed.
        try {
            mProgressBar.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.requestFocus();

        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                txtErrorMessage.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume 0 on both channels mutes the preview, and looping keeps it running inside
                // the list row.
                mp.setVolume(0f, 0f);    // 0 is min, 1 is max
                mProgressBar.setVisibility(View.GONE);
                mp.setLooping(true);
                videoView.start();
            }
        });
    }


    /**
     * Wires the four tappable views of a comment row to the listener. Every handler checks for a
     * null listener, so the adapter works without one. The avatar and the name both report a
     * profile tap for the same position.
     */
    private void setUpClickEvents(final DataObjectHolder holder, final int pos, final Comment comment, @Nullable final onRecyclerViewItemClickListener itemClickListener) {
        holder.videoRelLay.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Passes the raw video key, not a built URL.
                itemClickListener.onVideoItemClickListener(pos, comment.getVideoKey());
            }
        });

        holder.commentPicImg.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Passes the image key, not the URL built in onBindViewHolder.
                itemClickListener.onImageItemClickListener(pos, comment.getImageKey());
            }
        });

        holder.userPictureImageVw.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onViewProfileItemClickListener(pos);
            }
        });

        holder.userNameTxt.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onViewProfileItemClickListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null loading entries count as items.
        return mDataArray.size();
    }

    /**
     * Looks up the comment row's views once per inflated layout so binding reuses them.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        private TextView timeTxt, userNameTxt, commentTxt;
        private ImageView userPictureImageVw, commentPicImg, videoThumbImageVw;
        private RelativeLayout videoRelLay;
        private LinearLayout detailLinLay;
        private VideoView videoView;
        private ProgressBar progressBar;
        private TextView txtErrorMessage;
        private View view;

        public DataObjectHolder(View itemView) {
            super(itemView);

            view = itemView;

            timeTxt = (TextView) itemView.findViewById(R.id.timeTxt);
            userNameTxt = (TextView) itemView.findViewById(R.id.userNameTxt);
            commentTxt = (TextView) itemView.findViewById(R.id.commentTxt);

            userPictureImageVw = (ImageView) itemView.findViewById(R.id.userPictureImageVw);
            commentPicImg = (ImageView) itemView.findViewById(R.id.commentPicImg);
            videoThumbImageVw = (ImageView) itemView.findViewById(R.id.videoThumbImageVw);
            videoRelLay = (RelativeLayout) itemView.findViewById(R.id.videoRelLay);

            detailLinLay = (LinearLayout) itemView.findViewById(R.id.detailLinLay);
            videoView = (VideoView) itemView.findViewById(R.id.videoView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            txtErrorMessage = (TextView) itemView.findViewById(R.id.txtErrorMessage);
        }
    }

    /**
     * Holder for the loading row; only its progress bar is used during binding.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        View view;
        ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Implemented by the screen hosting the list. The image and video callbacks receive the media
     * key rather than a URL.
     */
    public interface onRecyclerViewItemClickListener {
        void onImageItemClickListener(int pos, String imageKey);

        void onVideoItemClickListener(int pos, String videoKey);

        void onViewProfileItemClickListener(int pos);
    }
}
