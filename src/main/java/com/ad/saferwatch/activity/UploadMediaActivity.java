/*
 * Shows a horizontal strip and a large preview of the photos and videos attached to one location,
 * and lets the user delete items or add more, up to six. The list arrives in the "FILEPATH" extra
 * and is the same object the adapter displays, so every add or remove is followed by an adapter
 * notify call. selectedPosition and the per-item selected flag together mark the previewed item,
 * and each handler keeps them in step. Each new item gets its dimensions and a server key and
 * starts its upload when it is added. Back and Continue both return the edited list with
 * RESULT_OK.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.UploadMediaAdapter;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.ImageUtils;
import com.ad.saferwatch.utils.JFileUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploadMediaActivity extends BaseActivity implements View.OnClickListener, UploadMediaAdapter.onRecyclerViewItemClickListener {

    private ImageView imgSelected,playImgVw,deleteImageview;
    private RecyclerView rvGallery;
    private Button btnContinue;
    /**
     * Shared by reference with the adapter built in initView. getBundleData may replace this
     * object, and a bundle without the "FILEPATH" key sets it to null.
     */
    private ArrayList<Media> mediaArrayList=new ArrayList<>();
    /**
     * Index in mediaArrayList of the item shown in imgSelected. It should point at the one Media
     * whose selected flag is true.
     */
    private int selectedPosition=0;
    private UploadMediaAdapter adapter;
    /**
     * Passed to getMediaFileNameForUploadOnServer to build every server key created on this
     * screen.
     */
    private String locationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        // Set again in onResume so it points back at this activity after a screen opened from here
        // closes.
        App.CurrentContext = this;
        initHeader();
        // getBundleData must run before initView because the adapter captures whatever list object
        // the field holds at that moment. preFillMedia runs last because it writes to views that
        // initView looks up.
        getBundleData();
        initView();
        preFillMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }
    private void getBundleData()
    {
        Bundle bundle =getIntent().getExtras();
        if (bundle != null) {
            mediaArrayList = (ArrayList<Media>) bundle.getSerializable("FILEPATH");
            locationId = bundle.getString("LOCATION_ID");
        }
    }

    /**
     * Clears every selected flag, then marks and previews only index 0, which matches the initial
     * selectedPosition of 0. Type 1 hides the play icon and type 2 shows it. Any other type leaves
     * the icon at its layout default.
     */
    private void preFillMedia() {
        if (mediaArrayList !=null && mediaArrayList.size()>0)
        {
            for (int i=0; i<mediaArrayList.size();i++)
            {
                Media media=mediaArrayList.get(i);
                media.selected = false;
                if (i==0)
                {
                    imgSelected.setVisibility(View.VISIBLE);
                    media.selected = true;
                    // Builds a file URI from the stored absolute path for Glide.
                    Glide.with(this).load(Uri.parse("file:///"+media.getLocalFilePath())).into(imgSelected);
                    if (media.getType() == 1) {
                        playImgVw.setVisibility(View.GONE);
                    } else if (media.getType() == 2) {
                        playImgVw.setVisibility(View.VISIBLE);
                    }
                    deleteImageview.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The toolbar shows only the title and the left icon, and the left icon acts as back.
     */
    private void initHeader(){
        TextView toolbarTitleTxtVw=(TextView)findViewById(R.id.centerTxtVw);
        toolbarTitleTxtVw.setText(getResources().getString(R.string.tv_toolbar_upload));
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
    }

    private void initView()
    {
        imgSelected=(ImageView)findViewById(R.id.imgSelected);
        imgSelected.setOnClickListener(this);
        playImgVw=(ImageView)findViewById(R.id.playImgVw);
        deleteImageview=(ImageView)findViewById(R.id.deleteImageview);
        rvGallery=(RecyclerView)findViewById(R.id.rvGallery);
        btnContinue=(Button)findViewById(R.id.btnContinue);
        playImgVw.setOnClickListener(this);
        deleteImageview.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvGallery.setLayoutManager(layoutManager);
        // The adapter holds this list rather than a copy of it, so list changes appear in the
        // strip only after a notify call.
        adapter=new UploadMediaAdapter(this,mediaArrayList);
        adapter.setOnItemClickListener(this);
        rvGallery.setAdapter(adapter);
    }

    /**
     * Back and Continue both end here, so the caller always gets the current list, including
     * deletions and additions, under the same "FILEPATH" key it was sent in. setResult has to come
     * before super.onBackPressed, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("FILEPATH", mediaArrayList);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIconImgVw: {
                onBackPressed();
            }
            break;
            case R.id.btnContinue: {
                onBackPressed();
            }
            break;
            case R.id.deleteImageview: {
                deleteBottomBar();
            }
            break;
            case R.id.imgSelected: {
                if (mediaArrayList !=null && mediaArrayList.size()>0) {
                    // Type 1 opens the full-screen viewer with the whole list and the current
                    // index. Every other type is treated as a video and played from its local
                    // file.
                    if (mediaArrayList.get(selectedPosition).getType().equals(1))
                    {
                        if (mediaArrayList.size()>0)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("IMAGE_URL", mediaArrayList);
                            bundle.putBoolean("SHOWFROMLOCALE", true);
                            bundle.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
                            bundle.putInt("MEDIA_CLICKED_POSITION", selectedPosition);
                            navigateTo("MEDIADETIALS", bundle, false, false, false, this);
                        }
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("VIDEO_URL", "file:///" + mediaArrayList.get(selectedPosition).getLocalFilePath());
                        navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, this);
                    }
                }
            }
            break;
            // The play icon is shown only for non-image items, so this always plays the currently
            // selected item as a video.
            case R.id.playImgVw: {
                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_URL", "file:///" + mediaArrayList.get(selectedPosition).getLocalFilePath());
                navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, this);
            }
            break;
            default: {
            }
        }
    }

    /**
     * Opens a bottom sheet with Cancel and Delete; the Edit button is hidden. Delete removes the
     * selected item. If items remain, the selection moves to index 0; if none remain, the preview
     * and its controls are hidden. Any exception while building the sheet is swallowed, so no
     * sheet appears.
     */
    public void deleteBottomBar()
    {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_individuals, null);
            bottomSheetDialog.setContentView(view);
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.cancelBtn).setOnClickListener(v -> bottomSheetDialog.cancel());
            view.findViewById(R.id.deleteBtn).setOnClickListener(v -> {
                bottomSheetDialog.cancel();

                for(Media media:mediaArrayList)
                {
                    media.selected = false;
                }
                // Example: with three items and index 1 selected, index 1 is removed, two items
                // remain, and the old index 0 becomes selected.
                mediaArrayList.remove(selectedPosition);
                // notifyItemRemoved animates the removal. The later notifyDataSetChanged is still
                // needed because the selected flags on the remaining items changed too.
                adapter.notifyItemRemoved(selectedPosition);
                if (mediaArrayList.size() >0) {
                    selectedPosition=0;
                    Media media=mediaArrayList.get(0);
                    media.selected = true;
                    Glide.with(this).load(Uri.parse("file:///" + media.getLocalFilePath())).into(imgSelected);
                    if (media.getType().equals(1)) {
                        playImgVw.setVisibility(View.GONE);
                    } else {
                        playImgVw.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // An empty list leaves nothing to preview, so the image is cleared and the
                    // delete and play icons are hidden along with it.
                    imgSelected.setVisibility(View.GONE);
                    playImgVw.setVisibility(View.GONE);
                    deleteImageview.setVisibility(View.GONE);
                    imgSelected.setImageDrawable(null);
                }
                adapter.notifyDataSetChanged();
            });
            view.findViewById(R.id.editBtn).setVisibility(View.GONE);
            // Skips showing the sheet while the activity is finishing, since its window would be
            // attached to an activity being torn down.
            if (!isFinishing())
                bottomSheetDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Called for taps on strip items. position indexes the same list the adapter shows. All flags
     * are cleared first so only the tapped item stays marked before the strip is redrawn.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        for(Media media:mediaArrayList)
        {
            media.selected = false;
        }
        selectedPosition = position;
        Media media=mediaArrayList.get(position);
        media.selected = true;
        Glide.with(this).load(Uri.parse("file:///"+media.getLocalFilePath())).into(imgSelected);
        if (media.getType().equals(1)) {
            playImgVw.setVisibility(View.GONE);
        } else {
            playImgVw.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the base class's capture chooser. The choice reaches one of the three overrides below.
     */
    @Override
    public void onCameraClick(View view, int position) {
        showCameraGalleryBottomBar(false,true,false);
    }

    /**
     * Each capture path goes through the same permission check with a tag. That tag is compared
     * again in readWriteStoragePermissionAllow and readWriteStoragePermissionDeny.
     */
    @Override
    protected void onTakePhotoFromCamera() {
        checkReadWriteStoragePermission("CAMERA");
    }

    @Override
    protected void onTakePhotoFromGallery() {
        checkReadWriteStoragePermission("GALLARY");
    }
    @Override
    protected void recordVideo() {
        checkReadWriteStoragePermission("RECORD_VIDEO");
    }
    @Override
    protected void readWriteStoragePermissionAllow(String from) {

        // Photo and video capture start only if the device reports a camera; otherwise nothing
        // happens.
        if (from.equals("CAMERA")) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakePictureIntent();
            }
        } else if (from.equals("GALLARY")) {
            // The list is capped at six. Example: with 4 items the picker is opened with
            // SELECTCOUNT 2, and at 6 items a toast is shown instead.
            if (mediaArrayList.size() == 6) {
                showLongToast(getResources().getString(R.string.upload_msg_start)+"6 "+getResources().getString(R.string.upload_msg_end));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("SELECTCOUNT", 6 - mediaArrayList.size());
                bundle.putInt("FILETYPE", 2);
                // 2006 is the request code onActivityResult checks for gallery results.
                resultCode=2006;
                navigateTo("GALLERYSCREEN", bundle, true, false, false, this);
            }
        }
        else if (from.equals("RECORD_VIDEO"))
        {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakeVideoIntent();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled. Anything else, including a
        // cancelled picker, is ignored.
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            if (requestCode == 2006) {

                // filePath and filetype are parallel arrays, and uriArrayList and
                // mediaFileDetailsList are read at the same index i.
                String[] filePath = data.getStringArrayExtra("FILEPATH");
                String[] filetype = data.getStringArrayExtra("FILETYPE");
                ArrayList<Uri> uriArrayList=data.getParcelableArrayListExtra("EXTRA");
                ArrayList<MediaFileDetail> mediaFileDetailsList = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");
                if (filetype != null && filetype.length > 0 && filePath != null && filePath.length > 0) {
                    // A batch that would exceed six items is rejected as a whole and nothing is
                    // added. Example: 4 existing items plus 3 picked gives 7, which is rejected.
                    if (mediaArrayList.size() + filePath.length > 6) {
                        showLongToast(getResources().getString(R.string.upload_msg_start)+"6"+getResources().getString(R.string.upload_msg_end));
                    }
                    else {
                        // Selection moves to the first new item. Its index will be the list size
                        // before any of the new items are appended. Example: with 2 existing
                        // items, the first new one lands at index 2.
                        for (Media media:mediaArrayList)
                        {
                            media.selected = false;
                        }
                        for (int i = 0; i < filePath.length; i++) {
                            Media media=new Media();
                            media.localFilePath = filePath[i];
                            if (i==0)
                            {
                                media.selected = true;
                                imgSelected.setVisibility(View.VISIBLE);
                                Glide.with(this).load(Uri.parse("file:///"+filePath[i])).into(imgSelected);
                                if (filetype[i].equals("image")) {
                                    playImgVw.setVisibility(View.GONE);
                                } else if (filetype[i].equals("video")) {
                                    playImgVw.setVisibility(View.VISIBLE);
                                }
                                deleteImageview.setVisibility(View.VISIBLE);
                                selectedPosition=mediaArrayList.size();
                            }

                            // When the bitmap cannot be decoded, the image size falls back to
                            // 640×360, the same size videos always get.
                            Bitmap img = ImageUtils.getImage(Uri.parse(filePath[i]), this);
                            if (filetype[i].equals("image")) {
                                if (img == null) {
                                    media.width = 640;
                                    media.height = 360;
                                } else {
                                    media.width = img.getWidth();
                                    media.height = img.getHeight();
                                }
                                media.type = 1;
                                media.s3key = this.getMediaFileNameForUploadOnServer(locationId, new File(filePath[i]).getName());
                                // The last argument follows the media type: 0 for images and
                                // thumbnails, 1 for videos.
                                startUploadOnS3(media.s3key, filePath[i], 0);
                            } else if (filetype[i].equals("video")) {
                                media.type = 2;
                                media.s3key = this.getMediaFileNameForUploadOnServer(locationId, new File(filePath[i]).getName());
                                media.width = 640;
                                media.height = 360;
                                media.thumbnailKey = "";
                                // The compress flag comes from the picker's detail at the same
                                // index. Without details, the overload without that flag is used.
                                if (mediaFileDetailsList !=null && mediaFileDetailsList.size()>0) {
                                    startUploadOnS3(media.s3key, filePath[i], 1, mediaFileDetailsList.get(i).isShouldCompress());
                                }
                                else {
                                    startUploadOnS3(media.s3key, filePath[i], 1);
                                }
                                Bitmap thumb = null;
                                // On Android 10 and later, the content URI at the same index is
                                // tried first with loadThumbnail. An IOException is logged, and a
                                // null result falls through to ThumbnailUtils reading the file
                                // path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Size size = new Size(640, 360);
                                    try {
                                        if (uriArrayList !=null && uriArrayList.size()>0) {
                                            Uri uri = uriArrayList.get(i);
                                            thumb = getContentResolver().loadThumbnail(uri, size, null);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (thumb == null) {
                                    thumb = ThumbnailUtils.createVideoThumbnail(filePath[i], MediaStore.Video.Thumbnails.MINI_KIND);
                                }
                                // If no thumbnail can be made, or its stored path is empty,
                                // thumbnailKey stays "" and no thumbnail upload starts.
                                if (thumb != null) {
                                    String storeFilepath = JFileUtils.getRealPath(this, thumb);
                                    if (storeFilepath != null && !storeFilepath.isEmpty()) {
                                        String thumbnailName = this.getMediaFileNameForUploadOnServer(locationId, new File(storeFilepath).getName());

                                        // A thumbnail key is recorded and uploaded only when the
                                        // generated name contains "jpg".
                                        if (thumbnailName.contains("jpg")) {
                                            media.thumbnailKey = thumbnailName;
                                            startUploadOnS3(thumbnailName, storeFilepath, 0);
                                        }
                                    }
                                }
                            }
                            // Items are appended even when filetype is neither "image" nor
                            // "video". Such items have no type or server key.
                            mediaArrayList.add(media);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Handles a single captured photo. More than five items means six are already present, so the
     * capture is refused. Only the previously selected item needs its flag cleared, because one
     * item at most is marked.
     */
    @Override
    protected void getCapturedImage(File imageFile) {
        if (imageFile != null && imageFile.exists()) {
            if (mediaArrayList.size() > 5) {
                showLongToast(getResources().getString(R.string.upload_msg_start)+"6"+getResources().getString(R.string.upload_msg_end));
                return;
            } else if (mediaArrayList != null && mediaArrayList.size() > 0) {
                mediaArrayList.get(selectedPosition).selected = false;
            }
            Media mediaFileDetail=new Media();
            mediaFileDetail.localFilePath = imageFile.getAbsolutePath();
            mediaFileDetail.selected = true;
            imgSelected.setVisibility(View.VISIBLE);
            Glide.with(this).load(Uri.parse("file:///"+imageFile.getAbsolutePath())).into(imgSelected);
            // The decoded bitmap is used only for its size, with 640×360 as the fallback.
            Bitmap img = ImageUtils.getImage(Uri.parse(imageFile.getAbsolutePath()), this);
            playImgVw.setVisibility(View.GONE);
            deleteImageview.setVisibility(View.VISIBLE);
            mediaFileDetail.type = 1;
            if (img == null) {
                mediaFileDetail.width = 640;
                mediaFileDetail.height = 360;
            } else {
                mediaFileDetail.width = img.getWidth();
                mediaFileDetail.height = img.getHeight();
            }
            mediaFileDetail.s3key = this.getMediaFileNameForUploadOnServer(locationId, new File(imageFile.getAbsolutePath()).getName());
            startUploadOnS3(mediaFileDetail.s3key, imageFile.getAbsolutePath(), 0);
            mediaArrayList.add(mediaFileDetail);
            adapter.notifyDataSetChanged();
            // selectedPosition is set after the append, so size - 1 is the index of the new item.
            selectedPosition = mediaArrayList.size() - 1;
        }
    }

    /**
     * Works like getCapturedImage but for a recorded video. It gets type 2, a fixed 640×360 size,
     * a compress flag from getVideoFileDetail and a generated thumbnail.
     */
    @Override
    protected void getCapturedVideo(File videoFile) {
        if (videoFile != null && videoFile.exists()) {
            if (mediaArrayList.size() > 5) {
                showLongToast(getResources().getString(R.string.upload_msg_start)+"6"+getResources().getString(R.string.upload_msg_end));
                return;
            } else if (mediaArrayList != null && mediaArrayList.size() > 0) {
                mediaArrayList.get(selectedPosition).selected = false;
            }
            MediaFileDetail mediaFileDetailLocal=getVideoFileDetail(videoFile.getAbsolutePath());
            Media mediaFileDetail=new Media();
            mediaFileDetail.localFilePath = videoFile.getAbsolutePath();
            mediaFileDetail.selected = true;
            imgSelected.setVisibility(View.VISIBLE);
            // The file URI built here is used for both the Glide preview and the first
            // loadThumbnail attempt.
            Uri uri = Uri.parse("file:///"+videoFile);
            Glide.with(this).load(uri).into(imgSelected);
            playImgVw.setVisibility(View.VISIBLE);
            deleteImageview.setVisibility(View.VISIBLE);
            mediaFileDetail.type = 2;
            mediaFileDetail.s3key = this.getMediaFileNameForUploadOnServer(locationId, new File(videoFile.getAbsolutePath()).getName());
            mediaFileDetail.width = 640;
            mediaFileDetail.height = 360;
            mediaFileDetail.thumbnailKey = "";

            startUploadOnS3(mediaFileDetail.s3key, videoFile.getAbsolutePath(), 1,mediaFileDetailLocal.isShouldCompress());
            Bitmap thumb = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Size size = new Size(640, 360);
                try {
                    if (uri != null)
                        thumb = getContentResolver().loadThumbnail(uri, size, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The fallback reads the video from its absolute path when loadThumbnail was skipped,
            // threw or returned nothing.
            if (thumb == null) {
                thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            }
            if (thumb != null) {
                String storeFilepath = JFileUtils.getRealPath(this, thumb);
                if (storeFilepath != null && !storeFilepath.isEmpty()) {
                    String thumbnailName = this.getMediaFileNameForUploadOnServer(locationId, new File(storeFilepath).getName());
                    if (thumbnailName.contains("jpg")) {
                        mediaFileDetail.thumbnailKey = thumbnailName;
                        startUploadOnS3(thumbnailName, storeFilepath, 0);
                    }
                }
            }

            mediaArrayList.add(mediaFileDetail);
            adapter.notifyDataSetChanged();
            selectedPosition = mediaArrayList.size() - 1;
        }
    }

    /**
     * The settings screen opens only when shouldShowRequestPermissionRationale returns false.
     * After a denial this is the case where the system will no longer show the prompt. Camera and
     * video share the photo-access text, and the gallery path checks WRITE_EXTERNAL_STORAGE.
     */
    @Override
    protected void readWriteStoragePermissionDeny(String from) {
        if (from.equals("CAMERA") || from.equals("RECORD_VIDEO")) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        }  else if (from.equals("GALLARY")) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_gallary_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        }
    }
}
