/*
 * Lets the user browse nearby public locations, search for others and switch each one between
 * joined and not joined. The presenter holds the lists (nearest, search results, filter, pending
 * selected and unselected ids); this activity draws them and calls the notify methods after they
 * change. Typing swaps the nearby panel for a search panel and, after a short pause, asks the
 * presenter for matching locations. Each tap flips a location's subscribed flag and records the
 * change as pending. The save button appears while any change is pending, and submits the changes
 * when the screen was opened from the subscribed-locations screen.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.PublicLocationAdapter;
import com.ad.saferwatch.contract.SubscribeNearByPublicLocationContract;
import com.ad.saferwatch.presenter.SubscribeNearByPublicLocationPresenterImpl;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class SubscribeNearbyPublicLocationActivity extends BaseActivity implements View.OnClickListener, SubscribeNearByPublicLocationContract.SubscribeNearByPublicLocationView, PublicLocationAdapter.onRecyclerViewItemClickListener, TextWatcher {

    /**
     * Owns the location lists and the launch origin; most methods here read or change state
     * through it.
     */
    private SubscribeNearByPublicLocationPresenterImpl mJoPubLocPresenterImpl;
    private RecyclerView publicLocationRecyView;
    /**
     * Shows the filter entries first and the nearest locations after them, so a nearest item's row
     * is the filter size plus its index in the nearest list.
     */
    private PublicLocationAdapter publicLocationAdapter;
    private TextView tapHereTxtVe, centerTxtVw,tv_typing, tvSearchEmpty;
    private Button joinSelectedLocation;
    /**
     * Collects the presenter's subscriptions through addDisposable so onDestroy can end them all
     * at once.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private RecyclerView searchLocationRecyView;
    private EditText etSearch;
    private PublicLocationAdapter searchLocationDBAdapter;
    private LinearLayout nearbyLocationView, search_view;
    private ImageView img_search;
    /**
     * Replaced on every qualifying keystroke, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer timer = new Timer();

    @Override
    public void addDisposable(Disposable disposable) {
        this.disposable.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_public_location);
        TypefaceHelper.typeface(this);
        // publicLocationRecyView is assigned in initView, so the padding lines below only work if
        // initializeView has already led to initView.
        mJoPubLocPresenterImpl = new SubscribeNearByPublicLocationPresenterImpl(SubscribeNearbyPublicLocationActivity.this, this);
        mJoPubLocPresenterImpl.initializeView();
        publicLocationRecyView.setClipToPadding(false);
        // Bottom padding with clipToPadding off lets the last row scroll clear of whatever sits
        // over the list's bottom edge; showHideNearLocationList removes it when the list is short.
        publicLocationRecyView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen._45sdp));
        mJoPubLocPresenterImpl.clearNearestPublicLocation();
        mJoPubLocPresenterImpl.prepareLocationList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this screen the app-wide current context while it is in front.
        App.CurrentContext = this;
    }

    @Override
    public void getBundleData() {
        mJoPubLocPresenterImpl.setComingFrom(getIntent().getStringExtra("COMINGFROM"));
    }

    @Override
    public void initView() {
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        centerTxtVw = (TextView) findViewById(R.id.centerTxtVw);
        ((TextView) findViewById(R.id.centerTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));
        findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setOnClickListener(view -> onBackPressed());
        etSearch = (EditText) findViewById(R.id.etSearch);
        nearbyLocationView = (LinearLayout) findViewById(R.id.nearby_location_view);
        publicLocationRecyView = (RecyclerView) findViewById(R.id.rvLocation);
        tapHereTxtVe = (TextView) findViewById(R.id.tapHereTxtVe);
        img_search = (ImageView) findViewById(R.id.img_search);
        search_view = (LinearLayout) findViewById(R.id.search_view);
        tv_typing = (TextView) findViewById(R.id.tv_typing);
        searchLocationRecyView = (RecyclerView) findViewById(R.id.rvSearchOrgList);
        tvSearchEmpty = (TextView) findViewById(R.id.tvSearchEmpty);
        joinSelectedLocation = (Button) findViewById(R.id.joinSelectedLocation);

        // Calls equals on the presenter's origin value, so setComingFrom must have run before this
        // with a non-null extra.
        if (mJoPubLocPresenterImpl.getComingFrom().equals("SUBSCRIBEDLOCATIONSCREEN")) {
            findViewById(R.id.leftTxtVw).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.leftTxtVw)).setText(getResources().getString(R.string.tv_cancel));
            findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
            ((TextView) findViewById(R.id.rightTxtVw)).setVisibility(View.GONE);
            joinSelectedLocation.setText(getResources().getString(R.string.txt_save_capital));
        }

        // The activity is its own TextWatcher: onTextChanged switches panels and afterTextChanged
        // starts the delayed search.
        etSearch.addTextChangedListener(this);
        etSearch.setOnClickListener(this);
        img_search.setOnClickListener(this);
        joinSelectedLocation.setOnClickListener(this);
        setSpanableData();
        setUpListAdapters();
        closeKeyboardOnListScroll();
    }

    @Override
    public void setScreenTitle(String title) {
        centerTxtVw.setText(title);
    }

    @Override
    public void setSpanableData() {
        // Each span below runs from the chosen offset to the end of the string, so the localized
        // heading must be at least that long or setSpan throws IndexOutOfBoundsException.
        SpannableString spanString = new SpannableString(this.getResources().getString(R.string.join_public_heading5));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens the web address through a chooser, so the user picks which app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.signup-portal.example/"));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.sing_up_for_saferwatch)));
            }
        };

        // The link part of the heading starts at a language-specific offset
        switch (LocaleHelper.getLanguage(this)) {
            case "es":
                spanString.setSpan(clickableSpan, 40, spanString.length(), 0);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 40, spanString.length(), 0);
                spanString.setSpan(new UnderlineSpan(), 40, spanString.length(), 0);
                break;
            case "pt":
                spanString.setSpan(clickableSpan, 36, spanString.length(), 0);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 36, spanString.length(), 0);
                spanString.setSpan(new UnderlineSpan(), 36, spanString.length(), 0);
                break;
            case "ht":
                spanString.setSpan(clickableSpan, 35, spanString.length(), 0);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 35, spanString.length(), 0);
                spanString.setSpan(new UnderlineSpan(), 35, spanString.length(), 0);
                break;
            case "zh":
                spanString.setSpan(clickableSpan, 20, spanString.length(), 0);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 20, spanString.length(), 0);
                spanString.setSpan(new UnderlineSpan(), 20, spanString.length(), 0);
                break;
            default:
                spanString.setSpan(clickableSpan, 38, spanString.length(), 0);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 38, spanString.length(), 0);
                spanString.setSpan(new UnderlineSpan(), 38, spanString.length(), 0);
                break;
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tapHereTxtVe.setMovementMethod(LinkMovementMethod.getInstance());
        tapHereTxtVe.setText(spanString, TextView.BufferType.SPANNABLE);
        tapHereTxtVe.setSelected(true);
    }

    @Override
    public void setUpListAdapters() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        publicLocationRecyView.setLayoutManager(layoutManager);
        // Both adapters get the presenter's lists, so later changes made through the presenter
        // show only after a notify call.
        publicLocationAdapter = new PublicLocationAdapter(this, mJoPubLocPresenterImpl.getNearestPublicLocation(), "publicadapter", mJoPubLocPresenterImpl.getComingFrom());
        publicLocationAdapter.setOnItemClickListener(this);
        publicLocationRecyView.setAdapter(publicLocationAdapter);

        RecyclerView.LayoutManager orgListLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) orgListLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        searchLocationRecyView.setLayoutManager(orgListLayoutManager);
        searchLocationDBAdapter = new PublicLocationAdapter(this, mJoPubLocPresenterImpl.getSearchLocation(), "searchadapter", mJoPubLocPresenterImpl.getComingFrom());
        searchLocationDBAdapter.setOnItemClickListener(this);
        searchLocationRecyView.setAdapter(searchLocationDBAdapter);
    }

    @Override
    public void closeKeyboardOnListScroll() {
        // Returning false lets the RecyclerView still handle the touch, so the list scrolls while
        // the keyboard is hidden.
        searchLocationRecyView.setOnTouchListener((view, motionEvent) -> {
            hideSoftKeyboard(view);
            return false;
        });
        publicLocationRecyView.setOnTouchListener((view, motionEvent) -> {
            hideSoftKeyboard(view);
            return false;
        });
    }

    @Override
    public void showHideSearchList() {
        // An empty result list hides the list and shows the empty message; otherwise it is the
        // other way round.
        searchLocationRecyView.setVisibility(mJoPubLocPresenterImpl.getSearchLocation().isEmpty() ? View.GONE : View.VISIBLE);
        tvSearchEmpty.setVisibility(mJoPubLocPresenterImpl.getSearchLocation().isEmpty() ?  View.VISIBLE :View.GONE);
    }

    @Override
    public void showHideNearLocationList() {
        // With two or more nearby locations the list is just refreshed. With zero or one, the
        // bottom padding is removed and a LocationResponce built with 2 is added before the
        // refresh, so one nearby location becomes two entries.
        if (mJoPubLocPresenterImpl.getNearestPublicLocation().size() > 1) {
            notifyPublicLocationAdapter();
        } else {
            publicLocationRecyView.setClipToPadding(true);
            publicLocationRecyView.setPadding(0, 0, 0, 0);
            LocationResponce locationResponce = new LocationResponce(2);
            mJoPubLocPresenterImpl.addNearestPublicLocation(locationResponce);
            notifyPublicLocationAdapter();
        }
    }

    @Override
    public void notifyPublicLocationAdapter() {
        publicLocationAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifySearchLocationAdapter() {
        searchLocationDBAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void navigateToDashboard() {
        // Changes the cached user profile and its geofence list, then saves that same object so
        // the new values are kept.
        mJoPubLocPresenterImpl.getUserPref().userProfile.userDetail.profileStatus = 3;
        mJoPubLocPresenterImpl.getUserPref().geofenceLocations = mJoPubLocPresenterImpl.getGeofenceLocation();
        mJoPubLocPresenterImpl.getUserPref().save(this, mJoPubLocPresenterImpl.getUserPref());
        // Sets this flag so the geofence locations get recomputed later.
        SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "JOINPUBLICLOCATIONSCREEN");
        navigateTo("DASHBOARDSCREEN", bundle, false, false, true, this);
    }

    @Override
    public void finishWithResultOk() {
        // The result is set before onBackPressed finishes the screen, so the caller gets
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etSearch:
                // Tapping the box while it is blank clears old search results before the search
                // panel opens.
                if (etSearch.getText() != null && etSearch.getText().toString().trim().isEmpty()) {
                    mJoPubLocPresenterImpl.getSearchLocation().clear();
                    notifySearchLocationAdapter();
                }
                nearbyLocationView.setVisibility(View.GONE);
                search_view.setVisibility(View.VISIBLE);
                img_search.setImageResource(R.drawable.ic_back_arrow_blue);
                break;
            // The search icon acts as a back button here. It hands the locations toggled during
            // search to the public adapter's filter rows, restores the nearby panel and clears the
            // search.
            case R.id.img_search:
                if (mJoPubLocPresenterImpl.getFilterLocation().size() > 0) {
                    publicLocationAdapter.setmDataArrayFilter(mJoPubLocPresenterImpl.getFilterLocation());
                    publicLocationAdapter.notifyDataSetChanged();
                }
                nearbyLocationView.setVisibility(View.VISIBLE);
                search_view.setVisibility(View.GONE);
                tvSearchEmpty.setVisibility(View.GONE);
                tv_typing.setVisibility(View.VISIBLE);
                img_search.setImageResource(R.drawable.ic_search_org);
                mJoPubLocPresenterImpl.getSearchLocation().clear();
                notifySearchLocationAdapter();
                // Setting empty text also fires onTextChanged with blank input, which repeats the
                // panel reset and clears the search list again.
                etSearch.setText("");
                break;
            case R.id.joinSelectedLocation:
                // Only this origin submits the pending ids from the button; from any other origin
                // the tap does nothing here.
                if (mJoPubLocPresenterImpl.getComingFrom().equals("SUBSCRIBEDLOCATIONSCREEN")) {
                    mJoPubLocPresenterImpl.subScribeSelectedLocation(mJoPubLocPresenterImpl.getSelectedLocation(), mJoPubLocPresenterImpl.getUnSelectedLocation(), false, false);
                }
                break;
        }
    }

    @Override
    public void onFilterItemClickListener(View view, LocationResponce locationResponce, String keyTag, int position) {
        hideSoftKeyboard(view);
        // Locations found in the user's custom-type map cannot be toggled here; the user gets an
        // alert instead.
        if (jUser.hashMapOfCustomUserTypeLocation.containsKey(locationResponce.locationID)) {
            if (jUser.hashMapOfCustomUserTypeLocation.containsKey(locationResponce.locationID)) {
                showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.str_msg_for_unsubs_portal_add_loc),getResources().getString(R.string.btn_ok), true, null);
            }
        } else {
            // Flips the tapped filter entry and records the pending change, then flips the
            // matching entry in the nearest list so both rows stay the same.
            joinUnJoinLocation(locationResponce);
            publicLocationAdapter.notifyItemChanged(position);
            notifyPublicLocationAdapter(locationResponce);
            // The button shows only while some pending join or leave is recorded.
            if (mJoPubLocPresenterImpl.getSelectedLocation().size() <= 0 &&
                    mJoPubLocPresenterImpl.getUnSelectedLocation().size() <= 0) {
                joinSelectedLocation.setVisibility(View.GONE);
            } else {
                joinSelectedLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClickListener(View view, LocationResponce locationResponce, String keyTag, int position) {
        hideSoftKeyboard(view);
        if (jUser.hashMapOfCustomUserTypeLocation.containsKey(locationResponce.locationID)) {
            showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.str_msg_for_unsubs_portal_add_loc),getResources().getString(R.string.btn_ok), true, null);
        } else {
            switch (keyTag) {
                case "publicadapter":
                    LocationResponce locationResponceTemp = mJoPubLocPresenterImpl.getNearestPublicLocation().get(position);
                    joinUnJoinLocation(locationResponce);
                    // Here position indexes the nearest list. The adapter row is shifted past the
                    // filter rows: with 2 filter rows, nearest index 3 is row 5.
                    publicLocationAdapter.notifyItemChanged(position + publicLocationAdapter.getmDataArrayFilter().size());
                    if (publicLocationAdapter.getmDataArrayFilter().size() > 0)
                    {
                        // If the same location also sits in the filter rows, that copy is flipped
                        // too and its row redrawn. Only the first match by locationID is changed.
                        for (LocationResponce locationResponse : publicLocationAdapter.getmDataArrayFilter())
                        {
                            if (locationResponce.locationID.equals(locationResponse.locationID)){
                                if (locationResponse.subscribed == 1)
                                {
                                    locationResponse.subscribed = 0;
                                }else{
                                    locationResponse.subscribed = 1;
                                }
                                publicLocationAdapter.notifyItemChanged(publicLocationAdapter.getmDataArrayFilter().indexOf(locationResponse));
                                break;
                            }
                        }
                    }
                    break;
                case "searchadapter":
                    LocationResponce locationResponse = mJoPubLocPresenterImpl.getSearchLocation().get(position);
                    joinUnJoinLocation(locationResponce);
                    // Removing and re-inserting at the same index keeps the order, and
                    // notifyItemChanged redraws just that row.
                    mJoPubLocPresenterImpl.removeSearchLoc(position);
                    mJoPubLocPresenterImpl.addSearchLoc(locationResponse, position);
                    searchLocationDBAdapter.notifyItemChanged(position);
                    notifyPublicLocationAdapter(locationResponce);
                    if (mJoPubLocPresenterImpl.getFilterLocation().size() > 0) {
                        boolean isFound = false;
                        LocationResponce filterLocation = null;
                        // Finds a filter entry with the same locationID. A match is replaced, and
                        // otherwise the location is added, so the filter holds at most one entry
                        // per id from this path.
                        for (LocationResponce locationResponse1 : mJoPubLocPresenterImpl.getFilterLocation()) {
                            if (locationResponse.locationID.equals(locationResponse1.locationID)) {
                                isFound = true;
                                filterLocation = locationResponse1;
                                break;
                            }
                        }
                        if (isFound) {
                            mJoPubLocPresenterImpl.removeFilterLoc(filterLocation);
                            mJoPubLocPresenterImpl.addFilterLoc(locationResponse);
                        } else {
                            mJoPubLocPresenterImpl.addFilterLoc(locationResponse);
                        }
                    } else {
                        mJoPubLocPresenterImpl.addFilterLoc(locationResponse);
                    }
                    break;
            }

            if (mJoPubLocPresenterImpl.getSelectedLocation().size() <= 0 &&
                    mJoPubLocPresenterImpl.getUnSelectedLocation().size() <= 0) {
                joinSelectedLocation.setVisibility(View.GONE);
            } else {
                joinSelectedLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips subscribed and keeps the pending lists balanced. Leaving adds the id to the unselected
     * list only when removeSelectedLoc returns false, and joining adds to the selected list only
     * when removeUnSelectedLoc returns false. So a tap that undoes an earlier pending tap can
     * leave both lists as they were.
     */
    private void joinUnJoinLocation(LocationResponce locationResponce) {
        if (locationResponce.subscribed == 1) {
            locationResponce.subscribed = 0;
            if (!mJoPubLocPresenterImpl.removeSelectedLoc(locationResponce.locationID))
                mJoPubLocPresenterImpl.addUnSelectedLoc(locationResponce.locationID);
        } else {
            locationResponce.subscribed = 1;
            if (!mJoPubLocPresenterImpl.removeUnSelectedLoc(locationResponce.locationID))
                mJoPubLocPresenterImpl.addSelectedLoc(locationResponce.locationID);
        }
    }

    /**
     * Flips only the first nearest-list entry with the same locationID and redraws its row, offset
     * past the filter rows. An id not in the nearest list changes nothing.
     */
    private void notifyPublicLocationAdapter(LocationResponce locationResponse) {
        for (LocationResponce locationResponceTemp : mJoPubLocPresenterImpl.getNearestPublicLocation()) {
            if (locationResponse.locationID.equals(locationResponceTemp.locationID)) {
                if (locationResponceTemp.subscribed == 1) {
                    locationResponceTemp.subscribed = 0;
                } else {
                    locationResponceTemp.subscribed = 1;
                }
                publicLocationAdapter.notifyItemChanged(publicLocationAdapter.getmDataArrayFilter().size() + mJoPubLocPresenterImpl.getNearestPublicLocation().indexOf(locationResponceTemp));
                break;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty: it brings back the nearby panel and drops the old
        // results.
        if (TextUtils.isEmpty(s.toString().trim())) {
            img_search.setImageResource(R.drawable.ic_search_org);
            nearbyLocationView.setVisibility(View.VISIBLE);
            search_view.setVisibility(View.GONE);
            tv_typing.setVisibility(View.VISIBLE);
            mJoPubLocPresenterImpl.getSearchLocation().clear();
            notifySearchLocationAdapter();
        } else {
            img_search.setImageResource(R.drawable.ic_back_arrow_blue);
            nearbyLocationView.setVisibility(View.GONE);
            search_view.setVisibility(View.VISIBLE);
            tv_typing.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String charSequence = s.toString().trim();
        // Only text of two or more characters after trimming starts a search. A one-character edit
        // does not cancel a search already scheduled, so deleting "ab" to "a" within 500 ms still
        // searches for "ab".
        if (charSequence.length() > 1) {
            // Restart the delay so the search runs only after typing pauses
            timer.cancel();
            timer = new Timer();
            // Each keystroke cancels the pending search and schedules a new one, so typing "ab"
            // then "abc" within 500 ms searches only "abc", lowercased. The task runs on the
            // Timer's background thread, not the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(charSequence)) {
                        mJoPubLocPresenterImpl.getLocationFromDB(charSequence.toLowerCase());
                    }
                }
            }, 500);
        }
    }
}
