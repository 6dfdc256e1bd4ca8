/*
 * Shows the user's locations as expandable groups and returns the one the user picks to the
 * calling screen as the activity result. The groups are geofence, subscribed, one per
 * organization, and for organization users the organization's own location list. The COMINGFROM
 * extra filters by privilege: ALERTFRAGMENT needs readOnlyAlerts and INTELFRAGMENT needs
 * view-intel rights. fillUpLocationDetail rebuilds the shared listDataHeader/listDataLocation pair
 * that the expandable adapter reads, and fills uniqueDataSet, keyed by id, which feeds the search
 * list. For organization users with no cached locations, the build pauses on a database load and
 * resumes in locationByOrgIdLoadedFromDb through onPostExecuteDone.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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

import com.ad.saferwatch.App;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.adapter.ExpandableListAdapter;
import com.ad.saferwatch.adapter.SubscribeLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.DatabaseOperationListner;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubscribedLocationActivity extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener, TextWatcher, SubscribeLocationAdapter.onRecyclerViewItemClickListener, DatabaseOperationListner {

	private ImageView img_search;
	private EditText locationSearch;
	private ExpandableListView locationExapanList;
	private ExpandableListAdapter listAdapter;
	/**
	 * Group headers in display order; each header object is also the key of its children in
	 * listDataLocation, so both must be changed together.
	 */
	private List<LocationProfileRes> listDataHeader = new ArrayList<>();
	/**
	 * Children of each group, looked up as listDataLocation.get(listDataHeader.get(index)), so the
	 * header kept in the list must be the very object used as the map key.
	 */
	private HashMap<LocationProfileRes, List<LocationProfileRes>> listDataLocation = new HashMap<>();
	private Button btnJoinPrivateLocation;
	private CardView btnJoinPublicLocation;
	private RecyclerView allLocationRcV;

	private JUser jUser;
	private UserDetail userDetail;
	private List<LocationProfileRes> organisationLocationList;
	private SubscribeLocationAdapter allLocationAdapter;
	/**
	 * Every location that passed the privilege filter, copied from uniqueDataSet's values;
	 * afterTextChanged searches this list.
	 */
	private ArrayList<LocationProfileRes> allLocationList = new ArrayList<>();
	/**
	 * Locations passed through addLocationObjectForSubscribe; its size decides whether the edit
	 * button opens the unsubscribe screen or shows a snackbar.
	 */
	private List<LocationProfileRes> subscribeLocationLocationList = new ArrayList<>();
	/**
	 * Backing list of allLocationAdapter; afterTextChanged clears and refills it in place so the
	 * adapter keeps reading the same reference.
	 */
	private ArrayList<LocationProfileRes> tempData = new ArrayList<>();
	/**
	 * Keyed by location or organization id, so a location reached as both geofence and subscribed
	 * appears only once in search results.
	 */
	private Map<String, LocationProfileRes> uniqueDataSet = new HashMap<>();
	private DatabaseHelper database;
	/**
	 * Origin screen tag from the intent; null matches none of the filter tags, so nothing is
	 * filtered by privilege.
	 */
	private String comingFrom;
	private View viewDivider;
	private Button btnCancel;
	private LinearLayout tvEmpty;
	private LinearLayout searchLinLay;

	/**
	 * Locations unsubscribed by locationPermissionDeny, kept so the server response can reset
	 * their database flags.
	 */
	private List<LocationProfileRes> geoFenceLocListWhenLocationPermissionDeny = null;
	/**
	 * Selects which branch onWebApiSuccessResponse runs for the subscribe/unsubscribe call; it is
	 * cleared once that branch runs.
	 */
	private boolean isForSubscribeCase = false;
	/**
	 * Location ids written into jUser and the database in the subscribe branch of
	 * onWebApiSuccessResponse.
	 */
	private Set<String> geofenceLocations = new HashSet<>();
	/**
	 * Set after any successful return from the join or unsubscribe screens and sent back as
	 * ADDITIONAL_INFO when leaving.
	 */
	private boolean newLocationSubUnSub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_location);
		// Points App.CurrentContext at this screen; onResume repeats it when returning from a
		// child screen.
		App.CurrentContext = SubscribedLocationActivity.this;
		jUser = JUser.getInstance(this);
		database = DatabaseHelper.getInstance(this);
		if (getIntent() != null) {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				comingFrom = getIntent().getStringExtra("COMINGFROM");
			}
		}
		TypefaceHelper.typeface(this);
		// initView must run before fillUpLocationDetail, because hideShowView calls
		// listAdapter.notifyDataSetChanged and touches the views found there.
		initView();
		fillUpLocationDetail();
		startLocationMonitoring();
	}


	@Override
	protected void onResume() {
		super.onResume();
		App.CurrentContext = SubscribedLocationActivity.this;
	}



	@Override
	public void getLocationByOrgIdFromDb() {
		// Passes this activity to DataBaseOperationThread as the listener; the rows come back
		// through locationByOrgIdLoadedFromDb.
		new DataBaseOperationThread(this).getLocationByOrgIdFromDb(database, jUser);
	}

	/**
	 * Spinner shown while the organization list loads or the unsubscribe call runs; hidden on
	 * success, on API failure and after onPostExecuteDone.
	 */
	private void showLocationLocationProgress() {
		findViewById(R.id.location_loading_progress).setVisibility(View.VISIBLE);
	}

	private void hideLocationLocationProgress() {
		findViewById(R.id.location_loading_progress).setVisibility(View.GONE);
	}

	// Unsubscribes all geofence locations and drops their group when location permission is denied
	@Override
	protected void locationPermissionDeny() {
		Iterator<Map.Entry<LocationProfileRes, List<LocationProfileRes>>> itr = listDataLocation.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<LocationProfileRes, List<LocationProfileRes>> entry = itr.next();
			List<LocationProfileRes> locationProfileRes = entry.getValue();
			LocationProfileRes locationProfileResParent = entry.getKey();
			if (TextUtils.equals(getResources().getString(R.string.tv_geofence_location) ,locationProfileResParent.getName())) {
				if (locationProfileRes != null && locationProfileRes.size() > 0) {
					geoFenceLocListWhenLocationPermissionDeny = locationProfileRes;
					// Builds a comma-separated id list; the separator is added only once the
					// string is non-empty, so ids 5, 8 and 9 give "5,8,9".
					String location_ids = "";
					for (int i = 0; i < locationProfileRes.size(); i++) {
						LocationProfileRes locationProfileRes_ = locationProfileRes.get(i);
						location_ids = location_ids + (TextUtils.isEmpty(location_ids) ?
								locationProfileRes_.getLocationOrOrganizationId() :
								"," + locationProfileRes_.getLocationOrOrganizationId());
					}
					// Subscribes nothing and unsubscribes every geofence id; the response is
					// handled in the non-subscribe branch of onWebApiSuccessResponse.
					PostRequestModel model = new PostRequestModel();
					model.subscribe_loc_ids = "";
					model.geofence = true;
					model.add_delay = false;
					model.unsubscribe_loc_ids = location_ids;
					showLocationLocationProgress();
					executePostTypeWebApi("subscribeunsubscribepublicorganizations", model, false);
					for (int i = 0; i < listDataHeader.size(); i++) {
						LocationProfileRes locationProfileRes_ = listDataHeader.get(i);
						if (TextUtils.equals(locationProfileResParent.getName(),locationProfileRes_.getName())) {
							listDataHeader.remove(i);
						}
					}
					// Removing through the iterator is required here; removing from
					// listDataLocation directly while iterating would throw
					// ConcurrentModificationException.
					itr.remove();
				}
			}
		}
		// The adapter holds the same list and map references, so notifying is enough to redraw
		// without the dropped group.
		listAdapter.notifyDataSetChanged();
	}

	public void initView() {
		locationExapanList = findViewById(R.id.locationExpandList);
		btnJoinPrivateLocation = findViewById(R.id.btnJoinPrivateLocation);
		btnJoinPublicLocation = findViewById(R.id.btnJoinPublicLocation);
		viewDivider = findViewById(R.id.viewDivider);
		tvEmpty = findViewById(R.id.tvEmpty);
		searchLinLay = findViewById(R.id.searchLinLay);

		((TextView) findViewById(R.id.leftTxtVw)).setText(getResources().getString(R.string.btn_edit_profile));
		((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.str_my_sw_locations));
		((TextView) findViewById(R.id.centerTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));
		((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_cancel_text));
		findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);

		allLocationRcV = findViewById(R.id.allLocationRcV);
		img_search = findViewById(R.id.img_search);
		locationSearch = findViewById(R.id.locationSearch);

		findViewById(R.id.rightTxtVw).setOnClickListener(this);
		btnJoinPrivateLocation.setOnClickListener(this);
		btnJoinPublicLocation.setOnClickListener(this);
		locationSearch.addTextChangedListener(this);
		locationSearch.setOnClickListener(this);
		img_search.setOnClickListener(this);
		locationExapanList.setOnChildClickListener(this);
		locationExapanList.setOnGroupExpandListener(this);
		locationExapanList.setOnGroupCollapseListener(this);
		// Search is offered only to organization users; hideShowView shows or hides it again after
		// each rebuild.
		if (jUser.isOrgUser()) {
			searchLinLay.setVisibility(View.VISIBLE);
		}
		setUpRecyclerViewListAdapters();
		closeKeyboardOnListScroll();
	}

	private void setUpRecyclerViewListAdapters() {
		locationExapanList.setChildDivider(ContextCompat.getDrawable(this, R.color.light_grey));
		locationExapanList.setDivider(ContextCompat.getDrawable(this, R.color.light_grey));
		locationExapanList.setDividerHeight(1);
		// The adapter receives the live header list and map, so every builder mutates them with
		// clear and add rather than assigning new collections.
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataLocation);
		locationExapanList.setAdapter(listAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		allLocationRcV.setLayoutManager(linearLayoutManager);
		allLocationRcV.setNestedScrollingEnabled(false);
		allLocationRcV.setHasFixedSize(true);
		DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
		allLocationRcV.addItemDecoration(dividerDecoration);
		allLocationAdapter = new SubscribeLocationAdapter(this, tempData, this);
		allLocationRcV.setAdapter(allLocationAdapter);
	}

	/**
	 * Both listeners return false so the lists still get the touch and scroll; they only hide the
	 * keyboard.
	 */
	private void closeKeyboardOnListScroll() {
		locationExapanList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SubscribedLocationActivity.this.hideSoftKeyboard(v);
				return false;
			}
		});
		allLocationRcV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SubscribedLocationActivity.this.hideSoftKeyboard(v);
				return false;
			}
		});
	}

	private void fillUpLocationDetail() {
		Log.e("SaferWatch", " fillUpLocationDetail ");
		// Re-read on every rebuild so profile changes made by the join or unsubscribe screens are
		// shown.
		userDetail = jUser.userProfile.userDetail;
		// The builders only append, so everything is cleared first; otherwise a rebuild from
		// onActivityResult would duplicate groups and search results.
		listDataHeader.clear();
		listDataLocation.clear();
		uniqueDataSet.clear();
		allLocationList.clear();
		subscribeLocationLocationList.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		if(jUser.isOrgUser()) {
			// With no cached organization locations the build continues asynchronously;
			// hideShowView below then sees an empty map and shows the empty state until the
			// callback rebuilds.
			if(StaticConstant.locationListByOrgId.size() == 0)
			{
				getLocationByOrgIdFromDb();
				showLocationLocationProgress();
			}
			else {
				// With a cached list, its locations are filtered into uniqueDataSet using the
				// privileges of the first organization in organizationsRes.
				addUniqeDataSet(StaticConstant.locationListByOrgId, userDetail.organizationsRes.get(0));
				onPostExecuteDone(StaticConstant.locationListByOrgId, userDetail, userDetail.organizationsRes.get(0));
			}
		} else {
			prepareDataListForGeoFencAndSubScribLocations(userDetail);
		}
		hideShowView();
	}

	/**
	 * Prunes groups that have no children, drops the geofence group when opened from
	 * INTELFRAGMENT, then expands groups and switches between list and empty state.
	 */
	private void hideShowView() {
		Iterator<Map.Entry<LocationProfileRes, List<LocationProfileRes>>> itr = listDataLocation.entrySet().iterator();
		// With no children at all, every header is cleared so no childless header remains on
		// screen.
		if (listDataLocation.size() == 0) {
			listDataHeader.clear();
		}
		while (itr.hasNext()) {
			Map.Entry<LocationProfileRes, List<LocationProfileRes>> entry = itr.next();
			List<LocationProfileRes> locationProfileRes = entry.getValue();
			LocationProfileRes locationProfileRes_Header = entry.getKey();
			if (locationProfileRes == null || locationProfileRes.size() == 0) {
				for (int i = 0; i < listDataHeader.size(); i++) {
					LocationProfileRes locationProfileRes_ = listDataHeader.get(i);
					if (TextUtils.equals(locationProfileRes_Header.getName(), locationProfileRes_.getName())) {
						listDataHeader.remove(i);
					}
				}
				itr.remove();
			} else {
				if (TextUtils.equals(comingFrom, "INTELFRAGMENT") && TextUtils.equals(getResources().getString(R.string.tv_geofence_location),locationProfileRes_Header.getName())) {
					for (int i = 0; i < listDataHeader.size(); i++) {
						LocationProfileRes locationProfileRes_ = listDataHeader.get(i);
						if (TextUtils.equals(locationProfileRes_Header.getName(), locationProfileRes_.getName())) {
							listDataHeader.remove(i);
						}
					}
					itr.remove();
				}
			}
		}
		listAdapter.notifyDataSetChanged();
		// From SINGLEALERTSCREEN only the subscribed group is expanded; from anywhere else every
		// group is expanded.
		if (listDataHeader.size() > 0) {
			for (int i = 0; i < listDataHeader.size(); i++) {
				if (TextUtils.equals(comingFrom, "SINGLEALERTSCREEN")) {
					LocationProfileRes locationProfileRes_ = listDataHeader.get(i);
					if (TextUtils.equals(getResources().getString(R.string.tv_subscribe_location), locationProfileRes_.getName())) {
						locationExapanList.expandGroup(i);
						break;
					}
				} else {
					locationExapanList.expandGroup(i);
				}
			}
			if (jUser.isOrgUser()) {
				searchLinLay.setVisibility(View.VISIBLE);
			}
			tvEmpty.setVisibility(View.GONE);
			viewDivider.setVisibility(View.VISIBLE);
			// With groups present, the left button opens the unsubscribe flow through onClick; in
			// the empty state it is replaced by a back action, and each setOnClickListener
			// replaces the previous listener.
			findViewById(R.id.leftTxtVw).setOnClickListener(this);
			((TextView) findViewById(R.id.rightTxtVw)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.leftTxtVw)).setText(getResources().getString(R.string.btn_edit_profile));
		} else {
			searchLinLay.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.GONE);
			((TextView) findViewById(R.id.leftTxtVw)).setText(getResources().getString(R.string.btn_cancel_text));
			findViewById(R.id.leftTxtVw).setOnClickListener(view -> {
				onBackPressed();
			});
			((TextView) findViewById(R.id.rightTxtVw)).setVisibility(View.GONE);
		}
	}

	/**
	 * The privilege test uses the organization's rights, not each location's, so the whole list is
	 * either kept or dropped for ALERTFRAGMENT and INTELFRAGMENT.
	 */
	private void addUniqeDataSet(List<LocationProfileRes> locationList, LocationProfileRes org) {
		for (LocationProfileRes locationProfileRes : locationList) {
			if(TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
				if(org.priviledges.readOnlyAlerts) {
					uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
				}
			} else if(TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
				if(org.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
					uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
				}
			} else {
				uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
			}
		}
	}


	/**
	 * Sorts by name with case-sensitive compareTo, so "Zeta" comes before "alpha". It then builds
	 * the fixed and per-organization groups and appends the organization's group last.
	 */
	private void onPostExecuteDone(List<LocationProfileRes> locationList, UserDetail userObj, LocationProfileRes org) {
		organisationLocationList = locationList;
		if (organisationLocationList.size() > 0) {
			// Sorting in place also reorders the shared StaticConstant cache, so later cached
			// builds are already sorted.
			Collections.sort(organisationLocationList, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));
		}
		Log.e("SaferWatch", " onPostExecute ");
		prepareDataListForGeoFencAndSubScribLocations(userObj);
		// Added after the fixed groups, so it still appears even when
		// prepareDataListForGeoFencAndSubScribLocations cleared the header list for lack of
		// profile locations.
		listDataHeader.add(org);
		listDataLocation.put(listDataHeader.get(listDataHeader.size() - 1), locationList);
		hideLocationLocationProgress();
		hideShowView();
	}

	/**
	 * Adds the geofence and subscribed headers, fills each from the profile's locations, adds
	 * per-organization groups, then copies the filtered locations into allLocationList.
	 */
	private void prepareDataListForGeoFencAndSubScribLocations(UserDetail userObj) {
		Log.e("SaferWatch", " prepareDataListForGeoFencAndSubScribLocations ");
		LocationProfileRes header_0 = new LocationProfileRes();
		header_0.name = getResources().getString(R.string.tv_geofence_location);
		listDataHeader.add(header_0);

		LocationProfileRes header_1 = new LocationProfileRes();
		header_1.name = getResources().getString(R.string.tv_subscribe_location);
		listDataHeader.add(header_1);

		if (userObj.locationProfileRes != null && userObj.locationProfileRes.size() > 0) {
			for (int i = 0; i < listDataHeader.size(); i++) {
				String category = listDataHeader.get(i).getName();
				List<LocationProfileRes> locationList = new ArrayList<>();
				if (category.equalsIgnoreCase(getResources().getString(R.string.tv_geofence_location))) {
					for (LocationProfileRes locationProfileRes_ : userObj.locationProfileRes) {
						if (locationProfileRes_.isGeofence()) {
							addlocationObjectForNearBy(locationProfileRes_, locationList);
						}
					}
					listDataLocation.put(listDataHeader.get(i), locationList);
				} else if (category.equalsIgnoreCase(getResources().getString(R.string.tv_subscribe_location))) {
					// A geofence location whose user type id is "0" is kept only in the geofence
					// group; any other geofence location also counts as subscribed.
					for (LocationProfileRes locationProfileRes_ : userObj.locationProfileRes) {
						if (locationProfileRes_.isGeofence()) {
							if (!TextUtils.equals(locationProfileRes_.getUserTypeId(), "0")) {
								addLocationObjectForSubscribe(locationProfileRes_, locationList);
							}
						} else {
							addLocationObjectForSubscribe(locationProfileRes_, locationList);
						}
					}
					listDataLocation.put(listDataHeader.get(i), locationList);
				}
			}
			prepareHeaderDataForSubscribedLocationWithOrgName(userObj.locationProfileRes);
		} else {
			// No profile locations: the two headers just added are removed, leaving only what
			// onPostExecuteDone appends for organization users.
			listDataHeader.clear();
		}
		// uniqueDataSet is already filled by the adders above and, for organization users, by
		// addUniqeDataSet or the database callback; HashMap order makes allLocationList unordered.
		for (Map.Entry<String, LocationProfileRes> entry : uniqueDataSet.entrySet()) {
			allLocationList.add(entry.getValue());
		}
	}

	/**
	 * Applies the same rule as the subscribed group: geofence locations with user type "0" get no
	 * organization group.
	 */
	private void prepareHeaderDataForSubscribedLocationWithOrgName(List<LocationProfileRes> locationList) {
		for (LocationProfileRes locationProfileRes_ : locationList) {
			if (locationProfileRes_.isGeofence()) {
				if (!TextUtils.equals(locationProfileRes_.getUserTypeId(), "0")) {
					addHeaderToHeaderList(locationProfileRes_);
				}
			} else {
				addHeaderToHeaderList(locationProfileRes_);
			}
		}
	}

	private void addHeaderToHeaderList(LocationProfileRes locationProfileRes_) {
		// Only locations with view-intel or submit-alert rights get an organization group; the
		// others are shown in the subscribed group by addLocationObjectForSubscribe.
		if(locationProfileRes_.priviledges.isUserHasViewIntelRightOnAnyIntel() || locationProfileRes_.priviledges.submitAlerts)
		{
			// Groups are matched by organization name, ignoring case.
			int index = hasHeaderListContainerHeaderTitle(locationProfileRes_.getOrganizationName(), listDataHeader);
			if (index != -1) {
				List<LocationProfileRes> locationProfileRes = listDataLocation.get(listDataHeader.get(index));
				if (locationProfileRes != null) {
					if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
						if(locationProfileRes_.priviledges.readOnlyAlerts) {
							// Inserting at index 0 puts later locations first: A then B appear as
							// B, A.
							locationProfileRes.add(0, locationProfileRes_);
						}
					} else if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
						if(locationProfileRes_.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
							locationProfileRes.add(0, locationProfileRes_);
						}
					} else {
						locationProfileRes.add(0, locationProfileRes_);
					}
				}
			} else {
				// A new group gets the organization's name and logo even if the filter adds no
				// child; hideShowView later removes such empty groups.
				List<LocationProfileRes> locationList = new ArrayList<>();
				LocationProfileRes header = new LocationProfileRes();
				header.name = locationProfileRes_.getOrganizationName();
				header.logo = locationProfileRes_.getOrganizationLogo();
				listDataHeader.add(header);
				if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
					if (locationProfileRes_.priviledges.readOnlyAlerts) {
						locationList.add(locationProfileRes_);
					}
				} else if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
					if (locationProfileRes_.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
						locationList.add(locationProfileRes_);
					}

				} else {
					locationList.add(locationProfileRes_);
				}

				listDataLocation.put(header, locationList);
			}
		}
	}

	/**
	 * Returns the last header whose name matches, ignoring case, or -1 when none does; the loop
	 * never breaks.
	 */
	private int hasHeaderListContainerHeaderTitle(String locationName, List<LocationProfileRes> listDataHeader) {
		int index = -1;
		for (int i = 0; i < listDataHeader.size(); i++) {
			if (listDataHeader.get(i).name.equalsIgnoreCase(locationName)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Adds to the geofence group and to uniqueDataSet under the same origin-based privilege
	 * filter.
	 */
	private void addlocationObjectForNearBy(LocationProfileRes locationProfileRes, List<LocationProfileRes> locationList) {
		if(TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
			if(locationProfileRes.priviledges.readOnlyAlerts) {
				locationList.add(locationProfileRes);
				uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
			}
		} else if(TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
			if(locationProfileRes.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
				locationList.add(locationProfileRes);
				uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
			}
		} else {
			locationList.add(locationProfileRes);
			uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
		}
	}

	/**
	 * Every filtered location goes into subscribeLocationLocationList and uniqueDataSet. The
	 * visible group gets only those lacking intel and submit rights, which are the ones without an
	 * organization group. From INTELFRAGMENT the group gets none, so hideShowView removes it.
	 */
	private void addLocationObjectForSubscribe(LocationProfileRes locationProfileRes, List<LocationProfileRes> locationList) {
		if(TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
			if(locationProfileRes.priviledges.readOnlyAlerts) {
				if(!locationProfileRes.priviledges.isUserHasViewIntelRightOnAnyIntel() && !locationProfileRes.priviledges.submitAlerts)
					locationList.add(locationProfileRes);
				subscribeLocationLocationList.add(locationProfileRes);
				uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
			}
		} else if(TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
			if(locationProfileRes.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
				subscribeLocationLocationList.add(locationProfileRes);
				uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
			}
		} else {
			if(!locationProfileRes.priviledges.isUserHasViewIntelRightOnAnyIntel() && !locationProfileRes.priviledges.submitAlerts)
				locationList.add(locationProfileRes);
			subscribeLocationLocationList.add(locationProfileRes);
			uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnJoinPrivateLocation: {
				// The codes 2011, 2010 and 2007 set here are the request codes that
				// onActivityResult answers with a rebuild.
				resultCode = 2011;
				navigateTo("JOINPRIVATELOCATIONSCREEN", null, true, false, false, SubscribedLocationActivity.this);
				break;
			}
			case R.id.btnJoinPublicLocation: {
				resultCode = 2010;
				Bundle data = new Bundle();
				data.putString("COMINGFROM", "SUBSCRIBEDLOCATIONSCREEN");
				navigateTo("SUBSCRIBE_NEARBY_PUBLIC_LOCATION_SCREEN", data, true, false, false, SubscribedLocationActivity.this);
				break;
			}
			case R.id.img_search: {
				// Resetting the text fires afterTextChanged with an empty string, which hides the
				// results list and the keyboard.
				img_search.setImageResource(R.drawable.ic_search_grey);
				locationSearch.setText("");
				break;
			}
			case R.id.leftTxtVw: {
				// The unsubscribe screen is opened only when there is at least one subscribed
				// location.
				if (subscribeLocationLocationList.size() > 0) {
					resultCode = 2007;
					navigateTo("UNSUBSCRIBEDLOCATIONSCREEN", null, true, false, false, SubscribedLocationActivity.this);
				} else {
					showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.tv_empty));
				}
				break;
			}
			case R.id.locationSearch: {
				locationSearch.setCursorVisible(true);
				img_search.setImageResource(R.drawable.ic_arrow_back);
				break;
			}
			case R.id.rightTxtVw: {
				onBackPressed();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Always reports RESULT_OK with the origin tag and whether subscriptions changed, even
		// when the user simply backs out.
		Bundle data = new Bundle();
		data.putString("COMINGFROM", comingFrom);
		data.putBoolean("ADDITIONAL_INFO", newLocationSubUnSub);
		Intent intent = new Intent();
		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Each of the three child screens triggers the same rebuild and marks subscriptions as
		// changed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2011: {
					newLocationSubUnSub = true;
					fillUpLocationDetail();
					break;
				}
				case 2010: {
					newLocationSubUnSub = true;
					fillUpLocationDetail();
					break;
				}
				case 2007: {
					newLocationSubUnSub = true;
					fillUpLocationDetail();
					break;
				}
			}
		}
	}

	@Override
	public void onWebApiSuccessResponse(ServerResponce resServer, String name) {
		if (name.equals("subscribeunsubscribepublicorganizations")) {
			// The returned profile JSON is passed to saveGetProfileResponce before any local flags
			// are changed.
			saveGetProfileResponce(resServer.jsonString);
			hideLocationLocationProgress();
			if (isForSubscribeCase) {
				isForSubscribeCase = false;
				for(String geofenceLocation : geofenceLocations) {
					jUser.geofenceLocations.add(geofenceLocation);
					database.updateLocationAsGeofenceLocation(geofenceLocation, 1);
				}
				jUser.save(this, jUser);
				fillUpLocationDetail();
			} else {
				// Unsubscribe case: clears the subscribe and geofence flags in the database for
				// each location saved by locationPermissionDeny, then drops the user's geofence
				// ids.
				for (int i = 0; i < geoFenceLocListWhenLocationPermissionDeny.size(); i++) {
					LocationProfileRes locationProfileRes_ = geoFenceLocListWhenLocationPermissionDeny.get(i);
					database.updateLocationAsSubscribeLocation(locationProfileRes_.getLocationOrOrganizationId(), 0);
					database.updateLocationAsGeofenceLocation(locationProfileRes_.getLocationOrOrganizationId(), 0);
				}
				jUser.geofenceLocations = null;
				jUser.save(this, jUser);
			}
		}
	}

	@Override
	public void onAPIFailure(Object error) {
		super.onAPIFailure(error);
		// Hides the spinner so a failed subscribe or unsubscribe call does not leave it running.
		hideLocationLocationProgress();
	}

	/**
	 * For organization users, a location of their first organization takes that organization's
	 * privileges object itself, so later reads see the organization's rights.
	 */
	private void overridePriviledgeOfOrgIfOrgLoc(LocationProfileRes loc) {
		if(jUser.isOrgUser()) {
			LocationProfileRes org = jUser.userProfile.userDetail.organizationsRes.get(0);
			if(TextUtils.equals(loc.getOrganizationId(), org.getLocationOrOrganizationId()))
			{
				loc.priviledges = jUser.userProfile.userDetail.organizationsRes.get(0).priviledges;
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
		((App) getApplication()).setManuallySelectedLocationOnReportScreen(true);
		// The child is found through the header at groupPos, so listDataHeader order must match
		// what the adapter shows.
		LocationProfileRes locationProfileRes = listDataLocation.get(listDataHeader.get(groupPos)).get(childPos);
		overridePriviledgeOfOrgIfOrgLoc(locationProfileRes);
		setSelectedLocation(locationProfileRes);
		// Marks the choice as manual: sets the App flag, stores the location in App, and writes
		// false under COMPUTE_GEOFENCE_LOCATION before returning it in the result.
		SharedPrefUtility.getInstance(SubscribedLocationActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", false);
		Bundle data = new Bundle();
		data.putString("COMINGFROM", "SUBSCRIBEDLOCATIONSCREEN");
		data.putSerializable("SELECTED_LOCATION", locationProfileRes);
		data.putBoolean("EXTRA", true);
		Intent intent = new Intent();
		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		finish();
		return false;
	}

	/**
	 * The App instance keeps the chosen location through setSelectedLocationOnReportScreen; the
	 * null check skips the call when no App is returned.
	 */
	public void setSelectedLocation(LocationProfileRes locationProfileRes_) {
		App app = (App) getApplication();
		if (app != null) {
			app.setSelectedLocationOnReportScreen(locationProfileRes_);
		}
	}

	@Override
	public void onGroupCollapse(int groupPos) {}

	@Override
	public void onGroupExpand(int groupPos) {}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

	@Override
	public void afterTextChanged(Editable editable) {
		// The query is trimmed, so spaces alone count as empty: the results list and keyboard are
		// hidden and tempData is refilled with every location.
		String locSearch = editable.toString().trim();
		if (TextUtils.isEmpty(locSearch)) {
			img_search.setImageResource(R.drawable.ic_search_grey);
			locationSearch.setCursorVisible(false);
			hideSoftKeyboard(locationSearch);
			allLocationRcV.setVisibility(View.GONE);
		} else {
			allLocationRcV.setVisibility(View.VISIBLE);
		}
		tempData.clear();
		if (TextUtils.isEmpty(locSearch)) {
			tempData.addAll(allLocationList);
		} else {
			// Case-insensitive substring match on the name: "main" matches "Main Street".
			for (LocationProfileRes locationProfileRes_ : allLocationList) {
				if (locationProfileRes_.getName().toLowerCase().contains(locSearch.toLowerCase())) {
					tempData.add(locationProfileRes_);
				}
			}
		}
		allLocationAdapter.notifyDataSetChanged();
	}

	/**
	 * Search-result tap: same privilege override, App update and result bundle as onChildClick.
	 */
	@Override
	public void onItemClickListener(int position, LocationProfileRes locationProfileRes) {
		((App) getApplication()).setManuallySelectedLocationOnReportScreen(true);
		overridePriviledgeOfOrgIfOrgLoc(locationProfileRes);
		setSelectedLocation(locationProfileRes);
		SharedPrefUtility.getInstance(SubscribedLocationActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", false);
		Bundle data = new Bundle();
		data.putString("COMINGFROM", "SUBSCRIBEDLOCATIONSCREEN");
		data.putSerializable("SELECTED_LOCATION", locationProfileRes);
		data.putBoolean("EXTRA", true);
		Intent intent = new Intent();
		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce> response) {
		LocationProfileRes organize= jUser.userProfile.userDetail.organizationsRes.get(0);
		StaticConstant.locationListByOrgId.clear();
		for(LocationResponce locationResponse : response) {
			LocationProfileRes locationProfileRes = getLocationResponseResObjectFromLocationResponse(locationResponse);
			locationProfileRes.organizationName = organize.getName();
			StaticConstant.locationListByOrgId.add(locationProfileRes);
			// Same origin-based filter as addUniqeDataSet, using the organization's privileges for
			// every row.
			if(TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
				if(organize.priviledges.readOnlyAlerts) {
					uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
				}
			} else if(TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
				if(organize.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
					uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
				}
			} else {
				uniqueDataSet.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
			}
		}
		// Relies on the userDetail field set by fillUpLocationDetail before the load started.
		onPostExecuteDone(StaticConstant.locationListByOrgId, userDetail, userDetail.organizationsRes.get(0));
	}

	/**
	 * Required by DatabaseOperationListner; this screen starts only the organization-id load, so
	 * the remaining callbacks do nothing.
	 */
	@Override
	public void privateLocationDeleted() {

	}

	@Override
	public void allSWLocationLoadedFromDb(ArrayList<LocationResponce> response) {

	}

	@Override
	public void nearbyLocationInsertedIntoDb() {

	}

	@Override
	public void nearbyLocationLoadedFromDb(ArrayList<LocationResponce> response) {

	}

	@Override
	public void nearbyLocationRecordsDeleted() {

	}
}
