/*
 * Shows a paged feed of intel reports for the location or organisation picked in a header
 * dropdown, filtered by a category tab, and lets the user act on each report. Full pages come from
 * the "v2getintelfeeds" call made through executePostTypeWebApi and arrive in
 * onWebApiSuccessResponse, which hands them to updateIntelList. Single reports are refetched with
 * WebServiceManager.post and swapped into their row in place. The backing list, pageKey,
 * isLoading, position and the visible-emergency fields are shared by the scroll listener, the
 * one-minute refresh started in onResume, the dialog callbacks and onActivityResult, so position
 * must be set before any action whose result later updates a row. The fragment also plays one
 * audio clip at a time through a single MediaPlayer, and listens for two broadcasts that refresh
 * or end live-video rows.
 */
package com.ad.saferwatch.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.adapter.IntelFeedsAdapter;
import com.ad.saferwatch.adapter.LocationListAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.HandleSpecificWebResponceListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.IncidentCommander;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.EndlessRecyclerViewScrollListener;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.io.Files;
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces so that the adapters, dialogs and base-class helpers can call
 * back into this fragment. The base-class listeners are registered in onCreate, and the adapter
 * listeners are set in the RecyclerView setup methods.
 */
public class IntelFragment extends BaseFragment implements WebApiResultListener, AlertDialogListener, View.OnClickListener,
        LocationListAdapter.onRecyclerViewItemClickListener, IntelFeedsAdapter.onRecyclerViewItemClickListener,
        MoreOptionListener, CallPermissionListner, NetworkListener, HandleSpecificWebResponceListener {
    /**
     * Root of the inflated layout; initView looks up every child view through it, so it must be
     * assigned before initView runs.
     */
    private View view;
    private JUser jUser;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LocationListAdapter locationListAdapter;
    private RecyclerView locationNameRv;
    private TextView locationDropDownTxt;
    private ImageView locationDropDownIcon;
    private ImageView locationIcon;
    private RecyclerView intelRv;
    private IntelFeedsAdapter intelFeedsAdapter;
    private RelativeLayout defaultMessageRelLay;
    /**
     * btnDummy is never shown as a tab; updateIntelCategoryUI borrows its typeface to draw the
     * unselected tabs in normal weight.
     */
    private Button allBtn, emergencyBtn, tipsBtn, nonEmergencyBtn, btnDummy;
    private LinearLayout locationNameParentLinLay;
    /**
     * Dim overlay shown together with the location dropdown; tapping it closes the dropdown
     * through setVisibilityLocation.
     */
    private View viewDimBackground;
    /**
     * Backing list of the dropdown adapter, passed by reference, so it is refilled in place and
     * then notified. It holds the selectable entries followed by the trailing choose-location
     * entry.
     */
    private List<LocationProfileRes> locationList = new ArrayList<>();
    /**
     * Number of feed items requested per page, sent as pagesize in every page request.
     */
    private int pageSize = 30;
    /**
     * Cursor for paging. Null asks for the first page, and it is reset to null on refresh, tab
     * change and location change. updateIntelList stores the key returned with each page, and
     * onLoadMore only requests more while it is non-null.
     */
    private PageKey pageKey = null;
    /**
     * Location ids sent for a non-organisation user who selected the grouped entry;
     * setCurrentLocation replaces it with that entry's list.
     */
    private ArrayList<String> locationIds = new ArrayList<>();

    /*
     category:
     0 = all
     3 = emergency
     7 = staff assist
     4 = liveVideo
     1 = tips
     2 = nonEmergency
     */
    private int intelListCategory = 0;
    /**
     * Rows of the feed, shared by reference with IntelFeedsAdapter, so every change here must be
     * followed by a notify call. While a next page loads, its last element is a null placeholder.
     */
    private ArrayList<IntelFeedsList> intelFeedsArrayList = new ArrayList<>();
    /**
     * True from the moment onLoadMore appends the null placeholder until the response or error
     * removes it. onWebApiSuccessResponse reads it to decide between appending a page and
     * replacing the list.
     */
    private boolean isLoading = false;
    /**
     * Periodic emergency refresh; the runnable and its handler are created in onResume and the
     * runnable is removed in onPause and onDestroy.
     */
    private Runnable itemRefreshRunnable;
    private Handler itemRefreshHandler;
    /**
     * Number chosen for the last call attempt, kept so that callPermissionAllow can place the call
     * once permission is granted.
     */
    private String selectedNumebr = "";
    private BroadcastReceiver notificationReceiver;
    private BroadcastReceiver liveVideoCancelReceiver;
    /**
     * Index of the row an in-flight action belongs to. It is set before a screen is opened or an
     * API call is sent, and read when the result or response comes back to update that row.
     */
    private int position;
    /**
     * Seek-time label and play icon of the row whose audio is loaded, kept so they can be reset
     * when another row plays, the row scrolls away or playback ends.
     */
    private TextView lastSelectedItemAudioTimeCounter;
    private ImageView lastSelectedItemAudioImageIcon;
    private MediaPlayer mediaplayer;
    /**
     * Adapter index of the row whose audio is loaded; -1 means no clip is loaded.
     */
    private int lastPlayedAudioIndex = -1;
    /**
     * Created when the fragment is constructed; runs the 100 ms timer ticks posted by
     * setTextTimer.
     */
    private Handler audioTimeHandler = new Handler();
    private DatabaseHelper database;
    /**
     * Most recently scheduled timer tick. Each tick replaces it with a new runnable, so
     * removeCallbacks always targets the pending one.
     */
    private Runnable timerRunnable;
    /**
     * Set by addNewIntel so that the next feed response is treated as a single pushed item to
     * insert at the top instead of a page.
     */
    private boolean isFromPush = false;
    /**
     * True once a scroll settles and false while the first visible row is not row 0 during
     * scrolling. The periodic refresh and single-row refreshes only notify the adapter while it is
     * true.
     */
    private boolean hasListInIdleState = true;
    /**
     * Row found visible when scrolling last settled; -1 before any settle or first page.
     */
    private int visibleCellPosition = -1;
    private int visibleEmergencyCellPosition = -1;
    /**
     * Id and index of the active emergency or staff-assist row being kept fresh. Both are cleared
     * by resetEmeregncyVariableToDefault, and updateEmergencyIntel only applies a response while
     * they still match.
     */
    private String visibleEmergencyIntelId = "";
    /**
     * Interval of the periodic refresh: 60000 ms, which is one minute.
     */
    private long timeToRefreshFeed = 60000;
    /**
     * Request scope derived by setCurrentLocation from the selected dropdown entry; either may be
     * an empty string.
     */
    private String organizationId;
    private String locationId;
    /**
     * Id of the intel last claimed from the incident-commander dialog;
     * handelSpecificWebApiResponse refetches this id.
     */
    private String intelId = "";

    public IntelFragment() {
        // Required empty public constructor
    }

    /**
     * Registers this fragment with the base class for sync results, dialog answers, call
     * permission, network state and specific web responses. This happens before any view exists,
     * so responses to requests made during onCreateView already have a listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpSyncListener(this);
        setAlertDialogListener(this);
        setCallPermissionListner(this);
        setUpNetworkListener(this);
        setHandleSpecificWebResponceListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initial tab comes from the "CONTENT" argument; without arguments the field keeps 0, the
        // all tab.
        if (getArguments() != null) {
            intelListCategory = getArguments().getInt("CONTENT");
        }
        view = inflater.inflate(R.layout.fragment_intel, container, false);
        // Applies the helper's typeface to the whole inflated view tree before individual views
        // are styled.
        TypefaceHelper.typeface(view);

        jUser = JUser.getInstance(getActivity());
        // The database helper is fetched once and kept across view re-creation; updateIntelList
        // uses it to look up locations for organisation users.
        if (database == null) {
            database = DatabaseHelper.getInstance(getActivity());
        }

        // The static flag is cleared before acting, so the interrupted-stream dialog appears once
        // for each time the flag is raised. The live video is ended first, and the dialog then
        // offers to start a new one.
        if (StaticConstant.cancleLiveStreamAndShowPopup) {
            StaticConstant.cancleLiveStreamAndShowPopup = false;
            endLiveVideoEmergency(false, false);
            showLiveVideoInterruptedDialog(getActivity(), getResources().getString(R.string.live_video_cancelled),
                    getResources().getString(R.string.live_video_cancelled_msg_1), getResources().getString(R.string.start_live_video),
                    getResources().getString(R.string.btn_cancel), "BASESCREEN");
        }

        setMoreOptionListener(this);
        // Order matters: initView creates the buttons that updateIntelCategoryUI styles.
        // prepareHeaderDropDownListData then selects a location, which sends the first feed
        // request, so the adapter must already exist.
        initView();
        updateIntelCategoryUI();
        prepareHeaderDropDownListData();
        // Both receivers are registered on the host activity and unregistered from it in
        // onDestroy.
        registerIntelFeedRefreshReceiver();
        registerCancelLiveVideoReceiver();
        return view;
    }

    // Initialize Views
    private void initView() {
        btnDummy = (Button) view.findViewById(R.id.btnDummy);
        progressBar = view.findViewById(R.id.progressBar);
        locationDropDownTxt = view.findViewById(R.id.locationDropDownTxt);
        locationDropDownIcon = view.findViewById(R.id.locationDropDownIcon);
        locationIcon = view.findViewById(R.id.locationIcon);
        defaultMessageRelLay = view.findViewById(R.id.defaultMessageRelLay);
        allBtn = view.findViewById(R.id.allBtn);
        emergencyBtn = view.findViewById(R.id.emergencyBtn);
        nonEmergencyBtn = view.findViewById(R.id.nonEmergencyBtn);
        tipsBtn = view.findViewById(R.id.tipsBtn);
        // Initial backgrounds match the all tab; updateIntelCategoryUI then restyles the tabs for
        // the category actually chosen.
        allBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
        emergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
        tipsBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
        nonEmergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
        allBtn.setOnClickListener(this);
        emergencyBtn.setOnClickListener(this);
        tipsBtn.setOnClickListener(this);
        nonEmergencyBtn.setOnClickListener(this);

        intelRv = view.findViewById(R.id.intelRv);
        swipeRefreshLayout = view.findViewById(R.id.alertSwipeRefreshLayout);
        // Sets up the feed list before the location list, because selecting a location later
        // writes into the feed adapter.
        setUpAlertRecyclerView();
        // The header row, the dropdown container and the dim overlay all route to
        // setVisibilityLocation, so tapping any of them toggles the dropdown.
        view.findViewById(R.id.locationNameLinLay).setOnClickListener(this);
        locationNameRv = view.findViewById(R.id.locationNameRv);
        setUpLocationRecyclerView();
        locationNameParentLinLay = view.findViewById(R.id.locationNameParentLinLay);
        viewDimBackground = view.findViewById(R.id.viewDimBackground);
        viewDimBackground.setOnClickListener(this);
        locationNameParentLinLay.setOnClickListener(this);
    }

    /**
     * The dropdown adapter wraps locationList itself, so prepareHeaderDropDownListData fills that
     * list and then calls notifyDataSetChanged.
     */
    private void setUpLocationRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        locationNameRv.setLayoutManager(linearLayoutManager);
        locationNameRv.setHasFixedSize(true);
        locationListAdapter = new LocationListAdapter(getActivity(), locationList);
        locationListAdapter.setOnItemClickListener(this);
        locationNameRv.setAdapter(locationListAdapter);
    }

    // Setup recyclerview with alert adapter and layout manager.
    private void setUpAlertRecyclerView() {
        intelRv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        intelRv.setLayoutManager(linearLayoutManager);
        // The adapter holds intelFeedsArrayList by reference; every add, remove or set in this
        // class is visible to it once it is notified.
        intelFeedsAdapter = new IntelFeedsAdapter(getActivity(), intelFeedsArrayList);
        intelRv.setAdapter(intelFeedsAdapter);
        intelFeedsAdapter.setOnIntelItemClickListener(this);
        // One scroll listener does three jobs: loading the next page, refreshing the visible
        // emergency row when scrolling settles, and stopping audio whose row has scrolled out of
        // view.
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.d("TESTING", "onLoadMore");
                // A next page is requested only when the previous response returned a page key and
                // no page request is pending. The null placeholder is appended and announced
                // before the request is sent, and the request goes out without the centre progress
                // bar.
                if (pageKey != null) {
                    if (!isLoading) {
                        isLoading = true;
                        intelFeedsArrayList.add(null);
                        intelFeedsAdapter.notifyItemInserted(intelFeedsArrayList.size() - 1);
                        callIntelFeedsApi(locationId, false, pageSize, pageKey, intelListCategory, organizationId, locationIds);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the settled state is handled, and only on the all and emergency tabs, the
                // two tabs that can show emergency rows.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        hasListInIdleState = true;
                        if (intelFeedsArrayList != null && intelFeedsArrayList.size() > 0 && intelRv != null) {
                            if (intelListCategory == 0 || intelListCategory == 3) {
                                // The base-class helper returns -1 when no visible row is found,
                                // and then nothing is tracked.
                                int findIndex = getVisibleViewIndexInFeed(recyclerView, intelFeedsArrayList.size());
                                if (findIndex == -1) return;
                                // Media playing in the adapter is stopped only when the settled
                                // row differs from the previous one, so settling again on the same
                                // row keeps it playing.
                                if (visibleCellPosition != -1 && visibleCellPosition != findIndex) {
                                    intelFeedsAdapter.stopPlayingMedia();
                                }
                                visibleCellPosition = findIndex;
                                IntelFeedsList intelListObj = intelFeedsArrayList.get(findIndex);
                                // Only uncancelled category 3 or 7 rows become the tracked
                                // emergency, and each such settle fetches that row once right
                                // away.
                                if (intelListObj != null && (intelListObj.getCategory() == 3 || intelListObj.getCategory() == 7) && !intelListObj.isCancelled()) {
                                    visibleEmergencyIntelId = intelListObj.getIntelId();
                                    visibleEmergencyCellPosition = findIndex;
                                    updateEmergencyIntel(visibleEmergencyIntelId);
                                }
                            }
                        }
                        break;
                }
            }

            // Example: with rows 4 to 11 visible, currentFirstVisible is 4, so hasListInIdleState
            // becomes false until the next settle. If audio is loaded for row 2, 2 is less than 4,
            // so the player is released and that row's icon and timer are reset.
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                int currentFirstVisible = 0, currentLastVisible = 0;
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                if (layoutManager != null) {
                    currentFirstVisible = layoutManager.findFirstVisibleItemPosition();
                    currentLastVisible = layoutManager.findLastVisibleItemPosition();
                }
                if (currentFirstVisible != 0) {
                    hasListInIdleState = false;
                }
                if (lastPlayedAudioIndex > -1 && (lastPlayedAudioIndex < currentFirstVisible || lastPlayedAudioIndex > currentLastVisible)) {
                    if (lastSelectedItemAudioImageIcon != null) {
                        lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
                    }
                    audioTimeHandler.removeCallbacks(timerRunnable);
                    if (lastSelectedItemAudioTimeCounter != null) {
                        lastSelectedItemAudioTimeCounter.setText("00:00");
                    }
                    if (mediaplayer != null) {
                        mediaplayer.release();
                    }

                    // The row references are dropped because a scrolled-away view may be recycled
                    // for another item and must not be touched by later audio callbacks.
                    lastSelectedItemAudioImageIcon = null;
                    lastSelectedItemAudioTimeCounter = null;
                    lastPlayedAudioIndex = -1;
                    mediaplayer = null;
                }
            }
        };
        intelRv.addOnScrollListener(endlessRecyclerViewScrollListener);
        // Pull-to-refresh resets the cursor and asks for the first page without the centre
        // spinner. Because isLoading is false, the response clears the list before adding the
        // page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageKey = null;
                callIntelFeedsApi(locationId, false, pageSize, pageKey, intelListCategory, organizationId, locationIds);
            }
        });
    }

    /**
     * Tap on a dropdown row: either selects that location or, for the choose-location entry, opens
     * the location picker.
     */
    @Override
    public void onItemClickListener(View v, int pos) {
        setCurrentLocation(locationList.get(pos));
    }

    /**
     * Also clears isLoading, so a placeholder left by an interrupted page load does not make the
     * next response append.
     */
    private void clearAndNotifyList() {
        intelFeedsArrayList.clear();
        isLoading = false;
        intelFeedsAdapter.notifyDataSetChanged();
    }

    /**
     * An entry whose id equals "LOCATION_ID_UNKNOWN" opens the subscribed-location screen instead
     * of loading feeds. Its choice comes back through onActivityResult with request code 2014. Any
     * other entry becomes the selection and triggers a first-page load.
     */
    private void setCurrentLocation(LocationProfileRes res) {
        if (res.getLocationOrOrganizationId().equals("LOCATION_ID_UNKNOWN")) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "INTELFRAGMENT");
            // The result code is set before navigating so that the returned location is handled by
            // case 2014 in onActivityResult.
            setResultCode(2014);
            navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false, false, getActivity());

            locationDropDownIcon.setImageResource(R.drawable.ic_intel_down_arrow);
            locationNameParentLinLay.setVisibility(View.GONE);
            viewDimBackground.setVisibility(View.GONE);
        } else {
            // The old rows are cleared and the cursor reset before the new scope is sent, so rows
            // from two locations are never mixed in the list.
            clearAndNotifyList();
            pageKey = null;
            // The selected profile is kept as the view's tag; updateIntelList reads it back to
            // decide whether a pushed item belongs to the current selection.
            locationDropDownTxt.setTag(res);
            locationDropDownTxt.setText(res.getName());
            locationDropDownIcon.setImageBitmap(null);
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_down_arrow);
            locationNameParentLinLay.setVisibility(View.GONE);
            viewDimBackground.setVisibility(View.GONE);
            String url = "https://cdn.example/" + res.getLogo();
            // The listener only toggles the icon's visibility: hidden when the logo fails to load,
            // shown when it loads. Returning false lets Glide still handle the target as usual.
            Glide.with(getActivity()).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    locationIcon.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    locationIcon.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(locationIcon);
            // Organisation users: an entry without an organisation id is the organisation itself,
            // so its id is sent as organizationId and locationId is empty; otherwise a location
            // inside it is sent with its parent organisation.
            if (jUser.isOrgUser()) {
                if (TextUtils.isEmpty(res.getOrganizationId())) {
                    locationId = "";
                    organizationId = res.getLocationOrOrganizationId();
                } else {
                    locationId = res.getLocationOrOrganizationId();
                    organizationId = res.getOrganizationId();
                }
            } else {
                if (TextUtils.isEmpty(res.getOrganizationId())) {
                    locationId = "";
                    organizationId = "";
                    locationIds = res.getLocationIds();
                } else {
                    locationId = res.getLocationOrOrganizationId();
                    organizationId = "";
                }
            }
            // First page of the new scope, shown with the centre progress bar.
            callIntelFeedsApi(locationId, true, pageSize, pageKey, intelListCategory, organizationId, locationIds);
        }
    }

    /**
     * Setup Location Dropdown list with list-item object.
     * Add 'Choose new location' at last index.
     */
    private void prepareHeaderDropDownListData() {
        // Without a loaded profile the dropdown stays unchanged and no feed request is made.
        if (jUser.userProfile != null) {
            UserDetail userDetail = jUser.userProfile.userDetail;
            locationList.clear();
            // Organisation users get one entry: the first organisation in their profile, marked as
            // an organisation selection and selected at once.
            if (jUser.isOrgUser()) {
                LocationProfileRes orgRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                orgRes.selectedHeaderOnUI = "ORGANISATION_SELECTED";
                locationList.add(orgRes);
                setCurrentLocation(orgRes);
            } else {
                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    // Counts locations that grant the view-intel right. Every qualifying id goes
                    // into orgModel.locationIds; the first one becomes singleLocModel, and from
                    // the second onward orgModel takes the organisation name, logo, id and
                    // privileges of the latest one. Example: three qualifying locations give
                    // locCount 3, orgModel holds three ids with the third's organisation fields,
                    // and orgModel is selected.
                    int locCount = 0;
                    LocationProfileRes orgModel = new LocationProfileRes();
                    LocationProfileRes singleLocModel = new LocationProfileRes();
                    for (LocationProfileRes locObj : userDetail.locationProfileRes) {
                        if (locObj.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
                            locCount++;
                            orgModel.locationIds.add(locObj.getLocationOrOrganizationId());
                            if (locCount > 1) {
                                orgModel.name = locObj.getOrganizationName();
                                orgModel.logo = locObj.getOrganizationLogo();
                                orgModel.locationId = locObj.getOrganizationId();
                                orgModel.priviledges = locObj.priviledges;
                                orgModel.selectedHeaderOnUI = "ORGANISATION_SELECTED";
                            } else {
                                locObj.selectedHeaderOnUI = "LOCATION_SELECTED";
                                singleLocModel = locObj;
                            }
                        }
                    }
                    // With no qualifying location nothing is selected and no feed is requested;
                    // the dropdown then holds only the choose-location entry.
                    if (locCount > 1) {
                        locationList.add(orgModel);
                        setCurrentLocation(orgModel);
                    } else if (locCount == 1) {
                        locationList.add(singleLocModel);
                        setCurrentLocation(singleLocModel);
                    }
                }
            }
            // The choose-location entry goes last, after whatever entries were added above.
            addChooseNewLocation();
            locationListAdapter.notifyDataSetChanged();
        }
    }

    private void addChooseNewLocation() {
        LocationProfileRes newLocObj = new LocationProfileRes();
        newLocObj.name = getResources().getString(R.string.tv_Choose_location);
        newLocObj.locationId = "LOCATION_ID_UNKNOWN";
        locationList.add(newLocObj);
    }

    /**
     * Only RESULT_OK results are applied. Each request code matches the result code set before the
     * screen was opened, and position names the row that screen changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Location picked on the subscribed-location screen. It is used only if it carries
                // privileges. With the view-intel right it becomes the current selection; without
                // it, it is passed to switchFragment under the intel title.
                case 2014:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        LocationProfileRes locObj = (LocationProfileRes) bundle.getSerializable("SELECTED_LOCATION");
                        if (locObj != null && locObj.priviledges != null) {
                            locObj.selectedHeaderOnUI = "LOCATION_SELECTED";
                            if (locObj.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
                                setCurrentLocation(locObj);
                            } else {
                                switchFragment(getResources().getString(R.string.title_intel), locObj);
                            }
                        }
                    }
                    break;

                // Status screen: the returned status replaces the row's status and the row's
                // case-note count is adjusted for the change.
                case 2022:
                    if (data != null) {
                        int selectedStatus = data.getIntExtra("STATUS", 0);
                        intelFeedsArrayList.get(position).status = selectedStatus;
                        intelFeedsArrayList.get(position).setCaseNotesCountWhenStausChange();
                        intelFeedsAdapter.notifyItemChanged(position);
                    }
                    break;

                // Case-note screen: the returned note count and case id replace the row's values.
                case 2059:
                    if (data != null) {
                        int countNote = data.getIntExtra("SELECTCOUNT", 0);
                        String caseid = data.getStringExtra("EXTRA");
                        intelFeedsArrayList.get(position).setCaseNotesCount(countNote);
                        intelFeedsArrayList.get(position).setCaseId(caseid);
                        intelFeedsAdapter.notifyItemChanged(position);
                    }
                    break;
                // Emergency-updates screen: the update count is applied only when it is greater
                // than zero.
                case 2071:
                    if (data != null && data.getExtras() != null) {
                        int updateCount = data.getExtras().getInt("update_count");
                        if (updateCount > 0) {
                            intelFeedsArrayList.get(position).setEmergencyReporterUpdateCount(updateCount);
                            intelFeedsAdapter.notifyItemChanged(position);
                        }
                    }
                    break;
                // Incident-type and live-video timeline screens both return the chosen incident,
                // which replaces the row's incident type.
                case 2066:
                    if (data != null) {
                        Incidents selectedIncident = (Incidents) data.getSerializableExtra("SELECTED_INCIDENT");
                        if (selectedIncident != null) {
                            intelFeedsArrayList.get(position).setIncidentType(selectedIncident);
                            intelFeedsAdapter.notifyItemChanged(position);
                        }
                    }
                case 2067:
                    if (data != null) {
                        Incidents selectedIncident = (Incidents) data.getSerializableExtra("SELECTED_INCIDENT");
                        if (selectedIncident != null) {
                            intelFeedsArrayList.get(position).setIncidentType(selectedIncident);
                            intelFeedsAdapter.notifyItemChanged(position);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles the dropdown and the dim overlay together and flips the arrow; clearing the bitmap
     * first makes sure the arrow resource replaces whatever image was there.
     */
    public void setVisibilityLocation() {
        if (locationNameParentLinLay.getVisibility() == View.VISIBLE) {
            locationNameParentLinLay.setVisibility(View.GONE);
            viewDimBackground.setVisibility(View.GONE);
            locationDropDownIcon.setImageBitmap(null);
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_down_arrow);
        } else {
            locationNameParentLinLay.setVisibility(View.VISIBLE);
            viewDimBackground.setVisibility(View.VISIBLE);
            locationDropDownIcon.setImageBitmap(null);
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_up_arrow);
        }
    }

    /**
     * Clears the rows and the emergency tracking before restyling, so rows from the previous tab
     * disappear while the new page loads. The selected tab is bold on the grey background, and the
     * others use btnDummy's typeface in normal weight on white. A category outside 0 to 3 leaves
     * the tab styling unchanged.
     */
    private void updateIntelCategoryUI() {
        clearAndNotifyList();
        resetEmeregncyVariableToDefault();
        switch (intelListCategory) {
            case 0:
                // The selected tab keeps its own typeface and only gains bold weight.
                allBtn.setTypeface(allBtn.getTypeface(), Typeface.BOLD);
                emergencyBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                tipsBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                nonEmergencyBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);

                allBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
                emergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                tipsBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                nonEmergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                break;
            case 1:
                tipsBtn.setTypeface(tipsBtn.getTypeface(), Typeface.BOLD);
                emergencyBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                allBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                nonEmergencyBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);

                allBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                emergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                tipsBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
                nonEmergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                break;
            case 2:
                nonEmergencyBtn.setTypeface(nonEmergencyBtn.getTypeface(), Typeface.BOLD);
                emergencyBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                allBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                tipsBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);

                allBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                emergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                tipsBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                nonEmergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
                break;
            case 3:
                emergencyBtn.setTypeface(emergencyBtn.getTypeface(), Typeface.BOLD);
                allBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                tipsBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);
                nonEmergencyBtn.setTypeface(btnDummy.getTypeface(), Typeface.NORMAL);

                allBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                emergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
                tipsBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                nonEmergencyBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                break;
        }
    }

    /**
     * The four tab buttons ignore a tap on the tab already shown. Otherwise they switch the
     * category, reset the cursor, stop any fling so no page load starts for the old list, restyle,
     * and request the first page with the progress bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allBtn:
                if (intelListCategory == 0)
                    break;
                intelListCategory = 0;
                pageKey = null;
                intelRv.stopScroll();
                updateIntelCategoryUI();
                callIntelFeedsApi(locationId, true, pageSize, pageKey, intelListCategory, organizationId, locationIds);
                break;
            case R.id.emergencyBtn:
                if (intelListCategory == 3)
                    break;
                intelListCategory = 3;
                pageKey = null;
                intelRv.stopScroll();
                updateIntelCategoryUI();
                callIntelFeedsApi(locationId, true, pageSize, pageKey, intelListCategory, organizationId, locationIds);
                break;
            case R.id.tipsBtn:
                if (intelListCategory == 1)
                    break;
                intelListCategory = 1;
                pageKey = null;
                intelRv.stopScroll();
                updateIntelCategoryUI();
                callIntelFeedsApi(locationId, true, pageSize, pageKey, intelListCategory, organizationId, locationIds);
                break;
            case R.id.nonEmergencyBtn:
                if (intelListCategory == 2)
                    break;
                intelListCategory = 2;
                pageKey = null;
                intelRv.stopScroll();
                updateIntelCategoryUI();
                callIntelFeedsApi(locationId, true, pageSize, pageKey, intelListCategory, organizationId, locationIds);
                break;
            // The header row, the dropdown container and the dim overlay all toggle the dropdown.
            case R.id.locationNameLinLay:
                setVisibilityLocation();
                break;
            case R.id.locationNameParentLinLay:
                setVisibilityLocation();
                break;
            case R.id.viewDimBackground:
                setVisibilityLocation();
                break;
            default:
                break;
        }
    }

    /**
     * A failed API call only stops the pull-to-refresh spinner; the rows are left as they are.
     */
    @Override
    public void onAPIFailure(Object failureCallBack) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the feed request from the given scope, cursor and category. The progress bar is
     * passed only when showProgress is true; null is passed for paging and pull-to-refresh. The
     * parameters shadow the fields of the same names.
     */
    public void callIntelFeedsApi(String locationId, boolean showProgress, int pageSize, PageKey pageKey, int selectedCategory, String orgId, ArrayList<String> locationIds) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.location_id = locationId;
        postRequestModel.organization_id = orgId;
        postRequestModel.location_ids = locationIds;
        postRequestModel.pagesize = pageSize;
        postRequestModel.page_key = pageKey;
        postRequestModel.category = selectedCategory;

        if (showProgress) {
            executePostTypeWebApi("v2getintelfeeds", postRequestModel, false, progressBar);
        } else {
            executePostTypeWebApi("v2getintelfeeds", postRequestModel, false, null);
        }
    }

    /**
     * Removes the null placeholder when a next-page load fails. Example: thirty rows plus the
     * placeholder at index 30 give size 31; removing the last element leaves size 30, and
     * notifyItemRemoved(30) names the removed index.
     */
    @Override
    public void onHttpOrNetworkError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        try {
            if (pageKey != null) {
                if (isLoading) {
                    intelFeedsArrayList.remove(intelFeedsArrayList.size() - 1);
                    intelFeedsAdapter.notifyItemRemoved(intelFeedsArrayList.size());
                    isLoading = false;
                }
            }
        } catch (Exception e) {
            showLog("", e.getMessage());
        }
    }

    /**
     * Routes each response by the endpoint key it was sent with; most branches update the row
     * stored in position.
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String url) {
        if (url.equals("v2getintelfeeds")) {
            swipeRefreshLayout.setRefreshing(false);
            // A response to addNewIntel: the flag is cleared first, and the first item is placed
            // at the top when it matches the current view. An empty response changes nothing.
            if (isFromPush) {
                isFromPush = false;
                IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                if (intelFeeds.getIntelFeedList().size() > 0) {
                    updateIntelList(intelFeeds, true);
                }

            }else {
                // Without a pending page load this response is a first page (initial load,
                // refresh, tab or location change), so it replaces the list. With a pending load
                // the placeholder is removed and the page is appended.
                if (!isLoading) {
                    clearAndNotifyList();
                }
                try {
                    if (pageKey != null) {
                        if (isLoading) {
                            intelFeedsArrayList.remove(intelFeedsArrayList.size() - 1);
                            intelFeedsAdapter.notifyItemRemoved(intelFeedsArrayList.size());
                            isLoading = false;
                        }
                    }
                    // A response that fails to parse is only logged, leaving the list as it stood
                    // after clearing or placeholder removal.
                    IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                    updateIntelList(intelFeeds, isFromPush);
                } catch (Exception e) {
                    showLog("", e.getMessage());
                }
            }
        } else if (url.equals("markrecieved")) {
            intelFeedsArrayList.get(position).markRecieved = true;
            intelFeedsArrayList.get(position).setCaseNotesCountWhenMarkRecieved();

            if ((intelFeedsArrayList.get(position).getCategory() == 3 || intelFeedsArrayList.get(position).getCategory() == 7) && 9 == intelFeedsArrayList.get(position).getReporterStatus()) {
                intelFeedsArrayList.get(position).reporterStatus = 8;
            }

            intelFeedsAdapter.notifyItemChanged(position);
        } else if (url.equals("claimalert")) {
            IncidentCommander incommander = new IncidentCommander();
            incommander.userId = jUser.userProfile.userDetail.getUser_id();
            incommander.firstName = jUser.userProfile.userDetail.getFirstName();
            incommander.lastName = jUser.userProfile.userDetail.getLastName();

            IntelFeedsList intelFeedsList = intelFeedsArrayList.get(position);
            intelFeedsList.claimed = true;
            intelFeedsList.setCaseNotesCountWhenClaimIncident();

            if (!intelFeedsList.markRecieved) {
                intelFeedsList.markRecieved = true;
                intelFeedsList.setCaseNotesCountWhenMarkRecieved();
            }

            if (intelFeedsArrayList.get(position).getStatus() == 0) {
                intelFeedsList.status = 7;
            }

            intelFeedsList.incidentCommander = incommander;

            if ((intelFeedsArrayList.get(position).getCategory() == 3 || intelFeedsArrayList.get(position).getCategory() == 7) && 9 == intelFeedsArrayList.get(position).getReporterStatus()) {
                intelFeedsArrayList.get(position).reporterStatus = 8;
            }

            intelFeedsAdapter.notifyItemChanged(position);
            intelRv.invalidate();
        } else if (url.equals("cancelemergency")) {
            if (intelFeedsArrayList.get(position).getCategory() == 3) {
                intelFeedsArrayList.get(position).setCancelled(true);
                intelFeedsAdapter.notifyItemChanged(position);
                navigateToCancelEmergencyReason(intelFeedsArrayList.get(position).getIntelId());
            } else if (intelFeedsArrayList.get(position).getCategory() == 7) {
                intelFeedsArrayList.get(position).setCancelled(true);
                intelFeedsAdapter.notifyItemChanged(position);
                navigateToCancelStaffAssistReason(intelFeedsArrayList.get(position).getIntelId());
            }
        } else if (url.equals("endlivevideoemergency")) {
            intelFeedsArrayList.get(position).setEnded(true);
            intelFeedsArrayList.get(position).setMediaDownloaded(false);
            intelFeedsAdapter.notifyItemChanged(position);
            navigateToCancelLiveVideoReason(intelFeedsArrayList.get(position).getIntelId());

        }else if (url.equals("intelrestartlivevideoconversion")) {
        }
    }

    /**
     * The intel id is saved on the user object and persisted before navigating, and the reason
     * screen is opened with result code 2057.
     */
    private void navigateToCancelEmergencyReason(String intelId) {
        jUser.setEmergencyIntelId(intelId);
        jUser.save(getActivity(), jUser);
        setResultCode(2057);
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "INTELFRAGMENT");
        navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, true, false, false, getActivity());
    }

    /**
     * Same as the emergency variant, but opens the staff-assist reason screen with result code
     * 2065.
     */
    private void navigateToCancelStaffAssistReason(String intelId) {
        jUser.setEmergencyIntelId(intelId);
        jUser.save(getActivity(), jUser);
        setResultCode(2065);
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "INTELFRAGMENT");
        navigateTo("CANCEL_STAFF_ASSIST_REASON_SCREEN", bundle, true, false, false, getActivity());
    }

    /**
     * Reuses the emergency reason screen with a different origin value so that screen can tell an
     * admin-ended video apart from a cancelled emergency.
     */
    private void navigateToCancelLiveVideoReason(String intelId) {
        jUser.setEmergencyIntelId(intelId);
        jUser.save(getActivity(), jUser);
        setResultCode(2057);
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN");
        navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, true, false, false, getActivity());
    }

    /**
     * Adds fetched feeds to the list. A single pushed feed is put on top only when it matches
     * the selected tab and the selected location or organisation.
     */
    public void updateIntelList(IntelFeeds intelFeeds, boolean fromNewFeed) {
        // Every fetched item gets its day count, its privileges from jUser.hashMap keyed by
        // location id (or an empty LocPriviledge when none match, so the field is never left
        // unset), and the location it was loaded for.
        for (IntelFeedsList intelFeedsList : intelFeeds.getIntelFeedList()) {
            intelFeedsList.getCalculateDays();
            LocPriviledge intelFeedsLocationPriviledge = jUser.hashMap.get(intelFeedsList.getLocationId());
            if (intelFeedsLocationPriviledge != null) {
                intelFeedsList.userPriviledgeOnThisIntelLocation = intelFeedsLocationPriviledge;
            } else {
                intelFeedsList.userPriviledgeOnThisIntelLocation = new LocPriviledge();
            }
            // Organisation users resolve the location from the local database; other users search
            // their profile locations, and the last match wins.
            if (jUser.isOrgUser()) {
                LocationResponce locationRes = database.getLocationByLocationId(intelFeedsList.getLocationId());
                if (locationRes != null) {
                    LocationProfileRes loadedForLocation = getLocationResponseResObjectFromLocationResponse(locationRes);
                    intelFeedsList.intelFeedLoadedForLocation = loadedForLocation;
                }
            } else {
                for (LocationProfileRes obsIx : jUser.userProfile.userDetail.locationProfileRes) {
                    if (TextUtils.equals(obsIx.getLocationOrOrganizationId(), intelFeedsList.getLocationId())) {
                        intelFeedsList.intelFeedLoadedForLocation = obsIx;
                    }
                }
            }
        }
        // Only the first item of a push response is considered. It is dropped when a specific tab
        // is shown and the item's category differs. Example: on tab 1 an item of category 3
        // returns here, before the empty-message check.
        if (fromNewFeed) {
            IntelFeedsList intelFeedsList = intelFeeds.getIntelFeedList().get(0);
            if (intelListCategory != intelFeedsList.getCategory() && intelListCategory != 0) {
                return;
            }
            LocationProfileRes selectedLocationPofile = (LocationProfileRes) locationDropDownTxt.getTag();
            // A single location selection must match the item's location id. A grouped selection
            // matches any of its location ids. An organisation with no id list matches the
            // organisation id of the item's location.
            if (TextUtils.equals(selectedLocationPofile.getSelectedHeaderOnUI(), "LOCATION_SELECTED")) {
                if (TextUtils.equals(selectedLocationPofile.getLocationOrOrganizationId(), intelFeedsList.getIntelFeedLoadedForLocation().getLocationOrOrganizationId())) {
                    intelFeedsArrayList.add(0, intelFeedsList);
                    intelFeedsAdapter.notifyDataSetChanged();
                }
            } else if (TextUtils.equals(selectedLocationPofile.getSelectedHeaderOnUI(), "ORGANISATION_SELECTED")) {
                if (selectedLocationPofile.getLocationIds().size() > 0) {
                    for (String locIds : selectedLocationPofile.getLocationIds()) {
                        if (TextUtils.equals(locIds, intelFeedsList.getIntelFeedLoadedForLocation().getLocationOrOrganizationId())) {
                            intelFeedsArrayList.add(0, intelFeedsList);
                            intelFeedsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    if (TextUtils.equals(selectedLocationPofile.getLocationOrOrganizationId(), intelFeedsList.getIntelFeedLoadedForLocation().getOrganizationId())) {
                        intelFeedsArrayList.add(0, intelFeedsList);
                        intelFeedsAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // A page is appended. If the first row is an uncancelled emergency or staff-assist
            // item, it becomes the tracked visible emergency so the periodic refresh can start
            // without a scroll.
            intelFeedsArrayList.addAll(intelFeeds.getIntelFeedList());
            intelFeedsAdapter.notifyDataSetChanged();

            if (intelFeedsArrayList.size() > 0 && (intelFeedsArrayList.get(0).getCategory() == 3 || intelFeedsArrayList.get(0).getCategory() == 7) && !intelFeedsArrayList.get(0).isCancelled()) {
                visibleEmergencyIntelId = intelFeedsArrayList.get(0).getIntelId();
                visibleEmergencyCellPosition = 0;
                visibleCellPosition = 0;
            }
            // Stores the cursor from this response; a null key stops further onLoadMore requests.
            pageKey = intelFeeds.pageKey;
        }
        showHideDefaultMessage();
    }

    /**
     * An empty list hides the swipe layout, so pull-to-refresh is unavailable while the default
     * message is shown.
     */
    private void showHideDefaultMessage() {
        if (intelFeedsArrayList.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            defaultMessageRelLay.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            defaultMessageRelLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation before claiming. The row index and intel id ride in the dialog model,
     * and a yes arrives in onPositiveAlertDialogRespond, matched by the dialog's description
     * string.
     */
    @Override
    public void onClaimItemClickListener(int pos, String intelId) {
        DialogModel model = new DialogModel();
        model.position = pos;
        model.intelId = intelId;
        showCustomDialog(getResources().getString(R.string.incident_commander_title),
                getResources().getString(R.string.incident_commander_description),
                getResources().getString(R.string.incident_commander_sure),
                getResources().getString(R.string.btn_yes),
                getResources().getString(R.string.btn_no), false, model);
    }

    /**
     * Stores the row so that the count returned with code 2059 updates it.
     */
    @Override
    public void onCaseNoteClickListener(int pos, String intelId, IntelFeedsList intelFeedsList) {
        position = pos;
        navigateToCaseNotesScreen(intelFeedsList);
    }

    /**
     * Opens the BOLO tips screen for the alert linked to this intel, without a result code.
     */
    @Override
    public void onAlertReportIdClick(int pos, IntelFeedsList intelFeedsList) {
        if (intelFeedsList != null) {
            Bundle bundle = new Bundle();
            bundle.putString("alertId", intelFeedsList.getAlertBoloTipData().alertId);
            bundle.putString("COMINGFROM", "INTELFRAGMENT");
            navigateTo("INTEL_BOLO_TIPS", bundle, false, false, false, getActivity());
        }
    }

    /**
     * Stores the row and sets code 2066 so that the chosen incident type is written back to it.
     */
    @Override
    public void onDefineIncidentTypeClick(int pos, IntelFeedsList intelListObj) {
        position = pos;
        if (intelListObj != null) {
            setResultCode(2066);
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTEL_DATA", intelListObj);
            navigateTo("LIVE_VIDEO_INCIDENT_TYPE_SCREEN", bundle, true, false, false, getActivity());
        }
    }

    /**
     * Stores the row and sets code 2067; the timeline screen may also return an incident type for
     * it.
     */
    @Override
    public void onLiveVideoDetailClick(int pos, IntelFeedsList intelListObj) {
        position = pos;
        if (intelListObj != null) {
            setResultCode(2067);
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTEL_DATA", intelListObj);
            navigateTo("LIVE_VIDEO_TIME_LINE_SCREEN", bundle, true, false, false, getActivity());
        }
    }

    /**
     * The user navigates to live stream play screen.
     */
    @Override
    public void onLiveVideoClick(IntelFeedsAdapter.LiveVideoObjectHolder holder, int position, IntelFeedsList alertListObj) {
        // The position parameter shadows the field, which is left unchanged here; the whole row is
        // passed under the "intelId" key.
        setResultCode(2068);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intelId", alertListObj);
        navigateTo("LIVE_VIDEO_STREAM_PLAY_SCREEN", bundle, true, false, false, getActivity());
    }

    // User taps on case-Notes link text, navigates to Case-Note activity.
    private void navigateToCaseNotesScreen(IntelFeedsList intelFeedsList) {
        // Code 2059 makes onActivityResult apply the returned note count and case id to the stored
        // position.
        setResultCode(2059);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTEL_DATA", intelFeedsList);
        bundle.putString("COMINGFROM", "INTELFRAGMENT");
        navigateTo("INTEL_CASE_NOTE_SCREEN", bundle, true, false, false, getActivity());
    }

    /**
     * Opens the details screen by intel id only; nothing is returned to this fragment.
     */
    @Override
    public void onClickMoreDetails(int pos, String intelId) {
        Bundle bundle = new Bundle();
        bundle.putString("intelId", intelId);
        navigateTo("MOREDETIALSCREEN", bundle, false, false, false, getActivity());
    }

    /**
     * Uses the fragment's own list entry at pos, and code 2071 brings back the number of updates
     * for that row.
     */
    @Override
    public void onClickEmergencyUpdate(int pos, String intelId) {
        position = pos;
        setResultCode(2071);
        IntelFeedsList intelFeedsList = intelFeedsArrayList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EMERGENCY_FEED_OBJECT", intelFeedsList);
        navigateTo("EMERGENCY_UPDATES_SCREEN", bundle, true, false, false, getActivity());
    }

    /**
     * Both branches send the same geofences, title and age; the non-emergency map screen is also
     * told to hide the marker.
     */
    @Override
    public void onClickMap(UserGeofence incidentGeofence, UserGeofence submitterGeofence, String incidentOrTipTitle, String daysAgo, boolean isEmergency) {
        if (isEmergency) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "INTELFRAGMENT");
            bundle.putSerializable("INCIDENT_GEOFENCE", incidentGeofence);
            bundle.putSerializable("SUBMITTER_GEOFENCE", submitterGeofence);
            bundle.putSerializable("INCIDENT_TITLE", incidentOrTipTitle);
            bundle.putSerializable("DAYSAGO", daysAgo);
            navigateTo("MAPSCREENFOREMERGENCY", bundle, false, false, false, getActivity());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "INTELFRAGMENT");
            bundle.putSerializable("INCIDENT_GEOFENCE", incidentGeofence);
            bundle.putSerializable("SUBMITTER_GEOFENCE", submitterGeofence);
            bundle.putSerializable("INCIDENT_TITLE", incidentOrTipTitle);
            bundle.putSerializable("DAYSAGO", daysAgo);
            bundle.putBoolean("SHOULD_HIDE_MARKER", true);
            navigateTo("MAPSCREEN", bundle, false, false, false, getActivity());
        }
    }

    /**
     * Opens the full-screen media viewer at the tapped item, loading the media from remote
     * addresses rather than local files.
     */
    @Override
    public void onClickMedia(String imageUrl, ArrayList<Media> medias, int clickedPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_URL", medias);
        bundle.putBoolean("SHOWFROMLOCALE", false);
        bundle.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
        bundle.putInt("MEDIA_CLICKED_POSITION", clickedPosition);
        navigateTo("MEDIADETIALS", bundle, false, false, false, getActivity());
    }

    /**
     * The stored number changes only when the submitter has a non-empty phone number; otherwise
     * the previously stored number is dialled.
     */
    @Override
    public void onRequestedCallBackClick(int pos, IntelFeedsList alertListObj) {
        if (alertListObj.submitter != null && !alertListObj.submitter.getPhoneNumber().isEmpty()) {
            selectedNumebr = alertListObj.submitter.getPhoneNumber();
        }
        pushToCall(selectedNumebr);
    }

    @Override
    public void onClickVideo(String videoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_URL", videoUrl);
        navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, getActivity());
    }

    /**
     * Stores the row before the request; the "markrecieved" branch of onWebApiSuccessResponse
     * updates it.
     */
    @Override
    public void onMarkReceiveItemClickListener(int pos, Boolean isReceived, String intelId) {
        position = pos;
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelId;
        executePostTypeWebApi("markrecieved", postRequestModel, true);
    }

    /**
     * Emits one value on a new thread and observes it on the main thread, so
     * setUpAudioPlayerClickEvents runs on the main thread after one hop. Errors are ignored.
     */
    @Override
    public void onClickAudio(int position, TextView textViewSeekBarTime, ImageView imageViewPlayIcon, String audioPath) {
        Observable.just("playmedia")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String res) {
                        setUpAudioPlayerClickEvents(position, textViewSeekBarTime, imageViewPlayIcon, audioPath);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Acts only while the player is playing; a paused player is not released here.
     */
    @Override
    public void stopPlayingAudio(TextView textViewSeekBarTime, ImageView imageViewPlayIcon) {
        if (mediaplayer != null && mediaplayer.isPlaying()) {
            mediaplayer.stop();
            mediaplayer.release();
            lastSelectedItemAudioImageIcon = null;
            lastSelectedItemAudioTimeCounter = null;
            lastPlayedAudioIndex = -1;
            mediaplayer = null;
            audioTimeHandler.removeCallbacks(timerRunnable);
            if (imageViewPlayIcon != null) {
                imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
            }
            if (textViewSeekBarTime != null) {
                textViewSeekBarTime.setText("00:00");
            }
        }
    }

    /**
     * Setting up a media player in intel feed(audio voice player).
     *
     * @param pos               index of the list.
     * @param textViewSeekBarTime lable for showing the time length.
     * @param imageViewPlayIcon button for playing and pausing the player.
     * @param audioPath         url path of audio.
     */
    private void setUpAudioPlayerClickEvents(int pos, TextView textViewSeekBarTime, ImageView imageViewPlayIcon, String audioPath) {
        // Playback starts or toggles only when audio focus is granted; otherwise the tap does
        // nothing.
        if (requestOtherAppToStopMusicPlaying() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // A tap on the row already loaded toggles pause and resume on the same player, without
            // reloading.
            if (lastPlayedAudioIndex == pos) {
                if (mediaplayer != null) {
                    if (mediaplayer.isPlaying()) {
                        mediaplayer.pause();
                        imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                    } else {
                        mediaplayer.start();
                        imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
            } else {
                // A tap on another row releases the old player, cancels its timer and resets that
                // row's icon and time before loading the new clip.
                if (mediaplayer != null) {
                    mediaplayer.release();
                    audioTimeHandler.removeCallbacks(timerRunnable);
                    if (lastSelectedItemAudioImageIcon != null) {
                        lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
                    }
                    if (lastSelectedItemAudioTimeCounter != null) {
                        lastSelectedItemAudioTimeCounter.setText("00:00");
                    }
                }
                lastSelectedItemAudioImageIcon = imageViewPlayIcon;
                lastSelectedItemAudioTimeCounter = textViewSeekBarTime;
                lastPlayedAudioIndex = pos;
                mediaplayer = new MediaPlayer();
                try {
                    // If setDataSource fails, it is logged and the player is released before
                    // prepareAsync, leaving no row selected.
                    mediaplayer.setDataSource(audioPath);
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    mediaplayer.release();
                    mediaplayer = null;
                    lastSelectedItemAudioImageIcon = null;
                    lastSelectedItemAudioTimeCounter = null;
                    lastPlayedAudioIndex = -1;
                    return;
                }
                // Once prepared, the player is normally not yet playing, so it starts, shows the
                // pause icon and begins the timer. On completion it releases itself and resets the
                // row and the shared audio state.
                mediaplayer.setOnPreparedListener(mp -> {
                    if (mediaplayer != null) {
                        if (mediaplayer.isPlaying()) {
                            mediaplayer.pause();
                            imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                        } else {
                            mediaplayer.start();
                            imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_pause);
                            setTextTimer(lastSelectedItemAudioTimeCounter);
                        }
                        mediaplayer.setOnCompletionListener(mp1 -> {
                            mediaplayer.release();
                            lastSelectedItemAudioImageIcon = null;
                            lastSelectedItemAudioTimeCounter = null;
                            lastPlayedAudioIndex = -1;
                            mediaplayer = null;
                            audioTimeHandler.removeCallbacks(timerRunnable);
                            imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                            textViewSeekBarTime.setText("00:00");
                        });
                    }
                });
                mediaplayer.prepareAsync();

                //When audio player is unable to play the url. Reset all the values.
                mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaplayer.release();
                        lastSelectedItemAudioImageIcon = null;
                        lastSelectedItemAudioTimeCounter = null;
                        lastPlayedAudioIndex = -1;
                        mediaplayer = null;
                        audioTimeHandler.removeCallbacks(timerRunnable);
                        imageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
                        textViewSeekBarTime.setText("00:00");
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Every 100 ms the label shows the player position through Utility.milliSecondsToTimer and
     * schedules the next tick. Ticks stop once the player is null, for example after completion or
     * release.
     */
    private void setTextTimer(TextView textViewSeekBarTime) {
        if (textViewSeekBarTime != null && mediaplayer != null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (textViewSeekBarTime != null && mediaplayer != null) {
                        textViewSeekBarTime.setText(Utility.milliSecondsToTimer(mediaplayer.getCurrentPosition()));
                        setTextTimer(textViewSeekBarTime);
                    }
                }
            };
            audioTimeHandler.postDelayed(timerRunnable, 100);
        }
    }

    /**
     * Every 60 seconds, while the list is idle and the visible row is an emergency or staff-assist
     * item whose status is neither 10 nor 11, the tracked emergency is refetched. The runnable
     * reschedules itself whatever the outcome.
     */
    @Override
    public void onResume() {
        super.onResume();
        itemRefreshHandler = new Handler();
        itemRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (hasListInIdleState && intelFeedsAdapter != null) {
                    if (visibleCellPosition != -1 && visibleCellPosition < intelFeedsArrayList.size() && (intelFeedsArrayList.get(visibleCellPosition).getCategory() == 3 || intelFeedsArrayList.get(visibleCellPosition).getCategory() == 7) && intelFeedsArrayList.get(visibleCellPosition).getStatus() != 10 && intelFeedsArrayList.get(visibleCellPosition).getStatus() != 11) {
                        if (visibleEmergencyCellPosition != -1 && !visibleEmergencyIntelId.isEmpty()) {
                            updateEmergencyIntel(visibleEmergencyIntelId);
                        }
                    }
                }
                itemRefreshHandler.postDelayed(this, timeToRefreshFeed);
            }
        };
        itemRefreshHandler.postDelayed(itemRefreshRunnable, timeToRefreshFeed);
    }

    /**
     * Pauses rather than releases the player, so the clip stays loaded. Clearing the emergency
     * tracking means the periodic refresh does nothing after resuming until a scroll settles or a
     * page loads.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaplayer != null) {
            mediaplayer.pause();
            if (lastSelectedItemAudioImageIcon != null) {
                lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
            }
        }
        resetEmeregncyVariableToDefault();
        if (itemRefreshHandler != null && itemRefreshRunnable != null) {
            itemRefreshHandler.removeCallbacks(itemRefreshRunnable);
        }
    }

    /**
     * The push flag is set after the request is issued; the response handler reads it to take the
     * single-item path.
     */
    private void addNewIntel(String intelId) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelId;
        executePostTypeWebApi("v2getintelfeeds", postRequestModel, false);
        isFromPush = true;
    }

    /**
     * Removes the first row with this id. The break right after the removal ends the loop, so the
     * for-each iterator is never advanced over a modified list.
     */
    private void archiveIntelCell(String intelId) {
        for (IntelFeedsList intelListObj : intelFeedsArrayList) {
            if (TextUtils.equals(intelId, intelListObj.getIntelId())) {
                intelFeedsArrayList.remove(intelListObj);
                intelFeedsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * For each row with this id, its index is captured before the asynchronous fetch. On success
     * the fresh item replaces that index if it still belongs to the row's location, and the row is
     * removed otherwise. Exceptions are swallowed.
     */
    private void updateIntelCell(String intelId) {
        try {
            for (IntelFeedsList intelFeedObjFromList : intelFeedsArrayList) {
                if (TextUtils.equals(intelId, intelFeedObjFromList.getIntelId())) {
                    int indexOfObjectBeforeUpdate = -1;
                    try {
                        indexOfObjectBeforeUpdate = intelFeedsArrayList.indexOf(intelFeedObjFromList);
                    } catch (IllegalStateException ice) {
                        showLog("", ice.getMessage() + "");
                        return;
                    }

                    int finalIndexOfObjectBeforeUpdate = indexOfObjectBeforeUpdate;
                    PostRequestModel postRequestModel = new PostRequestModel();
                    postRequestModel.intel_id = intelId;
                    WebServiceManager.post(getActivity(), "v2getintelfeeds", postRequestModel, new WebServiceCallBack() {
                        @Override
                        public void onSuccess(ServerResponce serverResponce, String url, Object tag) {
                            if (serverResponce.isSuccess()) {
                                IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                                if (intelFeeds.getIntelFeedList().size() > 0) {
                                    IntelFeedsList intelListObj = intelFeeds.getIntelFeedList().get(0);

                                    LocationProfileRes loadedForLocation = intelFeedObjFromList.intelFeedLoadedForLocation;
                                    LocPriviledge userpeivilgeForLoadLocation = intelFeedObjFromList.userPriviledgeOnThisIntelLocation;

                                    // The row's location and privileges are carried over because a
                                    // freshly fetched item does not yet have them; updateIntelList
                                    // normally sets them.
                                    if (TextUtils.equals(loadedForLocation.getLocationOrOrganizationId(), intelListObj.getLocationId())) {
                                        intelListObj.intelFeedLoadedForLocation = loadedForLocation;
                                        intelListObj.userPriviledgeOnThisIntelLocation = userpeivilgeForLoadLocation;
                                        if (intelFeedsArrayList.size() > 0) {
                                            intelFeedsArrayList.set(finalIndexOfObjectBeforeUpdate, intelListObj);
                                            intelFeedsAdapter.notifyItemChanged(finalIndexOfObjectBeforeUpdate);
                                        }
                                    } else {
                                        if (intelFeedsArrayList.size() > 0) {
                                            intelFeedsArrayList.remove(intelFeedObjFromList);
                                            intelFeedsAdapter.notifyItemChanged(finalIndexOfObjectBeforeUpdate);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object tag, String errorStr) {

                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The matching row and its index travel in the request model, which the success callback casts
     * back from its tag. The fresh item replaces that index only if it still belongs to the row's
     * location.
     */
    private void refreshLiveVideoCellAfterCancelVideo(String intelId) {
        try {
            PostRequestModel postRequestModel = new PostRequestModel();
            for (int i = 0; i < intelFeedsArrayList.size(); i++) {
                IntelFeedsList intelFeedObj = intelFeedsArrayList.get(i);
                if (TextUtils.equals(intelId, intelFeedObj.getIntelId())) {
                    postRequestModel.onGoingVideoFeedObj = intelFeedObj;
                    postRequestModel.onGoingVideoFeedPosition = i;
                    break;
                }
            }
            if (postRequestModel.onGoingVideoFeedObj != null && postRequestModel.onGoingVideoFeedPosition != -1) {
                postRequestModel.intel_id = intelId;
                WebServiceManager.post(getActivity(), "v2getintelfeeds", postRequestModel, new WebServiceCallBack() {
                    @Override
                    public void onSuccess(ServerResponce serverResponce, String url, Object tag) {
                        if (serverResponce.isSuccess()) {
                            PostRequestModel postRequestModelIx = (PostRequestModel) tag;
                            IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                            if (intelFeeds.getIntelFeedList().size() > 0) {
                                IntelFeedsList intelListObj = intelFeeds.getIntelFeedList().get(0);

                                LocationProfileRes loadedForLocation = postRequestModelIx.onGoingVideoFeedObj.intelFeedLoadedForLocation;
                                LocPriviledge userpeivilgeForLoadLocation = postRequestModelIx.onGoingVideoFeedObj.userPriviledgeOnThisIntelLocation;

                                if (TextUtils.equals(loadedForLocation.getLocationOrOrganizationId(), intelListObj.getLocationId())) {
                                    intelListObj.intelFeedLoadedForLocation = loadedForLocation;
                                    intelListObj.userPriviledgeOnThisIntelLocation = userpeivilgeForLoadLocation;

                                    if (intelFeedsArrayList.size() > 0) {
                                        intelFeedsArrayList.set(postRequestModelIx.onGoingVideoFeedPosition, intelListObj);
                                        intelFeedsAdapter.notifyItemChanged(postRequestModelIx.onGoingVideoFeedPosition);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object tag, String errorStr) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * The fresh item is applied only if the tracked index still holds the tracked id and the
     * response carries the same id, so a list that changed in between is left alone. The adapter
     * is notified only while idle and when the tracked row is the visible row.
     */
    private void updateEmergencyIntel(String intelId) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelId;
        WebServiceManager.post(getActivity(), "v2getintelfeeds", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String url, Object tag) {
                if (serverResponce.isSuccess()) {
                    IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                    if (intelFeeds.getIntelFeedList().size() > 0) {
                        IntelFeedsList intelListObj = intelFeeds.getIntelFeedList().get(0);
                        if (intelFeedsArrayList != null && intelFeedsArrayList.size() > 0 && intelRv != null) {
                            if (visibleEmergencyCellPosition != -1 && !visibleEmergencyIntelId.isEmpty()
                                    && visibleEmergencyCellPosition < intelFeedsArrayList.size()
                                    && intelFeedsArrayList.get(visibleEmergencyCellPosition) != null
                                    && visibleEmergencyIntelId.equals(intelFeedsArrayList.get(visibleEmergencyCellPosition).getIntelId())) {
                                LocationProfileRes intelFeedLoadedForLocation = intelFeedsArrayList.get(visibleEmergencyCellPosition).intelFeedLoadedForLocation;
                                LocPriviledge userPriviledgeOnThisIntelLocation = intelFeedsArrayList.get(visibleEmergencyCellPosition).userPriviledgeOnThisIntelLocation;

                                if (visibleEmergencyIntelId.equals(intelListObj.getIntelId())) {
                                    intelListObj.intelFeedLoadedForLocation = intelFeedLoadedForLocation;
                                    intelListObj.userPriviledgeOnThisIntelLocation = userPriviledgeOnThisIntelLocation;
                                    if (intelFeedsArrayList.size() > 0) {
                                        intelFeedsArrayList.set(visibleEmergencyCellPosition, intelListObj);
                                        if (hasListInIdleState && visibleEmergencyCellPosition == visibleCellPosition) {
                                            intelFeedsAdapter.notifyItemChanged(visibleEmergencyCellPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object tag, String errorStr) {

            }
        });
    }

    /**
     * Marks the matching row as ended with its media not downloaded and redraws it; ids not in the
     * list are ignored.
     */
    private void registerCancelLiveVideoReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_CANCEL_LIVE_VIDEO");
        liveVideoCancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String intelId = intent.getStringExtra("intelId");
                int extra = intent.getIntExtra("EXTRA", -1);
                IntelFeedsList intelFeedObj = null;
                int pos = -1;
                int i = 0;
                for (IntelFeedsList intelLix : intelFeedsArrayList) {
                    if (TextUtils.equals(intelId, intelLix.getIntelId())) {
                        intelFeedObj = intelLix;
                        pos = i;
                        break;
                    }
                    i++;
                }
                if (intelFeedObj != null && pos != -1) {
                    intelFeedObj.setEnded(true);
                    intelFeedObj.setMediaDownloaded(false);
                    intelFeedsArrayList.set(pos, intelFeedObj);
                    intelFeedsAdapter.notifyItemChanged(pos);
                }
            }
        };
        if (getActivity() != null) {
            getActivity().registerReceiver(liveVideoCancelReceiver, intentFilter);
        }
    }

    /**
     * Only EXTRA values 17 and 21 change the list, by refetching the live-video row; the other
     * values only log or do nothing.
     */
    private void registerIntelFeedRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String intelId = intent.getStringExtra("intelId");
                int extra = intent.getIntExtra("EXTRA", -1);
                switch (extra) {
                    case 5:
                        break;
                    case 8:
                        Log.d("webservice", "CHANGE_LOCATION intelid" + intelId);
                        break;
                    case 11:
                        Log.d("webservice", "CANCEL_EMERGENCY intelid" + intelId);
                        break;
                    case 12:
                        Log.d("webservice", "EMERGENCY_CHANGE_STATUS intelid" + intelId);
                        break;
                    case 13:
                        Log.d("webservice", "EMERGENCY_CHANGE_STATUS intelid" + intelId + " currentvisible ");
                        break;
                    case 17:
                        refreshLiveVideoCellAfterCancelVideo(intelId);
                        break;
                    case 21:
                        refreshLiveVideoCellAfterCancelVideo(intelId);
                        break;
                    case 100:
                        break;
                    default:
                        Log.d("webservice", "default intelid" + intelId);
                        break;
                }
            }
        };
        if (getActivity() != null) {
            getActivity().registerReceiver(notificationReceiver, intentFilter);
        }
    }

    // Unregister broadcast receiver
    @Override
    public void onDestroy() {
        // Each receiver is unregistered only if it was created and the activity is still attached.
        super.onDestroy();
        if (notificationReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(notificationReceiver);
        }

        if (liveVideoCancelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(liveVideoCancelReceiver);
        }
        // Stops the periodic refresh and the audio timer, then releases the player so no callback
        // touches views after destruction.
        resetEmeregncyVariableToDefault();
        if (itemRefreshHandler != null && itemRefreshRunnable != null) {
            itemRefreshHandler.removeCallbacks(itemRefreshRunnable);
        }
        audioTimeHandler.removeCallbacks(timerRunnable);
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
        }
        lastPlayedAudioIndex = -1;
    }

    /**
     * Passes the submitter's details and the intel category straight to the user-details screen;
     * nothing is returned.
     */
    @Override
    public void onShowUserDetailsClickListener(String userId, String locationId, boolean doNotContact, String address, double latitude, double longitude, boolean isClaimed, boolean isFromUserDetails, String cityName, String state, String pinCode, String submitterName, String organizationId, int category) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "INTELFRAGMENT");
        bundle.putString("TITLE", submitterName);
        bundle.putString("userId", userId);
        bundle.putString("LOCATION_ID", locationId);
        bundle.putString("ORGANIZATION_ID", organizationId);
        bundle.putInt("CONTENT", category);
        bundle.putBoolean("doNotContact", doNotContact);
        bundle.putString("address", address);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("CITYNAME", cityName);
        bundle.putString("STATE", state);
        bundle.putString("PINCODE", pinCode);
        bundle.putBoolean("claim", isClaimed);
        bundle.putBoolean("EXTRA", isFromUserDetails);
        navigateTo("USERDETAILSCREEN", bundle, false, false, false, getActivity());
    }

    /**
     * Opens the emergency submitter's profile with that intel's location and contact preference.
     */
    @Override
    public void onEmergencyProfileClick(IntelFeedsList intelFeedsList) {
        Bundle bundle2 = new Bundle();
        bundle2.putString("LOCATION_ID", intelFeedsList.getLocationId());
        bundle2.putString("userId", intelFeedsList.getSubmitter().getUserId());
        bundle2.putInt("EMERGENCY_CONTACT_PREFERENCE", intelFeedsList.getEmgContactPreference());
        navigateTo("EMERGENCY_USER_PROFILE_SCREEN", bundle2, false, false, false, getActivity());
    }

    /**
     * Packs the row's values into a DialogModel for the options sheet, with the BOLO tip option
     * always enabled. The option handlers below receive this same model.
     */
    @Override
    public void onMoreViewItemClickListener(int pos, boolean doNotContact, boolean claim, String phoneNo, String incidentCommanderId, boolean isEmergency, String intelId, int intelStatus, int reportId, int category, int contactPreference, boolean isCancleEmergencyORStaffAssistORLiveVideo) {
        IntelFeedsList intelFeedsList = intelFeedsArrayList.get(pos);
        DialogModel model = new DialogModel();
        model.position = pos;
        model.doNotContact = doNotContact;
        model.claim = claim;
        model.phoneNo = phoneNo;
        model.incidentCommanderId = incidentCommanderId;
        model.intelId = intelId;
        model.reportId = reportId;
        model.intelStatus = intelStatus;
        model.isCancleEmergencyORStaffAssistORLiveVideo = isCancleEmergencyORStaffAssistORLiveVideo;
        model.category = category;
        model.shouldShowBoloTipOption = true;
        model.emgContactPreference = contactPreference;
        model.intelFeedData = intelFeedsList;
        showIntelMoreOption(model, isEmergency);
    }

    /**
     * Dispatches on the dialog's description string. The claim-gate dialog resumes the action
     * saved in model.content: call, message or status. The incident-commander dialog sends the
     * claim and remembers position and intelId for handelSpecificWebApiResponse.
     */
    @Override
    public void onPositiveAlertDialogRespond(String action, DialogModel model) {
        if (action.equals(getResources().getString(R.string.unclaim_incident_description))) {
            switch (model.content) {
                case "Call":
                    selectedNumebr = model.phoneNo;
                    pushToCall(selectedNumebr);
                    break;

                case "Message":
                    pushToMessage(model.phoneNo);
                    break;

                case "IntelStatus":
                    navigateToIntelStatusActivity(model.intelId, model.intelStatus, model.position, model.category);
                    break;
            }
        } else if (action.equals(getResources().getString(R.string.incident_commander_description))) {
            position = model.position;
            intelId = model.intelId;
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.intel_id = model.intelId;
            executePostTypeWebApi("claimalert", postRequestModel, true);
        } else if (model != null && "markrecieved".equalsIgnoreCase(model.content)) {
            intelFeedsArrayList.get(position).markRecieved = true;
            intelFeedsArrayList.get(position).setCaseNotesCountWhenMarkRecieved();
            intelFeedsAdapter.notifyItemChanged(position);
        } else if (action.equals(getResources().getString(R.string.claim_incident_description))) {
            navigateToIntelStatusActivity(model.intelId, model.intelStatus, model.position, model.category);
        } else if (action.equals(getResources().getString(R.string.str_cancel_emg_confirmation))) {
            SubmitTipsterModel requestModel = new SubmitTipsterModel();
            requestModel.intel_id = model.intelId;
            executePostTypeWebApi("cancelemergency", requestModel, true);
        } else if (action.equals(getResources().getString(R.string.str_end_video_confirmation))) {
            SubmitTipsterModel requestModel = new SubmitTipsterModel();
            requestModel.intel_id = model.intelId;
            requestModel.device_os = getAndroidVersion();
            requestModel.device_id = getMacAddress();
            requestModel.device_model = getDeviceName();
            requestModel.device_type = jUser.getDeviceType();
            requestModel.isEndByAdmin = true;
            executePostTypeWebApi("endlivevideoemergency", requestModel, true);
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String action, DialogModel model) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String action, DialogModel model) {

    }

    /**
     * Once permission is granted, the number stored before the permission prompt is dialled.
     */
    @Override
    public void callPermissionAllow() {
        pushToCall(selectedNumebr);
    }

    @Override
    public void callPermissionDeny() {

    }

    /**
     * Do-not-contact submitters get an info dialog. Claimed rows are called at once, and unclaimed
     * rows first go through the claim dialog, which resumes the "Call" action on yes.
     */
    @Override
    public void onCallUser(DialogModel model) {
        if (!model.doNotContact) {
            if (model.claim) {
                selectedNumebr = model.phoneNo;
                pushToCall(selectedNumebr);
            } else {
                callClaimDialog("Call", model);
            }
        } else {
            callDoNotDialog();
        }
    }

    /**
     * Downloads the report PDF into a Guava temp directory under a name built from a string
     * resource and the report id. It opens the file in a PDF viewer through a FileProvider content
     * URI on API 24 and above, and through a file URI below that.
     */
    @Override
    public void onGeneratePdf(DialogModel model) {
        showLoader();
        GetRequestModel getRequestModel = new GetRequestModel();
        getRequestModel.intel_id = model.intelId;
        getRequestModel.report_id = model.reportId + "";
        WebServiceManager.executePdfApi(getActivity(), "generateintelpdf", getRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String url, Object tag) {
               closeLoader();
                 if (serverResponce != null) {
                    // If the fragment has been detached by the time the response arrives, nothing
                    // is written or opened.
                    if (getActivity() == null) return;
                    File file = null;
                    try {
                        file = new File(Files.createTempDir(), getString(R.string.pdf_file_name) + model.reportId + ".pdf");
                        FileOutputStream f = new FileOutputStream(file);
                        byte[] bytes = serverResponce.responseBody.bytes();
                        f.write(bytes);
                        f.flush();
                        f.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.something_went_wroun, Toast.LENGTH_SHORT).show();
                    }

                    if (file != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri = FileProvider.getUriForFile(getActivity(), "com.ad.saferwatch.fileprovider", file);
                            Intent intentShareFile = new Intent(Intent.ACTION_VIEW);
                            intentShareFile.setDataAndType(uri, "application/pdf");
                            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentShareFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            try {
                                startActivity(intentShareFile);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), R.string.no_pdf_viewer_available, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), R.string.no_pdf_viewer_available, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // deleteOnExit removes the file only when the VM exits, not after the
                        // viewer closes.
                        file.deleteOnExit();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object tag, String errorStr) {
                closeLoader();
                Toast.makeText(getActivity(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the row, then asks for confirmation. Categories 3 and 7 share the cancel text, so
     * both reach the cancelemergency branch; category 4 asks to end the video. Other categories
     * show no dialog.
     */
    @Override
    public void onCancelEmergency(DialogModel model) {
        position = model.position;
        if (model.category == 3) {
            showAlertDialog(getResources().getString(R.string.str_cancel_emergency), getResources().getString(R.string.str_cancel_emg_confirmation), getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no), false, model);
        } else if (model.category == 7) {
            showAlertDialog(getResources().getString(R.string.str_cancle_staff_assist), getResources().getString(R.string.str_cancel_emg_confirmation), getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no), false, model);
        } else if (model.category == 4) {
            showAlertDialog(getResources().getString(R.string.end_live_video), getResources().getString(R.string.str_end_video_confirmation), getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no), false, model);
        }
    }

    @Override
    public void onArchive(DialogModel model) {

    }

    @Override
    public void onMakeAnUpdate(DialogModel model) {

    }

    /**
     * Sends a GET request to restart the live-video conversion; its success branch in
     * onWebApiSuccessResponse does nothing.
     */
    @Override
    public void onLiveVideoRetryClick(DialogModel model) {
        GetRequestModel model1 = new GetRequestModel();
        model1.intel_id = model.intelId;
        executeGetTypeWebApi("intelrestartlivevideoconversion", model1,true,null);
    }

    public void callDoNotDialog() {
        DialogModel model = new DialogModel();
        showAlertDialog(getResources().getString(R.string.do_not_contact), getResources().getString(R.string.do_not_contact_msg), getResources().getString(R.string.btn_ok),
                false, model);
    }

    /**
     * model.content records the pending action, so that a yes in onPositiveAlertDialogRespond can
     * continue it.
     */
    public void callClaimDialog(String typeofMsg, DialogModel model) {
        model.content = typeofMsg;
        showCustomDialog(getResources().getString(R.string.unclaim_incident_title),
                getResources().getString(R.string.unclaim_incident_description),
                getResources().getString(R.string.unclaim_incident_sure),
                getResources().getString(R.string.btn_yes),
                getResources().getString(R.string.btn_no), false, model);
    }

    // Opens the intel status screen for the given intel.
    private void navigateToIntelStatusActivity(String intelId, int intelStatus, int pos, int category) {
        // Stores the row so that the status returned with code 2022 updates it.
        position = pos;
        Bundle bundle = new Bundle();
        setResultCode(2022);
        bundle.putString("intelId", intelId);
        bundle.putInt("STATUS", intelStatus);
        bundle.putInt("INCIDENT_CATEGOERY", category);
        navigateTo("INTELSTATUSSCREEN", bundle, true, false, false, getActivity());
    }

    /**
     * If the current user claimed the row, the status screen opens directly. If someone else
     * claimed it, a warning dialog asks first and yes still opens it. If it is unclaimed, the
     * claim dialog asks first.
     */
    @Override
    public void onStatus(DialogModel model) {
        if (model.claim) {
            if (TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), model.incidentCommanderId)) {
                navigateToIntelStatusActivity(model.intelId, model.intelStatus, model.position, model.category);
            } else {
                showCustomDialog(getResources().getString(R.string.claim_incident_title),
                        getResources().getString(R.string.claim_incident_description),
                        getResources().getString(R.string.unclaim_incident_sure),
                        getResources().getString(R.string.btn_yes),
                        getResources().getString(R.string.btn_no), false, model);
            }
        } else {
            callClaimDialog("IntelStatus", model);
        }
    }

    @Override
    public void onShare(DialogModel model) {

    }

    /**
     * Mirrors onCallUser: do-not-contact shows an info dialog, claimed rows message at once, and
     * unclaimed rows go through the claim dialog with "Message".
     */
    @Override
    public void onMessage(DialogModel model) {
        if (!model.doNotContact) {
            if (model.claim) {
                pushToMessage(model.phoneNo);
            } else {
                callClaimDialog("Message", model);
            }
        } else {
            callDoNotDialog();
        }
    }

    @Override
    public void onBoloAlertDetailClick(DialogModel model) {
        // Reads the row at the model's index, so the list must not have changed since the options
        // sheet opened.
        IntelFeedsList intelObj = intelFeedsArrayList.get(model.position);
        if (intelObj != null) {
            Bundle bundle = new Bundle();
            bundle.putString("alertId", intelObj.getAlertBoloTipData().alertId);
            bundle.putString("COMINGFROM", "INTELFRAGMENT");
            navigateTo("INTEL_BOLO_TIPS", bundle, false, false, false, getActivity());
        }
    }

    /**
     * Clearing both values turns off updateEmergencyIntel and the periodic refresh until a settled
     * scroll or a first page sets them again.
     */
    private void resetEmeregncyVariableToDefault() {
        visibleEmergencyCellPosition = -1;
        visibleEmergencyIntelId = "";
    }

    /**
     * Does not look at the url. It refetches the intel stored in intelId and replaces the row at
     * position when the ids match, redrawing it only while idle and when it is the visible row.
     */
    @Override
    public void handelSpecificWebApiResponse(String url, ServerResponce serverResponce) {
        swipeRefreshLayout.setRefreshing(false);
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelId;
        WebServiceManager.post(getActivity(), "v2getintelfeeds", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String url, Object tag) {
                if (serverResponce.isSuccess()) {
                    IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                    if (intelFeeds.getIntelFeedList().size() > 0) {
                        IntelFeedsList intelListObj = intelFeeds.getIntelFeedList().get(0);
                        if (intelFeedsArrayList != null && intelFeedsArrayList.size() > 0 && intelRv != null) {
                            LocationProfileRes intelFeedLoadedForLocation = intelFeedsArrayList.get(position).intelFeedLoadedForLocation;
                            LocPriviledge userPriviledgeOnThisIntelLocation = intelFeedsArrayList.get(position).userPriviledgeOnThisIntelLocation;

                            if (intelId.equals(intelListObj.getIntelId())) {
                                intelListObj.intelFeedLoadedForLocation = intelFeedLoadedForLocation;
                                intelListObj.userPriviledgeOnThisIntelLocation = userPriviledgeOnThisIntelLocation;
                                if (intelFeedsArrayList.size() > 0) {
                                    intelFeedsArrayList.set(position, intelListObj);
                                    if (hasListInIdleState && position == visibleCellPosition) {
                                        intelFeedsAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object tag, String errorStr) {

            }
        });
    }
}
