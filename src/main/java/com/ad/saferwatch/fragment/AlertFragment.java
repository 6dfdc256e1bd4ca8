/*
 * Shows an alert feed either as a paged list or as markers on a map, filtered by a location,
 * organisation or "all locations" header picked from a dropdown. Picking a header in
 * setCurrentLocation sets locationId, organizationId and locationIds, which every feed request
 * then reads. Responses come back through onWebApiSuccessResponse, where
 * appendPriviledgeInEveryCell attaches the user's privilege to each alert before the list or the
 * map is filled. For languages other than English, titles and descriptions pass through
 * LanguageTranslateUtil first, and its callbacks append the rows and store the next page key.
 * Child screens are opened with a result code, and the matching case in onActivityResult refreshes
 * the affected state.
 */
package com.ad.saferwatch.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.adapter.AlertFeedsAdapter;
import com.ad.saferwatch.adapter.LocationListAdapter;
import com.ad.saferwatch.adapter.MarkerInfoWindowAdapter;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.AlertFeeds;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.SubmittedAs;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.EndlessRecyclerViewScrollListener;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.LanguageTranslateUtil;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements several listener interfaces so that the base fragment, both adapters,
 * the map and the translation helper can all call back into this one instance. onCreate registers
 * it for four of those roles.
 */
public class AlertFragment extends BaseFragment implements WebApiResultListener, AlertDialogListener, OnMapReadyCallback, View.OnClickListener, LocationListAdapter.onRecyclerViewItemClickListener, MoreOptionListener, LanguageTranslateUtil.LanguageTranslateListener, NetworkListener {


    /**
     * Root view inflated in onCreateView. initView finds every child widget through it, so it must
     * be assigned before initView runs.
     */
    private View view;
    private JUser jUser;
    private Button listBtn, mapBtn;
    private LinearLayout locationNameParentLinLay;
    private LinearLayout llBtnTranslate;
    private RelativeLayout defaultMessageRelLay, mapLinLay;
    private TextView locationDropDownTxt, map_type;
    private RecyclerView locationNameRv;
    /**
     * Sent as location_ids. It is null for "all locations" and for a single location, and holds a
     * list only for the combined header that prepareHeaderDropDownListData builds for a non-org
     * user.
     */
    private ArrayList<String> locationIds;
    /**
     * Dropdown entries. LocationListAdapter is given this same list object, so entries are changed
     * in place and then announced with a notify call rather than by replacing the list.
     */
    private List<LocationProfileRes> locationList = new ArrayList();
    private LocationListAdapter locationListAdapter;
    private ImageView locationDropDownIcon, locationIcon;
    private RecyclerView alertRv;
    /**
     * Number of alerts asked for in each getalertfeeds page.
     */
    private int pageSize = 7;
    /**
     * Set by setCurrentLocation. Both are null for "all locations", and one of them is an empty
     * string whenever the other one carries the id.
     */
    private String locationId, organizationId;
    /**
     * Paging cursor returned with each feed page. Null makes the next request start from the first
     * page. A non-null value is also what lets endless scrolling ask for more, and what tells the
     * error handler that a loading placeholder may be present.
     */
    private PageKey pageKey = null;
    /**
     * Rows backing AlertFeedsAdapter. While a next page is loading, the last entry is a null
     * placeholder added by onLoadMore.
     */
    private ArrayList<AlertFeedsList> alertFeedsArrayList = new ArrayList();
    private AlertFeedsAdapter alertFeedsAdapter;
    /**
     * Holds one of "LOCATION_SELECTED", "ORGANISATION_SELECTED" or "ALL_LOCATION". It decides how
     * appendPriviledgeInEveryCell looks up privileges and which broadcast alerts updateAlertList
     * inserts.
     */
    private String alertFeedHeaderIs;
    private GoogleMap map;
    private SwipeRefreshLayout alertSwipeRefreshLayout;
    /**
     * True while a next-page request, with its null placeholder row, is in flight. The
     * GETALERTFEEDS response reads it to append to the list instead of clearing it.
     */
    private boolean isLoading = false;
    /**
     * Row index saved when the user confirms an archive. The ARCHIVE response removes the row at
     * this index.
     */
    private int archiveAlertListPosition;
    /**
     * Row index saved before a received/helpful request or before opening the make-an-update
     * screen. The SUBMIT_CMMNT response and result code 2042 use it to find the row.
     */
    private int listItemClickPosition;
    private LinearLayout llDimBackground;
    /**
     * Set to 1 for "received" and 2 for "helpful". It tells the SUBMIT_CMMNT response which
     * counter and flag to change, since that response does not say which action it answers.
     */
    private int alertReceievedOrHelpfull;
    /**
     * Map centre used by the last active-alert request. A latitude of 0.0 means no request has
     * been made yet, so the next camera-idle event fetches unconditionally.
     */
    private double previousLatitude = 0.0, previousLongitude = 0.0;
    /**
     * Sent as radius with getactivealerts and used as the refetch threshold in the camera-idle
     * listener. For example, moving the map far enough that drift plus half-view distance reaches
     * 100000 triggers a new fetch.
     */
    private int radius = 100000;
    /**
     * Sent with getalertfeeds only when no location or organisation filter is set, together with
     * the user's current coordinates.
     */
    private int radiusInMiles = 100;
    private ProgressBar progressBar;
    /**
     * The last geofence circle added by dropMarkerOnMap. It is removed when a feed page leaves the
     * list empty.
     */
    private Circle geoFenceLimits;
    /**
     * Adapter position of the row being spoken, or -1 when none is. onScrolled stops speech once
     * this row leaves the visible range.
     */
    private int lastPlayedTextToSpeech = -1;
    private TextToSpeech textToSpeech;
    /**
     * Set when the speech engine fails to start or the chosen language has no data. onTextToSpeech
     * then builds the text but never speaks it.
     */
    private boolean errorInTextToSpeechInitalize;
    /**
     * False while the alert list is scrolling and true once it settles. Only the scroll listener
     * writes it.
     */
    private boolean hasListInIdleState = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this instance to the base fragment for each listener role it implements, so
        // callbacks land here. This happens before any request is made.
        setUpSyncListener(AlertFragment.this);
        setAlertDialogListener(AlertFragment.this);
        setMoreOptionListener(AlertFragment.this);
        setUpNetworkListener(AlertFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_alert, container, false);
        TypefaceHelper.typeface(view);
        jUser = JUser.getInstance(getActivity());

        // Static flag set elsewhere in the app. It is reset before the popup is shown, so the
        // live-video-interrupted dialog appears only once per setting.
        if (StaticConstant.cancleLiveStreamAndShowPopup) {
            StaticConstant.cancleLiveStreamAndShowPopup = false;
            endLiveVideoEmergency(false,false);
            showLiveVideoInterruptedDialog(getActivity(), getResources().getString(R.string.live_video_cancelled), getResources()
                    .getString(R.string.live_video_cancelled_msg_1), getResources().getString(R.string.start_live_video), getResources().getString(R.string.btn_cancel), "BASESCREEN");
        }

        // initView must run first, because prepareHeaderDropDownListData ends in
        // setCurrentLocation. That call uses the adapters and views created here and sends the
        // first feed request.
        initView();
        prepareHeaderDropDownListData();
        return view;

    }

    /**
     * Called from every onResume. Any earlier engine is shut down first, so only one instance
     * stays bound. Initialisation is asynchronous: onInit picks the app language, or US English if
     * it is not available, and records whether speech can be used.
     */
    private void initalizeTextToSpeech() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // The engine is asked for by package name, so the Google speech engine is used when it is
        // installed.
        textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result;
                    String language = LocaleHelper.getLanguage(getActivity());
                    Locale locale = new Locale(language);
                    // Only a LANG_AVAILABLE answer selects the app's language. Any other answer
                    // switches to Locale.US before the rate and pitch are set.
                    if (textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
                        result = textToSpeech.setLanguage(locale);
                    } else {
                        result = textToSpeech.setLanguage(Locale.US);
                    }
                    textToSpeech.setSpeechRate(0.8f);
                    textToSpeech.setPitch(0.9f);
                    // A missing-data or unsupported result from setLanguage counts as a failed
                    // start, just like a non-SUCCESS status.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        errorInTextToSpeechInitalize = true;
                    }
                } else {
                    errorInTextToSpeechInitalize = true;
                }

            }
        }, "com.google.android.tts");
    }

    private void initView() {
        progressBar = view.findViewById(R.id.progressBar);
        defaultMessageRelLay = view.findViewById(R.id.defaultMessageRelLay);
        locationDropDownTxt = view.findViewById(R.id.locationDropDownTxt);
        RelativeLayout mapTypeParent = view.findViewById(R.id.map_type_parent);
        map_type = view.findViewById(R.id.map_type);
        locationDropDownIcon = view.findViewById(R.id.locationDropDownIcon);
        locationIcon = view.findViewById(R.id.locationIcon);

        listBtn = view.findViewById(R.id.listBtn);
        listBtn.setOnClickListener(this);

        mapBtn = view.findViewById(R.id.mapBtn);
        mapBtn.setOnClickListener(this);

        llBtnTranslate = view.findViewById(R.id.llBtnTranslate);
        llBtnTranslate.setOnClickListener(this);

        // The map is a child fragment, and getMapAsync delivers it later in onMapReady. Until then
        // map is null, which is why every map action checks for null.
        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        // The list tab starts selected (grey background) and the map tab unselected (white). The
        // listBtn and mapBtn cases in onClick swap these two backgrounds.
        listBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
        mapBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
        mapLinLay = view.findViewById(R.id.mapLinLay);

        alertRv = view.findViewById(R.id.alertRv);
        alertSwipeRefreshLayout = view.findViewById(R.id.alertSwipeRefreshLayout);
        setUpAlertRecyclerView();

        // The map-type toggle, the dropdown header, the dropdown panel and the dim overlay all
        // send clicks to onClick. The last three simply toggle the dropdown.
        mapTypeParent.setOnClickListener(this);
        view.findViewById(R.id.locationNameLinLay).setOnClickListener(this);

        locationNameRv = view.findViewById(R.id.locationNameRv);
        setUpLocationRecyclerView();
        locationNameParentLinLay = view.findViewById(R.id.locationNameParentLinLay);

        llDimBackground = view.findViewById(R.id.llDimBackground);
        llDimBackground.setOnClickListener(this);
        locationNameParentLinLay.setOnClickListener(this);
    }

    private void setUpLocationRecyclerView() {
        // LocationListAdapter receives locationList itself. Row clicks come back through
        // onItemClickListener with the adapter position, which indexes that same list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        locationNameRv.setLayoutManager(mLayoutManager);
        locationNameRv.setHasFixedSize(true);
        locationListAdapter =
                new LocationListAdapter(getActivity(), locationList);
        locationListAdapter.setOnItemClickListener(this);
        locationNameRv.setAdapter(locationListAdapter);

    }

    private void setUpAlertRecyclerView() {
        // The list adapter and the scroll listener share alertFeedsArrayList and the paging
        // fields. The same pageKey drives both scroll paging and pull-to-refresh.
        alertRv.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        alertRv.setLayoutManager(mLayoutManager);
        alertFeedsAdapter =
                new AlertFeedsAdapter(getActivity(), alertFeedsArrayList);
        alertFeedsAdapter.setOnAlertItemClickListener(alertItemClickListener);
        alertRv.setAdapter(alertFeedsAdapter);
        EndlessRecyclerViewScrollListener onScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // More rows are requested only when the last response returned a page key and no
                // page is already loading. The null row appended here is removed by the
                // GETALERTFEEDS response or by onHttpOrNetworkError.
                if (pageKey != null) {
                    if (!isLoading) {
                        isLoading = true;
                        alertFeedsArrayList.add(null);
                        alertFeedsAdapter.notifyItemInserted(alertFeedsArrayList.size() - 1);
                        // Passing false means no progress bar is shown for next pages; the
                        // placeholder row stands in for it.
                        getAlertFeedsFromServer(locationId, false, pageSize, pageKey, organizationId, locationIds);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hasListInIdleState = false;
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstIndex = layoutManager.findFirstVisibleItemPosition();
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                if (lastPlayedTextToSpeech > -1) {
                    if (lastPlayedTextToSpeech < firstIndex || lastPlayedTextToSpeech > lastIndex) {
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                        lastPlayedTextToSpeech = -1;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A newState of 0 is RecyclerView's idle scroll state.
                if (newState == 0) {
                    hasListInIdleState = true;
                }
            }
        };
        alertRv.addOnScrollListener(onScrollListener);

        alertSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the key makes the request fetch page one. isLoading stays false, so
                // the response clears the list before filling it.
                pageKey = null;
                getAlertFeedsFromServer(locationId, false, pageSize, pageKey, organizationId, locationIds);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh engine is created on every resume. onPause only stops speech, and the engine is
        // fully shut down in onDestroy.
        initalizeTextToSpeech();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
    /**
     * Fetches a single alert by id through WebServiceManager with its own callback, so the result
     * does not pass through onWebApiSuccessResponse. Types 3 and 4 replace the row at pos. Type 2
     * treats the alert as a new broadcast and hands it to updateAlertList. Failures are ignored.
     */
    private void fetchAlert(String alertId, int notificationType,int pos ) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.alert_id = alertId;

        WebServiceManager.post(getActivity(), "getalertfeeds", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String comingFrom, Object extras) {

                if (serverResponce.isSuccess()) {

                    AlertFeeds alertFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, AlertFeeds.class);
                    if(alertFeeds.getAlertFeedsList().size() > 0) {
                        AlertFeedsList res = alertFeeds.getAlertFeedsList().get(0);
                        // The replacement skips appendPriviledgeInEveryCell. Instead it copies the
                        // location and privilege already worked out for the old row, so the
                        // adapter keeps showing the same permissions.
                        if(notificationType == 4 || notificationType == 3) {
                            // Only emptiness is checked here, so pos must already be a valid index
                            // in the list.
                            if (alertFeedsArrayList.size() > 0) {
                                res.alertFeedLoadedForLocation = alertFeedsArrayList.get(pos).getAlertFeedLoadedForLocation();
                                res.userPriviledgeOnThisAlertLocation = alertFeedsArrayList.get(pos).getUserPriviledgeOnThisAlertLocation();
                                alertFeedsArrayList.set(pos,res);
                                alertFeedsAdapter.notifyItemChanged(pos);
                            }
                        }
                        else if(notificationType == 2) {
                                updateAlertList(alertFeeds,true);
                            }
                    }
                }
            }

            @Override
            public void onFailure(Object extras, String comingFrom) {

            }
        });
    }
    private void addNewAlert(String alertId, int notificationType) {
             // Position 0 is passed only to fill the parameter; the type 2 branch of fetchAlert
             // never reads it.
             fetchAlert(alertId, notificationType,0);
    }

    private void updateAlert(String alertId, int notificationType) {
        // Every row with a matching id triggers a refetch. indexOf returns the first equal
        // element, so duplicate rows resolve to the same position.
        for (AlertFeedsList alertObj : alertFeedsArrayList) {
            if (TextUtils.equals(alertId,alertObj.getAlertId())) {
                fetchAlert(alertId, notificationType,alertFeedsArrayList.indexOf(alertObj));
            }
        }
    }

    public void getAlertFeedsFromServer(String locationId, boolean isAppLoading, int pagesize,
                                        PageKey pagekey, String organization_id, ArrayList<String> location_ids) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.location_id = locationId;
        postRequestModel.organization_id = organization_id;
        postRequestModel.location_ids = location_ids;
        postRequestModel.pagesize = pagesize;
        postRequestModel.page_key = pagekey;
        if ((locationId == null || locationId.isEmpty()) && (organization_id == null
                || organization_id.isEmpty()) && (location_ids == null || location_ids.size() == 0)) {
            // jUser is normally set in onCreateView; this fills it in if the method runs before
            // that.
            if (jUser == null) {
                jUser = JUser.getInstance(getActivity());
            }
            postRequestModel.latitude = jUser.getCurrentLatitude();
            postRequestModel.longitude = jUser.getCurrentLongitude();
            postRequestModel.radius = radiusInMiles;
        }

        // isAppLoading only decides whether the shared progressBar is handed to the request. The
        // list tab and header changes pass true; refresh and paging pass false.
        if (isAppLoading) {
            executePostTypeWebApi("getalertfeeds", postRequestModel, false, progressBar);
        } else {
            executePostTypeWebApi("getalertfeeds", postRequestModel, false, null);
        }
    }

    public void getActiveAlertFeedsFromServer(double lat, double lon) {
        // Map-mode request. It carries the current header filter together with the given camera
        // centre and the radius field, and its response is drawn as markers by the
        // GET_ACTIVE_ALERTS case.
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.location_id = locationId;
        postRequestModel.organization_id = organizationId;
        postRequestModel.location_ids = locationIds;
        postRequestModel.latitude = lat;
        postRequestModel.longitude = lon;
        postRequestModel.radius = radius;

        executePostTypeWebApi("getactivealerts", postRequestModel, false, progressBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listBtn:
                // Each tab returns early when it is already showing, so repeated taps do not
                // refetch. Switching to the list clears the rows and reloads page one. The list
                // layout itself becomes visible again through showHideDefaultMessage when the
                // response arrives.
                if (mapLinLay.getVisibility() == View.GONE) {
                    return;
                }
                mapLinLay.setVisibility(View.GONE);
                listBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
                mapBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                clearAndNotifyList();
                pageKey = null;
                getAlertFeedsFromServer(locationId, true, pageSize, null, organizationId, locationIds);
                break;
            case R.id.mapBtn:
                if (mapLinLay.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Entering map mode stops speech and hides both the list and the empty-state
                // message. Setting previousLatitude to 0.0 makes the first camera-idle event fetch
                // active alerts.
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                mapBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_grey_border_tab));
                listBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_white_border_tab));
                mapLinLay.setVisibility(View.VISIBLE);
                alertSwipeRefreshLayout.setVisibility(View.GONE);
                defaultMessageRelLay.setVisibility(View.GONE);
                previousLatitude = 0.0;
                fetchAlertAccordingTolatlng();
                break;

            case R.id.llBtnTranslate:
                showSelectLanguageDialog(false, "");
                break;
            case R.id.locationNameLinLay:
                setVisibilityLocation();
                break;
            case R.id.locationNameParentLinLay:
                setVisibilityLocation();
                break;
            case R.id.llDimBackground:
                setVisibilityLocation();
                break;
            case R.id.map_type_parent:
                if (map == null) {
                    return;
                }
                // The label shows the type the next tap switches to. When it reads the "map"
                // string, the map goes to normal and the label becomes "satellite", and the other
                // way round.
                if (TextUtils.equals(map_type.getText().toString(), getResources().getString(R.string.tv_map))) {
                    map_type.setText(getResources().getString(R.string.type_satellite));
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    map_type.setText(getResources().getString(R.string.tv_map));
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                break;
        }
    }

    private void prepareHeaderDropDownListData() {

        if (jUser.userProfile != null) {
            locationList.clear();
            int submitPermisCount = 0;
            if (jUser.isOrgUser()) {
                // Org users get exactly one header entry: the first organisation in their profile.
                LocationProfileRes org = jUser.userProfile.userDetail.organizationsRes.get(0);
                org.selectedHeaderOnUI = "ORGANISATION_SELECTED";
                locationList.add(org);
            } else {

                if (jUser.userProfile.userDetail.locationProfileRes != null && jUser.userProfile.userDetail.locationProfileRes.size() > 0) {
                    LocationProfileRes temp2 = new LocationProfileRes();
                    LocationProfileRes temp = new LocationProfileRes();
                    // Only locations with submitAlerts count. Each one's id goes into
                    // temp2.locationIds. The first is kept as a single-location entry, and from
                    // the second on, temp2 takes the organisation name, logo and id of the latest
                    // one. Example: rights at A, B and C give count 3 and ids [A, B, C] under C's
                    // organisation; rights at A only give A as LOCATION_SELECTED.
                    for (LocationProfileRes locationProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
                        if (locationProfileRes.priviledges.submitAlerts) {
                                submitPermisCount++;
                                temp2.locationIds.add(locationProfileRes.getLocationOrOrganizationId());
                            if (submitPermisCount > 1) {
                                temp2.name = locationProfileRes.getOrganizationName();
                                temp2.logo = locationProfileRes.getOrganizationLogo();
                                temp2.locationId = locationProfileRes.getOrganizationId();
                                temp2.priviledges = locationProfileRes.priviledges;
                                temp2.selectedHeaderOnUI = "ORGANISATION_SELECTED";
                            } else {
                                locationProfileRes.selectedHeaderOnUI = "LOCATION_SELECTED";
                                temp = locationProfileRes;
                            }
                        }
                    }
                    if (submitPermisCount > 1) {
                        locationList.add(temp2);
                    } else if (submitPermisCount == 1) {
                        locationList.add(temp);
                    }
                }
            }
            // The sentinel id "LOCATION_ID_ALL" is what setCurrentLocation checks to clear every
            // filter field. The empty LocPriviledge keeps privilege reads on this entry from
            // meeting null.
            LocationProfileRes allLocationProfile = new LocationProfileRes();
            allLocationProfile.name = getResources().getString(R.string.str_all_locations);
            allLocationProfile.locationId = "LOCATION_ID_ALL";
            allLocationProfile.priviledges = new LocPriviledge();
            allLocationProfile.selectedHeaderOnUI = "ALL_LOCATION";
            locationList.add(allLocationProfile);
            addChooseNewLocation();
            // Selecting "All locations" here sends the first request, before the adapter is told
            // about the new entries.
            setCurrentLocation(allLocationProfile);
            locationListAdapter.notifyDataSetChanged();
        }

    }

    private void clearAndNotifyList() {
        alertFeedsArrayList.clear();
        alertFeedsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // Positions match locationList because the adapter was built on that same list.
        LocationProfileRes locationProfileRes = locationList.get(position);
        setCurrentLocation(locationProfileRes);
    }

    private void setCurrentLocation(LocationProfileRes locationProfileRes) {
        // Markers and circles from the previous filter are cleared whichever branch runs.
        if (map != null) {
            map.clear();
        }
        // "Choose location" does not change the filter. It opens the subscribed-location screen
        // with result code 2014 and closes the dropdown; onActivityResult applies whatever comes
        // back.
        if (locationProfileRes.getLocationOrOrganizationId().equals("LOCATION_ID_UNKNOWN")) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
            setResultCode(2014);
            navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false, false, getActivity());
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_down_arrow);
            locationNameParentLinLay.setVisibility(View.GONE);
            llDimBackground.setVisibility(View.GONE);
        } else {
            // Changing the filter drops all rows and the paging cursor, so the fetch at the end
            // starts from page one.
            clearAndNotifyList();
            pageKey = null;
            locationDropDownTxt.setText(locationProfileRes.getName());
            locationDropDownIcon.setImageBitmap(null);
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_down_arrow);
            locationNameParentLinLay.setVisibility(View.GONE);
            llDimBackground.setVisibility(View.GONE);

            // "All locations" clears both ids and the location id list.
            if (locationProfileRes.getLocationOrOrganizationId().equals("LOCATION_ID_ALL")) {
                locationId = null;
                organizationId = null;
                locationIds = null;
                locationIcon.setVisibility(View.GONE);
            } else {
                locationIcon.setVisibility(View.VISIBLE);
                // The logo is loaded with full disk caching. The listener hides the icon when
                // loading fails and shows it on success; returning false lets Glide still handle
                // the target itself.
                Glide.with(getActivity())
                        .load("https://images.example/" + locationProfileRes.getLogo())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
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
                        })
                        .into(locationIcon);

                // For org users, an entry without an organisation id is the organisation itself,
                // so its id goes to organizationId. An entry with one is a location inside it.
                // locationIds is left unchanged on this path.
                if (jUser.isOrgUser()) {
                    //for org
                    if (TextUtils.isEmpty(locationProfileRes.getOrganizationId())) {
                        // if no orgid then its located inside locationIds ofstype organization
                        locationId = "";
                        organizationId = locationProfileRes.getLocationOrOrganizationId();
                    } else {
                        //for org location
                        // if has organization id means normal location
                        locationId = locationProfileRes.getLocationOrOrganizationId();
                        organizationId = "";
                    }
                } else {
                    // For other users, an entry without an organisation id is the combined header
                    // from prepareHeaderDropDownListData and sends its id list. A normal location
                    // sends only its own id.
                    if (TextUtils.isEmpty(locationProfileRes.getOrganizationId())) {
                        // is non org via pre selected location type
                        locationId = "";
                        organizationId = "";
                        locationIds = locationProfileRes.getLocationIds();
                    } else {
                        // is non org via location type normal
                        locationId = locationProfileRes.getLocationOrOrganizationId();
                        organizationId = "";
                        locationIds = null;
                    }
                }
            }
            // The header type and the selected entry are pushed to the adapter. The entry is also
            // kept as the dropdown text's tag, which updateAlertList reads back when filtering
            // broadcast alerts.
            alertFeedHeaderIs = locationProfileRes.getSelectedHeaderOnUI();
            alertFeedsAdapter.setAlertFeedHeaderIs(alertFeedHeaderIs);
            alertFeedsAdapter.setSelectedLocationOnHeader(locationProfileRes);
            locationDropDownTxt.setTag(locationProfileRes);
            // In map mode the current camera centre becomes the new reference point and active
            // alerts are fetched there. Otherwise page one of the list is fetched with the
            // progress bar shown.
            if (mapLinLay.getVisibility() == View.VISIBLE) {
                if (map == null) {
                    return;
                }
                previousLatitude = map.getCameraPosition().target.latitude;
                previousLongitude = map.getCameraPosition().target.longitude;
                getActiveAlertFeedsFromServer(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
            } else {
                getAlertFeedsFromServer(locationId, true, pageSize, pageKey, organizationId, locationIds);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled. The request codes match the values
        // passed to setResultCode before each navigateTo in this class.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2014:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // A returned location that has privileges becomes the new header. If none
                        // comes back but the user did subscribe, the filter falls back to a
                        // freshly built "All locations" entry.
                        boolean isSubscribedToLocation = bundle.getBoolean("ADDITIONAL_INFO");
                        LocationProfileRes locationProfileRes = (LocationProfileRes) bundle.getSerializable("SELECTED_LOCATION");
                        if (locationProfileRes != null && locationProfileRes.priviledges != null) {
                            locationProfileRes.selectedHeaderOnUI = "LOCATION_SELECTED";
                            setCurrentLocation(locationProfileRes);
                        } else if (isSubscribedToLocation) {
                            LocationProfileRes allLocationProfile = new LocationProfileRes();
                            allLocationProfile.name = getResources().getString(R.string.str_all_locations);
                            allLocationProfile.locationId = "LOCATION_ID_ALL";
                            allLocationProfile.priviledges = new LocPriviledge();
                            allLocationProfile.selectedHeaderOnUI = "ALL_LOCATION";
                            setCurrentLocation(allLocationProfile);
                        }
                    }
                    break;
                case 2039:
                    if (map == null) {
                        return;
                    }
                    // After returning from a single alert opened on the map, active alerts are
                    // reloaded at the current camera centre.
                    previousLatitude = map.getCameraPosition().target.latitude;
                    previousLongitude = map.getCameraPosition().target.longitude;
                    getActiveAlertFeedsFromServer(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
                    break;
                case 2042:
                    // Make-an-update succeeded, so the update counter on the row saved by
                    // onMakeAnUpdate goes up by one.
                    alertFeedsArrayList.get(listItemClickPosition).setAlertUPDateCount(alertFeedsArrayList.get(listItemClickPosition).getAlertUPDateCount() + 1);
                    alertFeedsAdapter.notifyItemChanged(listItemClickPosition);
                    break;
                case 2060:
                    Bundle bundleAlert = data.getExtras();
                    if (bundleAlert == null) {
                        return;
                    }
                    // A returned location becomes the new header. Otherwise subscriptions may have
                    // changed, so the existing rows go back through appendPriviledgeInEveryCell,
                    // following the same path as the subscribe response.
                    LocationProfileRes location = (LocationProfileRes) bundleAlert.getSerializable("SELECTED_LOCATION");
                    if (location != null && location.priviledges != null) {
                        location.selectedHeaderOnUI = "LOCATION_SELECTED";
                        setCurrentLocation(location);
                    } else if (alertFeedsArrayList.size() > 0) {
                        // The copy is needed because clearAndNotifyList empties the very list
                        // object being reprocessed.
                        ArrayList<AlertFeedsList> tempList = new ArrayList(alertFeedsArrayList);
                        clearAndNotifyList();
                        List<String> mTitleToTranslate = appendPriviledgeInEveryCell(tempList);
                        alertFeedsArrayList.addAll(tempList);
                        String language = LocaleHelper.getLanguage(getActivity());
                        if (language.equalsIgnoreCase("en")) {
                            alertFeedsAdapter.notifyDataSetChanged();
                            showHideDefaultMessage();
                        } else {
                            AlertFeeds alertFeeds = new AlertFeeds();
                            alertFeeds.alertFeedsList.addAll(alertFeedsArrayList);
                            alertFeeds.pageKey = pageKey;
                            // The list is emptied again because the translation callbacks add the
                            // rows back; leaving them in would duplicate every row.
                            alertFeedsArrayList.clear();
                            new LanguageTranslateUtil(getActivity(), AlertFragment.this).getTranslateService("en", language, mTitleToTranslate, alertFeeds);
                        }
                    }
                    break;
            }
        }
    }


    public void setVisibilityLocation() {
        // Toggles the dropdown panel together with the dim overlay and flips the arrow icon. The
        // bitmap is cleared before the resource is set so only the arrow shows.
        if (locationNameParentLinLay.getVisibility() == View.VISIBLE) {
            locationNameParentLinLay.setVisibility(View.GONE);
            llDimBackground.setVisibility(View.GONE);
            locationDropDownIcon.setImageBitmap(null);
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_down_arrow);
        } else {
            locationNameParentLinLay.setVisibility(View.VISIBLE);
            llDimBackground.setVisibility(View.VISIBLE);
            locationDropDownIcon.setImageBitmap(null);
            locationDropDownIcon.setImageResource(R.drawable.ic_intel_up_arrow);
        }
    }

    @Override
    public void onHttpOrNetworkError(String eMessage) {
        // Always stops the refresh spinner. If a next page was loading, the null placeholder is
        // removed and isLoading is reset so scrolling can try again. Any exception here is only
        // logged.
        alertSwipeRefreshLayout.setRefreshing(false);
        try {
            if (pageKey != null) {
                if (isLoading) {
                    alertFeedsArrayList.remove(alertFeedsArrayList.size() - 1);
                    alertFeedsAdapter.notifyItemRemoved(alertFeedsArrayList.size());
                    isLoading = false;
                }
            }
        } catch (Exception e) {
            showLog("", e.getMessage());
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String requestType) {

        // The request-type name is first mapped to a local code and then dispatched. A name not
        // listed here leaves -1 and no case runs.
        final String getalertlist_URL = "getalertfeeds";
        final String getactivealerts_URL = "getactivealerts";
        final String Subscribe_UnSubscribe_URL = "subscribeunsubscribepublicorganizations";
        final String SubmitAlertComment_URL = "submitalertcomment";
        final String archiveAlert_URL = "archivealert";
        final int SUBSCRIBE_UNSUBSCRIBE_LOCATIONS = 0;
        final int SUBMIT_CMMNT = 1;
        final int GETALERTFEEDS = 2;
        final int ARCHIVE = 3;
        final int GET_ACTIVE_ALERTS = 4;
        int request_type = -1;
        switch (requestType) {
            case Subscribe_UnSubscribe_URL:
                request_type = SUBSCRIBE_UNSUBSCRIBE_LOCATIONS;
                break;
            case SubmitAlertComment_URL:
                request_type = SUBMIT_CMMNT;
                break;
            case getalertlist_URL:
                request_type = GETALERTFEEDS;
                break;

            case archiveAlert_URL:
                request_type = ARCHIVE;
                break;
            case getactivealerts_URL:
                request_type = GET_ACTIVE_ALERTS;
                break;
        }

        switch (request_type) {
            case SUBSCRIBE_UNSUBSCRIBE_LOCATIONS:
                // The response is a fresh profile, which is saved first. Existing rows then get
                // their privileges worked out again, and the subscribed-location screen is opened
                // with result code 2014.
                saveGetProfileResponce(serverResponce.jsonString);
                if (alertFeedsArrayList.size() > 0) {
                    ArrayList<AlertFeedsList> tempList = new ArrayList(alertFeedsArrayList);
                    clearAndNotifyList();
                    List<String> mTitleToTranslate = appendPriviledgeInEveryCell(tempList);
                    alertFeedsArrayList.addAll(tempList);
                    String language = LocaleHelper.getLanguage(getActivity());
                    if (language.equalsIgnoreCase("en")) {
                        alertFeedsAdapter.notifyDataSetChanged();
                        showHideDefaultMessage();
                    } else {
                        AlertFeeds alertFeeds = new AlertFeeds();
                        alertFeeds.alertFeedsList.addAll(alertFeedsArrayList);
                        alertFeeds.pageKey = pageKey;
                        alertFeedsArrayList.clear();
                        new LanguageTranslateUtil(getActivity(), AlertFragment.this).getTranslateService("en", language, mTitleToTranslate, alertFeeds);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                setResultCode(2014);
                navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false, false, getActivity());
                break;
            case SUBMIT_CMMNT:
                // Uses the action and row saved when the user tapped received or helpful. The
                // counter goes up and the flag is set, so the row cannot be marked twice.
                if (alertReceievedOrHelpfull == 2) {
                    alertFeedsArrayList.get(listItemClickPosition).plusOneAlertHelpfulCount();
                    alertFeedsArrayList.get(listItemClickPosition).setHasMarkedHelpful(true);
                    alertFeedsAdapter.notifyItemChanged(listItemClickPosition);
                } else if (alertReceievedOrHelpfull == 1) {
                    alertFeedsArrayList.get(listItemClickPosition).plusOneAlertReceiveCount();
                    alertFeedsArrayList.get(listItemClickPosition).setHasMarkedReceived(true);
                    alertFeedsAdapter.notifyItemChanged(listItemClickPosition);
                }
                break;
            case GETALERTFEEDS:
                // A first-page response (isLoading false) replaces the rows. A next-page response
                // first removes the null placeholder, which exists only if a page key was present
                // when scrolling asked for more. updateAlistList then appends and stores the new
                // key.
                alertSwipeRefreshLayout.setRefreshing(false);
                if (!isLoading) {
                    clearAndNotifyList();
                }
                try {
                    if (pageKey != null) {
                        if (isLoading) {
                            alertFeedsArrayList.remove(alertFeedsArrayList.size() - 1);
                            alertFeedsAdapter.notifyItemRemoved(alertFeedsArrayList.size());
                            isLoading = false;
                        }
                    }
                    AlertFeeds alertFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, AlertFeeds.class);
                    updateAlertList(alertFeeds, false);
                } catch (Exception e) {
                    showLog("excep", e.getMessage() + " " + e);
                }
                break;

            case ARCHIVE:
                // Removes the row at the index saved when the archive was confirmed, then
                // refreshes the empty-state view.
                alertFeedsArrayList.remove(archiveAlertListPosition);
                alertFeedsAdapter.notifyDataSetChanged();
                showHideDefaultMessage();
                break;
            case GET_ACTIVE_ALERTS:
                // Markers come from this response only, never from the list rows. The map is
                // cleared, privileges are attached, and markers are drawn either directly or after
                // translation.
                final AlertFeeds alertFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, AlertFeeds.class);
                if (map != null) {
                    map.clear();
                }
                List<String> mTitleToTranslate = appendPriviledgeInEveryCell(alertFeeds.getAlertFeedsList());
                String language = LocaleHelper.getLanguage(getActivity());
                if (language.equalsIgnoreCase("en")) {
                    dropMarkerOnMap(alertFeeds);
                } else {
                    // A separate listener is used so translated map results do not reach this
                    // fragment's own translation callbacks, which append to the list.
                    new LanguageTranslateUtil(getActivity(), new LanguageTranslateUtil.LanguageTranslateListener() {
                        @Override
                        public void onLanguageTranslate(List<String> translatedText, Object extras) {
                            closeLoader();
                            AlertFeeds aFeeds = (AlertFeeds) extras;
                            dropMarkerOnMap(aFeeds, translatedText);
                        }

                        @Override
                        public void onTranslationError(String result, Object extras) {
                            closeLoader();
                            AlertFeeds aFeeds = (AlertFeeds) extras;
                            dropMarkerOnMap(aFeeds);
                        }

                        @Override
                        public void onInternetError(Object extras) {
                            closeLoader();
                            AlertFeeds aFeeds = (AlertFeeds) extras;
                            dropMarkerOnMap(aFeeds);
                        }
                    }).getTranslateService("en", language, mTitleToTranslate, alertFeeds);
                }
                break;
        }
    }

    /**
     * Translated text is laid out as a title and description pair per alert: alert m reads entries
     * 2m and 2m+1. For example, three alerts use 0/1, 2/3 and 4/5. Alerts without an incident
     * geofence still use up their pair but get no marker.
     */
    private void dropMarkerOnMap(AlertFeeds alertFeeds, List<String>... translatedList) {
        int j = 0;
        int i = 1;
        for (int m = 0; m < alertFeeds.getAlertFeedsList().size(); m++) {
            AlertFeedsList alertFeedsList = alertFeeds.getAlertFeedsList().get(m);
            if (translatedList != null && translatedList.length > 0) {
                List<String> mList = translatedList[0];
                Incidents incidents = alertFeedsList.getIncident();
                incidents.setTitle(mList.get(j));
                alertFeedsList.setIncident(incidents);
                alertFeedsList.setAlertDescription(mList.get(i));
                j += 2;
                i += 2;
            }
            if (alertFeedsList.getIncidentGeofence() != null) {
                LatLng locationLatLng = new LatLng(alertFeedsList.getIncidentGeofence().getLatitude(),
                        alertFeedsList.getIncidentGeofence().getLongitude());
                String locationTitle = alertFeedsList.getIncident().getTitle() + "\n" +
                        alertFeedsList.getIncidentGeofence().getAddress() + "\n" +
                        alertFeedsList.getCalculateDays();
                // If the map is not ready, the loop stops at the first alert that has a geofence.
                if (map == null) {
                    return;
                }
                // Each marker's tag carries a JSON object that holds the alert itself. The
                // info-window click in onMapReady reads it back to open that alert.
                map.addMarker(new MarkerOptions().position(locationLatLng).title(locationTitle)
                        .icon(((BaseActivity) getActivity()).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)))
                        .setTag(createMarkerWindowDetails(alertFeedsList, alertFeedsList.getIncident().getTitle(),
                                alertFeedsList.getIncidentGeofence().getAddress(), alertFeedsList.getCalculateDays()));
                // A circle is drawn only for a positive radius. geoFenceLimits keeps just the last
                // circle drawn.
                if (alertFeedsList.getIncidentGeofence().getRadius() > 0) {
                    CircleOptions circleOptions = drawGeofence(locationLatLng, map, alertFeedsList.getIncidentGeofence().getRadius());
                    geoFenceLimits = map.addCircle(circleOptions);
                }
            }
        }
    }

    /**
     * Packs title, address and the days-ago text from the varargs, which must hold at least three
     * values, plus the alert object under "ALERT_FEED_LIST". In this class only that last key is
     * read back.
     */
    private JSONObject createMarkerWindowDetails(AlertFeedsList alertFeedsList, String... list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TITLE", list[0]);
            jsonObject.put("address", list[1]);
            jsonObject.put("EXTRA", list[2]);
            jsonObject.put("ALERT_FEED_LIST", alertFeedsList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void showHideDefaultMessage() {
        // A non-empty list shows the list and hides the message. An empty list hides both the list
        // and the translate button and shows the message.
        if (alertFeedsArrayList.size() > 0) {
            alertSwipeRefreshLayout.setVisibility(View.VISIBLE);
            defaultMessageRelLay.setVisibility(View.GONE);
        } else {
            alertSwipeRefreshLayout.setVisibility(View.GONE);
            llBtnTranslate.setVisibility(View.GONE);
            defaultMessageRelLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the user's profile has an entry with this id that is a geofence and whose user
     * type is "0". Every entry is checked.
     */
    private boolean isUserSubToLocationIsGeofenceLoc(String selectedLocId) {
        if (jUser == null) {
            jUser = JUser.getInstance(getActivity());
        }
        boolean hasPrivilegeToNearByLoc = false;
        for (LocationProfileRes locProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.equals(locProfileRes.getLocationOrOrganizationId(), selectedLocId)) {
                if (locProfileRes.isGeofence()) {
                    if (TextUtils.equals(locProfileRes.getUserTypeId(), "0")) {
                        hasPrivilegeToNearByLoc = true;
                    }
                }
            }
        }
        return hasPrivilegeToNearByLoc;
    }

    /**
     * True when any of the given ids matches a profile entry whose user type is not "0". Both
     * branches need that same condition, so the geofence flag does not change the result. The
     * break only leaves the inner loop.
     */
    private boolean isUserSubToLocation(List<String> selectedLocId) {
        if (jUser == null) {
            jUser = JUser.getInstance(getActivity());
        }
        boolean isSubscribed = false;
        for (LocationProfileRes locProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            for (String locationId : selectedLocId) {
                if (TextUtils.equals(locProfileRes.getLocationOrOrganizationId(), locationId)) {
                    if (!locProfileRes.isGeofence() && !TextUtils.equals(locProfileRes.getUserTypeId(), "0")) {
                        isSubscribed = true;
                        break;
                    } else if (locProfileRes.isGeofence() && !TextUtils.equals(locProfileRes.getUserTypeId(), "0")) {
                        isSubscribed = true;
                        break;
                    }
                }
            }
        }
        return isSubscribed;
    }

    // Assigns the user's privilege to every alert and collects title/description pairs for translation
    private List<String> appendPriviledgeInEveryCell(List<AlertFeedsList> tempList) {
        // The returned list holds two strings per alert, title then description, in row order.
        // dropMarkerOnMap and onLanguageTranslate rely on that order for their index steps.
        List<String> mListForStringOfF = new ArrayList<>();
        // With a single location selected, one privilege lookup in jUser.hashMap covers every
        // alert. If it is missing, each alert gets an empty privilege and is marked nearby. An org
        // user whose selected id is in hashMapForOrgLocation keeps each alert's own locationId.
        if (TextUtils.equals(alertFeedHeaderIs, "LOCATION_SELECTED")) {
            LocPriviledge locPriviledge = jUser.hashMap.get(locationId);
            boolean useSelectedLocationId = true;
            if (jUser.isOrgUser()) {
                if (jUser.hashMapForOrgLocation.containsKey(locationId)) {
                    useSelectedLocationId = false;
                }
            }
            for (AlertFeedsList mObj : tempList) {
                mListForStringOfF.add(mObj.getIncident().getTitle());
                mListForStringOfF.add(mObj.getAlertDescription());
                LocPriviledge myPrivilege;
                ArrayList<LocationProfileRes> modifiedLocationList = new ArrayList<>();
                // Each of the alert's locations is replaced by a copy that carries only the listed
                // fields. alertFeedLoadedForLocation is taken from the entries as received, before
                // the copies replace them.
                for (LocationProfileRes locationProfRes : mObj.getMutlipleLocations()) {
                    if (TextUtils.equals(locationProfRes.getLocationOrOrganizationId(), locationId)) {
                        mObj.alertFeedLoadedForLocation = locationProfRes;
                    }
                    LocationProfileRes tempProfileRes = new LocationProfileRes();
                    tempProfileRes.locationId = locationProfRes.getLocationOrOrganizationId();
                    tempProfileRes.name = locationProfRes.getName();
                    tempProfileRes.logo = locationProfRes.getLogo();
                    tempProfileRes.organizationId = locationProfRes.getOrganizationId();
                    tempProfileRes.organizationName = locationProfRes.getOrganizationName();
                    tempProfileRes.setOrganizationLogo(locationProfRes.getOrganizationLogo());
                    tempProfileRes.locationAddress = locationProfRes.getLocationAddress();
                    modifiedLocationList.add(tempProfileRes);
                }
                mObj.getMutlipleLocations().clear();
                mObj.getMutlipleLocations().addAll(modifiedLocationList);

                if (locPriviledge != null) {
                    mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                } else {
                    myPrivilege = new LocPriviledge();
                    mObj.userPriviledgeOnThisAlertLocation = myPrivilege;
                    mObj.setNearByAlert(true);
                }
                if (useSelectedLocationId) {
                    mObj.locationId = locationId;
                }
                preparePrivilegeForUpdateAlertOption(mObj);
            }

        } else if (TextUtils.equals(alertFeedHeaderIs, "ALL_LOCATION") ||
                TextUtils.equals(alertFeedHeaderIs, "ORGANISATION_SELECTED")) {
            // For "all locations" or an organisation, each alert goes through a cascade of
            // lookups, and each stage runs only if no privilege was found yet. The order is the
            // org's own locations (org users only), then locations with submit rights, then those
            // without, then the general map. Within a stage the last matching key, in map
            // iteration order, wins.
            for (AlertFeedsList mObj : tempList) {
                // The privilege is reset first so a value from an earlier pass does not skip the
                // cascade.
                mObj.userPriviledgeOnThisAlertLocation = null;
                mObj.setNearByAlert(false);
                mListForStringOfF.add(mObj.getIncident().getTitle());
                mListForStringOfF.add(mObj.getAlertDescription());
                LocPriviledge locPriviledge;
                String receivedLocationIdFromAlert = "";
                if (jUser.isOrgUser()) {
                    for (String locUd : jUser.hashMapForOrgLocation.keySet()) {
                        if (mObj.getLocationIds().contains(locUd)) {
                            locPriviledge = jUser.userProfile.userDetail.organizationsRes.get(0).priviledges;
                            mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                            receivedLocationIdFromAlert = locUd;
                        }
                    }

                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        for (String locUd : jUser.hashMapForSubmitAlertPermisLoc.keySet()) {
                            if (mObj.getLocationIds().contains(locUd)) {
                                locPriviledge = jUser.hashMapForSubmitAlertPermisLoc.get(locUd);
                                mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                                receivedLocationIdFromAlert = locUd;
                            }
                        }
                    }

                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        for (String locUd : jUser.hashMapForNotSubmitAlertPermisLoc.keySet()) {
                            if (mObj.getLocationIds().contains(locUd)) {
                                mObj.locationId = locUd;
                                locPriviledge = jUser.hashMapForNotSubmitAlertPermisLoc.get(locUd);
                                mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                                // An alert counts as nearby when its matched location is a
                                // geofence with user type "0" and none of its locations is a
                                // subscription of another user type. For example, ids [L1], where
                                // L1 is only a type-"0" geofence, gives nearby true.
                                if (isUserSubToLocationIsGeofenceLoc(locUd)) {
                                    if (!isUserSubToLocation(mObj.getLocationIds())) {
                                        mObj.setNearByAlert(true);
                                    }
                                }
                                receivedLocationIdFromAlert = locUd;
                            }
                        }
                    }

                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        for (String locUd : jUser.hashMap.keySet()) {
                            if (mObj.getLocationIds().contains(locUd)) {
                                mObj.locationId = locUd;
                                locPriviledge = jUser.hashMap.get(locUd);
                                mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                                if (isUserSubToLocationIsGeofenceLoc(locUd)) {
                                    if (!isUserSubToLocation(mObj.getLocationIds())) {
                                        mObj.setNearByAlert(true);
                                    }
                                }
                                receivedLocationIdFromAlert = locUd;
                            }
                        }
                    }

                    // No map matched, so the alert is tied to its first location id (or an empty
                    // string), gets an empty privilege and is marked nearby.
                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        mObj.locationId = "";
                        if (mObj.getLocationIds() != null && mObj.getLocationIds().size() > 0) {
                            mObj.locationId = mObj.getLocationIds().get(0);
                        }
                        locPriviledge = new LocPriviledge();
                        mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                        mObj.setNearByAlert(true);
                    }
                } else {
                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        for (String locUd : jUser.hashMapForSubmitAlertPermisLoc.keySet()) {
                            if (mObj.getLocationIds().contains(locUd)) {
                                mObj.locationId = locUd;
                                locPriviledge = jUser.hashMapForSubmitAlertPermisLoc.get(locUd);
                                mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                                receivedLocationIdFromAlert = locUd;
                            }
                        }
                    }

                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        for (String locUd : jUser.hashMapForNotSubmitAlertPermisLoc.keySet()) {
                            if (mObj.getLocationIds().contains(locUd)) {
                                mObj.locationId = locUd;
                                locPriviledge = jUser.hashMapForNotSubmitAlertPermisLoc.get(locUd);
                                mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                                if (isUserSubToLocationIsGeofenceLoc(locUd)) {
                                    if (!isUserSubToLocation(mObj.getLocationIds())) {
                                        mObj.setNearByAlert(true);
                                    }
                                }
                                receivedLocationIdFromAlert = locUd;
                            }
                        }
                    }

                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        for (String locUd : jUser.hashMap.keySet()) {
                            if (mObj.getLocationIds().contains(locUd)) {
                                mObj.locationId = locUd;
                                locPriviledge = jUser.hashMap.get(locUd);
                                mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                                if (isUserSubToLocationIsGeofenceLoc(locUd)) {
                                    if (!isUserSubToLocation(mObj.getLocationIds())) {
                                        mObj.setNearByAlert(true);
                                    }
                                }
                                receivedLocationIdFromAlert = locUd;
                            }
                        }
                    }

                    if (mObj.getUserPriviledgeOnThisAlertLocation() == null) {
                        mObj.locationId = "";
                        if (mObj.getLocationIds() != null && mObj.getLocationIds().size() > 0) {
                            mObj.locationId = mObj.getLocationIds().get(0);
                        }
                        locPriviledge = new LocPriviledge();
                        mObj.userPriviledgeOnThisAlertLocation = locPriviledge;
                        mObj.setNearByAlert(true);
                    }
                }
                // The copied location list is built the same way as in the single-location branch.
                // Here alertFeedLoadedForLocation is the entry whose id the cascade chose; after
                // the fallback that id is an empty string.
                ArrayList<LocationProfileRes> modifiedLocationList = new ArrayList<>();
                for (LocationProfileRes locationProfRes : mObj.getMutlipleLocations()) {
                    if (TextUtils.equals(locationProfRes.getLocationOrOrganizationId(), receivedLocationIdFromAlert)) {
                        mObj.alertFeedLoadedForLocation = locationProfRes;
                    }
                    LocationProfileRes tempProfileRes = new LocationProfileRes();
                    tempProfileRes.locationId = locationProfRes.getLocationOrOrganizationId();
                    tempProfileRes.name = locationProfRes.getName();
                    tempProfileRes.logo = locationProfRes.getLogo();
                    tempProfileRes.locationAddress = locationProfRes.getLocationAddress();
                    tempProfileRes.organizationId = locationProfRes.getOrganizationId();
                    tempProfileRes.organizationName = locationProfRes.getOrganizationName();
                    tempProfileRes.setOrganizationLogo(locationProfRes.getOrganizationLogo());
                    modifiedLocationList.add(tempProfileRes);
                }
                mObj.getMutlipleLocations().clear();
                mObj.getMutlipleLocations().addAll(modifiedLocationList);
                preparePrivilegeForUpdateAlertOption(mObj);
            }
        }
        return mListForStringOfF;
    }

    private void preparePrivilegeForUpdateAlertOption(AlertFeedsList mObj1) {
        // The flag ends true only if every location id of the alert is in jUser.hashMap with
        // submitAlerts set, and the first failing id stops the loop. For example, [A, B] with A
        // allowed and B missing gives true after A, then false at B. An empty id list leaves the
        // flag untouched.
        for (String locId : mObj1.getLocationIds()) {
            if (!jUser.hashMap.containsKey(locId)) {
                mObj1.setHasAlertUpdatePrivilege(false);
                break;
            } else {
                LocPriviledge temp = jUser.hashMap.get(locId);
                if (temp != null && temp.submitAlerts) {
                    mObj1.setHasAlertUpdatePrivilege(true);
                } else {
                    mObj1.setHasAlertUpdatePrivilege(false);
                    break;
                }
            }
        }
    }

    public void updateAlertList(AlertFeeds alertFeeds, boolean isFromBroadcast) {
        // Privileges are attached first on every path, and the translation list is built at the
        // same time.
        List<String> mTitleToTranslate = appendPriviledgeInEveryCell(alertFeeds.getAlertFeedsList());
        if (isFromBroadcast) {
            // A broadcast adds only the first alert, at the top. With a location header, the alert
            // must list the selected location. With an organisation header, it must list one of
            // the header's ids, or one of the org's locations if the header has none. "All
            // locations" always inserts. This path neither translates nor touches pageKey.
            AlertFeedsList alertList = alertFeeds.getAlertFeedsList().get(0);
            if (TextUtils.equals(alertFeedHeaderIs, "LOCATION_SELECTED")) {
                LocationProfileRes selectedLoc = (LocationProfileRes) locationDropDownTxt.getTag();
                boolean toUpdateList = false;
                for (LocationProfileRes locationProfile : alertList.getMutlipleLocations()) {
                    if (TextUtils.equals(locationProfile.getLocationOrOrganizationId(), selectedLoc.getLocationOrOrganizationId())) {
                        toUpdateList = true;
                        break;
                    }
                }
                if (toUpdateList) {
                    alertFeedsArrayList.add(0, alertList);
                    alertFeedsAdapter.notifyDataSetChanged();
                }
            } else if (TextUtils.equals(alertFeedHeaderIs, "ORGANISATION_SELECTED")) {

                LocationProfileRes selectedLoc = (LocationProfileRes) locationDropDownTxt.getTag();
                boolean toUpdateList = false;

                if (selectedLoc.getLocationIds().size() > 0) {
                    for (LocationProfileRes locationProfile : alertList.getMutlipleLocations()) {
                        for (String locId : selectedLoc.getLocationIds()) {
                            if (TextUtils.equals(locationProfile.getLocationOrOrganizationId(), locId)) {
                                toUpdateList = true;
                                break;
                            }
                        }
                    }
                } else {
                    for (LocationProfileRes locationProfile : alertList.getMutlipleLocations()) {
                        for (String subLoc : jUser.hashMapForOrgLocation.keySet()) {
                            if (TextUtils.equals(locationProfile.getLocationOrOrganizationId(), subLoc)) {
                                toUpdateList = true;
                                break;
                            }
                        }
                    }
                }
                if (toUpdateList) {
                    alertFeedsArrayList.add(0, alertList);
                    alertFeedsAdapter.notifyDataSetChanged();
                }

            } else if (TextUtils.equals(alertFeedHeaderIs, "ALL_LOCATION")) {
                alertFeedsArrayList.add(0, alertList);
                alertFeedsAdapter.notifyDataSetChanged();
            }
            showHideDefaultMessage();
        } else {
            String language = LocaleHelper.getLanguage(getActivity());
            // For English, rows are appended and the next page key stored at once. Otherwise the
            // translation callbacks do both, so the list is unchanged until they return.
            if (language.equalsIgnoreCase("en")) {
                alertFeedsArrayList.addAll(alertFeeds.getAlertFeedsList());
                alertFeedsAdapter.notifyDataSetChanged();
                pageKey = alertFeeds.pageKey;
                if (alertFeedsArrayList.size() == 0) {
                    if (geoFenceLimits != null) {
                        geoFenceLimits.remove();
                    }
                }
                showHideDefaultMessage();
            } else {
                new LanguageTranslateUtil(getActivity(), AlertFragment.this).getTranslateService("en", language, mTitleToTranslate, alertFeeds);
            }
        }
    }

    private void addChooseNewLocation() {
        // The sentinel id "LOCATION_ID_UNKNOWN" is what setCurrentLocation turns into navigation
        // to the subscribed-location screen.
        LocationProfileRes newLocation = new LocationProfileRes();
        newLocation.name = getResources().getString(R.string.tv_Choose_location);
        newLocation.locationId = "LOCATION_ID_UNKNOWN";
        locationList.add(newLocation);
    }


    private void fetchAlertAccordingTolatlng() {
        if (map == null) {
            return;
        }
        // Centres on the user at zoom 14 and limits zoom to between 10 and 18. Every later pan or
        // zoom ends in the idle listener below.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()), 14.0f);
        map.moveCamera(update);
        map.animateCamera(update);
        map.setMinZoomPreference(10.0f);
        map.setMaxZoomPreference(18.0f);
        map.setOnCameraIdleListener(() -> {
            // The first idle event after entering map mode (reference 0.0) fetches at once. Later
            // events add the drift from the last fetch centre to the distance from the new centre
            // to the north-east corner, and refetch when that reaches radius. For example, 60000 +
            // 45000 = 105000 ≥ 100000, so alerts are fetched and the reference moves.
            if (previousLatitude == 0.0) {
                previousLatitude = map.getCameraPosition().target.latitude;
                previousLongitude = map.getCameraPosition().target.longitude;
                getActiveAlertFeedsFromServer(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
            } else {

                float currentZoom = map.getCameraPosition().zoom;
                double distanceBtwnPrevAndNewCenter = distanceBetweenLatLng(previousLatitude,
                        previousLongitude, map.getCameraPosition().target.latitude,
                        map.getCameraPosition().target.longitude);

                LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
                double distBetwnNewCenterAndNewnorthEast = distanceBetweenLatLng(map.getCameraPosition().target.latitude,
                        map.getCameraPosition().target.longitude,
                        latLngBounds.northeast.latitude, latLngBounds.northeast.longitude);
                double distanceInMeters = distBetwnNewCenterAndNewnorthEast + distanceBtwnPrevAndNewCenter;
                showLog("distanceInMeters ", "distBetwPrivAndnewCenter " + distanceBtwnPrevAndNewCenter + " distBetwNewCenterAndnorthEast " + distBetwnNewCenterAndNewnorthEast);

                if (distanceInMeters >= radius) {
                    previousLatitude = map.getCameraPosition().target.latitude;
                    previousLongitude = map.getCameraPosition().target.longitude;
                    getActiveAlertFeedsFromServer(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map, sets the normal type and the custom info-window adapter, and wires
        // info-window clicks. A click opens the alert held in the marker's tag on the single-alert
        // screen with result code 2039, and a tag without an alert does nothing.
        if (googleMap == null) {
            return;
        }
        map = googleMap;
        map.clear();
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        MarkerInfoWindowAdapter adapter = new MarkerInfoWindowAdapter(getActivity());
        map.setInfoWindowAdapter(adapter);
        map.setOnInfoWindowClickListener(marker -> {
            JSONObject jsonObjectMarker = (JSONObject) marker.getTag();
            AlertFeedsList alertFeedsList = null;
            try {
                if (jsonObjectMarker != null) {
                    alertFeedsList = (AlertFeedsList) jsonObjectMarker.get("ALERT_FEED_LIST");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (alertFeedsList != null) {
                setResultCode(2039);
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                bundle.putString("alertId", "");
                bundle.putSerializable("ALERT_FEED_LIST", alertFeedsList);
                navigateTo("SINGLEALERTSCREEN", bundle, true, false, false, getActivity());
            }
        });
        // The my-location layer is turned on only if fine or coarse location permission is
        // granted. When both are denied the method returns before that.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
    }

    /**
     * Handles actions from the alert rows. Positions passed in index alertFeedsArrayList directly.
     */
    private AlertFeedsAdapter.onRecyclerViewItemClickListener alertItemClickListener = new AlertFeedsAdapter.onRecyclerViewItemClickListener() {
        @Override
        public void onMultipleItemClickListener(int position, List<LocationProfileRes> locationIdsSubmAlertTo) {
            multipleLocationDialog(getActivity(), locationIdsSubmAlertTo);
        }

        @Override
        public void onCommentItemClickListener(View view, int position, boolean isCommentCountClick) {
            Bundle bundle = new Bundle();
            bundle.putString("alertId", alertFeedsArrayList.get(position).getAlertId());
            // An empty locationId marks an organisation-level alert, so the user's first
            // organisation id is sent instead. locationId must not be null here.
            if (alertFeedsArrayList.get(position).locationId.isEmpty()) {
                bundle.putString("LOCATION_ID", "");
                bundle.putString("ORGANIZATION_ID", jUser.userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId());
            } else {
                bundle.putString("LOCATION_ID", alertFeedsArrayList.get(position).locationId);
                bundle.putString("ORGANIZATION_ID", "");
            }
            if (isCommentCountClick) {
                navigateTo("VIEWCOMMENTSCREEN", bundle, false, false, false, getActivity());
            } else {
                navigateTo("COMMENTSCREEN", bundle, false, false, false, getActivity());
            }
        }

        @Override
        public void onViewUpdateItemClickListener(String alert, AlertFeedsList alertFeedsList) {
            setResultCode(2070);
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
            bundle.putInt("alertId", alertFeedsList.getReportId());
            navigateTo("ALERTVIEWUPDATESCREEN", bundle, true, false, false, getActivity());
        }

        @Override
        public void onMoreViewItemClickListener(int position, String alertId, AlertFeedsList alertFeedsList) {
            DialogModel model = new DialogModel();
            model.position = position;
            model.alertId = alertId;
            model.reportId = alertFeedsList.getReportId();
            model.alertFeedsList = alertFeedsList;
            // Non-org users without the update privilege see the menu with make-update and archive
            // hidden; org users always get the full menu.
            if (!jUser.isOrgUser()) {
                if (!alertFeedsList.isHasAlertUpdatePrivilege()) {
                    model.hideMakeAndUpdateAndArchive = true;
                }
            }
            showAlertMoreOption(model);
        }

        @Override
        public void onShareItemClickListener(int rptId) {
            // The share link is built from the report id and handed to pushToShare.
            String url = "https://alerts.example/" + rptId;
            pushToShare(url);
        }

        @Override
        public void onAddressClickListener(UserGeofence userGeofence, String title, String dayAgo) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
            bundle.putSerializable("INCIDENT_GEOFENCE", userGeofence);
            bundle.putSerializable("SUBMITTER_GEOFENCE", null);
            bundle.putSerializable("INCIDENT_TITLE", title);
            bundle.putSerializable("DAYSAGO", dayAgo);
            navigateTo("MAPSCREEN", bundle, false, false, false, getActivity());
        }

        @Override
        public void onShowUserDetailsClickListener(String users_id, SubmittedAs submittedAs, boolean isDoNotContact) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
            bundle.putString("TITLE", getResources().getString(R.string.alert_submitted_by));
            bundle.putString("userId", users_id);
            // Submit type 1 sends the id as an organisation and type 2 as a location. Any other
            // type sends neither id.
            if (submittedAs.getSubmitType() == 1) {
                bundle.putString("LOCATION_ID", "");
                bundle.putString("ORGANIZATION_ID", submittedAs.getId());
            } else if (submittedAs.getSubmitType() == 2) {
                bundle.putString("LOCATION_ID", submittedAs.getId());
                bundle.putString("ORGANIZATION_ID", "");
            }
            bundle.putBoolean("doNotContact", isDoNotContact);
            navigateTo("USERDETAILSCREEN", bundle, false, false, false, getActivity());
        }

        @Override
        public void onClickVideo(String video) {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_URL", video);
            navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, getActivity());
        }

        @Override
        public void onClickPdf(String pdfUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
            startActivity(intent);
        }

        @Override
        public void onClickMedia(String mediaUrl, ArrayList<Media> mediaList, int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_URL", mediaList);
            bundle.putBoolean("SHOWFROMLOCALE", false);
            bundle.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
            bundle.putInt("MEDIA_CLICKED_POSITION", position);
            navigateTo("MEDIADETIALS", bundle, false, false, false, getActivity());
        }

        @Override
        public void onTextToSpeech(final int position, final AlertFeedsList alertFeeds) {

            // A tap while speech is playing stops it, whichever row started it. Otherwise the
            // spoken text is built in this order: submitter, category phrase (only for categories
            // 2, 3 and 5), title, status if any, details, affected area and address.
            if (textToSpeech != null && textToSpeech.isSpeaking()) {
                lastPlayedTextToSpeech = -1;
                textToSpeech.stop();
            } else {
                StringBuilder myText = new StringBuilder();
                if (alertFeeds.getSubmittedAs() != null) {
                    myText.append(getResources().getString(R.string.tts_start_text));
                    myText.append(alertFeeds.getSubmittedAs().getName());
                    myText.append(". ");
                }

                switch (alertFeeds.getCategory()) {
                    case 2:
                        myText.append(getResources().getString(R.string.tv_report_incident_non_emergency));
                        myText.append(". ");
                        break;
                    case 3:
                        myText.append(getResources().getString(R.string.tv_report_incident_emergency));
                        myText.append(". ");
                        break;
                    case 5:
                        myText.append(getResources().getString(R.string.str_be_on_lookout));
                        myText.append(". ");
                        break;
                }
                myText.append(getResources().getString(R.string.this_is_a));
                myText.append(" ");
                if (alertFeeds.getIncident() != null) {
                    myText.append(alertFeeds.getIncident().getTitle());
                    myText.append(getResources().getString(R.string.alert_title));
                    myText.append(". ");
                }
                String alertStatus = Utility.getAlertStatus(getActivity(), alertFeeds.getAlertStatus());
                if (!alertStatus.isEmpty()) {
                    myText.append(getResources().getString(R.string.label_status));
                    myText.append(alertStatus);
                    myText.append(". ");
                }
                myText.append(getResources().getString(R.string.details));
                myText.append(alertFeeds.getAlertDescription());
                myText.append(". ");
                String location = "";
                // The affected area is "multiple" for more than one location, or the single
                // location's name for type 1. Otherwise it falls back to the submitter's name.
                if (alertFeeds.getSubmittedAs().getSubmitType() == 1 && alertFeeds.getMutlipleLocations().size() > 1) {
                    location = getResources().getString(R.string.multiple);
                } else if (alertFeeds.getSubmittedAs().getSubmitType() == 1 && alertFeeds.getMutlipleLocations().size() > 0) {
                    location = alertFeeds.getMutlipleLocations().get(0).getName();
                } else if (alertFeeds.getSubmittedAs().getSubmitType() == 2 && alertFeeds.getMutlipleLocations().size() > 1) {
                    location = getResources().getString(R.string.multiple);
                }
                if (location.isEmpty()) {
                    if (alertFeeds.getSubmittedAs() != null) {
                        location = alertFeeds.getSubmittedAs().getName();
                    }
                }
                myText.append(getResources().getString(R.string.affected_area));
                myText.append(location);
                myText.append(". ");
                if (alertFeeds.incidentGeofence != null && alertFeeds.incidentGeofence.getAddress().length() > 0) {
                    myText.append(Objects.requireNonNull(getActivity()).getResources().getString(R.string.reported_address));
                    myText.append(" ");
                    myText.append(alertFeeds.incidentGeofence.getAddressForSpeech());
                    myText.append(". ");
                }
                // If the engine failed to start, nothing is spoken and no message is shown. A
                // volume of 0 shows the mute dialog instead of speaking.
                if (!errorInTextToSpeechInitalize) {
                    int volume = getVolume();
                    if (volume == 0) {
                        showVolumeMuteDialog(getActivity(), getString(R.string.str_increase_phone_volume), getString(R.string.low_volume_message));
                        return;
                    }
                    // QUEUE_FLUSH drops anything still queued. The position is saved so scrolling
                    // can stop this speech, and it is cleared again if speak reports ERROR.
                    int result = textToSpeech.speak(myText.toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                    lastPlayedTextToSpeech = position;
                    if (result == TextToSpeech.ERROR) {
                        lastPlayedTextToSpeech = -1;
                        showShortToast(Objects.requireNonNull(getActivity()).getResources().getString(R.string.tts_error));
                    }
                }
            }
        }

        @Override
        public void onClickSubscribeToLocation(int position, AlertFeedsList alertFeedsList) {
            // An alert with several locations opens the manage-subscriptions screen with all their
            // ids and result code 2060. A single location is subscribed to directly, and that
            // response goes to the subscribe case.
            if (alertFeedsList.getMutlipleLocations().size() > 1) {
                ArrayList<String> locationIds = new ArrayList<>();
                for (LocationProfileRes locationProfRes : alertFeedsList.getMutlipleLocations()) {
                    locationIds.add(locationProfRes.getLocationOrOrganizationId());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ALL_LOCATION", locationIds);
                setResultCode(2060);
                navigateTo("SUBSCRIIBE_MANAGE_ALERT_LOCATIONS_SCREEN", bundle, true, false, false, getActivity());
            } else {
                String locationId_Chosen = alertFeedsList.getMutlipleLocations().get(0).getLocationOrOrganizationId();
                subscribeSelectedLocation(locationId_Chosen);
            }
        }

        @Override
        public void onClickAlertReceived(int position, AlertFeedsList alertFeedsList) {
            // Acts only if the row is not already marked. The row and action are saved for the
            // SUBMIT_CMMNT response, which cannot tell them apart on its own.
            if (!alertFeedsList.hasMarkedReceived()) {
                listItemClickPosition = position;
                alertReceievedOrHelpfull = 1;
                markAlertHelpfulOrReceived(alertFeedsList, 1);
            }
        }

        @Override
        public void onClickAlertHelpful(int position, AlertFeedsList alertFeedsList) {
            if (!alertFeedsList.hasMarkedHelpful()) {
                listItemClickPosition = position;
                // alertReceievedOrHelpfull is using in success response for check
                alertReceievedOrHelpfull = 2;
                markAlertHelpfulOrReceived(alertFeedsList, 2);
            }
        }

        @Override
        public void onClickOnBoloTipsOrSubmitTip(int position, AlertFeedsList alertFeedsList) {
            // An org user who submitted the alert and has the view right sees the tip list, but
            // only when the tip count is non-zero. Non-org users are checked against the privilege
            // appendPriviledgeInEveryCell put on the row. Everyone else goes to report a tip.
            if (jUser.isOrgUser()) {
                LocationProfileRes locationProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                boolean isSubmittedByOrgUser = TextUtils.equals(alertFeedsList.getOrganizationId(), locationProfileRes.getLocationOrOrganizationId());
                boolean userHasViewIntelOrVieTipRightOnAnyIntel = locationProfileRes.priviledges.isUserHasViewIntelOrVieTipRightOnAnyIntel();
                if (isSubmittedByOrgUser && userHasViewIntelOrVieTipRightOnAnyIntel) {
                    if (alertFeedsList.getAlertBoloTipCount() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("alertId", alertFeedsList.getAlertId());
                        bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                        navigateTo("INTEL_BOLO_TIPS", bundle, false, false, false, getActivity());
                    }
                } else {
                    navigateToReportBoloTipScreen(alertFeedsList);
                }
            } else {
                boolean userHasPrivilegeOnAlertSubmitLoc = alertFeedsList.getUserPriviledgeOnThisAlertLocation().isUserHasViewIntelOrVieTipRightOnAnyIntel();
                if (userHasPrivilegeOnAlertSubmitLoc) {
                    if (alertFeedsList.getAlertBoloTipCount() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("alertId", alertFeedsList.getAlertId());
                        bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                        navigateTo("INTEL_BOLO_TIPS", bundle, false, false, false, getActivity());
                    }
                } else {
                    navigateToReportBoloTipScreen(alertFeedsList);
                }
            }
        }
    };

    private void subscribeSelectedLocation(String subscribe_loc_ids) {
        PostRequestModel postRequestModel = new PostRequestModel();
        // Subscribes one id and unsubscribes none; the chained assignment sets both geofence and
        // add_delay to false.
        postRequestModel.subscribe_loc_ids = subscribe_loc_ids;
        postRequestModel.geofence = postRequestModel.add_delay = false;
        postRequestModel.unsubscribe_loc_ids = "";
        executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, true);
    }


    private void navigateToReportBoloTipScreen(AlertFeedsList alertFeedsList) {
        // Clears the shared static tip model, then sets the organisation, category 5 and incident
        // on the App object as well as in the bundle before opening the tip screen.
        SubmitTip.submitTipsterModel = null;
        Bundle bundle1 = new Bundle();
        bundle1.putString("COMINGFROM", "ALERTFRAGMENT");
        bundle1.putSerializable("SELECTED_ORGANIZATION", alertFeedsList.getOrganization());
        bundle1.putSerializable("INCIDENT_TITLE", alertFeedsList.getIncident());
        bundle1.putSerializable("EXTRA", alertFeedsList);
        bundle1.putInt("INCIDENT_CATEGOERY", 5);
        bundle1.putString("LOCATION_ID", "");
        bundle1.putString("LOCATION_NAME", "");
        bundle1.putString("INCIDENT_ID", "");
        App myApp = (App) getActivity().getApplication();
        myApp.setSelectedLocationForTipNonEmg(alertFeedsList.getOrganization());
        myApp.setSelectedIntelCategory(5);
        myApp.setSelectedIncidentId(alertFeedsList.getIncident().getId());
        navigateTo("REPORTTIPSTERSCREEN", bundle1, false, false, false, getActivity());
    }


    private void markAlertHelpfulOrReceived(AlertFeedsList alertFeedsList, int val) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.alert_id = alertFeedsList.getAlertId();
        postRequestModel.device_type = jUser.getDeviceType();
        postRequestModel.device_os = getAndroidVersion();
        postRequestModel.device_id = getMacAddress();
        postRequestModel.device_model = getDeviceName();
        // Action type 1 marks the alert received and 2 marks it helpful. The device fields travel
        // with each request.
        postRequestModel.action_type = val;
        executePostTypeWebApi("submitalertcomment", postRequestModel, true);
    }

    @Override
    public void onAPIFailure(Object extras) {
        // Only the refresh spinner is reset; rows and paging state stay as they were.
        alertSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPositiveAlertDialogRespond(String source, DialogModel model) {
        // The source string is matched against the same description that onArchive passes to
        // showCustomDialog. This is how an archive confirmation is recognised.
        if (source.equals(getResources().getString(R.string.archive_alert_description))) {
            archiveAlertListPosition = model.position;
            callArchiveApi(model.alertId);
        }
    }

    public void callArchiveApi(String id) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.alert_id = id;
        // The response is handled in the ARCHIVE case, which removes the row at
        // archiveAlertListPosition.
        executePostTypeWebApi("archivealert", postRequestModel, false, progressBar);
    }

    @Override
    public void onMakeAnUpdate(DialogModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "ALERTFRAGMENT");
        bundle.putString("HEADER", getResources().getString(R.string.make_update).toUpperCase());
        // Sends the row as JSON along with the location it was loaded for, and saves the position
        // so result 2042 can bump that row's update counter.
        bundle.putSerializable("SELECTED_LOCATION", model.alertFeedsList.getAlertFeedLoadedForLocation());
        bundle.putString("ALERT_FEED_LIST", APIClient.getGsonAsConvert().toJson(model.alertFeedsList));
        bundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", true);
        setResultCode(2042);
        listItemClickPosition = model.position;
        navigateTo("MAKEANALERT", bundle, true, false, false, getActivity());
    }


    /**
     * Only the positive answer leads to an action here, so declining or the neutral button leaves
     * the list unchanged.
     */
    @Override
    public void onNegativeAlertDialogRespond(String source, DialogModel model) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String source, DialogModel model) {

    }

    @Override
    public void onMessage(DialogModel model) {
    }

    @Override
    public void onShare(DialogModel model) {
        // Reuses the row's share handler with the report id from the dialog model.
        alertItemClickListener.onShareItemClickListener(model.reportId);
    }

    @Override
    public void onArchive(DialogModel model) {
        // A new model carries only the id and position to the confirmation dialog;
        // onPositiveAlertDialogRespond reads the position back.
        DialogModel mdl = new DialogModel();
        mdl.alertId = model.alertId;
        mdl.position = model.position;
        showCustomDialog(getResources().getString(R.string.archive_alert), getResources().getString(R.string.archive_alert_description),
                getResources().getString(R.string.archive_alert_sure), getResources().getString(R.string.btn_yes),
                getResources().getString(R.string.btn_no), false, mdl);
    }

    /**
     * The context is cast to Activity to check whether it is finishing before showing. Any
     * exception while building or showing the dialog is swallowed.
     */
    public void showVolumeMuteDialog(Context context, String header, String desc) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_volume_muted);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
            TextView txtBodyMessage = dialog.findViewById(R.id.txtBodyMessage);
            TextView txtBtnOk = dialog.findViewById(R.id.txtBtnOk);
            txtHeaderTitle.setText(header);
            txtBodyMessage.setText(desc);
            txtBtnOk.setOnClickListener(view -> dialog.dismiss());
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLiveVideoRetryClick(DialogModel model) {

    }

    @Override
    public void onCancelEmergency(DialogModel model) {

    }

    @Override
    public void onBoloAlertDetailClick(DialogModel model) {

    }

    @Override
    public void onStatus(DialogModel model) {

    }

    @Override
    public void onGeneratePdf(DialogModel model) {

    }

    @Override
    public void onCallUser(DialogModel model) {

    }

    @Override
    public void onLanguageTranslate(List<String> translatedText, Object extras) {
        closeLoader();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        int j = 0;
        int i = 1;
        AlertFeeds alertFeeds = (AlertFeeds) extras;
        for (int m = 0; m < alertFeeds.getAlertFeedsList().size(); m++) {
            AlertFeedsList mObj = alertFeeds.getAlertFeedsList().get(m);
            Incidents incidents = mObj.getIncident();
            incidents.setTitle(translatedText.get(j));
            mObj.setIncident(incidents);
            mObj.setAlertDescription(translatedText.get(i));
            j += 2;
            i += 2;
        }
        alertFeedsArrayList.addAll(alertFeeds.getAlertFeedsList());
        showHideDefaultMessage();
        alertFeedsAdapter.notifyDataSetChanged();
        pageKey = alertFeeds.pageKey;
        if (alertFeedsArrayList.size() == 0) {
            if (geoFenceLimits != null) {
                geoFenceLimits.remove();
            }
        }
        showHideDefaultMessage();
    }

    @Override
    public void onTranslationError(String result, Object extras) {
        closeLoader();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        AlertFeeds alertFeeds = (AlertFeeds) extras;
        alertFeedsArrayList.addAll(alertFeeds.getAlertFeedsList());
        showHideDefaultMessage();
        alertFeedsAdapter.notifyDataSetChanged();
        pageKey = alertFeeds.pageKey;
        if (alertFeedsArrayList.size() == 0) {
            if (geoFenceLimits != null) {
                geoFenceLimits.remove();
            }
        }
        showHideDefaultMessage();
    }

    @Override
    public void onInternetError(Object extras) {
        closeLoader();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        AlertFeeds alertFeeds = (AlertFeeds) extras;
        alertFeedsArrayList.addAll(alertFeeds.getAlertFeedsList());
        showHideDefaultMessage();
        alertFeedsAdapter.notifyDataSetChanged();
        pageKey = alertFeeds.pageKey;
        if (alertFeedsArrayList.size() == 0) {
            if (geoFenceLimits != null) {
                geoFenceLimits.remove();
            }
        }
    }

    private void alertUpdateRecieve() {
        // Index 1 is fixed, so the list must hold at least two rows.
        AlertFeedsList tempAlertFeedsList = alertFeedsArrayList.get(1);
        tempAlertFeedsList.setAlertUPDateCount(tempAlertFeedsList.alertUPDateCount + 1);
        alertFeedsAdapter.setUpdatedData(tempAlertFeedsList, 1);
    }

    private void stopIfVideoIsPlayinginPager() {
    }


}
