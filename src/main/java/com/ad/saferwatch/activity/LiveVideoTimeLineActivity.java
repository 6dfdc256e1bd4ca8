/*
 * Shows one intel item's timeline of case notes and lets the user post a new note with text and up
 * to six attached photos or videos. onCreate builds the presenter first, wires both lists, then
 * reads the INTEL_DATA extra, which fills the header and asks the presenter for the intel and its
 * timeline. The presenter owns the timeline list that the adapter shows and calls back into this
 * view to refresh it, stop the refresh spinner or reset the composer after a post. Attached media
 * are added to caseNoteMediaList and their upload starts at once. Child screens for the case id,
 * incident type and gallery return through onActivityResult under the codes set before navigating.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Size;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.CaseNoteMediaAdapter;
import com.ad.saferwatch.adapter.LiveVideoTimeLineAdapter;
import com.ad.saferwatch.contract.LiveVideoTimeLineContract;
import com.ad.saferwatch.listener.SoftKeyboardListener;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.presenter.LiveVideoTimeLinePresenterImpl;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.TimeLineUpdates;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the single click listener for header, composer and back
 * controls, telling them apart by view id in onClick.
 */
public class LiveVideoTimeLineActivity extends BaseActivity implements LiveVideoTimeLineContract.LiveVideoTimeLineView, View.OnClickListener {

    private RecyclerView recyclerView;
    private LiveVideoTimeLineAdapter timeLineAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rootContainer;
    private RelativeLayout rlBackContainer;
    private TextView txtIncidentType;
    private TextView txtIncidentLocationName;
    private TextView txtIntelCategoryType;
    private TextView txtReportId;
    private TextView txtcaseidId;
    private TextView txtcaseid_txt;
    private ImageView imgIncidentTypeIcon;
    private ImageView imgIncidentLocationIcon;
    private RecyclerView recyclerViewMedia;
    private CaseNoteMediaAdapter caseNoteMediaAdapter;
    /**
     * Media attached to the note being composed, shared with the media adapter by reference, so
     * every change here must be followed by a notify call to redraw. It holds at most six items.
     */
    private List<Media> caseNoteMediaList = new ArrayList<>();
    private EditText edtComment;
    private ImageView imgBtnSend;
    private TextView txtEmptyMessage;
    /**
     * The intel item passed in as INTEL_DATA. Most handlers dereference it without a null check,
     * so they expect getBundleData to have found it.
     */
    private IntelFeedsList intelData;
    private String comingFrom;
    /**
     * Set only after a new incident type comes back, so that leaving the screen hands that
     * incident to the caller.
     */
    private boolean shouldSetDataWithBackClick;

    /**
     * Owns the timeline list and the network calls. It must exist before setUpRecyclerView, which
     * takes the presenter's list for its adapter.
     */
    private LiveVideoTimeLinePresenterImpl mLiveVideoTimeLinePresenterImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_time_line);

        // Created before the recycler views are set up, because setUpRecyclerView reads
        // getTimeLineUpdateList from it.
        mLiveVideoTimeLinePresenterImpl = new LiveVideoTimeLinePresenterImpl(this, this);

        // Runs the base class's GET request named "authenticateappforfiles" before any media can
        // be attached.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);

        // Both setups call methods on views from initView, so those fields must already be bound
        // here.
        setUpRecyclerView();
        setUpMediaRecyclerView();

        // Runs last, once both adapters exist, because it may call
        // timeLineAdapter.setIntelCategory and start presenter loads that later notify the
        // adapter.
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this screen in the app-wide CurrentContext each time it comes to the front.
        App.CurrentContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that notifyCaseNotesAdapterListAndRefreshEmptyView may
        // have attached to rootContainer.
        Utility.diAttachSoftKeyboardListener(rootContainer);
    }

    private void setUpMediaRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Attachments are laid out three per row. The horizontal LinearLayoutManager built above
        // is never installed.
        recyclerViewMedia.setLayoutManager(gridLayoutManager);
        caseNoteMediaAdapter = new CaseNoteMediaAdapter(this, caseNoteMediaList, new CaseNoteMediaAdapter.OnMediaClickListener() {
            @Override
            public void onClickMedia(int position, Media media) {
                // Media type 2 is a recording, which is not shown in the media viewer
                if (media.getMediaType() != 2) {
                    // Passes a copy of all attachments to the viewer, opened at the tapped
                    // position, so changes in the viewer cannot alter this list.
                    ArrayList<Media> imagearray = new ArrayList<>();
                    imagearray.addAll(caseNoteMediaList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_URL", imagearray);
                    bundle.putBoolean("SHOWFROMLOCALE", false);
                    bundle.putString("MEDIA_FULL_SCREEN_TITLE", getString(R.string.media_screen_title));
                    bundle.putInt("MEDIA_CLICKED_POSITION", position);
                    bundle.putString("COMINGFROM", "INTEL_CASE_NOTE_SCREEN");
                    navigateTo("MEDIADETIALS", bundle, false, false, false, LiveVideoTimeLineActivity.this);
                }
            }

            @Override
            public void onMediaRemoveClick(int position, Media media) {
                // Removes by adapter position. The refresh call below also recomputes the send
                // button state, which can turn it off when no text is left.
                caseNoteMediaList.remove(position);
                notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
            }
        });
        recyclerViewMedia.setAdapter(caseNoteMediaAdapter);
    }

    private void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the presenter's own list, so the presenter fills it and this view only
        // calls notifyDataSetChanged.
        timeLineAdapter = new LiveVideoTimeLineAdapter(this, mLiveVideoTimeLinePresenterImpl.getTimeLineUpdateList(), caseNoteItemClickListener);
        recyclerView.setAdapter(timeLineAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the timeline with false as the second argument, unlike
                // the first load and the reload after a case-id change, which pass true.
                // removePullToRefreshLoader stops the spinner afterwards.
                mLiveVideoTimeLinePresenterImpl.getLiveVideoTimeLine(intelData.getIntelId(), false);
            }
        });
    }

    @Override
    public void initView() {

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        rootContainer = (RelativeLayout) findViewById(R.id.rootContainer);
        rlBackContainer = (RelativeLayout) findViewById(R.id.rlBackContainer);

        imgIncidentTypeIcon = findViewById(R.id.imgIncidentTypeIcon);
        imgIncidentLocationIcon = findViewById(R.id.imgIncidentLocationIcon);

        txtReportId = (TextView) findViewById(R.id.txtReportId);
        txtcaseidId = (TextView) findViewById(R.id.txtcaseidId);
        txtcaseid_txt = (TextView) findViewById(R.id.txtcaseid_txt);
        txtIncidentType = (TextView) findViewById(R.id.txtIncidentType);
        txtIncidentLocationName = (TextView) findViewById(R.id.txtIncidentLocationName);
        txtIntelCategoryType = (TextView) findViewById(R.id.txtIntelCategoryType);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerViewMedia = findViewById(R.id.recyclerViewMedia);
        edtComment = (EditText) findViewById(R.id.edtComment);
        imgBtnSend = (ImageView) findViewById(R.id.imgBtnSend);
        txtEmptyMessage = findViewById(R.id.txtEmptyMessage);

        // Keeps the send button's enabled state in step with the comment text as the user types.
        edtComment.addTextChangedListener(textWatcher);

        // The send button's tag is a Boolean that says whether sending is allowed. onClick checks
        // it, and it starts as false because the composer is empty.
        imgBtnSend.setTag(false);

        imgBtnSend.setOnClickListener(this);
        txtcaseidId.setOnClickListener(this);
        txtcaseid_txt.setOnClickListener(this);

        findViewById(R.id.imgBtnCamera).setOnClickListener(this);
        findViewById(R.id.imgBtnAttachment).setOnClickListener(this);

        findViewById(R.id.imgBackArrow).setOnClickListener(this);
        findViewById(R.id.txtScreenTitle).setOnClickListener(this);
    }

    @Override
    public void setIncidentType(String incidentType) {
        txtIncidentType.setText(incidentType);
    }

    @Override
    public void setIncidentLocationName(String locationName) {
        txtIncidentLocationName.setText(locationName);
    }

    @Override
    public void setIntelCategoryType(String intelCategoryType) {
        txtIntelCategoryType.setText(intelCategoryType);
    }

    @Override
    public void setReportId(String reportId) {
        txtReportId.setText(reportId);
    }

    @Override
    public void setCaseId(String caseId) {
        // Wraps the id in u tags so HtmlCompat renders it underlined, marking it as a link to the
        // case-id editor.
        txtcaseidId.setText(HtmlCompat.fromHtml("<u>" + caseId + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void loadIncidentTypeIcon(String icon) {

        // An empty or null icon path hides the view with INVISIBLE instead of GONE, so the header
        // layout keeps its space.
        if (icon != null && !icon.isEmpty()) {
            imgIncidentTypeIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadImageFromUrl(this, imgIncidentTypeIcon, icon, 0, 0, null, true);
        } else {
            imgIncidentTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadIncidentLocationIcon(String locationIcon) {

        if (locationIcon != null && !locationIcon.isEmpty()) {
            imgIncidentLocationIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadCircularImageFromUrl(this, imgIncidentLocationIcon, locationIcon, 0, 0);
        } else {
            imgIncidentLocationIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void notifyCaseNotesAdapterListAndRefreshEmptyView() {
        // Both branches notify the adapter. The first also scrolls to index 0 at offset 0, so the
        // list shows its first entry after each reload.
        if (mLiveVideoTimeLinePresenterImpl.getTimeLineUpdateList().size() > 0) {
            txtEmptyMessage.setVisibility(View.GONE);
            timeLineAdapter.notifyDataSetChanged();

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else {
            txtEmptyMessage.setVisibility(View.VISIBLE);
            timeLineAdapter.notifyDataSetChanged();

            // When the timeline is empty, the empty message is hidden while the soft keyboard is
            // open and comes back on close. onDestroy removes this listener.
            Utility.attachSoftKeyboardListener(rootContainer, new SoftKeyboardListener() {
                @Override
                public void onSoftKeyboardOpen() {
                    txtEmptyMessage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSoftKeyboardClose() {
                    // Checks the list again on close, because a reload while the keyboard was open
                    // may have filled it.
                    if (mLiveVideoTimeLinePresenterImpl.getTimeLineUpdateList().size() == 0) {
                        txtEmptyMessage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public void notifyCaseNotesMediaAdapterListAndRefreshEmptyView() {
        // Any attachment enables sending even with blank text. For example, one photo and an empty
        // comment give tag true.
        if (caseNoteMediaList.size() > 0) {
            findViewById(R.id.viewMediaSeparator).setVisibility(View.VISIBLE);
            caseNoteMediaAdapter.notifyDataSetChanged();
            imgBtnSend.setTag(true);
            imgBtnSend.setImageResource(R.drawable.ic_btn_send_enable);

        } else {
            findViewById(R.id.viewMediaSeparator).setVisibility(View.GONE);
            caseNoteMediaAdapter.notifyDataSetChanged();

            // With no attachments, sending depends only on the text, the same rule that
            // afterTextChanged applies.
            if (TextUtils.isEmpty(edtComment.getText().toString())) {
                imgBtnSend.setImageResource(R.drawable.ic_btn_send_disable);
                imgBtnSend.setTag(false);
            } else {
                imgBtnSend.setTag(true);
                imgBtnSend.setImageResource(R.drawable.ic_btn_send_enable);
            }

        }

    }

    @Override
    public void setDefaultUIForCaseNoteCreation() {

        // Clears the attachments before the text. Clearing the text fires afterTextChanged, which
        // then sees an empty list and disables the send button.
        caseNoteMediaList.clear();
        notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
        edtComment.getText().clear();

        // After a successful post, the presenter calls this to reload the timeline so the new note
        // appears.
        mLiveVideoTimeLinePresenterImpl.getLiveVideoTimeLine(intelData.getIntelId(), false);
    }

    @Override
    public void removePullToRefreshLoader() {
        // Stops the pull-to-refresh spinner once the presenter has finished loading.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getBundleData() {
        if (getIntent() != null) {
            intelData = (IntelFeedsList) getIntent().getSerializableExtra("INTEL_DATA");
            comingFrom = getIntent().getStringExtra("COMINGFROM");
            // Without INTEL_DATA the header stays blank and no timeline is requested.
            if (intelData == null) {
                return;
            }

            // Concatenating with an empty string turns the report id into text whatever its type.
            setReportId("" + intelData.getReportId());
            // An empty case id shows the "add" string instead, underlined as a link like a real
            // id.
            if (intelData.getCaseId().isEmpty()) {
                setCaseId(getResources().getString(R.string.add));
            } else {
                setCaseId(intelData.getCaseId());
            }
            setIncidentLocationName(intelData.getLocationName());
            loadIncidentLocationIcon("https://media-cdn.example/" + intelData.getLocationLogo());

            // The incident is shown as set only when both its title and its id are non-empty.
            // Otherwise the header offers a link for choosing one.
            if (!TextUtils.isEmpty(intelData.getIncident().getTitle()) && !TextUtils.isEmpty(intelData.getIncident().getId())) {
                setIncidentType(intelData.getIncident().getTitle());
                loadIncidentTypeIcon("https://media-cdn.example/" + intelData.getIncident().getImage());
            } else {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        onChangeIncidentTypeClick(intelData);
                    }
                };

                String text = getString(R.string.define_incident_type);

                SpannableString spannableString = new SpannableString(text);
                // Colour, underline and click spans all cover the full text range, 0 to
                // text.length(), so the whole label looks and acts like one link.
                spannableString.setSpan(clickableSpan, 0, text.length(), 0);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0F75BC));
                spannableString.setSpan(foregroundColorSpan, 0, text.length(), 0);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, 0, text.length(), 0);

                txtIncidentType.setText(spannableString, TextView.BufferType.NORMAL);
                // A ClickableSpan only receives taps when the TextView has LinkMovementMethod.
                txtIncidentType.setMovementMethod(LinkMovementMethod.getInstance());

                // Shows a local drawable, looked up by name, in place of a server icon while no
                // incident type is set.
                ImageUtil.loadImageFromResourceId(this, imgIncidentTypeIcon, ImageUtil.getImageResourceIdFromName(this, "ic_video_steaming"), 0, 0);
            }

            // Only category 4 changes the adapter's category and turns the label colour to
            // color_FF3A30. Other categories keep the defaults.
            if (intelData.getCategory() == 4) {
                timeLineAdapter.setIntelCategory(intelData.getCategory());
                txtIntelCategoryType.setTextColor(getResources().getColor(R.color.color_FF3A30));
            }
            // Two separate presenter requests: the intel details first, then the timeline, with
            // true as the second argument.
            mLiveVideoTimeLinePresenterImpl.getIntel(intelData.getIntelId());
            mLiveVideoTimeLinePresenterImpl.getLiveVideoTimeLine(intelData.getIntelId(), true);
        }
    }

    private void onChangeIncidentTypeClick(IntelFeedsList itemData) {
        if (itemData != null) {
            // Sets 2066 as the result code, which the 2066 case in onActivityResult handles when
            // the incident picker returns.
            setResultCode(2066);
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTEL_DATA", itemData);
            navigateTo("LIVE_VIDEO_INCIDENT_TYPE_SCREEN", bundle, true, false, false, this);
        }
    }

    @Override
    public void onBackPressed() {
        // After an incident type was chosen here, going back returns it as SELECTED_INCIDENT with
        // RESULT_OK, so the caller can update its copy.
        if (shouldSetDataWithBackClick) {
            Intent intent = new Intent();
            intent.putExtra("SELECTED_INCIDENT", intelData.getIncident());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackArrow:
                onBackPressed();
                break;
            case R.id.imgBtnCamera:
                // Blocks the camera and gallery sheet once six items are attached. The gallery
                // path also caps its selection at the remaining slots.
                if (caseNoteMediaList.size() == 6) {
                    Toast.makeText(this, getString(R.string.upload_msg_start) + " 6 " + getString(R.string.upload_msg_end), Toast.LENGTH_LONG).show();
                    break;
                }
                showCameraGalleryBottomBar(false, true, false);
                break;
            case R.id.imgBtnSend:
                // Posts only when the tag is a Boolean set to true, which requires non-empty text
                // or at least one attachment.
                if (imgBtnSend.getTag() instanceof Boolean && (boolean) imgBtnSend.getTag()) {
                    // Sends the intel id, the raw comment text and the live attachment list. On
                    // success the presenter calls setDefaultUIForCaseNoteCreation to clear them.
                    mLiveVideoTimeLinePresenterImpl.postCaseNoteOnServer(intelData.getIntelId(), edtComment.getText().toString(), caseNoteMediaList);
                }
                break;
            case R.id.txtScreenTitle:
                onBackPressed();
                break;
            case R.id.txtcaseidId:
            case R.id.txtcaseid_txt:
                // 2064 marks this navigation so the 2064 case in onActivityResult picks up the
                // edited case id. The current id goes along as EXTRA so it can be edited.
                resultCode = 2064;
                Bundle bundle = new Bundle();
                bundle.putString("intelId", intelData.getIntelId());
                bundle.putString("EXTRA", intelData.getCaseId());
                navigateTo("ADDEDIT_CASEID_SCREEN", bundle, true, false, false, this);
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads from the EditText itself rather than the Editable argument. Both hold the same
            // text here.
            String text = edtComment.getText().toString();

            // Empty text leaves the button enabled only while attachments exist. For example,
            // deleting all text with two photos attached keeps tag true.
            if (TextUtils.isEmpty(text)) {

                if (caseNoteMediaList.size() == 0) {
                    imgBtnSend.setImageResource(R.drawable.ic_btn_send_disable);
                    imgBtnSend.setTag(false);
                } else {
                    imgBtnSend.setImageResource(R.drawable.ic_btn_send_enable);
                    imgBtnSend.setTag(true);
                }
            } else {
                imgBtnSend.setTag(true);
                imgBtnSend.setImageResource(R.drawable.ic_btn_send_enable);
            }
        }
    };

    private LiveVideoTimeLineAdapter.OnRecyclerViewItemClickListener caseNoteItemClickListener = new LiveVideoTimeLineAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onClickMedia(int mediaListPosition, int position, Media media, TimeLineUpdates.TimelineUpdate timelineUpdate) {
            // Recordings (media type 2) open externally; other media open in the media viewer
            if (media.getMediaType() == 2) {
                // Recordings open outside the app with ACTION_VIEW, built from a fixed base
                // address plus the media key.
                String param = media.getMediaKey();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-cdn.example/" + param));
                startActivity(i);
            } else {
                ArrayList<Media> imagearray = new ArrayList<>();
                int clickedPosition = 0;
                // The viewer gets only non-recording media, and opens at the tapped media's index
                // in this filtered list.
                for (Media media1 : timelineUpdate.getMedia()) {
                    if (media1.getMediaType() != 2) {
                        // Compares by reference to find the tapped item. For example, with the
                        // media [photo A, recording B, photo C], tapping C gives the viewer list
                        // [A, C] and a position of 1.
                        if (media1 == media) {
                            clickedPosition = imagearray.size();
                        }
                        imagearray.add(media1);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_URL", imagearray);
                bundle.putBoolean("SHOWFROMLOCALE", false);
                bundle.putString("COMINGFROM", "INTEL_CASE_NOTE_SCREEN");
                bundle.putString("MEDIA_FULL_SCREEN_TITLE", getString(R.string.media_screen_title));
                bundle.putInt("MEDIA_CLICKED_POSITION", clickedPosition);
                navigateTo("MEDIADETIALS", bundle, false, false, false, LiveVideoTimeLineActivity.this);
            }
        }

        @Override
        public void onClickUserProfile(int position, TimeLineUpdates.TimelineUpdate timelineUpdate) {
            Bundle bundle = new Bundle();
            // An empty COMINGFROM and the user's id and location id are passed to the user detail
            // screen.
            bundle.putString("COMINGFROM", "");
            bundle.putString("TITLE", getString(R.string.user_profile));
            bundle.putString("userId", timelineUpdate.getSubmitter().getUserId());
            bundle.putString("LOCATION_ID", timelineUpdate.getLocationId());
            navigateTo("USERDETAILSCREEN", bundle, false, false, false, LiveVideoTimeLineActivity.this);
        }
    };

    @Override
    protected void onTakePhotoFromCamera() {
        // Each of the three capture entry points only triggers the permission check with its own
        // request-type string. readWriteStoragePermissionAllow or Deny then dispatches on that
        // string.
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
    protected void readWriteStoragePermissionAllow(String requestType) {
        if (requestType.equals("CAMERA")) {
            // On a device without a camera feature, nothing happens and no message is shown.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakePictureIntent();
            }

        } else if (requestType.equals("GALLARY")) {
            // Limits the gallery selection to the free slots. For example, 4 attached gives a
            // SELECTCOUNT of 2.
            int selectCount = 6 - caseNoteMediaList.size();
            Bundle bundle = new Bundle();
            bundle.putInt("SELECTCOUNT", selectCount);
            bundle.putInt("FILETYPE", 2);
            // 2006 is the request code that the 2006 case in onActivityResult reads the chosen
            // files under.
            resultCode = 2006;
            navigateTo("GALLERYSCREEN", bundle, true, false, false, this);
        } else if (requestType.equals("RECORD_VIDEO")) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakeVideoIntent();
            }
        }
    }

    @Override
    protected void getCapturedImage(File photoFile) {
        // Ignores a missing file, so a cancelled capture adds nothing.
        if (photoFile != null && photoFile.exists()) {
            String imageFilePath = photoFile.getAbsolutePath();

            Media media = new Media();
            media.setMediaType(0);
            media.setLocalFilePath(imageFilePath);

            // The upload key is built from the intel's location id and the local file name, and
            // the same key is stored on the Media, so the note refers to the uploaded object.
            String fileName = getMediaFileNameForUploadOnServer(intelData.getLocationId(), new File(imageFilePath).getName());
            media.setMediaKey(fileName);

            // Added and shown before the upload starts, so the item appears at once while
            // startUploadOnS3 runs with type 0 for an image.
            caseNoteMediaList.add(media);

            notifyCaseNotesMediaAdapterListAndRefreshEmptyView();

            startUploadOnS3(fileName, imageFilePath, 0);
        }
    }

    @Override
    protected void getCapturedVideo(File videoFile) {

        if (videoFile != null && videoFile.exists()) {
            String videoFilePath = videoFile.getAbsolutePath();

            // Its isShouldCompress flag decides whether the video upload below compresses the
            // file.
            MediaFileDetail mediaFileDetail = getVideoFileDetail(videoFilePath);

            Media media = new Media();
            media.setMediaType(1);
            media.setLocalFilePath(videoFilePath);

            String fileName = getMediaFileNameForUploadOnServer(intelData.getLocationId(), new File(videoFilePath).getName());
            // The thumbnail key starts empty and is filled only if a jpg thumbnail is created and
            // uploaded further down.
            media.thumbnailKey = "";
            media.setMediaKey(fileName);

            caseNoteMediaList.add(media);
            notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
            // The video upload starts before the thumbnail is made. The Media is already in the
            // list, so its thumbnailKey is set later on the same object.
            startUploadOnS3(fileName, videoFilePath, 1, mediaFileDetail.isShouldCompress());

            Bitmap bitmap = null;
            // On API 29 and above, a 640 by 360 thumbnail is first requested through
            // ContentResolver.loadThumbnail using a file URI built from the path.
            if (Build.VERSION.SDK_INT >= 29) {
                Uri originalUri;
                Size size = new Size(640, 360);
                originalUri = Uri.parse("file:///" + videoFile);

                if (originalUri != null) {
                    try {
                        bitmap = getContentResolver().loadThumbnail(originalUri, size, null);
                    } catch (IOException e) {
                        // A failed thumbnail load is only logged. The bitmap stays null, and the
                        // fallback below runs.
                        e.printStackTrace();
                    }
                }
            }

            // Falls back to ThumbnailUtils at MINI_KIND when there is no bitmap from the newer API
            // or the device is below API 29.
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
            }

            if (bitmap != null) {
                // Saves the bitmap to a file. Only a non-empty path leads to a thumbnail upload.
                String filePath = JFileUtils.getRealPath(this, bitmap);
                if (filePath != null && !filePath.isEmpty()) {
                    String thumbnailFileName = getMediaFileNameForUploadOnServer(intelData.getLocationId(), new File(filePath).getName());
                    // Only a key containing "jpg" is stored and uploaded. Any other name leaves
                    // thumbnailKey empty.
                    if (thumbnailFileName.contains("jpg")) {
                        media.thumbnailKey = thumbnailFileName;
                        startUploadOnS3(thumbnailFileName, filePath, 0);
                    }
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or data-less results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2006: {
                        String[] filePathArray = data.getStringArrayExtra("FILEPATH");
                        String[] filetypeArray = data.getStringArrayExtra("FILETYPE");
                        ArrayList<Uri> videoThumbnailsUri = data.getParcelableArrayListExtra("EXTRA");
                        ArrayList<MediaFileDetail> fileDetailList = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");
                        // FILEPATH and FILETYPE are parallel arrays. Each index is one picked
                        // file, and both must be non-empty before anything is added.
                        if (filetypeArray != null && filetypeArray.length > 0 && filePathArray != null && filePathArray.length > 0) {
                            // The thumbnail URIs and the file details are read at the same index
                            // as the paths, so the picker must return them in the same order.
                            for (int index = 0; index < filePathArray.length; index++) {
                                Media media = new Media();
                                String filePath = filePathArray[index];
                                String type = filetypeArray[index];
                                if (type.equals("image")) {
                                    media.setMediaType(0);
                                    media.setLocalFilePath(filePath);

                                    String fileName = getMediaFileNameForUploadOnServer(intelData.getLocationId(), new File(filePath).getName());
                                    media.setMediaKey(fileName);
                                    startUploadOnS3(fileName, filePath, 0);

                                } else if (type.equals("video")) {
                                    media.setMediaType(1);
                                    media.setLocalFilePath(filePath);

                                    String fileName = getMediaFileNameForUploadOnServer(intelData.getLocationId(), new File(filePath).getName());
                                    media.setMediaKey(fileName);

                                    media.thumbnailKey = "";

                                    // Uses the per-file compress flag when details were returned,
                                    // otherwise the three-argument upload without it.
                                    if (fileDetailList != null && fileDetailList.size() > 0) {
                                        startUploadOnS3(fileName, filePathArray[index], 1, fileDetailList.get(index).isShouldCompress());
                                    } else {
                                        startUploadOnS3(fileName, filePathArray[index], 1);
                                    }

                                    Bitmap bitmap = null;
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        Size size = new Size(640, 360);
                                        Uri originalUri;
                                        // On API 29 and above, the URI at this index from EXTRA is
                                        // tried first. If the list is missing or empty, only
                                        // ThumbnailUtils is used.
                                        if (videoThumbnailsUri != null && videoThumbnailsUri.size() > 0) {
                                            try {
                                                originalUri = videoThumbnailsUri.get(index);
                                                bitmap = getContentResolver().loadThumbnail(originalUri, size, null);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (bitmap == null) {
                                        bitmap = ThumbnailUtils.createVideoThumbnail(filePathArray[index], MediaStore.Images.Thumbnails.MINI_KIND);
                                    }

                                    if (bitmap != null) {
                                        String filePathh = JFileUtils.getRealPath(this, bitmap);
                                        if (filePathh != null && !filePathh.isEmpty()) {
                                            String thumbnailFileName = getMediaFileNameForUploadOnServer(intelData.getLocationId(), new File(filePathh).getName());
                                            if (thumbnailFileName.contains("jpg")) {
                                                media.thumbnailKey = thumbnailFileName;
                                                startUploadOnS3(thumbnailFileName, filePathh, 0);
                                            }
                                        }
                                    }

                                }

                                // Each Media is appended whatever its type. The views are
                                // refreshed once after the loop, not per file.
                                caseNoteMediaList.add(media);
                            }
                            notifyCaseNotesMediaAdapterListAndRefreshEmptyView();

                        }

                    }
                    break;

                    case 2064: {
                        // An empty EXTRA means the case id was removed: the link shows "add", and
                        // the stored id becomes an empty string.
                        String extra = data.getStringExtra("EXTRA");

                        if (extra.isEmpty()) {
                            setCaseId(getResources().getString(R.string.add));
                            intelData.setCaseId("");
                        } else {
                            setCaseId(extra);
                            intelData.setCaseId(extra);
                        }
                        // Reload the timeline after the case id has changed
                        mLiveVideoTimeLinePresenterImpl.getLiveVideoTimeLine(intelData.getIntelId(), true);
                        break;
                    }
                    case 2066:
                        // A null incident leaves everything unchanged. Otherwise the header
                        // updates and back navigation will return the new incident.
                        Incidents incidents = (Incidents) data.getSerializableExtra("SELECTED_INCIDENT");
                        if (incidents != null) {
                            // Makes onBackPressed return the changed incident to the caller
                            // instead of only closing the screen.
                            shouldSetDataWithBackClick = true;
                            intelData.setIncidentType(incidents);
                            setIncidentType(intelData.getIncident().getTitle());
                            loadIncidentTypeIcon("https://media-cdn.example/" + intelData.getIncident().getImage());
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void readWriteStoragePermissionDeny(String requestType) {
        if (requestType.equals("CAMERA") || requestType.equals("RECORD_VIDEO")) {
            // Camera and video share the camera-permission settings prompt. It appears only when
            // shouldShowRequestPermissionRationale returns false, which Android also reports after
            // the user chose not to be asked again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }

        } else if (requestType.equals("GALLARY")) {
            // The gallery denial checks WRITE_EXTERNAL_STORAGE and shows its own text for gallery
            // access on the same settings screen.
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
