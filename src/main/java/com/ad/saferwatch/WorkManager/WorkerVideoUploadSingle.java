/*
 * Uploads one video to S3, optionally compressing it first. When compression is requested and
 * succeeds, the compressed file is kept only if its duration is close enough to the original's,
 * and its path is then stored in the "media_upload" row for the S3 key. Otherwise the original
 * file is uploaded. RxS3Upload carries out the upload. An error marks the database row with status
 * 2 and the error message. doWork returns success whatever happens to the upload.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.amazonsthree.RxS3Upload;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.videocompression.MediaController;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * A worker that optionally compresses a video and uploads it to AWS S3.
 */
public class WorkerVideoUploadSingle extends  Worker {

    /**
     * TAG is the log tag. The other constants are the input-data keys that whoever enqueues this
     * worker must set.
     */
    public static final String TAG = "WorkerMediaUploadSingle";
    public static final String KEY = "key";
    public static final String PATH = "path";
    public static final String FILETYPE = "file_type";
    public static final String SHOULD_COMPRESS = "SHOULD_COMPRESS";


    public WorkerVideoUploadSingle(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        String s3key = getInputData().getString(KEY);
        String path = getInputData().getString(PATH);
        // When the flag is absent, compression is attempted. A missing file type becomes -1.
        boolean shouldCompress = getInputData().getBoolean(SHOULD_COMPRESS, true);
        int fileType = getInputData().getInt(FILETYPE, -1);

        DatabaseHelper dbInstance = DatabaseHelper.getInstance(getApplicationContext());

        File mediaFile;
        if (shouldCompress) {
            // The compressed output is read from the static MediaController.cachedFile, not from a
            // return value.
            boolean isCompressed = MediaController.getInstance().convertVideo(path);
            if (isCompressed) {
                mediaFile = MediaController.cachedFile;
                long orignalTimeInMillisec = 0;
                MediaMetadataRetriever orignalMetadataRetriever = new MediaMetadataRetriever();
                File originalFile = new File(path);
                orignalMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(originalFile));
                String time = orignalMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time != null) {
                    orignalTimeInMillisec = Long.parseLong(time);
                    // The ten-second allowance is taken off the original duration. For example, a
                    // 60000 ms original gives 50000. A 52000 ms compressed file then passes the
                    // check below, while a 48000 ms one falls back to the original. If the
                    // original duration cannot be read, it stays 0, so any compressed file passes.
                    orignalTimeInMillisec = orignalTimeInMillisec - 10000;
                }

                long compressTimeInMillisec = 0;
                MediaMetadataRetriever compressMetadataRetriever = new MediaMetadataRetriever();

                compressMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(mediaFile));
                String time2 = compressMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time2 != null) {
                    compressTimeInMillisec = Long.parseLong(time2);
                }
                Utility.printLogD("TESTING S3", "orignalTimeInMillisec " + orignalTimeInMillisec + " compressTimeInMillisec " + compressTimeInMillisec);

                // Use the compressed file only if it is at most ten seconds shorter than the original
                if (orignalTimeInMillisec <= compressTimeInMillisec) {
                    // Recording the compressed path against the S3 key ties that row to the file
                    // actually uploaded.
                    dbInstance.updateUploadMediaCompressPath("media_upload", s3key, mediaFile.getAbsolutePath());
                } else {
                    mediaFile = originalFile;
                }
            } else {
                // If compression fails, the original path is uploaded unchanged.
                mediaFile = new File(path);
                Utility.printLogD("TESTING S3", "video isCompressed false orignal path " + path + " compress path  " + mediaFile.getAbsolutePath() + " s3key " + s3key);
            }
        } else {
            mediaFile = new File(path);
            Utility.printLogD("TESTING S3", "video isCompressed false orignal path " + path + " compress path  " + mediaFile.getAbsolutePath() + " s3key " + s3key);
        }
        RxS3Upload.start(getApplicationContext(), s3key, mediaFile, fileType)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String key) {
                        // An empty key counts as a failed upload, but it is only logged. Unlike
                        // onError, it does not update the database status.
                        if (TextUtils.isEmpty(key)) {
                            Log.d(TAG, "Uploading Failed " + key);
                            Utility.printLogD("TESTING", " Uploading Failed  File Type " + fileType + " s3key " + s3key + " path " + path);
                        } else {
                            Log.d(TAG, "Uploading Success " + key);
                            Utility.printLogD("TESTING", " Uploading Success  File Type " + fileType + " s3key " + s3key + " path " + path);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Uploading Failed " + e.getMessage());
                        Utility.printLogD("TESTING", " onError media upload single " + e.getMessage() + " File Type " + fileType + " s3key " + s3key + " path " + path);
                        // Status 2 with the exception message marks the row as failed.
                        DatabaseHelper.getInstance(getApplicationContext()).updateUploadMediaStatusInDataBase("media_upload", s3key,
                                2, e.getMessage());
                    }
                });

        return Result.success();
    }

    /**
     * Returns File.length() for the given file, or 50 if that call throws.
     */
    public long getFileFolderSize(File dir) {
        try {
            return dir.length();
        } catch (Exception e) {
            return 50;
        }
    }
}
