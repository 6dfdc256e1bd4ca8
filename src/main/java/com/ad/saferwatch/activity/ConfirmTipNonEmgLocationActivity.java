/*
 * Lets the user confirm or change the location that a tip or non-emergency report is filed
 * against, then moves on to the incident type screen. On create it reads the preselected location
 * and category from the App object. An AsyncTask then builds a distance-sorted nearby list from
 * the local database and the user's private profile locations, and lifts the preselected location
 * out of that list into a header. Picks from the nearby list or from a debounced text search swap
 * locations between the header and the lists, remembering the old index so a replaced pick can be
 * put back. The join button either subscribes to the picked location through a web API and
 * continues in the success callback, or goes straight to navigateToIncidentType, which either
 * hands the choice back to the caller or opens the incident type screen.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.TipConfirmLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.SoftKeyboardListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConfirmTipNonEmgLocationActivity extends BaseActivity implements View.OnClickListener {

    private App applicationInstant;
    private RelativeLayout rlCityContainer, rl_searchedlocation_container;
    private TextView txtScreenTitle, txtCityName, searched_location_name, searched_location_address, tv_typing, tvSearchEmpty;
    private LinearLayout rootContainer, llEmptyContainer, llSearchLocationContainer, llNearLocationContainer;
    private RecyclerView locationRcyView, rvSearch;
    private TipConfirmLocationAdapter nearLocationAdapter, searchLocationAdapter;
    private DatabaseHelper database;
    /**
     * Backs the nearby adapter; filled once by prepareLocationList and later edited in place as
     * picks move into and out of the header.
     */
    private List<LocationResponce> nearLocationList = new ArrayList<>();
    /**
     * Backs the search adapter; replaced wholesale on each finished query and cleared when the
     * search text becomes empty.
     */
    private List<LocationResponce> searchLocationList = new ArrayList<>();
    /**
     * Private profile locations that pass the privilege and addon checks but lie beyond
     * Constant.showNearestPublicLocation; they never appear in the nearby list and are only
     * matched by getLocationFromDB.
     */
    private List<LocationResponce> privateLocationList = new ArrayList<>();
    /**
     * Last location picked from either list; null means nothing has been picked or the city row
     * was chosen, which makes the join button skip subscribing.
     */
    private LocationResponce listClickedLocation;
    /**
     * True between onPreExecute and onPostExecute of the nearby load, so the keyboard-close
     * handler does not show the empty view while loading.
     */
    private boolean isLocationSearchInProgress = false;
    private EditText edtSearch;
    /**
     * selectedLocation is what gets passed on; cityLocationDetail is set only when the initial
     * selection has the id "Unknown Location", and it is restored when the city row is tapped.
     */
    private LocationProfileRes selectedLocation, cityLocationDetail;
    private ImageView img_search, searched_location_logo;
    private Button cityLocationSelected;
    /**
     * selectedLocationPosition is the index in nearLocationList from which the current selection
     * was removed, or -1 when it did not come from there; it is the insertion point used to put
     * that location back.
     */
    private int incidentCategory, selectedLocationPosition = -1;
    /**
     * Set before the subscribe request so the success callback knows which location to mark as a
     * geofence location.
     */
    private String locationIdWhichNewlySub;
    /**
     * Index in the search list of the current search pick, or -1; reset to -1 when the search text
     * is cleared.
     */
    private int selectedLocPosInSearch = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_tip_non_emg_location);
        TypefaceHelper.typeface(this);
        jUser = JUser.getInstance(this);
        database = DatabaseHelper.getInstance(this);
        applicationInstant = ((App) getApplication());
        // Must run before initView, which reads selectedLocation to decide whether the city row is
        // shown.
        getBundle();
        initView();
        // Adapters must exist before the load starts, because onPostExecute notifies them.
        setUpListAdapters();
        closeKeyboardOnListScroll();
        // Loads the nearby list off the main thread; onPostExecute then moves the preselected
        // location into the header.
        new LocationSearch().execute("NEARBYLOCATION");
        Utility.attachSoftKeyboardListener(rootContainer, new SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpen() {
                // The empty placeholder is hidden while typing so that it does not compete with
                // the keyboard for space.
                llEmptyContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClose() {
                // On close the empty placeholder returns only when no search is showing, the
                // nearby list is empty and the load has finished.
                if (llSearchLocationContainer.getVisibility() != View.VISIBLE) {
                    if (nearLocationList.size() == 0) {
                        if (isLocationSearchInProgress) {
                            llEmptyContainer.setVisibility(View.GONE);
                        } else {
                            llEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so App.CurrentContext points at the screen in front.
        App.CurrentContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener from the same view it was attached to in onCreate.
        Utility.diAttachSoftKeyboardListener(rootContainer);
    }

    /**
     * Reads its inputs from the App object rather than from the launching Intent; if the App is
     * null, selectedLocation stays null and incidentCategory stays 0.
     */
    private void getBundle() {
        if (applicationInstant != null) {
            selectedLocation = applicationInstant.getSelectedLocationForTipNonEmg();
            incidentCategory = applicationInstant.getSelectedIntelCategory();
        }


    }

    public void initView() {
        rootContainer = (LinearLayout) findViewById(R.id.rootContainer);
        llEmptyContainer = (LinearLayout) findViewById(R.id.llEmptyContainer);
        rlCityContainer = (RelativeLayout) findViewById(R.id.rlCityContainer);
        txtCityName = (TextView) findViewById(R.id.txtCityName);
        cityLocationSelected = (Button) findViewById(R.id.locationSelected);
        rlCityContainer.setOnClickListener(this);
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        findViewById(R.id.joinSelectedLocation).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        edtSearch = (EditText) findViewById(R.id.search);
        img_search = (ImageView) findViewById(R.id.img_search);
        locationRcyView = (RecyclerView) findViewById(R.id.locationRcyView);
        llSearchLocationContainer = (LinearLayout) findViewById(R.id.llSearchLocationContainer);
        tvSearchEmpty = (TextView) findViewById(R.id.tvSearchEmpty);
        rvSearch = (RecyclerView) findViewById(R.id.rvSearch);
        llNearLocationContainer = (LinearLayout) findViewById(R.id.llNearLocationContainer);
        tv_typing = (TextView) findViewById(R.id.tv_typing);
        searched_location_address = (TextView) findViewById(R.id.searched_location_address);
        searched_location_name = (TextView) findViewById(R.id.searched_location_name);
        searched_location_logo = (ImageView) findViewById(R.id.searched_location_logo);
        rl_searchedlocation_container = (RelativeLayout) findViewById(R.id.rl_searchedlocation_container);
        edtSearch.addTextChangedListener(locationSearchWatcher);
        edtSearch.setOnClickListener(this);
        img_search.setOnClickListener(this);
        setScreenTitle(getString(R.string.str_confirm_location));
        // The city row is the fallback choice and is shown only when the preselected location
        // carries the id "Unknown Location"; that object is kept in cityLocationDetail for later
        // reselection.
        if (selectedLocation != null && TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")) {
            rlCityContainer.setVisibility(View.VISIBLE);
            txtCityName.setText(selectedLocation.getName());
            cityLocationDetail = selectedLocation;
        } else {
            rlCityContainer.setVisibility(View.GONE);
        }


    }


    /**
     * Touching either list hides the keyboard; returning false leaves the touch unconsumed, so
     * scrolling and item clicks still reach the RecyclerView.
     */
    public void closeKeyboardOnListScroll() {
        rvSearch.setOnTouchListener((view, motionEvent) -> {
            hideSoftKeyboard(view);
            return false;
        });
        locationRcyView.setOnTouchListener((view, motionEvent) -> {
            hideSoftKeyboard(view);
            return false;
        });

    }

    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    /**
     * Both lists use vertical linear layouts and share mItemClickListener; the adapters differ
     * only in the list they are given and their last argument.
     */
    public void setUpListAdapters() {


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        locationRcyView.setLayoutManager(layoutManager);
        nearLocationAdapter = new TipConfirmLocationAdapter(this, nearLocationList, mItemClickListener, "");
        locationRcyView.setAdapter(nearLocationAdapter);


        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(searchLayoutManager);
        searchLocationAdapter = new TipConfirmLocationAdapter(this, searchLocationList, mItemClickListener, "SEARCH_FILTER");
        rvSearch.setAdapter(searchLocationAdapter);


    }


    private void notifySearchLocationAdapter() {
        searchLocationAdapter.notifyDataSetChanged();
    }

    /**
     * After a redraw, exactly one of the empty placeholder and the nearby container is made
     * visible, depending on whether the list has any rows.
     */
    private void notifyNearLocationAdapter() {
        nearLocationAdapter.notifyDataSetChanged();
        if (nearLocationList.size() == 0) {
            llEmptyContainer.setVisibility(View.VISIBLE);
            llNearLocationContainer.setVisibility(View.GONE);
        } else {
            llEmptyContainer.setVisibility(View.GONE);
            llNearLocationContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It fills nearLocationList from the database by the
     * user's nearest location ids, stamps each entry with its distance in metres from the user's
     * current position, adds qualifying private locations, and finally sorts the list by that
     * distance.
     */
    private void prepareLocationList() {
        List<String> nearestLocationsId = new ArrayList<>();
        nearestLocationsId.clear();
        nearestLocationsId.addAll(jUser.nearestLocationIds);
        // Org users and other users query with a different second argument; the third argument is
        // true in both calls.
        if (jUser.isOrgUser()) {
            nearLocationList.addAll(database.getAllNearestLocation(nearestLocationsId, true, true));
        } else {
            nearLocationList.addAll(database.getAllNearestLocation(nearestLocationsId, false, true));
        }

        // SphericalUtil gives great-circle distance in metres, so this value is directly
        // comparable with the private-location distances computed below.
        for (int j = 0; j < nearLocationList.size(); j++) {
            LocationResponce nearLoc = nearLocationList.get(j);
            double distance = SphericalUtil.computeDistanceBetween(new LatLng(nearLoc.latitude, nearLoc.longitude), new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()));
            nearLoc.distanceFromCurrentLatLng = distance;
        }
        // Private profile locations are measured from their headquarter coordinates instead of a
        // location position.
        for (LocationProfileRes loc : jUser.userProfile.userDetail.locationProfileRes) {
            if (loc.getLocationType().equalsIgnoreCase("private")) {
                try {
                    double distance = SphericalUtil.computeDistanceBetween(new LatLng(loc.headquarter.getHeadQuarterlatitude(), loc.headquarter.getHeadQuarterlongitude()), new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()));
                    // For org users, private locations belonging to the user's first organization
                    // are skipped here.
                    if (jUser.isOrgUser()) {
                        if (TextUtils.equals(loc.getOrganizationId(), jUser.userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId())) {
                            continue;
                        }
                    }
                    LocationResponce locationResponce = getLocationResponseObjectFromLocationResponseRes(loc);
                    // Kept only when the user may submit reports or non-emergency reports there
                    // and the location has the tipster or non-emergency addon; for example, an
                    // addon without either privilege is dropped.
                    if (locationResponce.priviledges != null && (locationResponce.priviledges.submitReports || locationResponce.priviledges.isSubmitNonEmergency())
                            && locationResponce.addons != null && (locationResponce.addons.tipster || locationResponce.addons.nonEmergency)) {
                        locationResponce.distanceFromCurrentLatLng = distance;
                        // Near enough locations join the nearby list; the rest are kept in
                        // privateLocationList so they can still be found by search.
                        if (distance < Constant.showNearestPublicLocation) {
                            nearLocationList.add(locationResponce);
                        } else {
                            privateLocationList.add(locationResponce);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // Ascending sort, so the closest location comes first; for example, distances 900, 120 and
        // 4000 end up ordered 120, 900, 4000.
        if (nearLocationList.size() >= 2) {
            Collections.sort(nearLocationList, (t1, t2) -> Double.compare(t1.distanceFromCurrentLatLng, t2.distanceFromCurrentLatLng));
        }

    }

    /**
     * Shows the pick in the header (unless it is the city placeholder) and drops it from the
     * search results at the clicked index.
     */
    private void setSelectedLocationAndRemoveFromSearchbyList(LocationResponce selectedLocation, int selectedposition) {
        if (selectedLocation != null && !TextUtils.equals(selectedLocation.locationID, "Unknown Location")) {
            setSearchLocation(selectedLocation);
        }

        if (searchLocationList.size() > 0) {
            searchLocationList.remove(selectedposition);
        }
        notifySearchLocationAdapter();
    }


    /**
     * Shows the location in the header and removes it from the nearby list. The index it had there
     * is stored in selectedLocationPosition so that a later pick can reinsert it at the same
     * place; if the adapter lookup returns -1, nothing is removed.
     */
    private void setSelectedLocationAndRemoveFromNearbyList(LocationResponce location) {
        if (location != null && !TextUtils.equals(location.locationID, "Unknown Location")) {
            setSearchLocation(location);
        }
        if (nearLocationList.size() > 0) {
            selectedLocationPosition = nearLocationAdapter.getSelectedLocationPosition(location.locationID);
            if (selectedLocationPosition != -1)
                nearLocationList.remove(selectedLocationPosition);
        }
        notifyNearLocationAdapter();
    }

    /**
     * Dims the city row (white background, grey text, check mark hidden) and fills the header with
     * the chosen location's logo, name and address.
     */
    private void setSearchLocation(LocationResponce location) {
        rlCityContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        cityLocationSelected.setVisibility(View.INVISIBLE);
        txtCityName.setTextColor(ContextCompat.getColor(this, R.color.color_9B9B9B));
        rl_searchedlocation_container.setVisibility(View.VISIBLE);
        ImageUtil.loadCircularImageFromUrl(this, searched_location_logo, "https://cdn.example/" + location.logo, 0, 0, true);
        searched_location_name.setText(location.locationName);
        searched_location_address.setText(location.locationAddress);
    }


    /**
     * Keeps a single selected location at all times. Before a new pick is taken from a list, the
     * one it replaces is returned to the list it came from.
     */
    private TipConfirmLocationAdapter.onRecyclerViewItemClickListener mItemClickListener = new TipConfirmLocationAdapter.onRecyclerViewItemClickListener() {

        @Override
        public void onItemClickListener(LocationResponce location, int position) {
            listClickedLocation = location;
            // Puts the previous nearby pick back first, then removes the new one. For example,
            // with [A,B,C] where A was taken from index 0, leaving [B,C], clicking C reinserts A
            // to give [A,B,C]; C is then found at index 2 and removed, leaving [A,B], and
            // selectedLocationPosition becomes 2.
            if (((selectedLocation == null) || (!TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location"))) && (selectedLocationPosition != -1)) {
                LocationResponce additionCurrLoc = getLocationResponseObjectFromLocationResponseRes(selectedLocation);
                //insert the existing one to the list at it's previous position(if any one selected from nearby list)
                nearLocationList.add(selectedLocationPosition, additionCurrLoc);
            }
            // The converted profile object, not the list item, is what navigateToIncidentType
            // receives.
            selectedLocation = getLocationResponseResObjectFromLocationResponse(location);
            setSelectedLocationAndRemoveFromNearbyList(location);
        }

        @Override
        public void onFilterItemClickListener(LocationResponce location, int position) {
            listClickedLocation = location;
            // The clicked row is removed first, so the previous search pick is appended afterwards
            // to the end of the results rather than returned to its old index.
            setSelectedLocationAndRemoveFromSearchbyList(location, position);

            if (selectedLocPosInSearch != -1) {//means a location is already there in search place , so add it to searched list
                LocationResponce additionCurrLoc = getLocationResponseObjectFromLocationResponseRes(selectedLocation);
                searchLocationList.add(additionCurrLoc);
                notifySearchLocationAdapter();
            }
            // A previous pick from the nearby list goes back to its old index; the index is then
            // cleared, because the new pick came from search.
            if (((selectedLocation == null) || (!TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location"))) && (selectedLocationPosition != -1)) {
                LocationResponce additionCurrLoc = getLocationResponseObjectFromLocationResponseRes(selectedLocation);//Insert the existing location to the nearby list if there is a location existing in nearby section
                nearLocationList.add(selectedLocationPosition, additionCurrLoc);
                selectedLocationPosition = -1;
            }
            selectedLocation = getLocationResponseResObjectFromLocationResponse(location);
            // Recorded so that a further search pick knows there is a current one to hand back to
            // the results.
            selectedLocPosInSearch = position;
            hideSoftKeyboard(rvSearch);

        }


    };


    //loads the nearby locations in the background
    private class LocationSearch extends AsyncTask<String, String, String> {

        /**
         * Carries the task's mode string from doInBackground to onPostExecute.
         */
        String responseType;


        @Override
        protected String doInBackground(String... params) {
            // Only the "NEARBYLOCATION" mode does any work; any other mode string just passes
            // through to onPostExecute.
            if (TextUtils.equals(params[0], "NEARBYLOCATION")) {
                prepareLocationList();
            }
            responseType = params[0];
            return responseType;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the lists and views filled on the worker can be updated
            // here.
            isLocationSearchInProgress = false;
            closeLoader();
            if (TextUtils.equals(result, "NEARBYLOCATION")) {
                // Moves the preselected location out of the freshly loaded list and into the
                // header, recording its index for later reinsertion.
                LocationResponce selectedloc = getLocationResponseObjectFromLocationResponseRes(selectedLocation);
                setSelectedLocationAndRemoveFromNearbyList(selectedloc);
            }
        }

        @Override
        protected void onPreExecute() {
            // Set before the worker starts so that keyboard events during loading do not show the
            // empty placeholder.
            isLocationSearchInProgress = true;
            llEmptyContainer.setVisibility(View.GONE);
            showLoader();
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }


    }

    /**
     * Replaced on every qualifying keystroke, because a cancelled Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    private TextWatcher locationSearchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Handles only the panel switching; the query itself is started by afterTextChanged.
            String value = s.toString().trim();
            // Emptied text restores the nearby view, or the empty placeholder when there are no
            // nearby rows, drops the results and forgets the search pick.
            if (TextUtils.isEmpty(value)) {
                img_search.setImageResource(R.drawable.ic_search_org);
                selectedLocPosInSearch = -1;
                if (nearLocationList.size() == 0) {
                    llEmptyContainer.setVisibility(View.VISIBLE);
                    llNearLocationContainer.setVisibility(View.GONE);
                } else {
                    llEmptyContainer.setVisibility(View.GONE);
                    llNearLocationContainer.setVisibility(View.VISIBLE);
                }
                llSearchLocationContainer.setVisibility(View.GONE);
                tv_typing.setVisibility(View.VISIBLE);
                tvSearchEmpty.setVisibility(View.VISIBLE);
                searchLocationList.clear();
                notifySearchLocationAdapter();

            } else {
                // Any non-blank text switches to the search panel and turns the search icon into a
                // back arrow; tapping it clears the text through onClick.
                img_search.setImageResource(R.drawable.ic_back_arrow_blue);
                llNearLocationContainer.setVisibility(View.GONE);
                llEmptyContainer.setVisibility(View.GONE);
                llSearchLocationContainer.setVisibility(View.VISIBLE);
                tv_typing.setVisibility(View.GONE);
                tvSearchEmpty.setVisibility(View.GONE);
                notifySearchLocationAdapter();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }


        @Override
        public void afterTextChanged(Editable editable) {
            final String text = editable.toString().trim();
            if (text.length() > 1) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(text)) {
                                    // Runs on the Timer's own thread; getLocationFromDB moves the
                                    // work to an IO thread and the result to the main thread.
                                    getLocationFromDB(text.toLowerCase());

                                }
                            }
                        },
                        500
                );
            }
        }
    };

    /**
     * Expects a lowercase key, because the ranking below matches it against lowercased names.
     */
    public void getLocationFromDB(String searchKey) {

        // When the location table has no rows, no query is made and the current results stay as
        // they are.
        if (!database.ifTableContainsRow("location")) {
            return;
        }

        Observable.fromCallable(() -> {
            // The results are built in a separate list on an IO thread; the list shown by the
            // adapter is replaced and the adapter notified only in onNext on the main thread.
            List<LocationResponce> results = new ArrayList<>();
            // Org users query with an empty second argument and other users with "public";
            // matching private locations from privateLocationList are added afterwards.
            if (jUser.isOrgUser())
                results.addAll(database.getDataFromTableContain(searchKey, "", true));
            else
                results.addAll(database.getDataFromTableContain(searchKey, "public", true));

            for (LocationResponce item : privateLocationList) {
                // Private locations match when their lowercased name contains the key anywhere.
                if (item.locationName.toLowerCase().contains(searchKey.toLowerCase())) {
                    results.add(item);
                }
            }
            if (results.size() > 0) {
                // Ranks by where the key first appears in the name, so earlier matches come first;
                // with the key "park", "Parkview" (index 0) is listed before "City Park" (index
                // 5).
                Collections.sort(results,
                        (s1, s2) -> {
                            Integer d1 = s1.locationName.toLowerCase().indexOf(searchKey);
                            Integer d2 = s2.locationName.toLowerCase().indexOf(searchKey);
                            return d1.compareTo(d2);
                        });
            }
            return results;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocationResponce>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocationResponce> locationList) {
                        searchLocationList.clear();
                        searchLocationList.addAll(locationList);
                        notifySearchLocationAdapter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loader is closed and the search results remain as they
                        // were.
                        closeLoader();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * With an empty argument it matches the current selection's id, otherwise the given id,
     * against the user's profile locations. On a match it also replaces selectedLocation with that
     * profile entry, so a caller that gets a non-null result is left with the subscribed copy
     * selected. It returns null when nothing matches.
     */
    private LocationProfileRes isSelectedLocationSubscribed(String selectedLocation) {
        for (LocationProfileRes loc : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.isEmpty(selectedLocation)) {
                if (TextUtils.equals(this.selectedLocation.getLocationOrOrganizationId(), loc.getLocationOrOrganizationId())) {
                    this.selectedLocation = loc;
                    return loc;
                }
            } else {
                if (TextUtils.equals(selectedLocation, loc.getLocationOrOrganizationId())) {
                    this.selectedLocation = loc;
                    return loc;
                }
            }
        }
        return null;
    }

    /**
     * Sends a subscribe-only request (no geofence, no delay, nothing to unsubscribe). The flow
     * then continues in onWebApiSuccessResponse, which needs locationIdWhichNewlySub and
     * listClickedLocation to still hold this pick.
     */
    public void subScribeSelectedLocation(String locationToSubScribe) {
        this.locationIdWhichNewlySub = locationToSubScribe;
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.subscribe_loc_ids = locationToSubScribe;
        postRequestModel.geofence = false;
        postRequestModel.add_delay = false;
        postRequestModel.unsubscribe_loc_ids = "";
        executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, true);
    }

    private boolean isLocationExistInNearbyList(String locId) {
        for (LocationResponce locationResp : nearLocationList) {
            if (TextUtils.equals(locationResp.locationID, locId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Chooses the city fallback: highlights its row, clears the search text (which also
            // resets the search panel through the watcher), returns any nearby pick to its old
            // index, and hides the header.
            case R.id.rlCityContainer:
                cityLocationSelected.setVisibility(View.VISIBLE);
                rlCityContainer.setBackgroundResource(R.drawable.btn_rounded_fill);
                txtCityName.setTextColor(ContextCompat.getColor(this, R.color.white));
                listClickedLocation = null;
                img_search.setImageResource(R.drawable.ic_search_org);
                edtSearch.setText("");
                if (this.selectedLocation != null && selectedLocationPosition != -1 && !TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")) {
                    LocationResponce additionCurrLoc = getLocationResponseObjectFromLocationResponseRes(this.selectedLocation);//Insert the existing location to the nearby list if there is a location existing in nearby section
                    nearLocationList.add(selectedLocationPosition, additionCurrLoc);
                }
                rl_searchedlocation_container.setVisibility(View.GONE);
                this.selectedLocation = cityLocationDetail;
                notifyNearLocationAdapter();
                break;
            case R.id.img_search:
                img_search.setImageResource(R.drawable.ic_search_org);
                edtSearch.setText("");
                break;
            // Tapping the search field only swaps the icon; the panel itself changes with the
            // text.
            case R.id.search:
                img_search.setImageResource(R.drawable.ic_back_arrow_blue);
                break;
            case R.id.joinSelectedLocation:
                // Three outcomes: with no list pick, or a pick the user is already subscribed to,
                // it proceeds at once; otherwise it subscribes first. Org users also proceed
                // without subscribing when the pick belongs to their own organization.
                if (jUser.isOrgUser()) {

                    LocationProfileRes orglocation = jUser.userProfile.userDetail.organizationsRes.get(0);

                    if (listClickedLocation == null) {//no location picked from the lists
                        navigateToIncidentType();
                    } else if (isSelectedLocationSubscribed(listClickedLocation.locationID) != null) {//already subscribed
                        navigateToIncidentType();
                    } else {
                        if (TextUtils.equals(listClickedLocation.organizationId, orglocation.getLocationOrOrganizationId())) {

                            // Builds the profile object directly from the list item; privileges
                            // are taken from the user's organization, because the list item's own
                            // privileges are not used here.
                            LocationProfileRes locData = new LocationProfileRes();
                            locData.name = listClickedLocation.locationName;
                            locData.locationId = listClickedLocation.locationID;
                            locData.organizationId = listClickedLocation.organizationId;
                            locData.locationType = listClickedLocation.locationType;
                            locData.locationAddress = listClickedLocation.locationAddress;
                            locData.logo = listClickedLocation.logo;
                            locData.safetymap = listClickedLocation.safetyMap;
                            locData.locationContacts = listClickedLocation.locationContacts;
                            locData.operatingProcedure = listClickedLocation.stdOperatingProcedure;
                            locData.locationCategory = listClickedLocation.locationCategory;
                            locData.setIs_outside_geo_panic(listClickedLocation.isIs_outside_geo_panic());
                            locData.setOutsideGeoPanicForStaffAssist(listClickedLocation.isIs_outside_geo_staff_assist());
                            locData.setOutsideGeoLiveVideo(listClickedLocation.isIs_outside_geo_LiveVideo());
                            locData.addons = listClickedLocation.addons;
                            locData.priviledges = orglocation.priviledges;

                            selectedLocation = locData;
                            navigateToIncidentType();
                        } else {
                            subScribeSelectedLocation(listClickedLocation.locationID);
                        }
                    }
                } else {
                    if (listClickedLocation == null) {
                        navigateToIncidentType();
                    } else if (isSelectedLocationSubscribed(listClickedLocation.locationID) != null) {
                        navigateToIncidentType();
                    } else {
                        subScribeSelectedLocation(listClickedLocation.locationID);
                    }
                }


                break;

            case R.id.leftTxtVw:
                onBackPressed();
                break;
        }
    }

    private void navigateToIncidentType() {

        // Category 1 checks the tipster addon and submitReports privilege, category 2 checks the
        // nonEmergency addon and submit-non-emergency privilege; for any other category nothing
        // happens.
        if (incidentCategory == 1) {

            // Hands the choice back with RESULT_OK and finishes when the selection is not the city
            // placeholder and lacks the addon or privilege (or is null). For example, a location
            // with the tipster addon but no submitReports privilege goes back; the city
            // placeholder, or a location that has both, goes on to the incident type screen.
            if ((selectedLocation == null || !TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")) &&
                    (selectedLocation == null || selectedLocation.addons == null || !selectedLocation.addons.tipster || selectedLocation.priviledges == null || !selectedLocation.priviledges.submitReports)) {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "TIP_NON_EMG_LOCATION_CONFIRM_SCREEN");
                bundle.putSerializable("SELECTED_LOCATION", selectedLocation);
                bundle.putBoolean("EXTRA", true);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                setResult(RESULT_OK, mIntent);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "REPORTFRAGMENT");
                bundle.putInt("INCIDENT_TYPE", 1);
                if (applicationInstant != null)
                    applicationInstant.setSelectedLocationForTipNonEmg(selectedLocation);
                // The incident type screen is opened with 2023, the request code that
                // onActivityResult waits for.
                resultCode = 2023;
                navigateTo("TIP_NON_EMG_INCIDENT_TYPE_SCREEN", bundle, true, false, false, this);
            }
        } else if (incidentCategory == 2) {

            // Same test as for category 1, but on the non-emergency addon and the
            // submit-non-emergency privilege.
            if ((selectedLocation == null || !TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")) &&
                    (selectedLocation == null || selectedLocation.addons == null || !selectedLocation.addons.nonEmergency || selectedLocation.priviledges == null || !selectedLocation.priviledges.isSubmitNonEmergency())) {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "TIP_NON_EMG_LOCATION_CONFIRM_SCREEN");
                bundle.putSerializable("SELECTED_LOCATION", selectedLocation);
                bundle.putBoolean("EXTRA", true);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                setResult(RESULT_OK, mIntent);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "REPORTFRAGMENT");
                // Both categories send INCIDENT_TYPE 1 to the incident type screen.
                bundle.putInt("INCIDENT_TYPE", 1);
                if (applicationInstant != null)
                    applicationInstant.setSelectedLocationForTipNonEmg(selectedLocation);
                resultCode = 2023;
                navigateTo("TIP_NON_EMG_INCIDENT_TYPE_SCREEN", bundle, true, false, false, this);

            }
        }
    }


    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponse, String apiName) {
        if (apiName.equals("subscribeunsubscribepublicorganizations")) {

            //Update location as geofence locations
            if (!TextUtils.isEmpty(locationIdWhichNewlySub)) {
                // The newly subscribed location is marked as a geofence location, both in the
                // database and in the in-memory list when that list exists.
                database.updateLocationAsGeofenceLocation(locationIdWhichNewlySub, 1);
                if (jUser.geofenceLocations != null) {
                    jUser.geofenceLocations.add(locationIdWhichNewlySub);
                }
            }


            // The response carries the updated profile. The loop below then looks for the picked
            // location in the profile's location list, and when it finds it, selectedLocation
            // becomes that entry; otherwise selectedLocation keeps its prior value.
            saveGetProfileResponce(serverResponse.jsonString);
            for (LocationProfileRes loc : jUser.userProfile.userDetail.locationProfileRes) {
                if (TextUtils.equals(listClickedLocation.locationID, loc.getLocationOrOrganizationId())) {
                    selectedLocation = loc;
                    break;
                }
            }
            navigateToIncidentType();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (resultCode == RESULT_OK && requestCode == 2023) {
            // When the incident type flow started with request 2023 finishes with RESULT_OK, this
            // screen passes RESULT_OK on to its own caller and closes, so both screens leave
            // together.
            setResult(RESULT_OK);
            finish();
        }
    }
}
