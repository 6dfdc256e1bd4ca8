/*
 * Plays a live video stream for one intel item, or shows its recorded media once the stream has
 * ended. onCreate binds the views, reads the IntelFeedsList passed under the "intelId" extra,
 * keeps the screen on, takes a timed wake lock and registers two broadcast receivers. For a live
 * item, the record is fetched again from the server. The viewer is then either matched as one of
 * the incident commander's video viewers or claims the item, and a Twilio Video room is joined in
 * which only the submitter's video is rendered into primaryVideoView. For an ended item whose
 * media is not yet downloaded, the record is fetched again by a one-minute poll and by a refresh
 * broadcast until the media pager can be shown. The callbacks, receivers and poll all read and
 * replace the same two pieces of state: intelLiveVideoData and liveVideoRoom.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.AutoVideoPlayViewPagerAdapter;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.IntelVideoViewer;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.material.tabs.TabLayout;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.twilio.video.ConnectOptions;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import java.util.Iterator;
import java.util.List;

public class LiveVideoStreamPlayActivity extends BaseActivity {
    /**
     * Current intel record. It comes from the intent extra or is replaced by each successful
     * server fetch. The poll, both receivers and the room listeners read it, and the room
     * listeners use its submitter email to pick the participant to render.
     */
    private IntelFeedsList intelLiveVideoData;
    private ImageView closeImg, imgVolume;
    private VideoView primaryVideoView;
    /**
     * Set only by connectToRoom and null until a connection is attempted, which is why the volume
     * toggle, back press and onDestroy all check it for null first.
     */
    private Room liveVideoRoom;
    private AudioManager audioManager;
    private View progressBarVideoStream;
    private LinearLayout llTranscodingLiveVideo, llLiveVideoMediaContainer;
    private PowerManager.WakeLock mWakeLock;
    private BroadcastReceiver liveVideoCancelReceiver;
    /**
     * Starts false and is flipped by setVolumeImage only after every remote audio track has had
     * its playback changed.
     */
    private boolean hasVolumeMuted;
    ViewPager mediaViewPager;
    TabLayout tab_layout;
    /**
     * A new Handler and Runnable are created on every onResume. onPause removes the runnable from
     * the handler current at that time.
     */
    private Handler itemRefreshHandler;
    private Runnable itemRefreshRunnable;
    private BroadcastReceiver liveVideoPlayBackReceiver;
    /**
     * Poll interval in milliseconds: 60 * 1000 = 60000, so one minute between checks.
     */
    private long timeToRefreshFeed = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_stream_play);
        TypefaceHelper.typeface(this);
        // initView must run before getBundle, because getBundle may change view visibility and
        // build the pager from these fields.
        initView();
        getBundle();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            mWakeLock = pm.newWakeLock(128,
                    "myapp:mywakelocktag;");

            if (mWakeLock != null) {
                // Timed acquire of 15 * 60 * 1000 = 900000 ms, so the lock lets go by itself after
                // 15 minutes if onDestroy has not released it first.
                mWakeLock.acquire(15 * 60 * 1000L /*15 minutes*/);
            }
        }
        // Both receivers are registered here and unregistered only in onDestroy, so they also
        // react while the activity is paused.
        registerCancelLiveVideoReceiver();
        registerLiveVideoPlayBackReceiver();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Routes the remote audio to the loudspeaker. onDestroy turns this off again.
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Listens for the screen-refresh broadcast. If the record has ended without downloaded media,
     * it fetches the record again right away instead of waiting for the next poll tick.
     */
    private void registerLiveVideoPlayBackReceiver() {
        final IntentFilter filterTrcking = new IntentFilter("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
        liveVideoPlayBackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getStringExtra("intelId");
                int viewType = intent.getIntExtra("EXTRA", -1);
                Utility.printLogD("TESTING", "registerLiveVideoPlayBackReceiver");

                // Acts only when the "EXTRA" int equals 17 and the current record is ended but not
                // downloaded. Any other value, including the default -1, is ignored.
                if (viewType == 17 && intelLiveVideoData != null
                        && intelLiveVideoData.getEnded() && !intelLiveVideoData.isMediaDownloaded()) {
                    refreshViewOnVideoPlayBackGenerate(intelLiveVideoData.getIntelId());

                }
            }
        };

        registerReceiver(liveVideoPlayBackReceiver, filterTrcking);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this activity as the app-wide current context while it is in the foreground.
        App.CurrentContext = this;
        itemRefreshHandler = new Handler();
        itemRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reschedules itself before checking anything, so it keeps firing
                // every minute while the activity is resumed, whatever the check finds. For
                // example, resuming at t=0 gives checks at 60 s, 120 s, and so on, until onPause
                // removes it.
                itemRefreshHandler.postDelayed(this, timeToRefreshFeed);
                // Once a fetched record reports its media as downloaded, this condition fails and
                // no more requests are sent, even though the runnable keeps ticking.
                if (intelLiveVideoData != null && intelLiveVideoData.getEnded() && !intelLiveVideoData.isMediaDownloaded()) {
                    refreshViewOnVideoPlayBackGenerate(intelLiveVideoData.getIntelId());
                }
            }
        };
        itemRefreshHandler.postDelayed(itemRefreshRunnable, timeToRefreshFeed);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (itemRefreshHandler != null) {
            // Stops the poll so no fetch or UI change happens while the activity is in the
            // background. onResume starts a fresh one.
            itemRefreshHandler.removeCallbacks(itemRefreshRunnable);
        }
    }

    /**
     * Chooses the starting mode from the passed record: show downloaded media at once, wait for
     * media of an ended stream, or fetch a live stream and join its room.
     */
    private void getBundle() {
        if (getIntent() == null) return;
        IntelFeedsList intelFeedsList = (IntelFeedsList) getIntent().getSerializableExtra("intelId");
        // With no extra, nothing is loaded. intelLiveVideoData stays null, so the poll and the
        // refresh receiver never fire a request.
        if (intelFeedsList == null) return;

        // intelLiveVideoData is set on both ended paths, so the poll and broadcast checks can
        // fetch the media when it is not yet downloaded.
        if (intelFeedsList.getEnded()) {
            intelLiveVideoData = intelFeedsList;
            if (intelFeedsList.isMediaDownloaded()) {
                intelLiveVideoData = intelFeedsList;
                // Media is already available, so the transcoding notice and volume button are
                // hidden and the pager starts at the first item.
                llTranscodingLiveVideo.setVisibility(View.GONE);
                imgVolume.setVisibility(View.GONE);
                llLiveVideoMediaContainer.setVisibility(View.VISIBLE);
                initPager(tab_layout, mediaViewPager, intelLiveVideoData.getMediaArrayListForLiveVideo(), 0, true);
            }
        } else {
            // A stream that has not ended is fetched fresh. intelLiveVideoData stays null until
            // that response arrives, so the poll and refresh receiver do nothing in the meantime.
            getLiveVideoIntelData(intelFeedsList.getIntelId());
        }

    }

    public void initView() {
        closeImg = findViewById(R.id.closeImg);
        imgVolume = findViewById(R.id.imgVolume);
        primaryVideoView = findViewById(R.id.primaryVideoView);
        progressBarVideoStream = findViewById(R.id.progressBarVideoStream);
        llTranscodingLiveVideo = findViewById(R.id.llTranscodingLiveVideo);
        llLiveVideoMediaContainer = findViewById(R.id.llLiveVideoMediaContainer);
        mediaViewPager = findViewById(R.id.mediaViewPager);
        tab_layout = findViewById(R.id.tab_layout);

        // Closing goes through onBackPressed so that the room is disconnected on the way out.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });

        imgVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current flag. setVolumeImage applies the opposite playback state and
                // then flips the flag.
                setVolumeImage(hasVolumeMuted);
            }
        });
    }

    /**
     * Toggles playback of every remote audio track in the room and swaps the icon to match. The
     * passed value is the state before the tap. The method does nothing until a room exists.
     */
    private void setVolumeImage(boolean hasVolumeMuted) {
        if (liveVideoRoom == null) return;

        for (RemoteParticipant participant : liveVideoRoom.getRemoteParticipants()) {
            for (RemoteAudioTrackPublication audioTrackPublication : participant.getRemoteAudioTracks()) {
                if (audioTrackPublication == null || audioTrackPublication.getRemoteAudioTrack() == null) {
                    // Stops at the first missing publication or track. The flag and icon then stay
                    // as they were, while tracks already handled keep their new playback state.
                    return;
                } else {
                    if (hasVolumeMuted) {
                        audioTrackPublication.getRemoteAudioTrack().enablePlayback(true);
                    } else {
                        audioTrackPublication.getRemoteAudioTrack().enablePlayback(false);
                    }
                }
            }
        }

        // Trace: with the flag false, a tap disables playback, sets the flag true and shows the
        // mute icon. The next tap passes true, re-enables playback, sets the flag false and shows
        // the unmute icon.
        if (hasVolumeMuted) {
            this.hasVolumeMuted = !hasVolumeMuted;
            imgVolume.setImageResource(R.drawable.ic_volume_unmute);
        } else {
            this.hasVolumeMuted = !hasVolumeMuted;
            imgVolume.setImageResource(R.drawable.ic_volume_mute);
        }
    }

    /**
     * Ends the screen and hands RESULT_OK back to the caller, with the extra "SELECTED_INCIDENT"
     * set to "incident".
     */
    public void finishWithResultOk() {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_INCIDENT", "incident");
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first. The room is then disconnected so the
        // stream does not keep running after the screen closes.
        super.onBackPressed();
        if (liveVideoRoom != null) {
            liveVideoRoom.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects again here, because the activity can also be destroyed without going through
        // back press.
        if (liveVideoRoom != null) {
            liveVideoRoom.disconnect();
        }
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }

        // The isHeld check matters because the timed lock may already have expired after 15
        // minutes, and releasing a lock that is not held throws.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (liveVideoCancelReceiver != null)
            unregisterReceiver(liveVideoCancelReceiver);
        if (liveVideoPlayBackReceiver != null)
            unregisterReceiver(liveVideoPlayBackReceiver);
    }

    /**
     * Handles the stream-cancel broadcast. It switches the screen from live playback to waiting
     * for the recorded media.
     */
    private void registerCancelLiveVideoReceiver() {
        final IntentFilter filterTrcking = new IntentFilter("com.ad.saferwatch.ACTION_CANCEL_LIVE_VIDEO");
        liveVideoCancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getStringExtra("intelId");
                intent.getIntExtra("EXTRA", -1);
                Utility.printLogD("TESTING", "registerCancelLiveVideoReceiver");

                if (intelLiveVideoData != null) {
                    // Marking the record ended and not downloaded is exactly the condition the
                    // poll and refresh receiver check, so from here on they fetch the media.
                    intelLiveVideoData.setEnded(true);
                    intelLiveVideoData.setMediaDownloaded(false);
                }

                if (liveVideoRoom != null)
                    liveVideoRoom.disconnect();

                llTranscodingLiveVideo.setVisibility(View.VISIBLE);
                imgVolume.setVisibility(View.GONE);
            }
        };

        registerReceiver(liveVideoCancelReceiver, filterTrcking);
    }

    /**
     * Fetches the latest record for the given id. When the list is non-empty, it replaces
     * intelLiveVideoData and shows the media pager.
     */
    private void refreshViewOnVideoPlayBackGenerate(String intel_id) {
        try {
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.intel_id = intel_id;
            WebServiceManager.post(this, "v2getintelfeeds", postRequestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce responce, String message, Object object) {

                    if (responce.isSuccess()) {
                        // The response body in jsonString is parsed with the shared Gson converter
                        // into IntelFeeds. Only the first list entry is used.
                        IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString, IntelFeeds.class);
                        if (intelFeeds.getIntelFeedList().size() > 0) {
                            IntelFeedsList intelList = intelFeeds.getIntelFeedList().get(0);
                            if (intelList == null) return;
                            // Replacing the shared record is what ends polling: if the server now
                            // reports the media as downloaded, later poll ticks and broadcasts
                            // skip the request.
                            intelLiveVideoData = intelList;

                            Utility.printLogD("TESTING", "show Media after play back generate");
                            llTranscodingLiveVideo.setVisibility(View.GONE);
                            imgVolume.setVisibility(View.GONE);
                            llLiveVideoMediaContainer.setVisibility(View.VISIBLE);
                            // The pager is shown whatever the fetched downloaded flag says, built
                            // from the new record's media list.
                            initPager(tab_layout, mediaViewPager, intelLiveVideoData.getMediaArrayListForLiveVideo(), 0, true);
                        }
                    }

                }

                // Failures are ignored. The record is not replaced, so the next poll tick or
                // refresh broadcast asks again.
                @Override
                public void onFailure(Object obj, String error) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new adapter over the given media, starting at startPosition, and wires the tab
     * indicator to the pager.
     */
    private void initPager(TabLayout tabLayout, ViewPager viewPager, List<Media> mediaArrayListForLiveVideo, int startPosition, boolean hasLiveVideo) {
        AutoVideoPlayViewPagerAdapter autoVideoPlayViewPagerAdapter = new AutoVideoPlayViewPagerAdapter(this, mediaArrayListForLiveVideo, startPosition);
        viewPager.setAdapter(autoVideoPlayViewPagerAdapter);
        // Live-video mode is set on the adapter after it has been attached to the pager.
        autoVideoPlayViewPagerAdapter.setForLiveVideo(true);

        // initPager can run many times on the same ViewPager, once per successful refresh.
        // Clearing first stops old listeners from piling up and calling onPageChange on adapters
        // that have been replaced.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tells the adapter that the page changed, so it can react to the newly selected
                // item.
                autoVideoPlayViewPagerAdapter.onPageChange();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tab dots appear only for two or more items. For example, 3 media items give 3 tabs,
        // while 1 item or an empty list hides the tab row.
        if (mediaArrayListForLiveVideo.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager, true);
        } else
            tabLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and fetches the live record. It then either connects directly, if the
     * current user is one of the incident commander's video viewers, or claims the item as a
     * viewer first.
     */
    private void getLiveVideoIntelData(String intelId) {
        // The spinner stays up until the room connects, the connection fails, or a request fails.
        progressBarVideoStream.setVisibility(View.VISIBLE);
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelId;
        WebServiceManager.post(this, "v2getintelfeeds", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce responce, String message, Object object) {

                if (responce.isSuccess()) {
                    IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString, IntelFeeds.class);
                    if (intelFeeds.getIntelFeedList().size() > 0) {


                        intelLiveVideoData = intelFeeds.getIntelFeedList().get(0);

                        boolean isIncidentCommander = false;
                        if (intelLiveVideoData.getIncidentCommander() != null) {
                            for (IntelVideoViewer intelVideoViewer : intelLiveVideoData.getIncidentCommander().getIntelVideoViewers()) {
                                // Compares each listed viewer id with jUser's user_id. The first
                                // match connects straight away using the record's live video
                                // token, and the break stops the search.
                                if (TextUtils.equals(intelVideoViewer.getUserId(), jUser.userProfile.userDetail.user_id)) {
                                    isIncidentCommander = true;
                                    String roomAccessTokenForIncident = intelLiveVideoData.getLiveVideoToken();
                                    if (!TextUtils.isEmpty(roomAccessTokenForIncident)) {
                                        connectToRoom(intelLiveVideoData.getLocationId(), roomAccessTokenForIncident);
                                    }

                                    break;
                                }
                            }
                            // If no listed viewer matches, or there is no incident commander at
                            // all, the user goes through the claim request before joining.
                            if (!isIncidentCommander)
                                claimIntelWithVideoViewer(intelLiveVideoData);
                        } else
                            claimIntelWithVideoViewer(intelLiveVideoData);

                    }
                } else {
                    progressBarVideoStream.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object obj, String error) {
                progressBarVideoStream.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a "claimalert" request marking the user as a viewer. If the server accepts it, the
     * user joins the room with the token from the record passed in, not from the claim response.
     */
    private void claimIntelWithVideoViewer(IntelFeedsList intelFeedList) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelFeedList.getIntelId();
        postRequestModel.is_viewer = true;
        WebServiceManager.post(this, "claimalert", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce responce, String message, Object object) {
                if (responce.isSuccess()) {
                    String roomAccessToken = intelFeedList.getLiveVideoToken();
                    // An empty token means there is nothing to connect to, so no room is joined.
                    if (!TextUtils.isEmpty(roomAccessToken)) {
                        connectToRoom(intelFeedList.getLocationId(), roomAccessToken);
                    }
                } else {
                    progressBarVideoStream.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object obj, String error) {
                progressBarVideoStream.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Joins the room named by the record's location id, authorised by the given access token.
     */
    private void connectToRoom(String roomID, String accessTokenIncident) {
        ConnectOptions connectOptions = new ConnectOptions.Builder(accessTokenIncident)
                .roomName(roomID)
                .build();
        // Video.connect returns the Room at once, before onConnected fires. Storing it right away
        // lets the volume toggle and disconnect calls reach it.
        liveVideoRoom = Video.connect(this, connectOptions, roomListener());
    }

    /**
     * Room callbacks hide the spinner on connect, on failure or on disconnect. Only the
     * participant whose identity equals the submitter's email gets a renderer, whether they were
     * present at connect time or joined later.
     */
    private Room.Listener roomListener() {
        return new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                Utility.printLogD("TESTING", "onConnected");
                progressBarVideoStream.setVisibility(View.GONE);
                // Covers participants who were already in the room when the connection was made.
                // Later arrivals are handled in onParticipantConnected.
                for (Iterator<RemoteParticipant> iterator = room.getRemoteParticipants().iterator(); iterator.hasNext(); ) {
                    RemoteParticipant participant = iterator.next();
                    // Add participant renderer
                    if (TextUtils.equals(participant.getIdentity(), intelLiveVideoData.getSubmitter().getEmailId())) {

                        Utility.printLogD("TESTING", "participant As Reporter  -- " + participant.getIdentity());
                        // Only the first video track is considered. The participant listener is
                        // attached only when at least one video track is already published.
                        if (participant.getRemoteVideoTracks().size() > 0) {
                            RemoteVideoTrackPublication remoteVideoTrackPublication =
                                    participant.getRemoteVideoTracks().get(0);

                            // A track that is published but not yet subscribed is attached later,
                            // from the participant listener's onVideoTrackSubscribed.
                            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                                imgVolume.setVisibility(View.VISIBLE);
                                RemoteVideoTrack remoteVideoTrack = remoteVideoTrackPublication.getRemoteVideoTrack();
                                // The remote feed is shown without mirroring, as it was captured.
                                primaryVideoView.setMirror(false);
                                if (remoteVideoTrack != null) {
                                    remoteVideoTrack.addSink(primaryVideoView);
                                }
                            }

                            // Start listening for participant events
                            participant.setListener(remoteParticipantListener);
                        }
                    }
                    // Logs every participant, matched or not.
                    Utility.printLogD("TESTING", "participant getIdentity -- " + participant.getIdentity());

                }
            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                Utility.printLogD("TESTING", " onConnectFailure");
                // A failed connect leaves no video, so the spinner is hidden to avoid an endless
                // loading state.
                progressBarVideoStream.setVisibility(View.GONE);

            }

            @Override
            public void onReconnecting(@NonNull Room room, @NonNull TwilioException twilioException) {
                Utility.printLogD("TESTING", "onReconnecting twilioException - ");
            }

            @Override
            public void onReconnected(@NonNull Room room) {
                Utility.printLogD("TESTING", "onReconnected");
            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                Utility.printLogD("TESTING", "onDisconnected  twilioException -- ");
                // The null check guards against a disconnect callback arriving after the view
                // references are gone.
                if (progressBarVideoStream != null)
                    progressBarVideoStream.setVisibility(View.GONE);
            }

            @Override
            public void onParticipantConnected(Room room, RemoteParticipant participant) {
                Utility.printLogD("TESTING", "onParticipantConnected");
                // Applies the same submitter matching and attach steps as onConnected, for a
                // participant who joins after the connection is made.
                if (TextUtils.equals(participant.getIdentity(), intelLiveVideoData.getSubmitter().getEmailId())) {

                    Utility.printLogD("TESTING", "participant As Reporter  -- " + participant.getIdentity());
                    if (participant.getRemoteVideoTracks().size() > 0) {
                        RemoteVideoTrackPublication remoteVideoTrackPublication =
                                participant.getRemoteVideoTracks().get(0);

                        if (remoteVideoTrackPublication.isTrackSubscribed()) {
                            imgVolume.setVisibility(View.VISIBLE);
                            RemoteVideoTrack remoteVideoTrack = remoteVideoTrackPublication.getRemoteVideoTrack();
                            primaryVideoView.setMirror(false);
                            if (remoteVideoTrack != null) {
                                remoteVideoTrack.addSink(primaryVideoView);
                            }
                        }

                        // Start listening for participant events
                        participant.setListener(remoteParticipantListener);
                    }
                }
                Utility.printLogD("TESTING", "participant getIdentity -- " + participant.getIdentity());
            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
                // Nothing is removed from primaryVideoView when a participant leaves.
                Utility.printLogD("TESTING", "onParticipantDisconnected");
            }

            @Override
            public void onRecordingStarted(Room room) {
                /*
                 * Indicates when media shared to a Room is being recorded.
                 */
                Utility.printLogD("TESTING", "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(Room room) {
                /*
                 * Indicates when media shared to a Room is no longer being recorded.
                 */
                Utility.printLogD("TESTING", "onRecordingStopped");
            }
        };
    }

    /**
     * Created when the activity is constructed, so it already exists when any room callback
     * attaches it. Only onVideoTrackSubscribed acts; every other callback just logs.
     */
    private RemoteParticipant.Listener remoteParticipantListener = new RemoteParticipant.Listener() {
        @Override
        public void onAudioTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {
            Utility.printLogD("TESTING", " onAudioTrackPublished ");
        }

        @Override
        public void onAudioTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {
            Utility.printLogD("TESTING", " onAudioTrackUnpublished ");
        }

        @Override
        public void onAudioTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull RemoteAudioTrack remoteAudioTrack) {
            Utility.printLogD("TESTING", " onAudioTrackSubscribed ");
        }

        @Override
        public void onAudioTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull TwilioException twilioException) {
            Utility.printLogD("TESTING", " onAudioTrackSubscriptionFailed ");
        }

        @Override
        public void onAudioTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull RemoteAudioTrack remoteAudioTrack) {
            Utility.printLogD("TESTING", " onAudioTrackUnsubscribed ");
        }

        @Override
        public void onVideoTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
            Utility.printLogD("TESTING", " onVideoTrackPublished ");
        }

        @Override
        public void onVideoTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
            Utility.printLogD("TESTING", " onVideoTrackUnpublished ");
        }

        @Override
        public void onVideoTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull RemoteVideoTrack remoteVideoTrack) {
            Utility.printLogD("TESTING", " onVideoTrackSubscribed ");
            // When a subscription arrives after the participant was matched, this shows the volume
            // button and renders the track, unmirrored, into the main view.
            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                imgVolume.setVisibility(View.VISIBLE);
                primaryVideoView.setMirror(false);
                remoteVideoTrack.addSink(primaryVideoView);
            }

        }

        @Override
        public void onVideoTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull TwilioException twilioException) {
            Utility.printLogD("TESTING", " onVideoTrackSubscriptionFailed ");
        }

        @Override
        public void onVideoTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull RemoteVideoTrack remoteVideoTrack) {
            Utility.printLogD("TESTING", " onVideoTrackUnsubscribed ");
        }

        @Override
        public void onDataTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication) {
            Utility.printLogD("TESTING", " onDataTrackPublished ");
        }

        @Override
        public void onDataTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication) {
            Utility.printLogD("TESTING", " onDataTrackUnpublished ");
        }

        @Override
        public void onDataTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull RemoteDataTrack remoteDataTrack) {
            Utility.printLogD("TESTING", " onDataTrackSubscribed ");
        }

        @Override
        public void onDataTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull TwilioException twilioException) {
            Utility.printLogD("TESTING", " onDataTrackSubscriptionFailed ");
        }

        @Override
        public void onDataTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull RemoteDataTrack remoteDataTrack) {
            Utility.printLogD("TESTING", " onDataTrackUnsubscribed ");
        }

        @Override
        public void onAudioTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {
            Utility.printLogD("TESTING", " onAudioTrackEnabled ");
        }

        @Override
        public void onAudioTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {
            Utility.printLogD("TESTING", " onAudioTrackDisabled ");
        }

        @Override
        public void onVideoTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
            Utility.printLogD("TESTING", " onVideoTrackEnabled ");
        }

        @Override
        public void onVideoTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {
            Utility.printLogD("TESTING", " onVideoTrackDisabled ");
        }
    };
}
