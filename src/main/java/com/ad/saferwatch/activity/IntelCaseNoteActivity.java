/*
 * Shows one intel report's header (report id, case id, incident type, location and category) above
 * its list of case notes, with a composer for posting a new note made of text and up to six photo
 * or video attachments. The intent's intel record drives getBundleData, which fills the header and
 * asks the presenter for the intel and its notes; the presenter then calls back through the view
 * methods here to refresh the list or reset the composer. Camera, gallery and video requests pass
 * through the base class's permission check and come back as capture callbacks or a gallery
 * result. Each attachment is added to caseNoteMediaList and its upload is started at once, while
 * the send button's enabled state is kept as a Boolean in its tag. Going back returns the note
 * count and the current case id to the caller.
 */
package com.ad.saferwatch.activity;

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
import android.text.style.UnderlineSpan;
import android.util.Size;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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
import com.ad.saferwatch.adapter.IntelCaseNoteAdapter;
import com.ad.saferwatch.contract.IntelCaseNoteContract;
import com.ad.saferwatch.listener.SoftKeyboardListener;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.presenter.IntelCaseNotePresenterImpl;
import com.ad.saferwatch.responsemodel.CaseNotes;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract, so the presenter drives the header, list and composer
 * only through the overridden methods, and handles every tap in the single onClick switch.
 */
public class IntelCaseNoteActivity extends BaseActivity implements IntelCaseNoteContract.IntelCaseNoteView, View.OnClickListener {

    /**
     * Owns the case notes list; the notes adapter is built over that same list, so the presenter
     * must exist before setUpRecyclerView runs.
     */
    private IntelCaseNotePresenterImpl mIntelCaseNotePresenterImpl;
    private ImageView imgBtnSend;
    private RecyclerView recyclerView, recyclerViewMedia;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rootContainer;
    private TextView txtIncidentType, txtIncidentLocationName, txtIntelCategoryType, txtReportId, txtcaseidId, txtcaseid_txt;
    private RelativeLayout rlBackContainer;
    private ImageView imgIncidentTypeIcon,imgIncidentLocationIcon;
    private EditText edtComment;
    /**
     * The report passed in the intent under "INTEL_DATA"; its intel id, location id and case id
     * are read by nearly every action on this screen.
     */
    private IntelFeedsList intelData;
    private CaseNoteMediaAdapter caseNoteMediaAdapter;
    private IntelCaseNoteAdapter intelCaseNoteAdapter;
    private TextView txtEmptyMessage;
    /**
     * Pending attachments for the note being composed; the same list is given to the media
     * adapter, and every change here is followed by
     * notifyCaseNotesMediaAdapterListAndRefreshEmptyView so the strip and the send button stay in
     * step.
     */
    private List<Media> caseNoteMediaList = new ArrayList<>();
    /**
     * When equal to "INTEL_BOLO_TIPS", it selects the alert-linked header layout in getBundleData,
     * whatever the category.
     */
    private String comingFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intel_case_note);
        mIntelCaseNotePresenterImpl = new IntelCaseNotePresenterImpl(this, this);
        // Calls the base class's web helper with the "authenticateappforfiles" type before any
        // attachment can be picked.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);
        // Both setup methods use views bound in initView, and the order matters: getBundleData
        // calls intelCaseNoteAdapter.setIntelCategory for categories 3 and 7, so the adapter must
        // exist first.
        setUpRecyclerView();
        setUpMediaRecyclerView();
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this activity as the app-wide current context every time it returns to the
        // foreground.
        App.CurrentContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that notifyCaseNotesAdapterListAndRefreshEmptyView
        // attaches when the note list is empty.
        Utility.diAttachSoftKeyboardListener(rootContainer);
    }

    /**
     * Builds the attachment strip as a three-column grid; taps open the full-screen viewer and
     * removals update the list and the send button.
     */
    private void setUpMediaRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewMedia.setLayoutManager(mGridLayoutManager);
        caseNoteMediaAdapter = new CaseNoteMediaAdapter(this, caseNoteMediaList, new CaseNoteMediaAdapter.OnMediaClickListener() {

            @Override
            public void onClickMedia(int position, Media media) {
                // Media of type 2 does nothing when tapped in the composer; all other types open
                // the detail viewer.
                if (media.getMediaType() != 2) {
                    // Copied into an ArrayList because the bundle needs a Serializable value and
                    // the field is declared only as List; the tapped position is passed unchanged
                    // because this list is not filtered.
                    ArrayList<Media> caseNoteMedia = new ArrayList<>();
                    caseNoteMedia.addAll(caseNoteMediaList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_URL", caseNoteMedia);
                    bundle.putBoolean("SHOWFROMLOCALE", false);
                    bundle.putString("MEDIA_FULL_SCREEN_TITLE", getString(R.string.media_screen_title));
                    bundle.putInt("MEDIA_CLICKED_POSITION", position);
                    bundle.putString("COMINGFROM", "INTEL_CASE_NOTE_SCREEN");
                    navigateTo("MEDIADETIALS", bundle, false, false, false, IntelCaseNoteActivity.this);


                }
            }

            @Override
            public void onMediaRemoveClick(int position, Media media) {
                // Removes by adapter position, then recomputes the send state: removing the only
                // attachment while the text box is empty, for example, disables send.
                caseNoteMediaList.remove(position);

                notifyCaseNotesMediaAdapterListAndRefreshEmptyView();

            }
        });
        recyclerViewMedia.setAdapter(caseNoteMediaAdapter);
    }

    private void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reads the presenter's own list, so the presenter only has to change that
        // list and call notifyCaseNotesAdapterListAndRefreshEmptyView.
        intelCaseNoteAdapter = new IntelCaseNoteAdapter(this, this.mIntelCaseNotePresenterImpl.getCaseNotesList(), caseNoteItemClickListener);
        recyclerView.setAdapter(intelCaseNoteAdapter);
    }


    @Override
    public void initView() {
        rootContainer = findViewById(R.id.rootContainer);
        rlBackContainer = findViewById(R.id.rlBackContainer);
        imgIncidentTypeIcon = findViewById(R.id.imgIncidentTypeIcon);
        imgIncidentLocationIcon = findViewById(R.id.imgIncidentLocationIcon);
        txtReportId = findViewById(R.id.txtReportId);
        txtcaseidId = findViewById(R.id.txtcaseidId);
        txtcaseid_txt = findViewById(R.id.txtcaseid_txt);
        txtIncidentType = findViewById(R.id.txtIncidentType);
        txtIncidentLocationName = findViewById(R.id.txtIncidentLocationName);
        txtIntelCategoryType = findViewById(R.id.txtIntelCategoryType);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.alertSwipeRefreshLayout);
        recyclerViewMedia = findViewById(R.id.recyclerViewMedia);
        edtComment = findViewById(R.id.edtComment);
        imgBtnSend = findViewById(R.id.imgBtnSend);
        txtEmptyMessage = findViewById(R.id.txtEmptyMessage);
        // The watcher keeps the send button's icon and tag in step with the text; the tag starts
        // as false so send is off until there is text or media.
        edtComment.addTextChangedListener(textWatcher);
        imgBtnSend.setTag(false);
        imgBtnSend.setOnClickListener(this);
        txtcaseidId.setOnClickListener(this);
        txtcaseid_txt.setOnClickListener(this);
        findViewById(R.id.imgBtnCamera).setOnClickListener(this);
        findViewById(R.id.imgBtnAttachment).setOnClickListener(this);
        findViewById(R.id.imgBackArrow).setOnClickListener(this);
        findViewById(R.id.txtScreenTitle).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the notes with the flag false; the spinner keeps running
                // until the presenter calls setRefresingFalse.
                mIntelCaseNotePresenterImpl.getIntelCaseNotes(intelData.getIntelId(), false);

            }
        });
    }


    /**
     * Decides send availability whenever the text changes: send is enabled when the text is
     * non-empty or at least one attachment is pending, and disabled only when both are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: empty text with one attachment leaves send enabled, while empty text with
            // no attachments sets the disabled icon and a false tag.
            if (TextUtils.isEmpty(edtComment.getText().toString())) {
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
        // Wraps the id in an underline tag so it looks like a link; both case id views open the
        // add/edit case id screen from onClick.
        txtcaseidId.setText(HtmlCompat.fromHtml("<u>"+ caseId +"</u>", 0));
    }

    @Override
    public void loadIncidentTypeIcon(String url) {
        // A null or empty URL hides the icon, and INVISIBLE keeps its space so the header text
        // does not shift.
        if (url != null && !url.isEmpty()) {
            imgIncidentTypeIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadImageFromUrl( this, imgIncidentTypeIcon, url, 0, 0,
                    null, true);
        } else {
            // The location icon below follows the same rule but is loaded as a circular image.
            imgIncidentTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadIncidentLocationIcon(String url) {
        if (url != null && !url.isEmpty()) {
            imgIncidentLocationIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadCircularImageFromUrl( this, imgIncidentLocationIcon, url, 0, 0);
        } else {
            imgIncidentLocationIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void notifyCaseNotesAdapterListAndRefreshEmptyView() {
        // Refreshes from the presenter's list size: with notes, it shows the list and jumps back
        // to the first item; with none, it shows the empty message instead.
        if (mIntelCaseNotePresenterImpl.getCaseNotesList().size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtEmptyMessage.setVisibility(View.GONE);
            intelCaseNoteAdapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The layout manager is checked for null before scrolling, so an unset manager
                // skips the jump instead of failing.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

        } else {
            txtEmptyMessage.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            intelCaseNoteAdapter.notifyDataSetChanged();

            // While the keyboard is open the empty message is hidden so it does not crowd the
            // composer, and it comes back on close only if the list is still empty.
            Utility.attachSoftKeyboardListener(rootContainer, new SoftKeyboardListener() {
                @Override
                public void onSoftKeyboardOpen() {
                    txtEmptyMessage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSoftKeyboardClose() {
                    if (mIntelCaseNotePresenterImpl.getCaseNotesList().size() == 0) {
                        txtEmptyMessage.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

    }

    /**
     * Shows the separator and enables send whenever attachments exist; with none, send depends
     * only on whether the comment text is empty, matching the text watcher's rule.
     */
    public void notifyCaseNotesMediaAdapterListAndRefreshEmptyView() {
        if (caseNoteMediaList.size() > 0) {
            findViewById(R.id.viewMediaSeparator).setVisibility(View.VISIBLE);
            caseNoteMediaAdapter.notifyDataSetChanged();
            imgBtnSend.setTag(true);
            imgBtnSend.setImageResource(R.drawable.ic_btn_send_enable);
        } else {
            findViewById(R.id.viewMediaSeparator).setVisibility(View.GONE);
            caseNoteMediaAdapter.notifyDataSetChanged();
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
        // Resets the composer by clearing attachments and text, which leaves send disabled, then
        // reloads the notes with the flag false.
        caseNoteMediaList.clear();
        notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
        edtComment.getText().clear();
        mIntelCaseNotePresenterImpl.getIntelCaseNotes(intelData.getIntelId(), false);
    }

    @Override
    public void setRefresingFalse() {
        swipeRefreshLayout.setRefreshing(false);
    }


    private void getBundleData() {
        if (getIntent() != null) {
            // A missing "INTEL_DATA" extra returns early, leaving the header blank and fetching
            // nothing from the presenter.
            intelData =  (IntelFeedsList) getIntent().getSerializableExtra("INTEL_DATA");
            comingFrom = getIntent().getStringExtra("COMINGFROM");
            if (intelData == null)
                return;
            setReportId("" + intelData.getReportId());
            // An empty case id shows the "add" label in its place, which still opens the case id
            // screen when tapped.
            if (intelData.getCaseId().isEmpty()) {
                setCaseId(getResources().getString(R.string.add));
            } else {
                setCaseId(intelData.getCaseId());
            }
            // Category 5 and the BOLO tips entry point use the alert-linked header; every other
            // report shows its own incident and location.
            if (intelData.getCategory().intValue() == 5 || TextUtils.equals("INTEL_BOLO_TIPS", comingFrom)) {
                // Location has three outcomes: the named location with its logo when both are set;
                // otherwise a greyed, non-clickable "unknown address" with the map icon; or the
                // geofence address with the map icon when the address is clickable.
                if (!TextUtils.isEmpty(intelData.getLocationLogo()) && !TextUtils.isEmpty(intelData.getLocationName())) {
                    setIncidentLocationName(intelData.getLocationName());
                    loadIncidentLocationIcon("https://media.example/" + intelData.getLocationLogo());
                } else {
                    if (!intelData.hasIncidentAddressClickable()) {
                        ImageUtil.loadImageFromResourceId(this,imgIncidentLocationIcon, ImageUtil.getImageResourceIdFromName(this,"ic_map_blue"), 0, 0);
                        txtIncidentLocationName.setText(HtmlCompat.fromHtml(getString(R.string.unknow_address_sele), 0));
                        txtIncidentLocationName.setTextColor(ContextCompat.getColor(this, R.color.marker_grey_colour));
                        imgIncidentLocationIcon.setClickable(false);
                        imgIncidentLocationIcon.setColorFilter(ContextCompat.getColor(this, R.color.marker_grey_colour));
                    } else {
                        setIncidentLocationName(intelData.getIncidentGeofence().getAddress());
                        ImageUtil.loadImageFromResourceId(this,imgIncidentLocationIcon, ImageUtil.getImageResourceIdFromName(this,"ic_map_blue"), 0, 0);
                    }
                }
                // Only the report id after this prefix becomes the link: with a 12-character
                // prefix and a 3-character id, the click and underline spans both cover characters
                // 12 to 15.
                String incidntTypeText = intelData.getAlertBoloTipData().getAlertType().getTitle()   + " " + getString(R.string.str_alert) +": ";
                SpannableString span = new SpannableString(incidntTypeText + intelData.getAlertBoloTipData().reportId);
                // Tapping the linked id opens the single alert screen for the related alert's id.
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putString("COMINGFROM", "INTELFRAGMENT");
                        bundle.putString("alertId", intelData.getAlertBoloTipData().alertId);
                        navigateTo("SINGLEALERTSCREEN", bundle, false, false, false, IntelCaseNoteActivity.this);

                    }
                }, incidntTypeText.length(), span.length(), 0);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                span.setSpan(underlineSpan, incidntTypeText.length(), span.length(), 0);
                // The TextView needs LinkMovementMethod, otherwise the ClickableSpan receives no
                // taps.
                txtIncidentType.setMovementMethod(LinkMovementMethod.getInstance());
                txtIncidentType.setText(span, TextView.BufferType.SPANNABLE);
                txtIncidentType.setSelected(true);
                loadIncidentTypeIcon("https://media.example/" + intelData.getAlertBoloTipData().getAlertType().getImage());
            } else {
                setIncidentLocationName(intelData.getLocationName());
                loadIncidentLocationIcon("https://media.example/" + intelData.getLocationLogo());
                setIncidentType(intelData.getIncident().getTitle() + " " + getString(R.string.str_alert));
                loadIncidentTypeIcon("https://media.example/" + intelData.getIncident().getImage());
            }
            // getCategory returns a boxed Integer, unboxed here for the switch; an unlisted
            // category leaves the category label empty.
            switch (intelData.getCategory()) {
                case 1: // tip
                    txtIntelCategoryType.setTextColor(getResources().getColor(R.color.color_606060));
                    setIntelCategoryType(getString(R.string.tip_report));
                    break;
                case 2: // non-emergency
                    txtIntelCategoryType.setTextColor(getResources().getColor(R.color.color_606060));
                    setIntelCategoryType(getString(R.string.non_emergency_report));
                    break;
                case 3: // emergency
                    // Only emergency and staff assist reports pass their category on to the notes
                    // adapter.
                    intelCaseNoteAdapter.setIntelCategory(intelData.getCategory());
                    txtIntelCategoryType.setTextColor(getResources().getColor(R.color.color_FF3A30));
                    setIntelCategoryType(getString(R.string.str_emergency_report));
                    // Users limited to viewing emergency reports do not see the case id row at
                    // all, so they cannot open the case id editor.
                    if(intelData.userPriviledgeOnThisIntelLocation != null && intelData.userPriviledgeOnThisIntelLocation.isViewIntelEmergencyOnly()) {
                        txtcaseid_txt.setVisibility(View.GONE);
                        txtcaseidId.setVisibility(View.GONE);
                    }
                    break;
                case 7: // staff assist
                    intelCaseNoteAdapter.setIntelCategory(intelData.getCategory());
                    txtIntelCategoryType.setTextColor(getResources().getColor(R.color.color_606060));
                    setIntelCategoryType(getString(R.string.str_staff_assit_report));
                    break;
                case 5: // BOLO tip
                    txtIntelCategoryType.setTextColor(getResources().getColor(R.color.color_606060));
                    setIntelCategoryType(getString(R.string.str_bolo_tip_report));
                    break;
                default:
                    break;
            }
            // Both requests run only after the header has been filled, and the initial notes load
            // passes the flag true.
            mIntelCaseNotePresenterImpl.getIntel(intelData.getIntelId());
            mIntelCaseNotePresenterImpl.getIntelCaseNotes(intelData.getIntelId(), true);
        }

    }


    @Override
    public  void onBackPressed() {
        // Returns the current note count under "SELECTCOUNT" and the case id under "EXTRA";
        // intelData's case id is kept up to date by onActivityResult, so an edit made on this
        // screen reaches the caller.
        if (mIntelCaseNotePresenterImpl.getCaseNotesList() != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("SELECTCOUNT", mIntelCaseNotePresenterImpl.getCaseNotesList().size());
            returnIntent.putExtra("EXTRA", intelData.getCaseId());
            setResult(AppCompatActivity.RESULT_OK, returnIntent);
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
                // Attachments are capped at six: at six the camera is refused with a toast, and
                // the gallery is asked for only the remaining slots.
                if (caseNoteMediaList.size() == 6) {
                    Toast.makeText(this, getString(R.string.upload_msg_start) + " " + "6" + " " + getString(R.string.upload_msg_end), Toast.LENGTH_LONG).show();
                    return;
                }
                showCameraGalleryBottomBar(false, true, false);
                break;
            case R.id.imgBtnSend:
                // The instanceof check lets a missing or non-Boolean tag count as disabled; when
                // enabled, the current text and the whole pending list are posted.
                if (imgBtnSend.getTag() instanceof Boolean && (Boolean) imgBtnSend.getTag()) {
                    mIntelCaseNotePresenterImpl.postCaseNoteOnServer(intelData.getIntelId(), edtComment.getText().toString(), caseNoteMediaList);
                }
                break;
            case R.id.txtcaseidId:
            case R.id.txtcaseid_txt:
                // The base class's resultCode set here comes back as request code 2064 in
                // onActivityResult, which applies the edited case id.
                resultCode = 2064;
                Bundle bundle = new Bundle();
                bundle.putString("intelId", intelData.getIntelId());
                bundle.putString("EXTRA", intelData.getCaseId());
                navigateTo("ADDEDIT_CASEID_SCREEN", bundle, true, false, false, IntelCaseNoteActivity.this);
                break;
            case R.id.txtScreenTitle:
                onBackPressed();
                break;
            default:
        }

    }

    private IntelCaseNoteAdapter.OnRecyclerViewItemClickListener caseNoteItemClickListener = new IntelCaseNoteAdapter.OnRecyclerViewItemClickListener() {


        @Override
        public void onClickMedia(int pos, int clickedMediaPos, Media media, CaseNotes.CaseNote caseNote) {
            // Type 2 media is opened as a URL built from the media base and its key in whatever
            // app handles ACTION_VIEW; other types open the in-app viewer.
            if (media.getMediaType() == 2) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media.example/" + media.getMediaKey()));
                startActivity(browserIntent);
            } else {
                // The viewer receives only the note's non-type-2 media, so the index must be
                // recomputed: for media [image A, type-2 item, image B], tapping B passes list [A,
                // B] and position 1.
                ArrayList<Media> caseNoteMedia = new ArrayList<>();
                int clickedPosition = 0;
                for (Media med: caseNote.getMedia()){
                    if(med.getMediaType() != 2) {
                        // Matched by reference, so only the very object the adapter reported is
                        // found; if none matches, the position stays 0.
                        if (med == media) {
                            clickedPosition = caseNoteMedia.size();
                        }
                        caseNoteMedia.add(med);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_URL", caseNoteMedia);
                bundle.putBoolean("SHOWFROMLOCALE", false);
                bundle.putString("COMINGFROM", "INTEL_CASE_NOTE_SCREEN");
                bundle.putString("MEDIA_FULL_SCREEN_TITLE", getString(R.string.media_screen_title));
                // The position passed is the tapped media's index in the filtered list.
                bundle.putInt("MEDIA_CLICKED_POSITION", clickedPosition);
                navigateTo("MEDIADETIALS", bundle, false, false, false, IntelCaseNoteActivity.this);
            }

        }

        @Override
        public void onClickUserProfile(int pos, CaseNotes.CaseNote caseNote) {
            // Opens the submitter's profile, scoped to the location of the note that was tapped.
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "");
            bundle.putString("TITLE", getString(R.string.user_profile));
            bundle.putString("userId", caseNote.getSubmitter().getUserId());
            bundle.putString("LOCATION_ID", caseNote.getLocationId());

            navigateTo("USERDETAILSCREEN", bundle, false, false, false, IntelCaseNoteActivity.this);
        }
    };

    @Override
    protected void onTakePhotoFromCamera() {
        // Each picker goes through the base permission check with a type string, and the same
        // string comes back to the Allow or Deny handler, so these literals must match the ones
        // compared there.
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
    protected void readWriteStoragePermissionAllow(String type) {
        // On a device without a camera feature, the camera and video choices do nothing after
        // permission is granted.
        if (type.equals("CAMERA")) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakePictureIntent();
            }
        } else if (type.equals("GALLARY")) {
            // Example: with two attachments pending, the gallery may return at most four items.
            int selCount = 6 - caseNoteMediaList.size();
            Bundle bundle = new Bundle();
            bundle.putInt("SELECTCOUNT", selCount);
            bundle.putInt("FILETYPE", 2);
            // The gallery result arrives as request code 2006 in onActivityResult.
            resultCode = 2006;
            navigateTo("GALLERYSCREEN", bundle, true, false, false, IntelCaseNoteActivity.this);
        } else if (type.equals("RECORD_VIDEO")) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakeVideoIntent();
            }
        }
    }

    @Override
    protected void getCapturedImage(@Nullable File capturedImageFile) {
        // A null or missing file is ignored; otherwise the photo becomes a type 0 item keyed by
        // location id and file name, shown in the strip, and then its upload starts under that
        // same key.
        if (capturedImageFile != null && capturedImageFile.exists()) {
            String filePath = capturedImageFile.getAbsolutePath();
            Media caseNoteMedia = new Media();
            caseNoteMedia.setMediaType(0);
            caseNoteMedia.setLocalFilePath(filePath);
            File file = new File(filePath);
            // The same key later identifies this item when the note is posted, so it must be
            // computed only once per file.
            String mediaNameForUpload = getMediaFileNameForUploadOnServer(intelData.getLocationId(), file.getName());
            caseNoteMedia.setMediaKey(mediaNameForUpload);
            caseNoteMediaList.add(caseNoteMedia);
            notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
            startUploadOnS3(mediaNameForUpload, filePath, 0);
        }
    }

    @Override
    protected void getCapturedVideo(@Nullable File capturedVideoFile) {
        if (capturedVideoFile != null && capturedVideoFile.exists()) {
            String filePath = capturedVideoFile.getAbsolutePath();
            // The video's detail decides whether the upload compresses it.
            MediaFileDetail videoFileDetail = getVideoFileDetail(filePath);
            Media caseNoteMedia = new Media();
            caseNoteMedia.setMediaType(1);
            caseNoteMedia.setLocalFilePath(filePath);
            File file = new File(filePath);
            String mediaNameForUpload = getMediaFileNameForUploadOnServer(intelData.getLocationId(), file.getName());
            // Starts empty and is filled in only if a thumbnail is produced and uploaded below;
            // the item is already in the list, so the later assignment changes the same object
            // that gets posted.
            caseNoteMedia.thumbnailKey = "";
            caseNoteMedia.setMediaKey(mediaNameForUpload);
            caseNoteMediaList.add(caseNoteMedia);
            notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
            startUploadOnS3(mediaNameForUpload, filePath, 1, videoFileDetail.isShouldCompress());
            Bitmap bitmap = null;
            // On Android 10 and later the content resolver is tried first with a 640 by 360 size;
            // on failure, or on older versions, ThumbnailUtils makes a MINI_KIND frame instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                Size ThumbSize = new Size(640, 360);
                Uri data = Uri.parse("file:///" + capturedVideoFile);
                if (data != null) {
                    try {
                        bitmap = getContentResolver().loadThumbnail(data, ThumbSize, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This fallback also covers an IOException from loadThumbnail, which is only printed.
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            if (bitmap != null) {
                // The bitmap is written to a file so it can be uploaded like a photo.
                String selectedImagePath = JFileUtils.getRealPath(this,bitmap);
                if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
                    File f = new File(selectedImagePath);
                    String mediaKey = getMediaFileNameForUploadOnServer(intelData.getLocationId(), f.getName());
                    // A thumbnail key is recorded and uploaded only when it contains "jpg";
                    // otherwise the video is posted with an empty thumbnail key.
                    if (mediaKey.contains("jpg")) {
                        caseNoteMedia.thumbnailKey = mediaKey;
                        startUploadOnS3(mediaKey, selectedImagePath, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2064:
                    String caseId = data.getStringExtra("EXTRA");
                    // An empty returned id shows the "add" label and stores a blank id; either way
                    // the notes reload with the flag true.
                    if(caseId.isEmpty()){
                        setCaseId(getResources().getString(R.string.add));
                        intelData.setCaseId("");
                    }else {
                        setCaseId(caseId);
                        intelData.setCaseId(caseId);
                    }
                    mIntelCaseNotePresenterImpl.getIntelCaseNotes(intelData.getIntelId(), true);
                    break;
                case 2006:
                    // FILEPATH and FILETYPE are read as parallel arrays by index; when present,
                    // the "EXTRA" URIs and the "MESSAGE" details are read with the same index for
                    // videos.
                    String filePath[] = data.getStringArrayExtra("FILEPATH");
                    String fileType[] = data.getStringArrayExtra("FILETYPE");
                    ArrayList<Uri> selectedVideoUri = data.getParcelableArrayListExtra("EXTRA");
                    ArrayList<MediaFileDetail> mediaList = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");
                    // Types other than "image" and "video" still add a Media item, but with no
                    // path, key or upload.
                    if(fileType != null && fileType.length > 0 && filePath != null && filePath.length > 0) {
                        for (int i = 0; i < filePath.length; i++) {
                            Media caseNoteMedia = new Media();
                            String path = filePath[i];
                            String type = fileType[i];
                            if (type.equals("image")) {
                                caseNoteMedia.setMediaType(0);
                                caseNoteMedia.setLocalFilePath(path);
                                File file = new File(path);
                                String mediaNameForUpload = getMediaFileNameForUploadOnServer(intelData.getLocationId(), file.getName());
                                caseNoteMedia.setMediaKey(mediaNameForUpload);
                                startUploadOnS3(mediaNameForUpload, path, 0);
                            } else if (type.equals("video")) {
                                caseNoteMedia.setMediaType(1);
                                caseNoteMedia.setLocalFilePath(path);
                                File file = new File(path);
                                String mediaNameForUpload = getMediaFileNameForUploadOnServer(intelData.getLocationId(), file.getName());
                                caseNoteMedia.setMediaKey(mediaNameForUpload);
                                caseNoteMedia.thumbnailKey = "";
                                // Without details, a video is uploaded through the overload that
                                // takes no compression flag.
                                if (mediaList != null && mediaList.size() > 0) {
                                    startUploadOnS3(mediaNameForUpload, filePath[i], 1, mediaList.get(i).isShouldCompress());
                                } else {
                                    startUploadOnS3(mediaNameForUpload, filePath[i], 1);
                                }
                                Bitmap bitmap = null;
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                    Size ThumbSize = new Size(640, 360);
                                    // Here the thumbnail comes from the picked item's content URI
                                    // rather than a file URI, with the same fallback and "jpg"
                                    // rule as for camera video.
                                    if (selectedVideoUri != null && selectedVideoUri.size() > 0) {
                                        Uri data2 = selectedVideoUri.get(i);
                                        try {
                                            bitmap = getContentResolver().loadThumbnail(data2, ThumbSize, null);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (bitmap == null) {
                                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath[i], MediaStore.Video.Thumbnails.MINI_KIND);
                                }
                                if (bitmap != null) {
                                    String selectedImagePath = JFileUtils.getRealPath(this,bitmap);
                                    if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
                                        File f = new File(selectedImagePath);
                                        String mediaKey = getMediaFileNameForUploadOnServer(intelData.getLocationId(), f.getName());
                                        if (mediaKey.contains("jpg")) {
                                            caseNoteMedia.thumbnailKey = mediaKey;
                                            startUploadOnS3(mediaKey, selectedImagePath, 0);
                                        }
                                    }
                                }
                            }
                            // Each item is added after its uploads start, and the strip and send
                            // button are refreshed once after the loop, not per item.
                            caseNoteMediaList.add(caseNoteMedia);
                        }
                        notifyCaseNotesMediaAdapterListAndRefreshEmptyView();
                    }
                default:
            }
        }
    }

    @Override
    protected void readWriteStoragePermissionDeny(String type) {
        if (type.equals("CAMERA") || type.equals("RECORD_VIDEO")) {
            // When the system will not show a rationale for the camera permission, the user is
            // sent to a settings guidance screen; otherwise the denial is silent.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, IntelCaseNoteActivity.this);
            }

        } else if (type.equals("GALLARY")) {
            // The gallery case checks the external storage write permission and uses
            // gallery-specific wording on the same guidance screen.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_gallary_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, IntelCaseNoteActivity.this);
            }

        }
    }

}
