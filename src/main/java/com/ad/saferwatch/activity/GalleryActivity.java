/*
 * Lets the user pick images and videos from the device's MediaStore and hands the chosen file
 * paths, types, video thumbnail URIs and size details back to the calling activity. onCreate binds
 * the views, attaches an adapter to the shared list, then reads the FILETYPE extra to fill that
 * list with images, videos, or both merged newest-first. Taps update the done button's style, and
 * the done button packs the adapter's selection into a result intent. initView must run before
 * initializeRecyclerView, which must run before getBundleVal, because each step uses fields the
 * previous one assigns.
 */
package com.ad.saferwatch.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.GalleryAdapter;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.models.UserMediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images and videos on the device and returns the selected ones.
 */
public class GalleryActivity extends BaseActivity implements GalleryAdapter.onRecyclerViewItemClickListener, View.OnClickListener {

   private RecyclerView galleryRv;
    private GalleryAdapter imageAdapter;
    /**
     * The adapter holds this same list instance, so items added here appear in the grid only after
     * the adapter is notified. Selection keys from the adapter are positions in this list.
     */
    private List<UserMediaModel> userMediaModelArrayList = new ArrayList<>();

    private TextView defaultMessage;
    private TextView rightTxtVw;
    /**
     * Defaults to 1 only when the intent has no extras. If extras exist but lack SELECTCOUNT,
     * getInt returns 0 and replaces the default. A value of 1 makes the first tap return the
     * result.
     */
    private int selectCount =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_gallery);
        // The views, then the adapter, must exist before getBundleVal loads data and calls
        // refreshEmptyViewAndNotifyList.
        initView();
        initializeRecyclerView();
        getBundleVal();

    }


    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }


    /**
     * Getting reference to view.
     */
    private void initView() {
        TextView centerTxtVw = ((TextView) findViewById(R.id.centerTxtVw));
        centerTxtVw.setText(getResources().getString(R.string.photos));

        rightTxtVw = (TextView) findViewById(R.id.rightTxtVw);
        galleryRv = (RecyclerView) findViewById(R.id.galleryRv);
        defaultMessage = (TextView) findViewById(R.id.defaultMessage);
        rightTxtVw.setOnClickListener(this);
        View leftTxtVw = findViewById(R.id.leftTxtVw);
        leftTxtVw.setOnClickListener(this);
    }

    private void getBundleVal() {

        int fileType;
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            if (String.valueOf(extras.getInt("SELECTCOUNT")) != null) {
                selectCount = extras.getInt("SELECTCOUNT");
            }

            if (String.valueOf(extras.getInt("FILETYPE")) != null) {
                fileType = extras.getInt("FILETYPE");

                // A FILETYPE other than 0, 1 or 2 (including 0 from a missing key) behaves as
                // follows: 0 loads images; any other value loads nothing and skips the refresh, so
                // the empty message is not shown.
                switch (fileType) { //0 : gallery ,1 : Video ,2 : Video & Image
                    case 0:
                        userMediaModelArrayList.addAll(loadGallery());
                        refreshEmptyViewAndNotifyList();
                        break;
                    case 1:
                        userMediaModelArrayList.addAll(loadVideo());
                        refreshEmptyViewAndNotifyList();
                        break;
                    case 2:
                        userMediaModelArrayList.addAll(mergerList(loadVideo(), loadGallery()));
                        refreshEmptyViewAndNotifyList();

                        break;
                }
            }
        }
    }

    public int getSelectCount() {
        return selectCount;
    }

    /**
     * Used to refresh the list when data changes.
     */
    private void refreshEmptyViewAndNotifyList() {
        // The adapter is notified first. The empty-state check then decides whether the grid or
        // the default message is visible.
        imageAdapter.notifyDataSetChanged();
        if (userMediaModelArrayList == null || userMediaModelArrayList.size() == 0) {
            defaultMessage.setVisibility(View.VISIBLE);
            galleryRv.setVisibility(View.GONE);
            // With nothing to pick, the done button stops taking clicks.
            rightTxtVw.setClickable(false);
        } else {
            defaultMessage.setVisibility(View.GONE);
            galleryRv.setVisibility(View.VISIBLE);
            rightTxtVw.setClickable(true);
        }
    }


    /**
     * Merging two sorted lists into one.
     */
    private ArrayList<UserMediaModel> mergerList(ArrayList<UserMediaModel> videos, ArrayList<UserMediaModel> images) {
        ArrayList<UserMediaModel> userMediaModels = new ArrayList<>();

        // Both inputs must already be sorted by date, newest first, as the queries return them.
        // The image index i persists across videos, so each image is added once. Example: videos
        // dated [9,5] and images [8,6,2]. Video 9 beats image 8 and is added. Video 5 loses to 8
        // and to 6, so both images are added. Video 5 then beats 2 and is added. The tail loop
        // adds 2, giving [9,8,6,5,2].
        int i = 0;
        for (int j = 0; j < videos.size(); j++) {
            UserMediaModel userMediaModel = videos.get(j);

            if (!images.isEmpty() && i < images.size()) {

                for (; i < images.size(); i++) {
                    UserMediaModel userMediaModel1 = images.get(i);

                    // On equal dates the image is placed before the video.
                    if (userMediaModel.date > userMediaModel1.date) {
                        userMediaModels.add(userMediaModel);
                        break;
                    } else {
                        userMediaModels.add(userMediaModel1);
                    }
                }
                // all remaining images were newer, so the video follows them
                if (i == images.size()) {
                    userMediaModels.add(userMediaModel);
                }
            } else {
                userMediaModels.add(userMediaModel);
            }
        }
        // Images older than every video are appended here. If there are no videos, this loop
        // copies all images.
        for ( ; i < images.size(); i++){
            userMediaModels.add(images.get(i));
        }
        return userMediaModels;
    }

    /**
     * Initialize the recyclerView.
     */
    private void initializeRecyclerView() {
        imageAdapter = new GalleryAdapter(this, userMediaModelArrayList);
        // The grid shows four columns.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        galleryRv.setLayoutManager(layoutManager);
        galleryRv.setItemAnimator(new DefaultItemAnimator());
        imageAdapter.setOnItemClickListener(this);
        galleryRv.setAdapter(imageAdapter);
    }

    /**
     * Fetch method to fetch gallery video data
     */
    private ArrayList<UserMediaModel> loadVideo() {
         String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
        };
        // Sorting descending by DATE_TAKEN is what mergerList relies on to interleave correctly.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        ArrayList<UserMediaModel> userMediaModelArrayList = new ArrayList<>();
        if (cursor == null) {
            return userMediaModelArrayList;
        }
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // getColumnIndex returns -1 for a missing column instead of throwing, unlike the
            // getColumnIndexOrThrow calls below.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));

            UserMediaModel userMediaModel = new UserMediaModel(path, true);
            // The video's content URI, built from its row id, is returned to the caller as the
            // thumbnail source.
            userMediaModel.thumbUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            userMediaModel.width = width;
            userMediaModel.height = height;

            try {
                userMediaModel.date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                // Both reads share one try block, so a failure reading the date also skips the
                // duration.
                userMediaModel.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            } catch (Exception e){
                // date and duration stay unset when the columns can't be read
            }

            userMediaModelArrayList.add(userMediaModel);
        }
        // The cursor is closed only after every row is copied. An exception thrown inside the loop
        // would skip this close.
        cursor.close();
        return userMediaModelArrayList;
    }

    /**
     * Fetch method to fetch gallery image data.
     */
    private ArrayList<UserMediaModel> loadGallery() {
         String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN
        };
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        ArrayList<UserMediaModel> userMediaModelArrayList = new ArrayList<>();
        if (cursor == null) {
            return userMediaModelArrayList;
        }
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long imageDateTakenMs = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
            // Only path, the video flag and the date are set for images. Width, height and
            // duration keep whatever the model's constructor gives them.
            UserMediaModel userMediaModel = new UserMediaModel(path, false, imageDateTakenMs);
            userMediaModelArrayList.add(userMediaModel);
        }
        cursor.close();
        return userMediaModelArrayList;
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // The selection array is the adapter's own record of the current selection. It is read
        // after the adapter has handled the tap.
        int selectedCount = imageAdapter.getSelectionArray().size();

        if (selectedCount > 0) {

            // Bold accent text marks the done button as active while at least one item is
            // selected.
            rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);
            rightTxtVw.setTextColor(ContextCompat.getColor(GalleryActivity.this,R.color.colorAccent));

            // In single-pick mode the result is returned right after the first selection, with no
            // tap on the done button.
            if(selectCount == 1){
                navigateToBackWithResult();
            }
        } else {
            // The one-argument setTextAppearance exists only from API 23, so older devices use the
            // deprecated overload that takes a Context.
            if (Build.VERSION.SDK_INT < 23) {
                rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
            } else {
                rightTxtVw.setTextAppearance(R.style.normalText);
            }
        }
    }

    private void navigateToBackWithResult(){

        if(imageAdapter.getSelectionArray().size() == 0){
            showLongToast(getResources().getString(R.string.select_media));
        }else {
            ArrayList<String> filePath = new ArrayList<>();
            ArrayList<String> fileType = new ArrayList<>();
            // Images add a null thumbnail so that index k in every output list refers to the same
            // selected file.
            ArrayList<Uri> thumnail = new ArrayList<>();
            ArrayList<MediaFileDetail> mediaFileDetails = new ArrayList<>();

            for (int i = 0; i < imageAdapter.getSelectionArray().size(); i++){
                // keyAt yields the adapter position, used here as an index into
                // userMediaModelArrayList. Output order follows the selection array's key order.
                int j = imageAdapter.getSelectionArray().keyAt(i);
                UserMediaModel userMediaModel = userMediaModelArrayList.get(j);
                if(userMediaModel.video){
                    fileType.add("video");
                    thumnail.add(userMediaModel.thumbUri);
                }else{
                    fileType.add("image");
                    thumnail.add(null);
                }
                MediaFileDetail message = new MediaFileDetail(userMediaModel.width,userMediaModel.height, userMediaModel.duration);
                mediaFileDetails.add(message);
                filePath.add(userMediaModel.path);
            }
            Intent intent = new Intent();
            intent.putExtra("FILEPATH", filePath.toArray(new String[0]));
            intent.putExtra("FILETYPE", fileType.toArray(new String[0]));
            // The thumbnail list goes out as a parcelable ArrayList under EXTRA, and the size
            // details go out under MESSAGE.
            intent.putParcelableArrayListExtra("EXTRA", thumnail);
            intent.putExtra("MESSAGE",mediaFileDetails);

            // The result must be set before finish so the caller receives it.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rightTxtVw:
                navigateToBackWithResult();
                break;

            case R.id.leftTxtVw:
                onBackPressed();
                break;
        }

    }
}
