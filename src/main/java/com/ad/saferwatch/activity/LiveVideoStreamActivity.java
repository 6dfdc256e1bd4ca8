/*
 * Streams the reporter's back camera and microphone into a Twilio video room for as long as the
 * live-video emergency lasts. onCreate restores the mute state, registers the cancel receiver and
 * starts the keep-alive loop. onResume checks permissions, and once they are granted connectToRoom
 * builds the tracks and joins. Every exit ends in releaseRoomAndTracks or dropRoomAndTracks: the
 * end dialog, a server cancel, the broadcast, destroy and a failed connect. A null liveVideoRoom
 * is what allows a later resume or an unexpected disconnect to join again.
 */
package com.ad.saferwatch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.utils.CameraCapturerCompat;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import java.util.Collections;

/**
 * The reporter's side of a live-video emergency. LiveVideoConfirmationActivity has reported it and
 * stored the room token (LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN) and the emergency (jUser emergency
 * details). This screen publishes the back camera and the microphone to the room named by the
 * emergency's location id, the room LiveVideoStreamPlayActivity joins to watch. Ending goes
 * through the base class: the end dialog calls disconnectRoomAndEndVideo, which ends the emergency
 * on the server and then asks for the reason.
 */
public class LiveVideoStreamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The names the two local tracks are published under in the room.
     */
    private static final String LOCAL_VIDEO_TRACK_NAME = "camera";
    private static final String LOCAL_AUDIO_TRACK_NAME = "microphone";
    /**
     * The server ends a live video that stops signalling; while this screen runs it signals every
     * 30 seconds. A reply that the video has ended (847) closes the screen through liveVideoCanceled.
     */
    private static final long KEEP_ALIVE_INTERVAL = 30 * 1000;

    private VideoView primaryVideoView;
    private View progressBarVideoStream;
    private TextView txtMuteAudio;
    /**
     * Null until connectToRoom runs, and null again after any release or failed connect; onResume
     * and the permission callback join only while it is null.
     */
    private Room liveVideoRoom;
    private LocalVideoTrack localVideoTrack;
    private LocalAudioTrack localAudioTrack;
    private BroadcastReceiver liveVideoCancelReceiver;
    /**
     * Kept in VIDEO_STREAM_AUDIO_MUTE_STATE, which every end of a live video resets to muted.
     */
    private boolean isAudioMuted;
    /**
     * Bound to the main looper, so each signal and its web call start on the UI thread.
     */
    private final Handler keepAliveHandler = new Handler(Looper.getMainLooper());
    private final Runnable keepAliveSignal = new Runnable() {
        @Override
        public void run() {
            SubmitTipsterModel request = new SubmitTipsterModel();
            // The stored emergency's intel id tells the server which live video is still running.
            request.intel_id = jUser.getEmergencyIntelId();
            executePostTypeWebApi("livevideokeepalivesignal", request, false);
            // The runnable reschedules itself, and only removeCallbacks in releaseRoomAndTracks
            // stops it. The first signal goes out at once from onCreate and the next one 30000 ms
            // later.
            keepAliveHandler.postDelayed(this, KEEP_ALIVE_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_stream);
        TypefaceHelper.typeface(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        primaryVideoView = findViewById(R.id.primaryVideoView);
        progressBarVideoStream = findViewById(R.id.progressBarVideoStream);
        txtMuteAudio = findViewById(R.id.txtMuteAudio);
        txtMuteAudio.setOnClickListener(this);
        findViewById(R.id.txtEndLiveVideo).setOnClickListener(this);

        // Defaults to muted when no state has been stored.
        isAudioMuted = SharedPrefUtility.getInstance(this).getPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);
        txtMuteAudio.setText(getString(isAudioMuted ? R.string.p9_unmute_audio : R.string.p9_mute_audio));
        registerCancelLiveVideoReceiver();
        // Started before joining, so the video is signalled alive even while permissions are still
        // pending.
        keepAliveHandler.post(keepAliveSignal);
    }

    /**
     * Joins once; until then the permission check runs again on each return, as from settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        if (liveVideoRoom == null) checkCameraAndAudioPermission();
    }

    @Override
    protected void readCameraAndAudioPermissionAllow() {
        // The null check keeps a repeated permission grant from joining a second room.
        if (liveVideoRoom == null) connectToRoom();
    }

    @Override
    protected void readCameraAndAudioPermissionDeny() {
        showLongToast(getString(R.string.str_live_video_permission));
    }

    /**
     * Without a token the live video has already ended (for example cancelled by an admin while
     * the app was closed), so the screen closes.
     */
    private void connectToRoom() {
        String accessToken = SharedPrefUtility.getInstance(this).getPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
        if (TextUtils.isEmpty(accessToken)) {
            finish();
            return;
        }
        // The room name stays null when the emergency details are empty or parse to null, and the
        // builder then gets no room name.
        String roomName = null;
        if (!TextUtils.isEmpty(jUser.getEmergencyDetails())) {
            IntelFeedsList emergency = APIClient.getGsonAsConvert().fromJson(jUser.getEmergencyDetails(), IntelFeedsList.class);
            if (emergency != null) roomName = emergency.getLocationId();
        }

        // Fresh tracks are made on every join, since dropRoomAndTracks releases the earlier ones.
        // Video starts enabled; audio is enabled only when not muted, so a stored mute carries
        // into the room.
        localVideoTrack = LocalVideoTrack.create(this, true,
                new CameraCapturerCompat(this, CameraCapturerCompat.Source.BACK_CAMERA), LOCAL_VIDEO_TRACK_NAME);
        localAudioTrack = LocalAudioTrack.create(this, !isAudioMuted, LOCAL_AUDIO_TRACK_NAME);

        ConnectOptions.Builder builder = new ConnectOptions.Builder(accessToken);
        if (roomName != null) builder.roomName(roomName);
        // create may return null; a null track is neither shown nor published, and the join goes
        // on with whatever tracks exist.
        if (localVideoTrack != null) {
            // The back camera is shown as it is, not mirrored.
            primaryVideoView.setMirror(false);
            localVideoTrack.addSink(primaryVideoView);
            builder.videoTracks(Collections.singletonList(localVideoTrack));
        }
        if (localAudioTrack != null) builder.audioTracks(Collections.singletonList(localAudioTrack));
        // Stored at once, before any listener callback, so the listener can tell whether its room
        // is still the current one.
        liveVideoRoom = Video.connect(this, builder.build(), roomListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMuteAudio:
                isAudioMuted = !isAudioMuted;
                // Before joining there may be no track; the new state then applies when
                // connectToRoom creates the audio track from isAudioMuted.
                if (localAudioTrack != null) localAudioTrack.enable(!isAudioMuted);
                SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", isAudioMuted);
                txtMuteAudio.setText(getString(isAudioMuted ? R.string.p9_unmute_audio : R.string.p9_mute_audio));
                break;
            case R.id.txtEndLiveVideo:
                showEndLiveVideoDialog();
                break;
        }
    }

    /**
     * Back does not leave a running live video unnoticed: it asks to end it, like the end button.
     */
    @Override
    public void onBackPressed() {
        showEndLiveVideoDialog();
    }

    /**
     * The base dialog's right button calls disconnectRoomAndEndVideo(true) for this screen name;
     * the left one only closes the dialog.
     */
    private void showEndLiveVideoDialog() {
        showLiveVideoInterruptedDialog(this, getString(R.string.end_live_video), getString(R.string.str_end_video_confirmation),
                getString(R.string.btn_no), getString(R.string.btn_yes), "Live_Video_Stream_Activity");
    }

    /**
     * Leaves the room, then ends the emergency on the server. With isShowAlertDialog the reason
     * screen opens once the server has ended it.
     */
    @Override
    protected void disconnectRoomAndEndVideo(boolean isShowAlertDialog) {
        // Releasing first means the room is left and the keep-alive stopped before the end call is
        // made, whatever that call returns.
        releaseRoomAndTracks();
        endLiveVideoEmergency(true, isShowAlertDialog);
    }

    @Override
    protected void liveVideoEndSuccessfully() {
        // The check avoids calling finish on a screen that is already closing.
        if (!isFinishing()) finish();
    }

    /**
     * The server answered that this live video was already cancelled.
     */
    @Override
    public void liveVideoCanceled() {
        releaseRoomAndTracks();
        finish();
    }

    /**
     * A push says the live video was cancelled (by an admin); the screen below shows why.
     */
    private void registerCancelLiveVideoReceiver() {
        liveVideoCancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                releaseRoomAndTracks();
                finish();
            }
        };
        registerReceiver(liveVideoCancelReceiver, new IntentFilter("com.ad.saferwatch.ACTION_CANCEL_LIVE_VIDEO"));
    }

    @Override
    protected void onDestroy() {
        // Each release step checks for null, so after an earlier release this only removes
        // callbacks that are already gone.
        releaseRoomAndTracks();
        if (liveVideoCancelReceiver != null) unregisterReceiver(liveVideoCancelReceiver);
        super.onDestroy();
    }

    private void releaseRoomAndTracks() {
        // Stopped first so no signal goes out for a video that is being ended.
        keepAliveHandler.removeCallbacks(keepAliveSignal);
        if (liveVideoRoom != null) {
            // The room is disconnected before the field is cleared. The onDisconnected that
            // follows then sees a room that is no longer current and does not join again.
            liveVideoRoom.disconnect();
        }
        dropRoomAndTracks();
    }

    private void dropRoomAndTracks() {
        // Clearing the room is what lets onResume and onDisconnected call connectToRoom again.
        liveVideoRoom = null;
        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
    }

    private Room.Listener roomListener() {
        return new Room.Listener() {
            @Override
            public void onConnected(@NonNull Room room) {
                Utility.printLogD("TESTING", "onConnected");
                // The spinner shown while joining is hidden once the tracks are in the room.
                progressBarVideoStream.setVisibility(View.GONE);
            }

            @Override
            public void onConnectFailure(@NonNull Room room, @NonNull TwilioException e) {
                Utility.printLogD("TESTING", "onConnectFailure");
                progressBarVideoStream.setVisibility(View.GONE);
                // Joining runs again on the next return to the screen.
                if (room == liveVideoRoom) dropRoomAndTracks();
            }

            @Override
            public void onReconnecting(@NonNull Room room, @NonNull TwilioException twilioException) {
                Utility.printLogD("TESTING", "onReconnecting");
            }

            @Override
            public void onReconnected(@NonNull Room room) {
                Utility.printLogD("TESTING", "onReconnected");
            }

            @Override
            public void onDisconnected(@NonNull Room room, TwilioException e) {
                Utility.printLogD("TESTING", "onDisconnected");
                if (progressBarVideoStream != null)
                    progressBarVideoStream.setVisibility(View.GONE);
                // Still the current room, so the disconnect was not asked for here. A lost
                // connection joins again; a room that was ended, or joined by this identity
                // elsewhere, is not rejoined.
                if (room == liveVideoRoom) {
                    dropRoomAndTracks();
                    // A null exception means the disconnect was clean, and isFinishing blocks
                    // joining again while the screen closes. A new join reads the token again, so
                    // if the token has been cleared the screen closes instead.
                    if (!isFinishing() && e != null
                            && e.getCode() != TwilioException.ROOM_ROOM_COMPLETED_EXCEPTION
                            && e.getCode() != TwilioException.PARTICIPANT_DUPLICATE_IDENTITY_EXCEPTION)
                        connectToRoom();
                }
            }

            @Override
            public void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant participant) {
                Utility.printLogD("TESTING", "onParticipantConnected " + participant.getIdentity());
            }

            @Override
            public void onParticipantDisconnected(@NonNull Room room, @NonNull RemoteParticipant participant) {
                Utility.printLogD("TESTING", "onParticipantDisconnected " + participant.getIdentity());
            }

            @Override
            public void onRecordingStarted(@NonNull Room room) {
                Utility.printLogD("TESTING", "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(@NonNull Room room) {
                Utility.printLogD("TESTING", "onRecordingStopped");
            }
        };
    }
}
