/*
 * Builds the pages of a ViewPager from a list of Media items. Each page shows the item as a muted
 * looping video, a PDF name card, an audio player or a Glide-loaded image, chosen by its type
 * code. instantiateItem inflates one of two layouts by the emergency flag, hides the media views
 * and reveals the one for the item. Each audio page gets its own MediaPlayer, which is prepared
 * and toggled through createNewThread; that method hops back to the main thread before calling
 * prepareMedia or playMedia. The last-tapped audio page is kept in shared fields, so onPageChange
 * can pause it and destroyItem can release its player.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AutoVideoPlayViewPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Media> mediaList;
    /**
     * Page views keyed by pager position: added in instantiateItem, removed in destroyItem, read
     * through getRegisteredView.
     */
    private SparseArray<View> registeredView = new SparseArray<>();
    /**
     * -1 stands for no position; this class only stores it and hands it back through its
     * accessors.
     */
    private int lastPlayedPosition = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, and the
     * elapsed-time ticks run on it.
     */
    private Handler audioTimeHandler = new Handler();
    /**
     * Holds only the most recently scheduled tick, so removeCallbacks(timerRunnable) cancels the
     * pending one and ends the chain.
     */
    private Runnable timerRunnable;
    /**
     * Container and icon of the last audio page tapped; onPageChange reads them to pause playback,
     * and destroyItem clears the container when that page goes.
     */
    private LinearLayout tempAudioParentLinLay;
    private ImageView tempImageViewPlayIcon;
    private onPagerItemClickListener onItemClickListener;
    private boolean isForEmergency;
    private boolean forLiveVideo;
    /**
     * These three are not used for display; they are passed unchanged to onVideoItemListener when
     * a video, image or audio page is tapped.
     */
    private IntelFeedsAdapter.LiveVideoObjectHolder videoObjectHolder;
    private int positionInFeed;
    /**
     * Position of the feed row that owns this pager, given to the constructor and passed back on
     * page taps.
     */
    private int feedItemPosition = 0;
    private IntelFeedsList intel;

    public AutoVideoPlayViewPagerAdapter(Context context, List<Media> galleryList, int position) {
        this.mediaList = galleryList;
        this.context = context;
        this.feedItemPosition = position;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The click lambdas read these fields at tap time, so a call made after pages exist still
     * applies; before any call the listener receives null, 0 and null.
     */
    public void setHolderAndIntel(IntelFeedsAdapter.LiveVideoObjectHolder holder, int positionInFeed, IntelFeedsList intel) {
        this.videoObjectHolder = holder;
        this.positionInFeed = positionInFeed;
        this.intel = intel;
    }

    public boolean isForEmergency() {
        return isForEmergency;
    }

    /**
     * Read only inside instantiateItem, so it must be set before pages are built; pages built
     * earlier keep their layout and minimum height.
     */
    public void setForEmergency(boolean isForEmergency) {
        this.isForEmergency = isForEmergency;
    }

    public boolean isForLiveVideo() {
        return forLiveVideo;
    }

    /**
     * Read in playVideo while a page is built, deciding whether the VideoView gets a
     * MediaController.
     */
    public void setForLiveVideo(boolean forLiveVideo) {
        this.forLiveVideo = forLiveVideo;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    /**
     * Stored, not applied to views; every tap reads the current listener, so it can be set or
     * replaced after pages exist.
     */
    public void onVideoClickListener(onPagerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // One-element array so the click lambda can reassign the player reference that it
        // captured.
        final MediaPlayer[] mMediaplayer = new MediaPlayer[1];
        View itemView = null;

        if (isForEmergency()) {
            itemView = inflater.inflate(R.layout.adapter_emergency_update_media, null);
        } else {
            itemView = inflater.inflate(R.layout.adapter_intel_alert_media, null);
        }

        ImageView imgPager = itemView.findViewById(R.id.imgPager);
        RelativeLayout pdfView = itemView.findViewById(R.id.pdfView);
        TextView pdfName = itemView.findViewById(R.id.pdfName);
        LinearLayout audioParentLinLay = itemView.findViewById(R.id.audioParentLinLay);
        TextView txtTimeDuration = itemView.findViewById(R.id.txtTimeDuration);
        TextView txtTimeCounter = itemView.findViewById(R.id.txtTimeCounter);
        ImageView imageViewPlayIcon = itemView.findViewById(R.id.imageViewPlayIcon);
        ProgressBar progressBarMedia = itemView.findViewById(R.id.progress_bar_media);
        RelativeLayout rlVideoViewContainer = itemView.findViewById(R.id.rlVideoViewContainer);
        VideoView videoView = itemView.findViewById(R.id.videoView);
        ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        TextView txtErrorMessage = itemView.findViewById(R.id.txtErrorMessage);
        // Media views start hidden so that only the one matching the item's type is shown.
        imgPager.setVisibility(View.GONE);
        rlVideoViewContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBarMedia.setVisibility(View.GONE);
        txtErrorMessage.setVisibility(View.GONE);
        audioParentLinLay.setVisibility(View.GONE);
        imgPager.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_bg));
        if (isForEmergency()) {
            // setMinimumHeight takes pixels: 270 for emergency pages, 360 otherwise.
            imgPager.setMinimumHeight(270);
        } else {
            imgPager.setMinimumHeight(360);
        }
        final Media media = mediaList.get(position);
        // A null item leaves a blank page with no click handler, but it is still added to the
        // container and cached.
        if (media != null) {
            // type 2: video, 6: pdf, 3: audio, otherwise image
            if (media.getType() == 2) {
                rlVideoViewContainer.setVisibility(View.VISIBLE);
                playVideo(media.getS3keyToDisplayImage(), videoView, progressBar, txtErrorMessage);
            } else if (media.getType() == 6) {
                pdfView.setVisibility(View.VISIBLE);
                pdfName.setText(media.getFileName());
            } else if (media.getType() == 3) {
                audioParentLinLay.setVisibility(View.VISIBLE);
                // The spinner stays until the prepared callback hides it and shows the play icon.
                progressBarMedia.setVisibility(View.VISIBLE);
                audioParentLinLay.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                audioParentLinLay.setGravity(Gravity.CENTER);
                imageViewPlayIcon.setVisibility(View.GONE);
                // A known duration is shown straight away; the player is prepared either way, and
                // the tap handler reads it from the tag, which only prepareMedia sets.
                if (media.getDuration() != null && media.getDuration().length() > 0) {
                    txtTimeDuration.setText("/" + media.getDuration());
                }
                mMediaplayer[0] = new MediaPlayer();
                // Stored under the keyed tag so destroyItem can find and release the player even
                // if preparation never finished.
                audioParentLinLay.setTag(R.id.audioParentLinLay, mMediaplayer[0]);
                createNewThread("preparemedia", media, txtTimeDuration, imageViewPlayIcon, progressBarMedia, txtTimeCounter, audioParentLinLay, mMediaplayer[0]);

                // Each tap marks this page as the active one in the shared fields before toggling,
                // so onPageChange and destroyItem act on it. Until preparation completes, the
                // untyped tag is null and the toggle does nothing.
                audioParentLinLay.setOnClickListener(view -> {
                    mMediaplayer[0] = (MediaPlayer) audioParentLinLay.getTag();
                    tempAudioParentLinLay = audioParentLinLay;
                    tempImageViewPlayIcon = imageViewPlayIcon;
                    if (onItemClickListener != null) {
                        // The listener receives whatever the untyped tag holds, which is null
                        // before preparation completes.
                        onItemClickListener.getPlayingMedia(mMediaplayer[0], imageViewPlayIcon);
                    }
                    createNewThread("playmedia", media, txtTimeDuration, imageViewPlayIcon, progressBarMedia, txtTimeCounter, audioParentLinLay, mMediaplayer[0]);
                });
            } else {
                imgPager.setVisibility(View.VISIBLE);
                imgPager.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_bg));
                // Transparent placeholder and error drawables keep the page blank while loading or
                // on failure; DiskCacheStrategy.ALL caches both the source and the transformed
                // image on disk.
                Glide.with(context)
                        .load(mediaList.get(position).getS3keyToDisplayImage())
                        .apply(new RequestOptions()
                                .placeholder(R.color.transparent_bg)
                                .error(R.color.transparent_bg)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imgPager);
            }

            // A tap anywhere on the page is routed by type. Video sends isForImage false, a PDF
            // goes to onPdfItemListener, and audio and images send true. On audio pages, taps on
            // the audio container are handled by its own listener instead.
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    if (media.getType() == 2) {
                        onItemClickListener.onVideoItemListener(media.getS3keyToDisplayImage(), false, feedItemPosition, position, videoObjectHolder, positionInFeed, intel);
                    } else if (media.getType() == 6) {
                        onItemClickListener.onPdfItemListener(media.getS3keyToDisplayImage());
                    } else {
                        onItemClickListener.onVideoItemListener(media.getS3keyToDisplayImage(), true, feedItemPosition, position, videoObjectHolder, positionInFeed, intel);
                    }
                }
            });
        }

        container.addView(itemView, 0);

        registeredView.put(position, itemView);
        return itemView;
    }

    /**
     * Pauses only the last-tapped audio page, and only if it is playing. It swaps that page's icon
     * back to play and stops the counter; it does nothing if no audio was tapped or that page's
     * player is not prepared.
     */
    public void onPageChange() {
        if (tempAudioParentLinLay != null) {
            MediaPlayer mMediaplayer = (MediaPlayer) tempAudioParentLinLay.getTag();
            if (mMediaplayer != null) {
                if (mMediaplayer.isPlaying()) {
                    mMediaplayer.pause();
                    tempImageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                    audioTimeHandler.removeCallbacks(timerRunnable);
                }
            }
        }
    }

    /**
     * Observable.just emits the action on a new thread, and observeOn hands onNext to the main
     * thread, so prepareMedia and playMedia always touch views on the UI thread. Any other action
     * string does nothing, errors reaching onError are dropped, and the try only covers setting up
     * the subscription.
     */
    private void createNewThread(String action, final Media media, TextView txtTimeDuration, ImageView imageViewPlayIcon, ProgressBar progressBarMedia, TextView txtTimeCounter, LinearLayout audioParentLinLay, MediaPlayer mMediaplayer) {
        try {
            Observable.just(action)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String whatToDo) {
                            if (whatToDo.equalsIgnoreCase("preparemedia")) {
                                prepareMedia(media, txtTimeDuration, imageViewPlayIcon, progressBarMedia, txtTimeCounter, audioParentLinLay, mMediaplayer);

                            } else if (whatToDo.equalsIgnoreCase("playmedia")) {
                                playMedia(mMediaplayer, imageViewPlayIcon, txtTimeCounter);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick writes the player's current position and then calls this method again, which
     * schedules the next tick 100 ms later. The counter keeps refreshing until the runnable is
     * removed or getCurrentPosition throws, for example on a released player; the catch then ends
     * the chain without rescheduling.
     */
    private void setTextTimer(final TextView txtTimeCounter, final MediaPlayer mediaplayer) {
        if (txtTimeCounter != null && mediaplayer != null) {
            timerRunnable = new Runnable() {
                public void run() {
                    if (txtTimeCounter != null && mediaplayer != null) {
                        try {
                            txtTimeCounter.setText(Utility.milliSecondsToTimer(mediaplayer.getCurrentPosition()));
                            setTextTimer(txtTimeCounter, mediaplayer);
                        } catch (Exception e) {
                        }
                    }
                }
            };
            audioTimeHandler.postDelayed(timerRunnable, 100);
        }
    }

    /**
     * Toggles play and pause and swaps the icon to match; only starting playback begins the
     * counter chain. The completion listener is set again on every toggle and resets the icon, the
     * counter and the timer when the track ends.
     */
    private void playMedia(MediaPlayer mMediaplayer, ImageView imageViewPlayIcon, TextView txtTimeCounter) {
        if (mMediaplayer != null) {
            if (mMediaplayer.isPlaying()) {
                mMediaplayer.pause();
                imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
            } else {
                mMediaplayer.start();
                imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_pause);
                setTextTimer(txtTimeCounter, mMediaplayer);
            }
            mMediaplayer.setOnCompletionListener(mediaPlayer -> {
                audioTimeHandler.removeCallbacks(timerRunnable);
                imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                txtTimeCounter.setText("00:00:00");
            });
        }
    }

    /**
     * If setDataSource fails, the player is released and the method returns. The spinner then
     * stays visible and the untyped tag stays null, so taps never reach playback.
     */
    private void prepareMedia(final Media media, TextView txtTimeDuration, ImageView imageViewPlayIcon, ProgressBar progressBarMedia, TextView txtTimeCounter, LinearLayout audioParentLinLay, MediaPlayer mMediaplayer) {
        try {
            mMediaplayer.setDataSource(media.getS3keyToDisplayImage());
        } catch (Exception e) {
            e.printStackTrace();
            mMediaplayer.release();
            return;
        }

        // Once prepared, the real duration replaces any text taken from the item. The untyped tag
        // is set here, which makes the player reachable from taps and from onPageChange.
        mMediaplayer.setOnPreparedListener(mediaPlayer -> {
            imageViewPlayIcon.setVisibility(View.VISIBLE);
            progressBarMedia.setVisibility(View.GONE);
            txtTimeDuration.setText("/" + Utility.milliSecondsToTimer(mMediaplayer.getDuration()));
            audioParentLinLay.setTag(mMediaplayer);
        });

        // Returns at once; the prepared or error callback fires later.
        mMediaplayer.prepareAsync();

        mMediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                audioTimeHandler.removeCallbacks(timerRunnable);
                imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                txtTimeCounter.setText("00:00:00");
                return true;
            }
        });
    }

    /**
     * Shows the spinner until the video is prepared, then plays it muted and looping. Exceptions
     * from parsing or setting the URI are only printed, and the listeners are still attached.
     */
    public void playVideo(String s3KeyToDisplayImage, VideoView videoView, ProgressBar progressBar, TextView txtErrorMessage) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            if (isForLiveVideo()) {
                MediaController vidControl = new MediaController(context);
                vidControl.setAnchorView(videoView);
                videoView.setMediaController(vidControl);
            }
            videoView.setVideoURI(Uri.parse(s3KeyToDisplayImage));
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true stops VideoView from showing its own error dialog; the page's
                // message is shown instead.
                txtErrorMessage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return true;
            }
        });

        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVolume(0f, 0f);
            progressBar.setVisibility(View.GONE);
            mediaPlayer.setLooping(true);
            videoView.start();
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredView.remove(position);
        LinearLayout audioParentLinLay = ((View) object).findViewById(R.id.audioParentLinLay);
        if (audioParentLinLay != null && audioParentLinLay.getTag(R.id.audioParentLinLay) instanceof MediaPlayer) {
            if (audioParentLinLay == tempAudioParentLinLay) {
                audioTimeHandler.removeCallbacks(timerRunnable);
                tempAudioParentLinLay = null;
                // The listener was handed this page's player at the last tap; it must not keep it
                // once released.
                if (onItemClickListener != null) {
                    onItemClickListener.getPlayingMedia(null, null);
                }
            }
            ((MediaPlayer) audioParentLinLay.getTag(R.id.audioParentLinLay)).release();
            audioParentLinLay.setTag(R.id.audioParentLinLay, null);
            audioParentLinLay.setTag(null);
        }
        container.removeView((View) object);
    }

    /**
     * Reads straight from the list whether or not the page is built; an index out of range throws.
     */
    public Media getRegisteredMedia(int position) {
        return mediaList.get(position);
    }

    /**
     * Returns null for any position whose page is not currently built.
     */
    public View getRegisteredView(int position) {
        return registeredView.get(position);
    }

    public int getLastPlayedPosition() {
        return lastPlayedPosition;
    }

    public void setLastPlayedPosition(int lastPlayedPosition) {
        this.lastPlayedPosition = lastPlayedPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned from instantiateItem is the view itself, so identity comparison is
        // enough.
        return (view == object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state, so the pager restores nothing from it.
        return null;
    }

    public interface onPagerItemClickListener {
        void onPdfItemListener(String pdfUrl);

        /**
         * isForImage is true for every type other than video and PDF, audio included.
         */
        void onVideoItemListener(String url, boolean isForImage, int feedItemPosition, int viewpagerItemPosition, IntelFeedsAdapter.LiveVideoObjectHolder videoObjectHolder, int positionInFeed, IntelFeedsList intel);

        void onClickAudioListener(int position, TextView textView, ImageView imageViewPlayIcon, String audioUrl);

        void getPlayingMedia(MediaPlayer mMediaplayer, ImageView imageViewPlayIcon);
    }
}
