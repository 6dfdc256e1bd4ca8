/*
 * Shows one emergency report: a header with incident type, location, report id and sent status,
 * and below it a list of the report's updates, which an EmergencyUpdatesPresenterImpl loads and
 * pushes back through the EmergencyUpdatesView methods. The presenter is built first and the
 * adapter is handed the presenter's own update list, so this class only calls notifyDataSetChanged
 * when that list changes. Row taps arrive through adapterClick and either open another screen by
 * name via navigateTo or play an audio clip inline. Inline audio uses one shared MediaPlayer
 * tracked by lastPlayedAudioIndex and the last row's icon and counter views, and the paths that
 * stop playback release the player and reset those fields together. Leaving the screen returns the
 * update count to the caller.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.EmergencyUpdateAdapter;
import com.ad.saferwatch.contract.EmergencyUpdatesContract;
import com.ad.saferwatch.presenter.EmergencyUpdatesPresenterImpl;
import com.ad.saferwatch.responsemodel.EmergencyUpdate;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.EndlessRecyclerViewScrollListener;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

public class EmergencyUpdateActivity extends BaseActivity implements EmergencyUpdatesContract.EmergencyUpdatesView {
    private ImageView imgIncidentTypeIcon, imgIncidentLocationIcon, imgBackArrow;
    private TextView txtIncidentType, txtIncidentLocationName, emergencyStatusSentTxt, txtReportId;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmergencyUpdateAdapter emergencyUpdateAdapter;
    /**
     * Built when the activity is constructed, so it posts to the main thread's looper; the counter
     * runnables run there and can change views directly.
     */
    private Handler audioTimeHandler = new Handler();
    /**
     * Holds only the most recently posted counter tick; setTextTimer replaces it on every tick,
     * which is why removeCallbacks(timerRunnable) is enough to stop the whole chain.
     */
    private Runnable timerRunnable;
    private MediaPlayer mediaplayer;
    /**
     * Icon and counter of the row whose clip was last started; they are set back to the play icon
     * and 00:00 when that clip is stopped, and often nulled so a stale row is not touched again.
     */
    private ImageView lastSelectedItemAudioImageIcon;
    private TextView lastSelectedItemAudioTimeCounter;
    private EmergencyUpdatesPresenterImpl updatesPresenterImpl;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Receives row actions from the adapter and maps each tap either to a navigation or to inline
     * audio playback.
     */
    private EmergencyUpdateAdapter.onRecyclerViewItemClickListener adapterClick = new EmergencyUpdateAdapter.onRecyclerViewItemClickListener(){

        @Override
        public void onClickVideo(String media) {
            navigateToVideoPlayerScreen(media);
        }

        @Override
        public void onAddressClick(int pos,EmergencyUpdate emergencyUpdateObj) {
            navigateToMapViewScreen(emergencyUpdateObj);
        }

        @Override
        public void onUserProfileClick(int pos,EmergencyUpdate emergencyUpdateObj) {
            navigateToUserProfileScreen();
        }

        @Override
        public void onClickMedia(int progressBarPosition,int onSucessRemoveBarPosition, Media selectedMediaItem, EmergencyUpdate emergencyUpdateObj) {
            // media type 3 is audio, which is played inline instead of full screen
            if(selectedMediaItem.getType() != 3){
                // Builds the list for the full-screen viewer from the update's non-audio media
                // only; progressBarPosition is passed as the start index into that filtered list.
                ArrayList<Media> mediaObject = new ArrayList<>();
                for (Media mediaItem:emergencyUpdateObj.getMedia()) {
                    if(mediaItem.getMediaType() != 3){
                        mediaObject.add(mediaItem);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_URL", mediaObject);
                bundle.putBoolean("SHOWFROMLOCALE", false);
                bundle.putString("MEDIA_FULL_SCREEN_TITLE", getString(R.string.media_screen_title));
                bundle.putInt("MEDIA_CLICKED_POSITION", progressBarPosition);
                navigateTo("MEDIADETIALS", bundle, false, false, false, EmergencyUpdateActivity.this);
            }
        }

        @Override
        public void onClickAudio(int progressBarPosition, int onSucessRemoveBarPosition, Media selectedMediaItem, EmergencyUpdate emergencyUpdateObj, TextView text, ImageView playIcon) {
            // Emits a single item on a new thread but observes it on the main thread, so
            // setUpAudioPlayerClickEvents and its view changes run on the UI thread;
            // onSucessRemoveBarPosition becomes the index that identifies the playing row.
            Observable.just("playmedia")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            setUpAudioPlayerClickEvents(onSucessRemoveBarPosition, text, playIcon, selectedMediaItem.getS3keyToDisplayImage());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

        @Override
        public void onClickMap(EmergencyUpdate emergencyUpdateObj) {
            navigateToMapViewScreen(emergencyUpdateObj);
        }
    };
    /**
     * Adapter position of the row whose clip owns mediaplayer, or -1 when none; compared with a
     * new tap to choose between toggling and switching, and with the visible range while
     * scrolling.
     */
    private int lastPlayedAudioIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_update);
        // Created before the recycler view is set up, because the adapter is built over the
        // presenter's update list.
        updatesPresenterImpl = new EmergencyUpdatesPresenterImpl(this,this);
        setUpRecyclerView();
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the current context on App each time it comes to the
        // foreground.
        App.CurrentContext=this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the clip whenever the screen leaves the foreground, so audio does not keep
        // playing behind another screen; the row goes back to the play icon and 00:00, and a later
        // tap starts the clip from the beginning.
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
            lastPlayedAudioIndex = -1;
            audioTimeHandler.removeCallbacks(timerRunnable);
            if(lastSelectedItemAudioImageIcon != null){
                lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
            }
            if(lastSelectedItemAudioTimeCounter!=null){
                lastSelectedItemAudioTimeCounter.setText("00:00");
            }
        }
    }

    @Override
    public void initView() {
        imgIncidentTypeIcon = findViewById(R.id.imgIncidentTypeIcon);
        imgIncidentLocationIcon = findViewById(R.id.imgIncidentLocationIcon);
        txtIncidentType = findViewById(R.id.txtIncidentType);
        txtIncidentLocationName = findViewById(R.id.txtIncidentLocationName);
        emergencyStatusSentTxt = findViewById(R.id.emergencyStatusSentTxt);
        txtReportId = findViewById(R.id.txtReportId);
        imgBackArrow = findViewById(R.id.imgBackArrow);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = findViewById(R.id.alertSwipeRefreshLayout);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Both positions stay 0 when the view has no layout manager.
                int lastVisibleItemPosition = 0;
                int firstVisibleItemPosition = 0;
                RecyclerView.LayoutManager lm = view.getLayoutManager();
                if (lm != null) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                }
                // stop the playing audio once its item scrolls out of view
                if (lastPlayedAudioIndex >= 0) {
                    // For example, with rows 3 to 7 on screen and lastPlayedAudioIndex 9, the clip
                    // is released and all four audio fields are reset, just as on completion.
                    if ((lastPlayedAudioIndex < firstVisibleItemPosition) || (lastPlayedAudioIndex > lastVisibleItemPosition)) {
                        if(lastSelectedItemAudioImageIcon != null){
                            lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
                        }
                        audioTimeHandler.removeCallbacks(timerRunnable);
                        if(lastSelectedItemAudioTimeCounter!=null){
                            lastSelectedItemAudioTimeCounter.setText("00:00");
                        }
                        if(mediaplayer != null){
                            mediaplayer.release();
                        }
                        lastSelectedItemAudioImageIcon = null;
                        lastSelectedItemAudioTimeCounter = null;
                        lastPlayedAudioIndex = -1;
                        mediaplayer = null;
                    }
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The title and the back arrow both route through onBackPressed, so either way the update
        // count is returned.
        findViewById(R.id.txtScreenTitle).setOnClickListener(v -> {
            onBackPressed();
        });
        imgBackArrow.setOnClickListener(v -> {
            onBackPressed();
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull hands the reload to the presenter; setRefresingFalse is the view method that
            // stops the spinner.
            updatesPresenterImpl.pullTroRefresh();
        });
    }

    @Override
    public void onBackPressed() {
        final Bundle transitionData = new Bundle();
        // Returns how many updates the presenter's list holds at exit, under update_count with
        // RESULT_OK, to the screen that started this one.
        transitionData.putInt("update_count",updatesPresenterImpl.getEmergencyUpdateList().size());
        final Intent resultIntent = new Intent();
        resultIntent.putExtras(transitionData);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void setReportId(String id) {
        txtReportId.setText(id);
    }

    @Override
    public void setEmergencyStatusSentTxt(String format) {
        emergencyStatusSentTxt.setText(format);
    }

    @Override
    public EmergencyUpdateAdapter getUpdateFeedAdapter() {
        return emergencyUpdateAdapter;
    }

    @Override
    public void setIncidentTypeText(String name) {
        txtIncidentType.setText(name);
    }

    @Override
    public void setIncidentLocationName(String name) {
        txtIncidentLocationName.setText(name);
    }

    @Override
    public void loadIncidentTypeIcon(String emgIconUrl) {
        // A null or empty URL hides the icon with INVISIBLE, which keeps its space in the layout
        // so the header text does not shift.
        if((emgIconUrl!=null)&&(!emgIconUrl.isEmpty())){
            imgIncidentTypeIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadImageFromUrl(this,imgIncidentTypeIcon,emgIconUrl,0,0);
        }else{
            imgIncidentTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadIncidentLocationIcon(String locationIconUrl) {
        if((locationIconUrl!=null)&&(!locationIconUrl.isEmpty())){
            imgIncidentLocationIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadCircularImageFromUrl(this,imgIncidentLocationIcon,locationIconUrl,0,0);
        }else{
            imgIncidentLocationIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void notifyEmergencyUpdateListAndRefreshEmptyView() {
        // The adapter reads the presenter's list object, so whatever the presenter changed in it
        // appears after this full refresh.
        emergencyUpdateAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToMediaDisplayScreen(int position, ArrayList<Media> media) {
        // Unlike onClickMedia, the caller supplies the media list and index as they are, and
        // SHOWFROMLOCALE is not set.
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_URL", media);
        bundle.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
        bundle.putInt("MEDIA_CLICKED_POSITION", position);
        navigateTo("MEDIADETIALS", bundle, false, false, false, EmergencyUpdateActivity.this);
    }

    @Override
    public void navigateToVideoPlayerScreen(String media) {
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_URL", media);
        navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, EmergencyUpdateActivity.this);
    }

    @Override
    public void navigateToUserProfileScreen() {
        Bundle bundle = new Bundle();
        // Reads the report details held by the presenter, so it depends on getBundleData having
        // set them or the server fetch having stored them; the pos and update passed to
        // onUserProfileClick are not used.
        bundle.putString("LOCATION_ID", updatesPresenterImpl.getEmergencyUpdateDetails().getLocationId());
        bundle.putString("userId", updatesPresenterImpl.getEmergencyUpdateDetails().getSubmitter().getUserId());
        bundle.putInt("EMERGENCY_CONTACT_PREFERENCE",updatesPresenterImpl.getEmergencyUpdateDetails().getEmgContactPreference());
        navigateTo("EMERGENCY_USER_PROFILE_SCREEN", bundle, false, false, false, EmergencyUpdateActivity.this);
    }

    @Override
    public void navigateToMapViewScreen(EmergencyUpdate emergencyUpdateObj) {
        Bundle bundle = new Bundle();
        // Only the update's incident geofence is passed to the map screen.
        bundle.putSerializable("INCIDENT_GEOFENCE", emergencyUpdateObj.getIncidentGeoFence());
        navigateTo("MAPSCREENFOREMERGENCY", bundle, false, false, false, EmergencyUpdateActivity.this);
    }

    @Override
    public void setRefresingFalse() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getBundleData(){
        if(getIntent()!=null){
            // When the caller passed the whole feed object, the header is filled from it at once;
            // otherwise only intelId is used and the details are fetched from the server.
            IntelFeedsList emergencyFeedObject = (IntelFeedsList) getIntent().getSerializableExtra("EMERGENCY_FEED_OBJECT");
            String intelUpdateId = getIntent().getStringExtra("intelId");
            if(emergencyFeedObject==null){
                updatesPresenterImpl.getEmergencyDetailsFromServer(intelUpdateId);
            }else{
                updatesPresenterImpl.setEmergencyUpdateDetails(emergencyFeedObject);
                updatesPresenterImpl.updateHeaderView(updatesPresenterImpl.getEmergencyUpdateDetails());
            }
        }
    }

    private void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is handed the presenter's list object itself, which is what lets
        // notifyDataSetChanged show presenter changes.
        emergencyUpdateAdapter = new EmergencyUpdateAdapter(this,updatesPresenterImpl.getEmergencyUpdateList(), adapterClick);
        recyclerView.setAdapter(emergencyUpdateAdapter);
    }

    private void setTextTimer(TextView text) {
        if(text!=null){
            if(mediaplayer!=null){
                // Each tick makes a fresh runnable, stores it in timerRunnable and posts it 100 ms
                // later; the runnable writes the position and calls setTextTimer again, so the
                // counter updates about ten times a second until mediaplayer becomes null or the
                // pending runnable is removed.
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(mediaplayer == null){
                            return;
                        }
                        // display the current progress of the audio inside the given text view.
                        text.setText(Utility.milliSecondsToTimer(mediaplayer.getCurrentPosition()));
                        setTextTimer(text);
                    }
                };
                audioTimeHandler.postDelayed(timerRunnable, 100);
            }
        }
    }

    private void setUpAudioPlayerClickEvents(int progressBarPosition, TextView text, ImageView playIcon, String audioUrl){
        // Nothing happens on a tap unless requestOtherAppToStopMusicPlaying returns 1.
        if(requestOtherAppToStopMusicPlaying()==1){
            // check first audio is selected or not.
            if(lastPlayedAudioIndex == progressBarPosition){
                if(mediaplayer!=null){
                    if(mediaplayer.isPlaying()){
                        // pause the audio
                        mediaplayer.pause();
                        playIcon.setImageResource(android.R.drawable.ic_media_play);
                    }else{
                        // play the audio
                        mediaplayer.start();
                        playIcon.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
                return;
            }else{
                // stop the last audio playing
                if(mediaplayer!=null){
                    // A different row was tapped: the old clip is released and its row reset
                    // before the new player is made, so two clips never play together.
                    mediaplayer.release();
                    audioTimeHandler.removeCallbacks(timerRunnable);
                    if(lastSelectedItemAudioImageIcon != null){
                        lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
                    }
                    if(lastSelectedItemAudioTimeCounter!=null){
                        lastSelectedItemAudioTimeCounter.setText("00:00");
                    }
                }
            }
            // The new row is recorded before loading, so the scroll listener and onPause can stop
            // it even while it is still preparing.
            lastSelectedItemAudioImageIcon = playIcon;
            lastSelectedItemAudioTimeCounter = text;
            lastPlayedAudioIndex = progressBarPosition;
            this.mediaplayer = new MediaPlayer();
            try {
                // If setDataSource fails, the player is released and the row reset here, so
                // prepareAsync is skipped below.
                this.mediaplayer.setDataSource(audioUrl);
            } catch (IOException e) {
                e.printStackTrace();
                this.mediaplayer.release();
                this.mediaplayer = null;
                lastSelectedItemAudioImageIcon = null;
                lastSelectedItemAudioTimeCounter = null;
                lastPlayedAudioIndex = -1;
            }
            // set listener for after the audio player has finished loading.
            if(mediaplayer!=null){
                // prepareAsync returns at once; playback and the counter start only here, once the
                // source is ready.
                mediaplayer.setOnPreparedListener(mp -> {
                    // play audio.
                    if(mediaplayer!=null){
                        if(mediaplayer.isPlaying()){
                            // pause the audio
                            mediaplayer.pause();
                            playIcon.setImageResource(android.R.drawable.ic_media_play);
                        }else{
                            // play the audio
                            mediaplayer.start();
                            playIcon.setImageResource(android.R.drawable.ic_media_pause);
                            // set the timer.
                            setTextTimer(lastSelectedItemAudioTimeCounter);
                        }
                        // set listener for when the audio has completed.
                        mediaplayer.setOnCompletionListener(mp1 -> {
                            // After the clip ends the player is released and every tracking field
                            // cleared, so tapping the same row again builds a new player instead
                            // of toggling.
                            mediaplayer.release();
                            lastSelectedItemAudioImageIcon = null;
                            lastSelectedItemAudioTimeCounter = null;
                            lastPlayedAudioIndex = -1;
                            mediaplayer = null;
                            audioTimeHandler.removeCallbacks(timerRunnable);
                            playIcon.setImageResource(android.R.drawable.ic_media_play);
                            text.setText("00:00");
                        });
                    }
                });
                // prepare the audio player.
                mediaplayer.prepareAsync();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; this path does the same reset as completion.
                mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaplayer.release();
                        lastSelectedItemAudioImageIcon = null;
                        lastSelectedItemAudioTimeCounter = null;
                        lastPlayedAudioIndex = -1;
                        mediaplayer = null;
                        audioTimeHandler.removeCallbacks(timerRunnable);
                        playIcon.setImageResource(android.R.drawable.ic_media_play);
                        text.setText("00:00");
                        return true;
                    }
                });
            }
        }
    }
}
