/*
 * Opens the video player with a file URL. Through Robolectric's ShadowVideoView, it checks that
 * the view received that URI and that playback starts once the prepared listener fires.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.ad.saferwatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playsTheVideoItIsGivenOnceReady() {
        // Started as UploadMediaActivity starts it for a video not yet uploaded.
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("VIDEO_URL", "file:///sdcard/clip.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        VideoView videoView = activity.findViewById(R.id.videoView);
        ShadowVideoView shadowVideoView = shadowOf(videoView);
        // The URI is compared as a string, so the extra must reach the view unchanged.
        assertEquals("file:///sdcard/clip.mp4", shadowVideoView.getVideoURIString());

        // The prepared listener is called by hand with null to play the ready event; a listener
        // that used its MediaPlayer argument would fail here.
        shadowVideoView.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowVideoView.getCurrentVideoState());
    }
}
