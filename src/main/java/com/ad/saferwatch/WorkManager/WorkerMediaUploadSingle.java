/*
 * Uploads one file to S3 through RxS3Upload, using the path, key and file type from the input
 * data. Images (type 0) larger than 3 MB are first compressed with Compressor; if compression
 * throws, the original file is used. Audio (type 2) is sent as is, and for type 1 or any other
 * value no file is built and null is passed. On upload error, the media_upload row with this key
 * is set to status 2 with the error message, which WorkerMediaUpload later picks up. doWork
 * returns success in every case.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.amazonsthree.RxS3Upload;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.utils.Utility;

import id.zelory.compressor.Compressor;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

public class WorkerMediaUploadSingle extends Worker {

    public static final String TAG = "WorkerMediaUploadSingle";
    /**
     * These keys must match the ones WorkerMediaUpload puts into the input data.
     */
    public static final String PATH = "path";
    public static final String KEY = "key";
    public static final String FILETYPE = "file_type";

    public WorkerMediaUploadSingle(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        final String s3Key = getInputData().getString(KEY);
        String filePath = getInputData().getString(PATH);
        // A missing type gives -1, which matches no case, so file stays null.
        final int fileType = getInputData().getInt(FILETYPE,-1);

        File file = null;
        switch (fileType) {
            case 0:
                //single image upload, compressed when larger than 3 MB
                File singleFile = new File(filePath);
                double single_size = getFileFolderSize(singleFile);
                // Bytes are converted to megabytes. For example, 4,194,304 bytes is 4.0 MB, above
                // 3.0, so the image is compressed; a file of exactly 3 MB is not.
                if (single_size / 1024.0 / 1024.0 > 3.0) {
                    try {
                        singleFile = new Compressor(getApplicationContext()).compressToFile(new File(filePath));
                        Utility.printLogD("TESTING S3", "image orignal path " + filePath + " compress path  " + singleFile.getAbsolutePath() + " s3key " + s3Key);
                    } catch (IOException e) {
                        singleFile = new File(filePath);
                        e.printStackTrace();
                    }
                }
                file = singleFile;
                break;
            case 1:
                //single video upload
                break;
            case 2:
                //single audio upload
                file = new File(filePath);
                break;
        }
        final File finalFile = file;
        // The upload result arrives through the observer, and doWork does not wait for it before
        // returning.
        RxS3Upload.start(getApplicationContext(), s3Key, finalFile, fileType).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(String APIResponse) {
                // An empty response is only logged; the row's status is not changed.
                if (TextUtils.isEmpty(APIResponse)) {
                    Log.d(TAG, "Uploading Failed " + APIResponse);
                    Utility.printLogD("TESTING", " Uploading Failed " + " File Type "+ fileType + " s3key "+s3Key +" path "+filePath);
                } else {
                    //S3 upload success
                    Log.d(TAG, "Uploading Success " + APIResponse);
                    Utility.printLogD("TESTING", " Uploading Success " + " File Type "+ fileType + " s3key "+s3Key +" path "+filePath);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "Uploading Failed " + e.getMessage());
                Utility.printLogD("TESTING", " onError media upload single " + e.getMessage() + " File Type "+ fileType + " s3key "+s3Key +" path "+filePath);
                // Status 2 marks the row as failed so WorkerMediaUpload queues it again.
                DatabaseHelper.getInstance(getApplicationContext())
                        .updateUploadMediaStatusInDataBase(
                                "media_upload",
                                s3Key,
                                2,
                                e.getMessage());
            }
        });

        return Result.success();
    }

    /**
     * Returns the length of the file in bytes; File.length gives 0 for a file that does not exist,
     * and only an exception leads to the fixed 50.
     */
    public long getFileFolderSize(File dir) {
        long size = 0;
        try {
            size = dir.length();
        } catch (Exception e) {
            return 50;
        }
        return size;
    }
}
