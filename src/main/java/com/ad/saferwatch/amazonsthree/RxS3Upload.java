/*
 * Uploads a local file to the S3 bucket set in S3Utils under a given key, and records the outcome
 * in the media_upload table through DatabaseHelper. start wraps one upload in an RxJava Single
 * that emits the key on completion or an error on failure. startMediaUpload can first compress an
 * image or video, then uploads without returning anything to the caller. Both build a
 * TransferUtility from S3Utils.getAmazonS3Client, so S3Utils.init must run first. Both clear and
 * save the user's local image url when an upload completes, and both use getMimeType for the
 * content type.
 */
package com.ad.saferwatch.amazonsthree;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.videocompression.MediaController;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;

import id.zelory.compressor.Compressor;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class RxS3Upload {

    /**
     * Values for the fileType argument; startMediaUpload switches on them to choose compression,
     * while start uses them only in log lines.
     */
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_VIDEO = 1;
    public static final int FILE_TYPE_OTHER = 2;


    /**
     * Nothing happens until subscription, and each subscription starts a separate upload of the
     * file as given, without compression. The body runs on the io scheduler and the result is
     * delivered on the Android main thread.
     */
    public static Single<String> start(final Context context, final String s3key, final File file, final int fileType) {


        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                final JUser jUser = JUser.getInstance(context);
                final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                // A new TransferUtility is built for each upload around the one client held by
                // S3Utils, which stays null until S3Utils.init has run.
                final TransferUtility transferUtility = TransferUtility.builder().context(context).s3Client(S3Utils.getAmazonS3Client()).
                        build();


                // The MIME type stays empty when the extension is unknown or the lookup throws,
                // and the upload then goes ahead without a content type.
                String mimeType = "";
                try {
                    mimeType = getMimeType(file.getAbsolutePath());
                } catch (Exception e) {

                }

                TransferObserver transferObserver;
                final ObjectMetadata objectMetadata = new ObjectMetadata();

                // Metadata with a content type is attached only when a type was found, because
                // TextUtils.isEmpty also treats the null from getMimeType as empty.
                if (!TextUtils.isEmpty(mimeType)) {
                    objectMetadata.setContentType(mimeType);
                    transferObserver = transferUtility.upload(S3Utils.getBucketName(), s3key, file, objectMetadata);
                } else {
                    transferObserver = transferUtility.upload(S3Utils.getBucketName(), s3key, file);
                }

                // The listener is the only path to the emitter, so the Single stays pending until
                // the transfer reaches COMPLETED or FAILED or onError fires; other states are
                // ignored.
                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {

                        if (TransferState.COMPLETED == state) {

                            Utility.printLogD("TESTING S3", " File Type " + fileType + " , Status  " + state + " s3key " + s3key);

                            // Clears the locally cached profile image url on every completed
                            // upload, whatever fileType is, and persists it.
                            jUser.userProfile.userDetail.image_url_from_local = null;
                            jUser.save(context, jUser);


                            // Status 1 marks the row keyed by s3key as uploaded; the failure paths
                            // write 2 with a reason.
                            databaseHelper.updateUploadMediaStatusInDataBase("media_upload", s3key, 1, "Success");


                            // The disposal check stops a late callback from emitting to a
                            // subscriber that has already gone.
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(s3key);
                            }

                        } else if (TransferState.FAILED == state) {

                            Utility.printLogD("TESTING", " File Type " + fileType + " , Status  " + state + " s3key " + s3key);

                            databaseHelper.updateUploadMediaStatusInDataBase("media_upload", s3key, 2, "Failed");
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception("Upload failed"));
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                        // The percentage is truncated toward zero: 512 of 2048 bytes gives 25.0,
                        // logged as 25. With bytesTotal 0 the float division gives NaN or
                        // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                        float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                        int percentDone = (int) percentDonef;
                        String status = "percentDone size " + percentDone;
                        Utility.printLogD("TESTING", " File Type " + fileType + "  , Status " + status + " s3key " + s3key);
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Utility.printLogD("TESTING", " onError " + ex.getMessage() + " File Type " + fileType + " s3key " + s3key);
                        // The exception message is stored as the failure reason and may be null.
                        DatabaseHelper.getInstance(context).updateUploadMediaStatusInDataBase("media_upload", s3key, 2, ex.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onError(ex);
                        }


                    }

                });


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Compression runs synchronously on the calling thread before the upload is queued, and the
     * outcome is only written to the database and the log. isCompress only matters for videos.
     */
    public static void startMediaUpload(final Context context, final String s3key, String path, final int fileType, boolean isCompress) {

        final JUser jUser = JUser.getInstance(context);
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

        final TransferUtility transferUtility = TransferUtility.builder().context(context).s3Client(S3Utils.getAmazonS3Client()).
                build();


        File tempFile = null;


        switch (fileType) {
            case FILE_TYPE_IMAGE:
                try {


                    // Compressor writes a compressed copy and returns it; an IOException falls
                    // back to uploading the original file.
                    tempFile = new Compressor(context)
                            .compressToFile(new File(path));

                    Utility.printLogD("TESTING S3", "image orignal path " + path + " compress path  " + tempFile.getAbsolutePath() + " s3key " + s3key);

                } catch (IOException e) {
                    tempFile = new File(path);
                    e.printStackTrace();
                }

                break;

            case FILE_TYPE_VIDEO:

                if (isCompress) {

                    // convertVideo reports success through its return value and leaves its output
                    // in MediaController.cachedFile, which is read right after.
                    boolean flag = MediaController.getInstance().convertVideo(path);

                    if (flag) {
                        tempFile = MediaController.cachedFile;

                        // Records the compressed file's path on the upload row keyed by s3key.
                        databaseHelper.updateUploadMediaCompressPath("media_upload", s3key, tempFile.getAbsolutePath());


                        Utility.printLogD("TESTING S3", "video isCompressed true orignal path " + path + " compress path " + tempFile.getAbsolutePath() + " s3key " + s3key);

                    } else {
                        tempFile = new File(path);

                        Utility.printLogD("TESTING S3", "video isCompressed false orignal path " + path + " compress path  " + tempFile.getAbsolutePath() + " s3key " + s3key);

                    }


                } else {

                    tempFile = new File(path);

                    Utility.printLogD("TESTING S3", "video isCompressed false orignal path " + path + " compress path  " + tempFile.getAbsolutePath() + " s3key " + s3key);

                }


                break;

            case FILE_TYPE_OTHER:

                tempFile = new File(path);

                break;

        }

        // The type comes from the file actually uploaded, so it follows the compressed copy's
        // extension.
        String mimeType = "";
        try {
            mimeType = getMimeType(tempFile.getAbsolutePath());
        } catch (Exception e) {

        }
        TransferObserver transferObserver = null;
        final ObjectMetadata objectMetadata = new ObjectMetadata();

        if (!TextUtils.isEmpty(mimeType)) {
            objectMetadata.setContentType(mimeType);
            transferObserver = transferUtility.upload(S3Utils.getBucketName(), s3key, tempFile, objectMetadata);
        } else {
            transferObserver = transferUtility.upload(S3Utils.getBucketName(), s3key, tempFile);
        }

        // Unlike start, this listener only logs and updates the database, because there is no
        // caller to notify.
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {

                if (TransferState.COMPLETED == state) {

                    Utility.printLogD("TESTING S3", " File Type " + fileType + " , Status  " + state + " s3key " + s3key);

                    jUser.userProfile.userDetail.image_url_from_local = null;
                    jUser.save(context, jUser);


                    databaseHelper.updateUploadMediaStatusInDataBase("media_upload", s3key, 1, "Success");

                } else if (TransferState.FAILED == state) {

                    Utility.printLogD("TESTING", " File Type " + fileType + " , Status  " + state + " s3key " + s3key);

                    databaseHelper.updateUploadMediaStatusInDataBase("media_upload", s3key, 2, "Failed");

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                int percentDone = (int) percentDonef;
                String status = "percentDone size " + percentDone;
                Utility.printLogD("TESTING", " File Type " + fileType + "  , Status " + status + " s3key " + s3key);
            }

            @Override
            public void onError(int id, Exception ex) {
                Utility.printLogD("TESTING", " onError " + ex.getMessage() + " File Type " + fileType + " s3key " + s3key);
                DatabaseHelper.getInstance(context).updateUploadMediaStatusInDataBase("media_upload", s3key, 2, ex.getMessage());
            }

        });
    }


    /**
     * Derives the type from the extension in the path string only, not from the file contents: a
     * path ending in .jpg maps to image/jpeg. Returns null when the platform table has no entry.
     */
    public static String getMimeType(String url) {

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns File.length for the given file in bytes, or 50 if that call throws.
     */
    public static long getFileFolderSize(File dir) {
        try {
            return dir.length();
        } catch (Exception e) {
        }

        return 50l;
    }
}
