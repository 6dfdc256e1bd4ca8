/*
 * Shows the user's locations in an expandable list, under a nearby (geofence) group, a subscribed
 * group and one group per organization, and, for organization users, in a searchable flat list as
 * well. fillUpLocationDetail rebuilds the shared lists from the cached profile in jUser. For
 * organization users it also uses StaticConstant.locationListByOrgId, loaded from the database
 * when empty, with the result arriving in locationByOrgIdLoadedFromDb. hideShowView then prunes
 * empty groups and switches between the list and the empty state. Opening from a notification or
 * deep link may first re-subscribe a geofence location or refetch the profile, and the web API
 * callbacks save the response and rebuild. Picking a location from either list applies
 * organization privileges to it and passes it to setLocationDetailAndUpdateUI.
 */
package com.ad.saferwatch.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.adapter.ExpandableListAdapter;
import com.ad.saferwatch.adapter.SubscribeLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.ListenerToFragmentFromDashBoard;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * onCreate registers this fragment for web API results and dashboard callbacks, so profile,
 * subscription and database-load results all come back to the methods below.
 */
public class LocationsFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, WebApiResultListener, ListenerToFragmentFromDashBoard {
    private ExpandableListView locationExapanList;
    private ExpandableListAdapter listAdapter;
    /**
     * Group headers in display order. The two fixed headers carry only a name taken from the
     * string resources, and hideShowView and the subscribed-group logic tell groups apart by that
     * name.
     */
    private List<LocationProfileRes> listDataHeader = new ArrayList<>();
    /**
     * Children of each group, keyed by the header objects held in listDataHeader. Both collections
     * are cleared and refilled in place, and listAdapter is notified afterwards.
     */
    private HashMap<LocationProfileRes, List<LocationProfileRes>> listDataLocation = new HashMap<>();
    private UserDetail userDetail;
    private TextView leftTxtVw;
    /**
     * Taken from the "COMINGFROM" argument and null when there are no arguments. NOTIFICATION and
     * DEEPLINKINGACTIVITY select the start-up path, and ALERTFRAGMENT and INTELFRAGMENT narrow
     * which locations are listed.
     */
    private String comingFrom;
    private JUser jUser;
    private BroadcastReceiver promotedAsOrGUSerReceiver;
    private View locationLoadingProgress;
    /**
     * Set to true after a successful return from the join or unsubscribe screens. While it is
     * true, every fillUpLocationDetail call also recomputes geofence subscriptions and refreshes
     * the bottom tab.
     */
    private boolean newLocationSubUnSub;
    private RecyclerView allLocationRcV;
    /**
     * Deduplicated locations copied from uniqueDataSet. The search filter reads from this list.
     */
    private ArrayList<LocationProfileRes> allLocationList = new ArrayList<>();
    /**
     * Every location passed to addLocationObjectForSubscribe, whatever its privileges. Its size
     * decides whether the edit button opens the unsubscribe screen.
     */
    private List<LocationProfileRes> subscribeLocationLocationList = new ArrayList<>();
    /**
     * The filtered list shown by allLocationAdapter. The adapter is built over this list, so the
     * filter clears and refills it in place.
     */
    private ArrayList<LocationProfileRes> tempData = new ArrayList<>();
    private EditText locationSearch;
    private ImageView img_search;
    private LinearLayout searchLinLay;
    private SubscribeLocationAdapter allLocationAdapter;
    /**
     * Keyed by location-or-organization id, so a location that is both nearby and subscribed, or
     * also in the organization list, appears only once. A later put for the same id replaces the
     * earlier value.
     */
    private Map<String, LocationProfileRes> uniqueDataSet = new HashMap<>();
    private DatabaseHelper database;
    private LinearLayout tvEmpty;
    private View viewDivider;
    String strLabelNearByLocation;
    String strLabelSubscribeLocation;
    /**
     * Location ids taken out of jUser.geofenceLocations while a subscribe request is pending. The
     * response handlers add them back.
     */
    private Set<String> localGeofenceLocations = new HashSet<>();
    private View view;
    /**
     * Selection from the search results. Unlike onChildClick, it marks the selection as not
     * manual. Both paths switch COMPUTE_GEOFENCE_LOCATION off before applying the location.
     */
    private SubscribeLocationAdapter.onRecyclerViewItemClickListener onRecyclerViewItemClickListener = new SubscribeLocationAdapter.onRecyclerViewItemClickListener() {
        @Override
        public void onItemClickListener(int position, LocationProfileRes resultModel) {
            setManualLocationSelectionInAppClass(false);
            overridePriviledgeOfOrgIfOrgLoc(resultModel);
            SharedPrefUtility.getInstance(getActivity()).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", false);
            // Only a location that carries a privileges object is applied. Any other tap does
            // nothing further.
            if(resultModel!=null && resultModel.priviledges!=null)
                setLocationDetailAndUpdateUI(resultModel.getName(),resultModel);

        }
    };

    /**
     * For organization users, a location whose organization id equals the id of the profile's
     * first organization takes that organization's privileges. For example, org id "12" and
     * location org id "12" gives the org's privileges, while any other id leaves the location
     * unchanged. The object is changed in place, so the change stays in every list that holds it.
     */
    private void overridePriviledgeOfOrgIfOrgLoc(LocationProfileRes resultModel) {
        if (jUser.isOrgUser() && jUser.userProfile.userDetail.organizationsRes != null && jUser.userProfile.userDetail.organizationsRes.size() > 0) {
            LocationProfileRes location = jUser.userProfile.userDetail.organizationsRes.get(0);
            if(TextUtils.equals(resultModel.getOrganizationId(), location.getLocationOrOrganizationId())){
                resultModel.priviledges = jUser.userProfile.userDetail.organizationsRes.get(0).priviledges;
            }
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The query is trimmed, so "  park " searches for "park".
            String str = s.toString().trim();

            // An empty query resets the icon, hides the cursor, the keyboard and the results list.
            // Any text shows the results list.
            if (TextUtils.isEmpty(str)) {
                img_search.setImageResource(R.drawable.ic_search_grey);
                locationSearch.setCursorVisible(false);
                hideSoftKeyboard(locationSearch);
                allLocationRcV.setVisibility(View.GONE);
            } else {
                allLocationRcV.setVisibility(View.VISIBLE);
            }
            // tempData is refilled rather than replaced because the adapter reads this same list.
            tempData.clear();
            if (TextUtils.isEmpty(str)) {

                tempData.addAll(allLocationList);
            } else {
                // Matching is a case-insensitive substring test on the name. For example, "park"
                // matches "Central Park" but not "Parc".
                for (LocationProfileRes resultModel : allLocationList) {

                    if (resultModel.getName().toLowerCase().contains(str.toLowerCase())) {
                        tempData.add(resultModel);
                    }
                }
            }
            allLocationAdapter.notifyDataSetChanged();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpSyncListener(this);
        setListenerToFragmentFromDashBoard(this);
    }

    /**
     * jUser and database are fetched before initView because initView reads jUser.isOrgUser. The
     * receiver is registered before the first build, so a promotion broadcast can trigger a
     * rebuild.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_choose_location, container, false);
        TypefaceHelper.typeface(view);
        jUser = JUser.getInstance(getActivity());
        database = DatabaseHelper.getInstance(getActivity());
        if (getArguments() != null) {
            comingFrom = getArguments().getString("COMINGFROM");
        }
        registerPromotedAsOrgUserReceiver();
        initView(view);
        // From a notification or deep link, the list is built directly when
        // IS_PRIVILEGE_UPDATED_FOR_LOCATION is set, and that flag defaults to true. Otherwise the
        // location id decides between a re-subscription and a profile refetch.
        if (TextUtils.equals(comingFrom, "NOTIFICATION") || TextUtils.equals(comingFrom, "DEEPLINKINGACTIVITY")) {
            // getArguments is non-null here, because comingFrom can only equal these values when
            // it was read from the arguments.
            String locId = getArguments().getString("LOCATION_ID");
            boolean isPrivledgeUpdate = SharedPrefUtility.getInstance(getActivity()).getPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", true);
            if (isPrivledgeUpdate) {
                fillUpLocationDetail();
            } else {
                if (locId != null) {
                    // When the id is accepted by isAlreadyGeoFenceLocation, it is taken out of the
                    // saved geofence set and kept in localGeofenceLocations until the subscribe
                    // request answers.
                    if (isAlreadyGeoFenceLocation(locId, jUser.geofenceLocations)) {
                        if (jUser.geofenceLocations != null) {
                            jUser.geofenceLocations.remove(locId);
                            jUser.save(getActivity(), jUser);
                        }
                        localGeofenceLocations.add(locId);
                        PostRequestModel postRequestModel = new PostRequestModel();
                        postRequestModel.subscribe_loc_ids = locId;
                        postRequestModel.geofence = true;
                        postRequestModel.add_delay = false;
                        postRequestModel.unsubscribe_loc_ids = "";
                        // Subscribes only this id, as a geofence location, with an empty
                        // unsubscribe list. The answer is handled in onWebApiSuccessResponse or
                        // onAPIFailure.
                        executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, false);
                    } else {
                        getProfile();
                    }
                } else {
                    getProfile();
                }
            }
        } else {
            fillUpLocationDetail();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(promotedAsOrGUSerReceiver);
    }

    /**
     * The two labels become the names of the fixed headers and are later compared with header
     * names, so group identity depends on them.
     */
    private void initView(View view) {
        if (getActivity() != null) {
            strLabelNearByLocation = getString(R.string.tv_geofence_location);
            strLabelSubscribeLocation = getString(R.string.tv_subscribe_location);
        }

        leftTxtVw = view.findViewById(R.id.leftTxtVw);
        leftTxtVw.setText(getResources().getString(R.string.btn_edit_profile));
        TextView centerTxtVw = view.findViewById(R.id.centerTxtVw);
        centerTxtVw.setText(getResources().getString(R.string.str_my_sw_locations));
        ((TextView) view.findViewById(R.id.centerTxtVw)).setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_color_fill));
        view.findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
        view.findViewById(R.id.rightTxtVw).setVisibility(View.GONE);

        locationExapanList = view.findViewById(R.id.locationExpandList);
        Button btnJoinPrivateLocation = view.findViewById(R.id.btnJoinPrivateLocation);
        CardView btnJoinPublicLocation = view.findViewById(R.id.btnJoinPublicLocation);
        locationLoadingProgress = view.findViewById(R.id.location_loading_progress);
        viewDivider = view.findViewById(R.id.viewDivider);
        tvEmpty = view.findViewById(R.id.tvEmpty);

        searchLinLay = view.findViewById(R.id.searchLinLay);
        allLocationRcV = view.findViewById(R.id.allLocationRcV);
        img_search = view.findViewById(R.id.img_search);
        locationSearch = view.findViewById(R.id.locationSearch);

        btnJoinPrivateLocation.setOnClickListener(this);
        btnJoinPublicLocation.setOnClickListener(this);

        locationSearch.addTextChangedListener(searchTextWatcher);
        locationSearch.setOnClickListener(this);
        img_search.setOnClickListener(this);
        locationExapanList.setOnChildClickListener(this);

        // The search bar is shown only to organization users. hideShowView may hide it again when
        // there is nothing to show.
        if (jUser.isOrgUser()) {
            searchLinLay.setVisibility(View.VISIBLE);
        }
        setUpRecyclerViewListAdapters();
        closeKeyboardOnListScroll();
    }

    /**
     * The expandable adapter is bound to listDataHeader and listDataLocation, and the search
     * adapter to tempData. Every rebuild works on these same collections.
     */
    private void setUpRecyclerViewListAdapters() {
        locationExapanList.setChildDivider(ContextCompat.getDrawable(getActivity(), R.color.light_grey));
        locationExapanList.setDivider(ContextCompat.getDrawable(getActivity(), R.color.light_grey));
        locationExapanList.setDividerHeight(1);

        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataLocation);
        locationExapanList.setAdapter(listAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allLocationRcV.setLayoutManager(layoutManager);
        allLocationRcV.setNestedScrollingEnabled(false);
        allLocationRcV.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        allLocationRcV.addItemDecoration(dividerItemDecoration);
        allLocationAdapter = new SubscribeLocationAdapter(getActivity(), tempData, onRecyclerViewItemClickListener);
        allLocationRcV.setAdapter(allLocationAdapter);
    }

    /**
     * Both touch listeners return false, so scrolling and clicks still reach the lists. The
     * listeners only hide the keyboard.
     */
    private void closeKeyboardOnListScroll() {
        locationExapanList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(v);
                return false;
            }
        });
        allLocationRcV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(v);
                return false;
            }
        });
    }

    /**
     * Rebuilds every list from the current profile. It runs at start-up, after returning from
     * another screen, after a broadcast and after web API results.
     */
    private void fillUpLocationDetail() {

        // A notification, deep link or subscription change makes geofence subscriptions and the
        // bottom tab refresh before the rebuild.
        if (TextUtils.equals(comingFrom, "NOTIFICATION") || TextUtils.equals(comingFrom, "DEEPLINKINGACTIVITY") || newLocationSubUnSub) {
            setManualLocationSelectionInAppClass(false);
            searchSWGeofenceLocationAndSubcribethem();
            refreshBottomTab();
        }



        userDetail = jUser.userProfile.userDetail;
        // All lists are cleared before rebuilding so repeated calls, for example after
        // onActivityResult, do not duplicate groups or keep ids from earlier builds in the
        // search list.
        listDataHeader.clear();
        uniqueDataSet.clear();
        listDataLocation.clear();
        allLocationList.clear();
        subscribeLocationLocationList.clear();
        // Notifying at once keeps the adapter from showing stale rows while the organization path
        // waits for the database.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // With an empty organization cache, the locations are loaded from the database while the
        // progress view shows, and locationByOrgIdLoadedFromDb finishes the build. With a filled
        // cache, the build finishes here using the first organization.
        if (jUser.isOrgUser()) {
            if (StaticConstant.locationListByOrgId.isEmpty()) {
                getLocationByOrgIdFromDb();
                showLocationLocationProgress();
            } else {
                addUniqeDataSet(StaticConstant.locationListByOrgId, userDetail.organizationsRes.get(0));
                onPostExecuteDone(StaticConstant.locationListByOrgId, userDetail, userDetail.organizationsRes.get(0));
            }
        } else {
            prepareDataListForGeoFencAndSubScribLocations(userDetail);
            hideShowView();
        }
    }

    /**
     * Adds the nearby and subscribed headers. Nearby gets every geofence location. Subscribed
     * considers non-geofence locations and geofence ones whose user type id is not "0", but keeps
     * only those without intel-view rights and without submitAlerts. The rest go to organization
     * groups.
     */
    private void prepareDataListForGeoFencAndSubScribLocations(UserDetail userDetail) {
        LocationProfileRes resultModel = new LocationProfileRes();
        resultModel.name = strLabelNearByLocation;
        listDataHeader.add(resultModel);

        resultModel = new LocationProfileRes();
        resultModel.name = strLabelSubscribeLocation;
        listDataHeader.add(resultModel);

        if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
            for (int i = 0; i < listDataHeader.size(); i++) {

                String title = listDataHeader.get(i).getName();

                List<LocationProfileRes> listLocationModels = new ArrayList<>();

                if (title.equalsIgnoreCase(strLabelNearByLocation)) {
                    for (int j = 0, size = userDetail.locationProfileRes.size(); j < size; j++) {
                        LocationProfileRes locationRes = userDetail.locationProfileRes.get(j);
                        if (locationRes.isGeofence()) {
                            addlocationObjectForNearBy(locationRes, listLocationModels);
                        }
                    }
                    listDataLocation.put(listDataHeader.get(i), listLocationModels); // Header, Child data
                } else if (title.equalsIgnoreCase(strLabelSubscribeLocation)) {
                    for (int j = 0, size = userDetail.locationProfileRes.size(); j < size; j++) {
                        LocationProfileRes locationRes = userDetail.locationProfileRes.get(j);
                        // For example, a geofence location with user type "0" appears only under
                        // nearby. One with type "3" and submitAlerts true appears under nearby and
                        // under its organization header.
                        if (locationRes.isGeofence()) {
                            if (!TextUtils.equals(locationRes.getUserTypeId(), "0")) {
                                addLocationObjectForSubscribe(locationRes, listLocationModels);
                            }
                        } else {
                            addLocationObjectForSubscribe(locationRes, listLocationModels);
                        }
                    }
                    listDataLocation.put(listDataHeader.get(i), listLocationModels);
                }
            }

            prepareHeaderDataForSubscribedLocationWithOrgName(userDetail.locationProfileRes);
        } else {
            // A profile without locations keeps neither fixed header. On the organization path,
            // onPostExecuteDone still appends the organization header afterwards.
            listDataHeader.clear();
        }

        // HashMap iteration order is not defined, so the search list has no set order.
        for (Map.Entry<String, LocationProfileRes> dataSet : uniqueDataSet.entrySet()) {
            allLocationList.add(dataSet.getValue());
        }
    }

    private void addlocationObjectForNearBy(LocationProfileRes locationRes, List<LocationProfileRes> listLocationModels) {
        listLocationModels.add(locationRes);
        uniqueDataSet.put(locationRes.getLocationOrOrganizationId(), locationRes);
    }

    /**
     * priviledges must be non-null here. The location is recorded for unsubscribing and search
     * even when its privileges keep it out of the subscribed group.
     */
    private void addLocationObjectForSubscribe(LocationProfileRes locationRes, List<LocationProfileRes> listLocationModels) {
        if (!locationRes.priviledges.isUserHasViewIntelRightOnAnyIntel() && !locationRes.priviledges.submitAlerts) {
            listLocationModels.add(locationRes);
        }
        subscribeLocationLocationList.add(locationRes);
        uniqueDataSet.put(locationRes.getLocationOrOrganizationId(), locationRes);
    }

    /**
     * Applies the same geofence and user-type test as the subscribed branch, so organization
     * groups draw from the same locations.
     */
    private void prepareHeaderDataForSubscribedLocationWithOrgName(List<LocationProfileRes> locationProfileList) {
        for (int size = locationProfileList.size(),
             i = 0; i < size; i++) {
            LocationProfileRes model = locationProfileList.get(i);
            if (model.isGeofence()) {
                if (!TextUtils.equals(model.getUserTypeId(), "0")) {
                    addHeaderToHeaderList(model);
                }
            } else {
                addHeaderToHeaderList(model);
            }
        }
    }

    /**
     * Only locations with an intel-view right or submitAlerts get an organization group. The group
     * is matched by organization name, and a new header is made from the organization's name and
     * logo. In an existing group, new locations are inserted at index 0, filtered by
     * readOnlyAlerts for ALERTFRAGMENT and by the intel-view right for INTELFRAGMENT.
     */
    private void addHeaderToHeaderList(LocationProfileRes resultModel) {
        if (resultModel.priviledges.isUserHasViewIntelRightOnAnyIntel() || resultModel.priviledges.submitAlerts) {
            int position = hasHeaderListContainerHeaderTitle(resultModel.getOrganizationName(), listDataHeader);
            if (position != -1) {
                List<LocationProfileRes> listLocation = listDataLocation.get(listDataHeader.get(position));
                if (listLocation != null) {
                    if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                        if (resultModel.priviledges.readOnlyAlerts)
                            listLocation.add(0, resultModel);
                    } else if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
                        if (resultModel.priviledges.isUserHasViewIntelRightOnAnyIntel())
                            listLocation.add(0, resultModel);
                    } else {
                        listLocation.add(0, resultModel);
                    }
                }
            } else {
                List<LocationProfileRes> listLocationModels = new ArrayList<>();
                LocationProfileRes orgResultModel = new LocationProfileRes();
                orgResultModel.name = resultModel.getOrganizationName();
                orgResultModel.logo = resultModel.getOrganizationLogo();
                listDataHeader.add(orgResultModel);
                listLocationModels.add(resultModel);
                listDataLocation.put(orgResultModel, listLocationModels);
            }
        }
    }

    /**
     * Returns the last header whose name equals organizationName, ignoring case, or -1 if none
     * does. For example, headers [Nearby, Subscribed, Acme] and "acme" give 2.
     */
    private int hasHeaderListContainerHeaderTitle(String organizationName, List<LocationProfileRes> listDataHeader) {
        int position = -1;
        for (int i = 0; i < listDataHeader.size(); i++) {
            if (listDataHeader.get(i).name.equalsIgnoreCase(organizationName))
                position = i;
        }
        return position;
    }


    /**
     * Drops groups whose child list is null or empty from both the map and the header list.
     * Callers from INTELFRAGMENT also lose the nearby group. The method then refreshes the
     * adapter, expands every group and toggles the empty state.
     */
    private void hideShowView() {

        Set<Map.Entry<LocationProfileRes, List<LocationProfileRes>>> set = listDataLocation.entrySet();

        Iterator<Map.Entry<LocationProfileRes, List<LocationProfileRes>>> iter = set.iterator();

        // An empty map also clears any headers that never received children.
        if (listDataLocation.size() == 0) {
            listDataHeader.clear();
        }

        while (iter.hasNext()) {

            Map.Entry<LocationProfileRes, List<LocationProfileRes>> me = iter.next();

            List<LocationProfileRes> childList = me.getValue();
            LocationProfileRes groupKey = me.getKey();
            if (childList == null || childList.size() == 0) {
                for (int i = 0; i < listDataHeader.size(); i++) {
                    LocationProfileRes model = listDataHeader.get(i);
                    if (TextUtils.equals(groupKey.getName(), model.getName())) {
                        listDataHeader.remove(i);
                    }
                }
                // Removal goes through the iterator so the map can change while it is being
                // walked.
                iter.remove();
            } else {
                if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
                    if (TextUtils.equals(strLabelNearByLocation, groupKey.getName())) {
                        for (int i = 0; i < listDataHeader.size(); i++) {
                            LocationProfileRes model = listDataHeader.get(i);
                            if (TextUtils.equals(groupKey.getName(), model.getName())) {
                                listDataHeader.remove(i);
                            }
                        }
                        iter.remove();
                    }
                }
            }
        }

        // The adapter is notified before expandGroup so the group indices match the pruned header
        // list.
        listAdapter.notifyDataSetChanged();
        if (listDataHeader.size() > 0) {
            for (int i = 0; i < listDataHeader.size(); i++) {
                locationExapanList.expandGroup(i);
            }
            if (jUser.isOrgUser()) {
                searchLinLay.setVisibility(View.VISIBLE);
            }
            tvEmpty.setVisibility(View.GONE);
            viewDivider.setVisibility(View.VISIBLE);
            leftTxtVw.setVisibility(View.VISIBLE);
            leftTxtVw.setOnClickListener(this);

        } else {
            searchLinLay.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
            leftTxtVw.setVisibility(View.GONE);
        }
    }

    /**
     * Each result code set before navigating is the request code that onActivityResult later
     * matches to trigger a rebuild.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnJoinPrivateLocation:
                setResultCode(2011);
                navigateTo("JOINPRIVATELOCATIONSCREEN", null, true, false, false, getActivity());
                break;

            case R.id.btnJoinPublicLocation:
                setResultCode(2010);
                Bundle data = new Bundle();
                data.putString("COMINGFROM", "SUBSCRIBEDLOCATIONSCREEN");
                navigateTo("SUBSCRIBE_NEARBY_PUBLIC_LOCATION_SCREEN", data, true, false, false, getActivity());
                break;

            case R.id.leftTxtVw:
                // The unsubscribe screen opens only when at least one subscribed location was
                // recorded. Otherwise a snackbar is shown.
                if (subscribeLocationLocationList.size() > 0) {
                    setResultCode(2007);
                    navigateTo("UNSUBSCRIBEDLOCATIONSCREEN", null, true, false, false, getActivity());
                } else {
                    if (getActivity() != null) {
                        Utility.showSnackBar(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.tv_empty));
                    }
                }
                break;

            case R.id.locationSearch:
                locationSearch.setCursorVisible(true);
                img_search.setImageResource(R.drawable.ic_arrow_back);
                break;

            // Clearing the text goes through searchTextWatcher, which then hides the results,
            // cursor and keyboard.
            case R.id.img_search:
                img_search.setImageResource(R.drawable.ic_search_grey);
                locationSearch.setText("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 2007: unsubscribe screen, 2010: public location screen, 2011: private location screen
            switch (requestCode) {
                case 2007:
                    newLocationSubUnSub = true;
                    fillUpLocationDetail();
                    break;
                case 2010:
                    newLocationSubUnSub = true;
                    fillUpLocationDetail();
                    break;
                case 2011:
                    newLocationSubUnSub = true;
                    fillUpLocationDetail();
                    break;
            }
        }
    }


    /**
     * Looks up the tapped child through the header at groupPosition, the same path the adapter
     * uses. It marks the selection as manual. Returning false leaves the list's default click
     * handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        setManualLocationSelectionInAppClass(true);
        LocationProfileRes resultModel = listDataLocation.get(listDataHeader.get(groupPosition)).get(childPosition);
        overridePriviledgeOfOrgIfOrgLoc(resultModel);
        SharedPrefUtility.getInstance(getActivity()).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", false);
        if(resultModel!=null && resultModel.priviledges!=null)
            setLocationDetailAndUpdateUI(resultModel.getName(),resultModel);
        return false;
    }

    /**
     * The result arrives in onWebApiSuccessResponse under "getuserprofiledetails".
     */
    private void getProfile() {
        showLocationLocationProgress();
        executeGetTypeWebApi("getuserprofiledetails", null, false, null);

    }

    /**
     * When the promotion broadcast arrives, the progress view is hidden and the list rebuilt. For
     * organization users opened from a notification with the privilege flag unset,
     * onWebApiSuccessResponse leaves the progress showing without a rebuild, and this receiver is
     * a path that clears it.
     */
    private void registerPromotedAsOrgUserReceiver() {
        IntentFilter filter = new IntentFilter("com.ad.saferwatch.ACTION_PROMOTED_ORGUSER");
        promotedAsOrGUSerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hideLocationLocationProgress();
                fillUpLocationDetail();
            }
        };
        getActivity().registerReceiver(promotedAsOrGUSerReceiver, filter);
    }

    /**
     * Both results are saved as the profile before rebuilding. After a subscription, each
     * held-back geofence id is added back to jUser and marked as a geofence location (value 1) in
     * the database.
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String urlEnd) {
        if (urlEnd.equals("getuserprofiledetails")) {
            saveGetProfileResponce(serverResponce.jsonString);
            hideLocationLocationProgress();
            // For organization users opened from a notification, no rebuild happens here. The
            // progress view is shown again when the privilege flag is still unset.
            if (TextUtils.equals(comingFrom, "NOTIFICATION") && jUser.isOrgUser()) {
                boolean isPrivledgeUpdate = SharedPrefUtility.getInstance(getActivity()).getPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", true);
                if (!isPrivledgeUpdate) {
                    showLocationLocationProgress();
                }
            } else {
                fillUpLocationDetail();
            }
        } else if (urlEnd.equals("subscribeunsubscribepublicorganizations")) {
            saveGetProfileResponce(serverResponce.jsonString);
            hideLocationLocationProgress();
            for (String locId : localGeofenceLocations) {
                jUser.geofenceLocations.add(locId);
                database.updateLocationAsGeofenceLocation(locId, 1);

            }
            jUser.save(getActivity(), jUser);
            fillUpLocationDetail();

        }


    }

    /**
     * Failures of any request hide the progress view. Only a pending geofence re-subscription also
     * gets its ids restored, without a database update, and a rebuild.
     */
    @Override
    public void onAPIFailure(Object message) {
        hideLocationLocationProgress();
        if (!localGeofenceLocations.isEmpty()) {
            if (jUser.geofenceLocations != null) {
                for (String locId : localGeofenceLocations) {
                    jUser.geofenceLocations.add(locId);
                }
                jUser.save(getActivity(), jUser);
            }
            localGeofenceLocations.clear();
            fillUpLocationDetail();
        }
    }

    /**
     * The list argument is not read. The build uses StaticConstant.locationListByOrgId, as the
     * cached branch of fillUpLocationDetail does.
     */
    @Override
    public void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce> s) {
        Log.d("testing org location", " locationByOrgIdLoadedFromDb");
        // userDetail is set by fillUpLocationDetail, so a database callback before any build, or
        // for a user without an organization, is ignored.
        if (userDetail != null && userDetail.organizationsRes != null && userDetail.organizationsRes.size() > 0) {
            addUniqeDataSet(StaticConstant.locationListByOrgId, userDetail.organizationsRes.get(0));
            onPostExecuteDone(StaticConstant.locationListByOrgId, userDetail, userDetail.organizationsRes.get(0));
        }
    }

    /**
     * Adds organization locations to the search set. For alert and intel callers this is gated on
     * the organization's privileges, not each location's. For example, from ALERTFRAGMENT with
     * readOnlyAlerts false, no organization location is added.
     */
    private void addUniqeDataSet(List<LocationProfileRes> lst, LocationProfileRes organizationsRes) {
        for (LocationProfileRes res : lst) {
            if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                if (organizationsRes.priviledges.readOnlyAlerts)
                    uniqueDataSet.put(res.getLocationOrOrganizationId(), res);
            } else {
                if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
                    if (organizationsRes.priviledges.isUserHasViewIntelRightOnAnyIntel())
                        uniqueDataSet.put(res.getLocationOrOrganizationId(), res);
                } else {
                    uniqueDataSet.put(res.getLocationOrOrganizationId(), res);
                }
            }
        }
    }

    /**
     * addUniqeDataSet must run before this, because prepareDataListForGeoFencAndSubScribLocations
     * copies uniqueDataSet into allLocationList. Both callers keep that order. The organization
     * becomes the last header. If it has no locations, hideShowView removes its group.
     */
    private void onPostExecuteDone(List<LocationProfileRes> locations, UserDetail userDetail, LocationProfileRes organizationDetails) {
        //all orgs locations sorting
        if (locations.size() > 0) {
            // The static list is sorted in place with a case-sensitive compareTo, so "Zeta" sorts
            // before "alpha".
            Collections.sort(locations, (s1, s2) -> s1.getName().compareTo(s2.getName()));
        }

        prepareDataListForGeoFencAndSubScribLocations(userDetail);

        //push org as header
        listDataHeader.add(organizationDetails);

        //push org locations as list
        listDataLocation.put(listDataHeader.get(listDataHeader.size() - 1), locations);

        hideLocationLocationProgress();
        hideShowView();
    }

    private void showLocationLocationProgress() {
        locationLoadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLocationLocationProgress() {
        locationLoadingProgress.setVisibility(View.GONE);
    }
}
