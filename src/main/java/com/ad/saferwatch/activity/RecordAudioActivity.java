/*
 * Records a voice clip from the microphone, plays it back, and returns its file path and duration
 * to the calling screen as the activity result, where empty strings mean no audio. The audioState
 * field drives a tap-cycled state machine in audioTask: empty to recording, recording to recorded,
 * recorded to playing, and playing back to recorded. pauseRecordedAudio is the common exit path
 * that stops recording or playback and restores the recorded-state UI. Two timers share timerTxt:
 * an Rx interval counts up while recording, and a Handler loop shows the playback position.
 * recordingDuration is the value that survives between them.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.Utility;
import com.github.piasy.rxandroidaudio.AudioRecorder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Recording is started through the inherited permission flow, and the recorded clip is handed back
 * via setResult. Audio already attached to the incoming model is loaded on creation.
 */
public class RecordAudioActivity extends SubmitTip implements View.OnClickListener {

    private TextView audioStatusTxt, timerTxt;
    private ImageView playPauseImg, removeMediaImg, closeImg;
    private Button continueBtn;

    /**
     * Starts at 3 even though nothing is recording yet. A first tap on playPauseImg while no audio
     * is available forces it to 2 before audioTask runs.
     */
    private int audioState = 3;     //0:playing, 1:recorded, 2:empty, 3:recording
    /**
     * isAudioAvailable means a clip exists, either recorded here or loaded by checkAudio.
     * hasAudioRecorded is set only by a fresh recording and makes back navigation ask before
     * discarding.
     */
    private boolean isAudioAvailable = false, hasAudioRecorded = false;

    private File mAudioFile;
    private Handler audioTimeHandler = new Handler();
    private Runnable timerRunnable;
    private MediaPlayer mediaPlayer = null;
    /**
     * The recorder comes from getInstance, so it is a shared instance rather than one owned by
     * this screen. That is why onDestroy stops it explicitly.
     */
    private AudioRecorder mAudioRecorder = AudioRecorder.getInstance();
    /**
     * Holds the last recorded length as displayed text. It is written when recording stops and
     * read back into timerTxt whenever playback ends, because the playback loop overwrites
     * timerTxt with the current position.
     */
    private String recordingDuration = "00:00";

    private SubmitTipsterModel mediaModel;
    private Disposable disposableTimer;
    private LinearLayout audioContainerLinLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_audio);

        // The orientation is left unspecified only on API level 26 exactly. Every other level
        // locks the screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            mediaModel = (SubmitTipsterModel) getIntent().getExtras().getSerializable("MEDIA_MODEL_OBJECT");
        }

        initViews();
        setListener();
        // The views must be bound before this call, because checkAudio writes to them when the
        // model already carries audio.
        checkAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the app-wide static context at this screen whenever it is in the foreground.
        App.CurrentContext = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.removeMediaImg:
                // Playback or recording is stopped first so nothing keeps running behind the
                // confirmation dialog. The answer is handled in onPositiveAlertDialogRespond,
                // matched by the message text.
                pauseRecordedAudio();
                showAlertDialog(getResources().getString(R.string.str_recording), getResources().getString(R.string.remove_audio_dialog_msg), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no), false, null);
                break;
            case R.id.closeImg:
                onBackPressed();
                break;
            case R.id.continueBtn:
                pauseRecordedAudio();

                Intent intent = new Intent();
                // Returns the file path together with the duration text exactly as shown, after
                // pauseRecordedAudio has restored timerTxt to the recorded length.
                intent.putExtra("AUDIO_PATH", mAudioFile.getPath());
                intent.putExtra("AUDIO_DURATION", timerTxt.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.playPauseImg:
                // On the first tap, the screen is marked as holding a fresh, unsaved recording,
                // and the state is forced to empty so that audioTask starts recording.
                if (!isAudioAvailable) {
                    hasAudioRecorded = true;
                    isAudioAvailable = true;
                    audioState = 2;
                    audioTask();
                } else {
                    audioTask();
                }

                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops any active recording and turns it into a finished clip; any
        // playback is stopped as well.
        pauseRecordedAudio();
    }

    @Override
    public void onBackPressed() {
        // A fresh recording triggers the unsaved-changes dialog instead of leaving.
        if (hasAudioRecorded) {
            pauseRecordedAudio();

            DialogModel dialogModel = new DialogModel();
            dialogModel.checkMedia = true;
            showAlertDialog(getResources().getString(R.string.unsaved_title), getResources().getString(R.string.unsaved_content), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no), false, dialogModel);
        } else {
            pauseRecordedAudio();

            // With no clip, an explicit empty result is returned. If a clip was only loaded from
            // the model, the screen finishes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            if (!isAudioAvailable) {
                Intent intent = new Intent();
                intent.putExtra("AUDIO_PATH", "");
                intent.putExtra("AUDIO_DURATION", "");
                setResult(Activity.RESULT_OK, intent);
            }

            finish();
        }
    }

    //********************************************Permission task*********************************************************

    @Override
    protected void recordingPermissionAllow() {
        // The file name comes from System.nanoTime, so each recording goes to a new file in the
        // external storage root rather than overwriting an earlier one.
        String audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + System.nanoTime() + ".wav";

        mAudioFile = new File(audioFilePath);
        try {
            // Any exception from prepareRecord or startRecord is caught below and shown as a
            // microphone-access toast. In that case the recording timer is never started.
            mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, mAudioFile);

            audioStatusTxt.setText(getResources().getString(R.string.begin_recording));

            mAudioRecorder.setOnErrorListener(error -> {
                showShortToast(getResources().getString(R.string.not_access_microphone));
            });

            mAudioRecorder.startRecord();

            // The counting timer starts only after startRecord succeeds.
            startTimer();
        } catch (Exception e) {
            showShortToast(getResources().getString(R.string.not_access_microphone));
        }
    }

    @Override
    protected void recordingPermissionDeny() {
        // When the rationale check returns false, the user is sent to a settings-instructions
        // screen. The bundle carries the header, title, message and steps text.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Bundle bundle = new Bundle();
            bundle.putString("HEADER", getResources().getString(R.string.audio));
            bundle.putString("TITLE", getResources().getString(R.string.allow_audio_access));
            bundle.putString("MESSAGE", getResources().getString(R.string.allow_audio_msg));
            bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingstepsaudio));
            navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
        }
    }

    //***********************************Alert dialog*******************************************************************************

    @Override
    protected void onPositiveAlertDialogRespond(String message, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(message, dialogModel);

        // Dialogs are told apart only by their message text. Both branches compare against the
        // same string resources used when each dialog was shown.
        if (message.equals(getResources().getString(R.string.unsaved_content))) {
            if (mediaModel != null) {
                // The audio entry is cleared from both the incoming model and the inherited
                // submitTipsterModel. When mediaModel is null, neither list is touched.
                mediaModel.media.clear();
                submitTipsterModel.media.clear();
            }

            Intent intent = new Intent();
            intent.putExtra("AUDIO_PATH", "");
            intent.putExtra("AUDIO_DURATION", "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (message.equals(getResources().getString(R.string.remove_audio_dialog_msg))) {
            if (isAudioAvailable) {
                if (mediaModel != null) {
                    mediaModel.media.clear();
                    submitTipsterModel.media.clear();
                }

                // Returns the screen to its empty state. The next tap on playPauseImg therefore
                // takes the first-tap branch in onClick and records again.
                audioState = 2;
                continueBtn.setVisibility(View.GONE);
                playPauseImg.setImageResource(R.drawable.ic_start_recording);
                removeMediaImg.setVisibility(View.GONE);
                audioStatusTxt.setText(getResources().getString(R.string.tap_to_record));
                timerTxt.setText(getResources().getString(R.string.time));
                audioContainerLinLay.setVisibility(View.GONE);

                isAudioAvailable = false;
                hasAudioRecorded = false;
            }
        }
    }

    //*****************************Utils*****************************************

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAudioRecorder != null) {
            // This stops the shared recorder even when nothing is recording.
            mAudioRecorder.stopRecord();
        }
    }

    private void checkAudio() {
        // Only media of type 3 are taken as audio. If several match, each one overwrites the
        // previous, so the last match in the list wins.
        if (mediaModel != null && mediaModel.media != null && mediaModel.media.size() > 0) {
            for (Media media : mediaModel.media) {
                if (media.getType() == 3) {
                    mAudioFile = new File(media.getLocalFilePath());
                    audioState = 1;
                    audioStatusTxt.setText(getResources().getString(R.string.play_recording));
                    playPauseImg.setImageResource(R.drawable.ic_play_recording);
                    continueBtn.setVisibility(View.VISIBLE);
                    removeMediaImg.setVisibility(View.VISIBLE);
                    audioContainerLinLay.setVisibility(View.VISIBLE);
                    // The stored duration is reused both as the displayed time and as the value
                    // restored after playback.
                    recordingDuration = media.getDuration();
                    timerTxt.setText(recordingDuration);

                    isAudioAvailable = true;
                }
            }
        }
    }

    private void initViews() {
        audioStatusTxt = findViewById(R.id.audioStatusTxt);
        playPauseImg = findViewById(R.id.playPauseImg);
        continueBtn = findViewById(R.id.continueBtn);
        removeMediaImg = findViewById(R.id.removeMediaImg);
        timerTxt = findViewById(R.id.timerTxt);
        closeImg = findViewById(R.id.closeImg);
        audioContainerLinLay = findViewById(R.id.audioContainerLinLay);
    }

    private void setListener() {
        continueBtn.setOnClickListener(this);
        removeMediaImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        playPauseImg.setOnClickListener(this);
    }

    /**
     * Each tap advances one step through the state cycle. The UI for the new state is set right
     * away, even for the recording start, which still waits on the permission result.
     */
    private void audioTask() {
        switch (audioState) {
            case 3:
                stopRecordAudio();

                audioState = 1;

                audioStatusTxt.setText(getResources().getString(R.string.play_recording));
                playPauseImg.setImageResource(R.drawable.ic_play_recording);
                continueBtn.setVisibility(View.VISIBLE);
                removeMediaImg.setVisibility(View.VISIBLE);

                // The recording counter is stopped so it cannot keep overwriting timerTxt.
                if (disposableTimer != null) {
                    disposableTimer.dispose();
                }

                break;
            case 2:
                startRecordAudio();
                audioState = 3;
                playPauseImg.setImageResource(R.drawable.ic_stop_recordng);
                continueBtn.setVisibility(View.GONE);
                removeMediaImg.setVisibility(View.GONE);
                audioStatusTxt.setText(getResources().getString(R.string.begin_recording));
                audioContainerLinLay.setVisibility(View.VISIBLE);
                break;
            case 1:
                playRecordedAudio();
                audioState = 0;
                playPauseImg.setImageResource(R.drawable.ic_stop_recordng);
                continueBtn.setVisibility(View.GONE);
                removeMediaImg.setVisibility(View.GONE);
                audioStatusTxt.setText(getResources().getString(R.string.stop));
                break;
            case 0:
                pauseRecordedAudio();

                audioState = 1;
                audioStatusTxt.setText(getResources().getString(R.string.play_recording));
                playPauseImg.setImageResource(R.drawable.ic_play_recording);
                continueBtn.setVisibility(View.VISIBLE);
                removeMediaImg.setVisibility(View.VISIBLE);

                // Cancels the recording counter as well as stopping playback, so this state change
                // is safe whichever timer is running.
                if (disposableTimer != null) {
                    disposableTimer.dispose();
                }

                break;
        }
    }

    /**
     * This is the shared stop path for taps, remove, continue, back and onPause. Each of its two
     * branches independently restores the recorded-state UI.
     */
    private void pauseRecordedAudio() {
        if (mAudioRecorder != null) {
            // Recording is stopped only when a file was set up. Without one, state 3 just means no
            // recording has been started yet.
            if (audioState == 3 && mAudioFile != null) {
                stopRecordAudio();

                audioState = 1;
                audioStatusTxt.setText(getResources().getString(R.string.play_recording));
                playPauseImg.setImageResource(R.drawable.ic_play_recording);
                continueBtn.setVisibility(View.VISIBLE);
                removeMediaImg.setVisibility(View.VISIBLE);
                // This overwrites the duration that stopRecordAudio just saved, using the same
                // timerTxt text.
                recordingDuration = timerTxt.getText().toString();

                if (disposableTimer != null) {
                    disposableTimer.dispose();
                }
            }
        }

        // After any playback, mediaPlayer holds a fresh player rather than null. From then on,
        // this branch runs on every call and resets timerTxt to recordingDuration.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer = new MediaPlayer();

            audioTimeHandler.removeCallbacks(timerRunnable);

            audioState = 1;
            audioStatusTxt.setText(getResources().getString(R.string.play_recording));
            playPauseImg.setImageResource(R.drawable.ic_play_recording);
            continueBtn.setVisibility(View.VISIBLE);
            removeMediaImg.setVisibility(View.VISIBLE);

            timerTxt.setText(recordingDuration);
        }
    }

    private void playRecordedAudio() {
        // Playback proceeds only when the inherited request returns 1. Otherwise nothing plays,
        // although audioTask still switches the UI to the playing state.
        if (requestOtherAppToStopMusicPlaying() == 1) {
            mediaPlayer = new MediaPlayer();

            try {
                FileInputStream fileInputStream = new FileInputStream(mAudioFile.getAbsolutePath());
                mediaPlayer.setDataSource(fileInputStream.getFD());
                // Preparation runs asynchronously. Playback and the position timer start only in
                // the prepared callback.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();

                    setTextTimer();
                    // When the clip finishes, the player is released and replaced, the position
                    // loop is cancelled, and the UI and timer return to the recorded state.
                    mp.setOnCompletionListener(mp1 -> {
                        mp1.release();
                        mediaPlayer = new MediaPlayer();

                        audioTimeHandler.removeCallbacks(timerRunnable);

                        audioState = 1;
                        audioStatusTxt.setText(getResources().getString(R.string.play_recording));
                        playPauseImg.setImageResource(R.drawable.ic_play_recording);
                        continueBtn.setVisibility(View.VISIBLE);
                        removeMediaImg.setVisibility(View.VISIBLE);
                        timerTxt.setText(recordingDuration);
                    });
                });
            } catch (IOException e) {
                // A file that cannot be opened is only logged. The UI has already been switched to
                // playing by audioTask.
                e.printStackTrace();
            }
        }
    }

    private void startRecordAudio() {
        // Recording does not begin here. The file, the recorder and the counter are set up only in
        // recordingPermissionAllow.
        checkAudioRecordingPermission();
    }

    private void setTextTimer() {
        if (mediaPlayer == null) {
            return;
        }

        // Each run shows the player's position and re-posts the loop through a new Runnable,
        // giving an update about every 100 ms. timerRunnable always holds the latest one, so
        // removeCallbacks cancels the pending step.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == null) {
                    return;
                }

                timerTxt.setText(Utility.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
                setTextTimer();
            }
        };

        audioTimeHandler.postDelayed(timerRunnable, 100);
    }

    private void startTimer() {
        if (disposableTimer != null) {
            disposableTimer.dispose();
        }

        // The interval emits its first tick immediately and then every second, on the main thread
        // so timerTxt can be updated.
        disposableTimer = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // These counters live in the new Consumer, so every call to startTimer
                    // restarts from zero.
                    int sec, min, hour;

                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The count is incremented before it is shown, so the first tick displays
                        // 00:01. After 60 ticks, sec wraps and min becomes 1, giving "01:00".
                        // Hours are counted but not shown, so the display returns to "00:00" after
                        // 60 minutes.
                        sec++;

                        if (sec == 60) {
                            min++;
                            sec = 0;
                        }

                        if (min == 60) {
                            hour++;
                            min = 0;
                        }

                        timerTxt.setText(String.format("%02d:%02d", min, sec));
                    }
                });
    }

    private void stopRecordAudio() {
        // The counter's last displayed value is captured as the clip length before the recorder is
        // stopped.
        recordingDuration = timerTxt.getText().toString();
        audioStatusTxt.setText(getResources().getString(R.string.play_recording));
        mAudioRecorder.stopRecord();
    }
}
