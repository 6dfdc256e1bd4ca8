/*
 * Clears finished uploads from the media_upload table and schedules one upload worker for each
 * remaining file. doWork deletes the compressed temp files of rows with upload_status 1 and then
 * those rows. It gathers the rows with status 0 and 2, and when there are any it asks the server
 * for upload credentials. The callback initializes S3Utils with them and enqueues
 * WorkerVideoUploadSingle for file type 1 and WorkerMediaUploadSingle for the other types, as one
 * batch. Every return path of doWork is success, whatever the callback does.
 */
package com.ad.saferwatch.WorkManager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.amazonsthree.S3Utils;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.models.MediaModel;
import com.ad.saferwatch.responsemodel.GetS3Detail;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * a worker that will upload media in background
 */

public class WorkerMediaUpload extends BaseWorker {

    private CompositeDisposable disposable = new CompositeDisposable();

    private DatabaseHelper database;
    private JUser jUser;

    public WorkerMediaUpload(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public Result doWork() {
        jUser = JUser.getInstance(getApplicationContext());
        database = DatabaseHelper.getInstance(getApplicationContext());
        // An empty table means there is nothing to clean up or upload.
        if (!database.ifTableContainsRow("media_upload")) {
            return Result.success();
        }
        // Rows with status 1 are finished uploads; only their compressed copies are removed here.
        List<MediaModel> individualDeleteList = database.getUploadMediaFromDataBase("media_upload", "upload_status", "1");
        if (individualDeleteList.size() > 0) {
            //delete temporary compressed files of already uploaded media
            for (MediaModel mediaModel : individualDeleteList) {
                // Rows that never got a compressed copy have no temp file to delete.
                if (!TextUtils.isEmpty(mediaModel.getFileCompressPath())) {
                    File compressedFile = new File(mediaModel.getFileCompressPath());
                    // The file is deleted now, while its path is still known; the row
                    // itself is deleted just below.
                    compressedFile.delete();
                }
            }
        }
        final List<MediaModel> unUploadMediaFiles = new ArrayList<>();
        // Rows with status 1 are deleted after their compressed files are deleted, since the paths
        // come from those rows.
        database.deleteRecordFromTable("media_upload",
                "upload_status",
                "1");

        // Status 0 marks uploads not yet tried.
        final List<MediaModel> pendingUploadMediaFiles = database.getUploadMediaFromDataBase("media_upload",
                "upload_status",
                "0");
        // Status 2 marks failed uploads, the value WorkerMediaUploadSingle writes on upload error,
        // so they are retried here.
        final List<MediaModel> failedUploadMediaFiles = database.getUploadMediaFromDataBase("media_upload",
                "upload_status",
                "2");

        if (pendingUploadMediaFiles != null && pendingUploadMediaFiles.size() > 0) {
            unUploadMediaFiles.addAll(pendingUploadMediaFiles);
        }
        if (failedUploadMediaFiles != null && failedUploadMediaFiles.size() > 0) {
            unUploadMediaFiles.addAll(failedUploadMediaFiles);
        }

        // Credentials are requested only when at least one file still needs uploading.
        if (unUploadMediaFiles.size() > 0) {
            WebServiceManager.get(getApplicationContext(), "authenticateappforfiles", null, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce serverResponce, String webApiName, Object model) {
                    try {
                        // Any exception in this block, for example a null or unparsable response,
                        // is caught below, and then no uploads are queued.
                        GetS3Detail s3Detail = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, GetS3Detail.class);
                        // S3 is initialized with the returned token, identity and bucket before
                        // any upload request is queued.
                        S3Utils.init((Application) getApplicationContext(),
                                s3Detail.getToken(),
                                s3Detail.getIdentityId(), s3Detail.getIdentityPoolId(), s3Detail.getBucket());


                        Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + webApiName +
                                " WEB API STATUS CODE  - " + serverResponce.statusCode);



                        //queue one upload request per pending file
                        ArrayList<OneTimeWorkRequest> requests = new ArrayList<>();
                        WorkManager mWorkManager = WorkManager.getInstance(getApplicationContext());
                        for (MediaModel mediaModel : unUploadMediaFiles) {
                            // For type 1, an existing compressed copy is sent in place of the
                            // original, with SHOULD_COMPRESS forced to false so the copy is not
                            // compressed again.
                            if (mediaModel.fileType == 1) {
                                Data.Builder builder1 = new Data.Builder();
                                builder1.putBoolean("SHOULD_COMPRESS", mediaModel.isShouldCompress());
                                if (TextUtils.isEmpty(mediaModel.getFileCompressPath())) {
                                    builder1.putString("path", mediaModel.filePath);
                                } else {
                                    builder1.putString("path", mediaModel.getFileCompressPath());
                                    builder1.putBoolean("SHOULD_COMPRESS", false);
                                }
                                builder1.putString("key", mediaModel.fileKey);
                                builder1.putInt("file_type", mediaModel.fileType);
                                Data workerData1 = builder1.build();
                                OneTimeWorkRequest request1 = new OneTimeWorkRequest.Builder(WorkerVideoUploadSingle.class)
                                        .setInputData(workerData1)
                                        .build();
                                requests.add(request1);
                            } else {
                                // The keys come from WorkerMediaUploadSingle's constants, so they
                                // match what that worker reads.
                                Data.Builder builder1 = new Data.Builder();
                                builder1.putString(WorkerMediaUploadSingle.PATH, mediaModel.filePath);
                                builder1.putString(WorkerMediaUploadSingle.KEY, mediaModel.fileKey);
                                builder1.putInt(WorkerMediaUploadSingle.FILETYPE, mediaModel.fileType);
                                Data workerData1 = builder1.build();
                                OneTimeWorkRequest request1 = new OneTimeWorkRequest.Builder(WorkerMediaUploadSingle.class)
                                        .setInputData(workerData1)
                                        .build();
                                requests.add(request1);
                            }
                        }
                        // beginWith with a list starts all requests as one parallel group, with no
                        // order among them.
                        mWorkManager.beginWith(requests).enqueue();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Object model, String errorMessage) {
                    // A failure is only logged; the rows keep status 0 or 2 and are picked up on a
                    // later run.
                    Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + errorMessage +
                            " WEB API STATUS CODE  - onFailure");
                }
            });

        }
        return Result.success();
    }


    @Override
    public void onStopped() {
        disposable.dispose();
        super.onStopped();
    }
}
