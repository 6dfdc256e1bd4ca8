/*
 * onCreate reads the address from the launching intent and feeds it to a VideoView, with a
 * MediaController anchored to that view. The spinner stays visible until the player is either
 * prepared or fails. Playback pauses with the activity and is released when the activity is
 * destroyed.
 */
package com.ad.saferwatch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;

/**
 * Plays the video at VIDEO_URL (a web address, or a file:/// path for a video not yet uploaded)
 * full screen with the system playback controls.
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.closeTxt).setOnClickListener(view -> onBackPressed());

        String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        // A missing or empty extra ends setup here. The spinner is hidden and a toast is shown,
        // but no listeners or URI are set, so the view stays blank. videoView is assigned above
        // this check, so onPause and onDestroy can still use it.
        if (TextUtils.isEmpty(videoUrl)) {
            onVideoError();
            return;
        }
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts only once the player is prepared, because a remote source may need to
        // buffer first.
        videoView.setOnPreparedListener(mediaPlayer -> {
            progressBar.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            onVideoError();
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not go on to report completion.
            return true;
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // The media player is released while the view still exists, before the base class tears
        // the activity down.
        videoView.stopPlayback();
        super.onDestroy();
    }

    private void onVideoError() {
        progressBar.setVisibility(View.GONE);
        showShortToast(getString(R.string.p9_video_cannot_play));
    }
}
