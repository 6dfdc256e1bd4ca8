// Stand-in for com.github.piasy.rxandroidaudio.AudioRecorder (an unserved library): a small
// working replacement, written from the app's callers, that records with
// android.media.MediaRecorder.
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * One recorder for the app: prepareRecord sets it up, startRecord starts, stopRecord stops and
 * returns the length. Failures go to the OnErrorListener as MediaRecorder error codes.
 */
public final class AudioRecorder {
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    /**
     * Only preparing, starting, stopping and error reporting are offered here; the library's
     * AudioRecorder also gives getMaxAmplitude for level readings, which has no counterpart in
     * this class.
     */
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private OnErrorListener onErrorListener;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * Sets up a recording into the file and prepares it. A recording still running is stopped
     * first.
     *
     * @param audioSource  MediaRecorder.AudioSource
     * @param outputFormat MediaRecorder.OutputFormat
     * @param audioEncoder MediaRecorder.AudioEncoder
     * @return whether the recorder is prepared
     */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        stopRecord();
        recorder = new MediaRecorder();
        recorder.setAudioSource(audioSource);
        recorder.setOutputFormat(outputFormat);
        recorder.setAudioEncoder(audioEncoder);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.setOnErrorListener((mr, what, extra) -> onRecorderError(what));
        try {
            recorder.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
    }

    /**
     * Starts the prepared recording; without one, or when the start fails, the error is reported.
     *
     * @return whether recording started
     */
    public synchronized boolean startRecord() {
        if (recorder == null || recording) {
            reportError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN);
            return false;
        }
        try {
            recorder.start();
            recording = true;
            startTime = System.currentTimeMillis();
            return true;
        } catch (RuntimeException e) {
            release();
            reportError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN);
            return false;
        }
    }

    /**
     * Stops and releases the recorder. Safe to call when nothing is recording.
     *
     * @return the length of the recording in seconds, 0 when nothing was recording
     */
    public synchronized int stopRecord() {
        int seconds = 0;
        if (recorder != null && recording) {
            seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder throws when stopped before it received any data.
                reportError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN);
                seconds = 0;
            }
        }
        release();
        return seconds;
    }

    private synchronized void onRecorderError(int what) {
        release();
        reportError(what);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    private void reportError(int error) {
        if (onErrorListener != null) {
            onErrorListener.onError(error);
        }
    }

    public interface OnErrorListener {
        /**
         * @param error a MediaRecorder error code
         */
        void onError(int error);
    }
}
