/*
 * Lets a user pick public locations to join or leave, from a nearby list and a debounced text
 * search, and then hand the choice on. The activity is the view for
 * JoinPublicLocationPresenterImpl, which holds the list data: nearest locations, search results,
 * filter rows and the pending selected and unselected id lists. A tap flips a row's subscribed
 * flag, records the change in the pending lists and mirrors the flip onto rows with the same
 * locationID in the other lists, then refreshes the adapters. The save button sends both pending
 * lists to subScribeSelectedLocation.
 */
package com.ad.saferwatch.activity;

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
import com.ad.saferwatch.contract.JoinPublicLocationContract;
import com.ad.saferwatch.presenter.JoinPublicLocationPresenterImpl;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.google.android.gms.common.api.ApiException;
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class JoinPublicLocationActivity extends BaseActivity implements View.OnClickListener, JoinPublicLocationContract.JoinPublicLocationView, PublicLocationAdapter.onRecyclerViewItemClickListener, TextWatcher {

    /**
     * Created in onCreate before anything else, and read by almost every method, so no view
     * callback can run before onCreate.
     */
    private JoinPublicLocationPresenterImpl mJoPubLocPresenterImpl;
    private TextView centerTxtVw, tapHereTxtVe, tv_typing, tvSearchEmpty;
    private EditText etSearch;
    private Button joinSelectedLocation;

    private LinearLayout nearbyLocationView, search_view;
    /**
     * Both adapters use this activity as their click listener. The tags "publicadapter" and
     * "searchadapter" given at construction tell onItemClickListener which list a click came from.
     */
    private PublicLocationAdapter publicLocationAdapter, searchLocationDBAdapter;
    private RecyclerView publicLocationRecyView, searchLocationRecyView;
    private ImageView img_search;

    /**
     * Collects the subscriptions the presenter passes to addDisposable, so that onDestroy can
     * dispose all of them at once.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void addDisposable(Disposable disposable) {
        this.disposable.add(disposable);
    }

    /**
     * Replaced on every debounced search in afterTextChanged, because a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_public_location);
        TypefaceHelper.typeface(this);
        // The activity is passed twice, once as the context and once as the view. initView,
        // getBundleData and setScreenTitle are not called anywhere in this class, so setup depends
        // on initializeView.
        mJoPubLocPresenterImpl = new JoinPublicLocationPresenterImpl(this, this);
        mJoPubLocPresenterImpl.initializeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the static App.CurrentContext on every resume, so the value
        // follows whichever activity resumed last.
        App.CurrentContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startLocationMonitoring is run again on every start. The location callbacks below each
        // clear and rebuild the nearest list, so repeated runs replace rows instead of piling them
        // up.
        startLocationMonitoring();
    }

    @Override
    protected void locationPermissionAllow() {
        // With clipToPadding off, the list keeps a bottom gap of _45sdp that rows can scroll
        // through, so the last rows can be scrolled clear of that band. The deny and not-satisfied
        // paths remove this gap again.
        publicLocationRecyView.setClipToPadding(false);
        publicLocationRecyView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen._45sdp));
        mJoPubLocPresenterImpl.clearNearestPublicLocation();
        mJoPubLocPresenterImpl.prepareLocationList();
    }

    @Override
    public void locationServiceNotSatisfied(ApiException exception) {
        publicLocationRecyView.setClipToPadding(true);
        publicLocationRecyView.setPadding(0, 0, 0, 0);
        mJoPubLocPresenterImpl.clearNearestPublicLocation();
        // When location is unavailable, the nearest list is cleared and holds only this single row
        // built with the value 2.
        LocationResponce responce = new LocationResponce(2);
        mJoPubLocPresenterImpl.addNearestPublicLocation(responce);
        notifyPublicLocationAdapter();
    }

    @Override
    protected void locationPermissionDeny() {
        publicLocationRecyView.setClipToPadding(true);
        publicLocationRecyView.setPadding(0, 0, 0, 0);
        mJoPubLocPresenterImpl.clearNearestPublicLocation();
        LocationResponce responce = new LocationResponce(2);
        mJoPubLocPresenterImpl.addNearestPublicLocation(responce);
        notifyPublicLocationAdapter();
    }

    @Override
    public void getBundleData() {
        // Stores the "COMINGFROM" extra, which is null when the extra is absent. setUpListAdapters
        // reads getComingFrom when it builds the adapters, so the value should be stored before
        // that runs.
        mJoPubLocPresenterImpl.setComingFrom(getIntent().getStringExtra("COMINGFROM"));
    }

    @Override
    public void initView() {
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);

        centerTxtVw = findViewById(R.id.centerTxtVw);
        centerTxtVw.setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));

        findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
        // The listener is attached even though the icon is hidden, so it only fires if something
        // makes the icon visible later.
        findViewById(R.id.leftIconImgVw).setOnClickListener(v -> onBackPressed());

        etSearch = findViewById(R.id.etSearch);
        nearbyLocationView = findViewById(R.id.nearby_location_view);
        publicLocationRecyView = findViewById(R.id.rvLocation);
        tapHereTxtVe = findViewById(R.id.tapHereTxtVe);
        img_search = findViewById(R.id.img_search);
        search_view = findViewById(R.id.search_view);
        tv_typing = findViewById(R.id.tv_typing);
        searchLocationRecyView = findViewById(R.id.rvSearchOrgList);
        tvSearchEmpty = findViewById(R.id.tvSearchEmpty);
        joinSelectedLocation = findViewById(R.id.joinSelectedLocation);

        ((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_skip_text));
        etSearch.setHint(getResources().getString(R.string.search_location));

        // The skip button does not submit any pending selections. It only calls setProfileStatus
        // on the presenter.
        findViewById(R.id.rightTxtVw).setOnClickListener(v -> mJoPubLocPresenterImpl.setProfileStatus());
        joinSelectedLocation.setText(getResources().getString(R.string.txt_save_continue));

        // The watcher drives both the view switching in onTextChanged and the debounced query in
        // afterTextChanged.
        etSearch.addTextChangedListener(this);
        etSearch.setOnClickListener(this);
        img_search.setOnClickListener(this);
        joinSelectedLocation.setOnClickListener(this);

        // These three calls rely on the views found above. setUpListAdapters also needs the
        // presenter's lists to already exist, because both adapters receive those list objects.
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
        SpannableString spanString = new SpannableString(getResources().getString(R.string.join_public_heading5));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = Intent.createChooser(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.signup-portal.example/")),
                        getResources().getString(R.string.sing_up_for_saferwatch));
                startActivity(intent);
            }
        };

        // Position where the link text starts in the translated heading
        int spanStart;
        switch (LocaleHelper.getLanguage(this)) {
            case "es":
                spanStart = 40;
                break;
            case "pt":
                spanStart = 36;
                break;
            case "ht":
                spanStart = 35;
                break;
            case "zh":
                spanStart = 20;
                break;
            default:
                spanStart = 38;
                break;
        }
        // The span runs from spanStart to the end of the string. Each translated heading must be
        // at least spanStart characters long, or setSpan throws. For example, the default case
        // uses characters 38 to the end.
        spanString.setSpan(clickableSpan, spanStart, spanString.length(), 0);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), spanStart, spanString.length(), 0);
        spanString.setSpan(new UnderlineSpan(), spanStart, spanString.length(), 0);

        // Without LinkMovementMethod the ClickableSpan would be drawn but would not respond to
        // taps.
        tapHereTxtVe.setMovementMethod(LinkMovementMethod.getInstance());
        tapHereTxtVe.setText(spanString, TextView.BufferType.SPANNABLE);
        tapHereTxtVe.setSelected(true);
    }

    @Override
    public void setUpListAdapters() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        publicLocationRecyView.setLayoutManager(layoutManager);
        // The adapter receives the presenter's list object itself. The presenter edits that list
        // in place, and notifyPublicLocationAdapter then redraws the rows.
        publicLocationAdapter = new PublicLocationAdapter(this, mJoPubLocPresenterImpl.getNearestPublicLocation(), "publicadapter",mJoPubLocPresenterImpl.getComingFrom());
        publicLocationAdapter.setOnItemClickListener(this);
        publicLocationRecyView.setAdapter(publicLocationAdapter);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        searchLocationRecyView.setLayoutManager(layoutManager2);
        searchLocationDBAdapter = new PublicLocationAdapter(this, mJoPubLocPresenterImpl.getSearchLocation(), "searchadapter",mJoPubLocPresenterImpl.getComingFrom());
        searchLocationDBAdapter.setOnItemClickListener(this);
        searchLocationRecyView.setAdapter(searchLocationDBAdapter);
    }

    @Override
    public void closeKeyboardOnListScroll() {
        // Each touch listener returns false so the touch is not consumed. Scrolling and row clicks
        // still work after the keyboard is hidden.
        searchLocationRecyView.setOnTouchListener((v, event) -> {
            hideSoftKeyboard(v);
            return false;
        });

        publicLocationRecyView.setOnTouchListener((v, event) -> {
            hideSoftKeyboard(v);
            return false;
        });
    }

    @Override
    public void showHideSearchList() {
        // Exactly one of the results list and the empty message is shown, based on whether the
        // search list is empty.
        searchLocationRecyView.setVisibility(mJoPubLocPresenterImpl.getSearchLocation().isEmpty() ? View.GONE : View.VISIBLE);
        tvSearchEmpty.setVisibility(mJoPubLocPresenterImpl.getSearchLocation().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHideNearLocationList() {
        // A list with 0 or 1 rows is treated as having no usable nearby results. For example, if
        // only one location came back, the padding is removed and the row built with 2 is appended
        // after it.
        if (mJoPubLocPresenterImpl.getNearestPublicLocation().size() > 1) {
            notifyPublicLocationAdapter();
        } else {
            publicLocationRecyView.setClipToPadding(true);
            publicLocationRecyView.setPadding(0, 0, 0, 0);
            LocationResponce responce = new LocationResponce(2);
            mJoPubLocPresenterImpl.addNearestPublicLocation(responce);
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
        // Disposing here stops presenter subscriptions from delivering results to a destroyed
        // activity.
        disposable.dispose();
    }

    @Override
    public void navigateToDashboard() {
        // The profile status is set to 3 and the geofence locations are copied in before saving.
        // The preference flag is then set, so the next screen sees all of these in place.
        mJoPubLocPresenterImpl.getUserPref().userProfile.userDetail.profileStatus = 3;
        mJoPubLocPresenterImpl.getUserPref().geofenceLocations = mJoPubLocPresenterImpl.getGeofenceLocation();
        mJoPubLocPresenterImpl.getUserPref().save(this, mJoPubLocPresenterImpl.getUserPref());
        SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);

        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "JOINPUBLICLOCATIONSCREEN");
        // The bundle tags the dashboard with "JOINPUBLICLOCATIONSCREEN" as its COMINGFROM value.
        navigateTo("DASHBOARDSCREEN", bundle, false, false, true, this);
    }

    @Override
    public void finishWithResultOk() {
        // setResult must come before onBackPressed so that the calling screen receives RESULT_OK
        // when this activity finishes.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etSearch:
                // Stale results are cleared only when the box is blank. If text is already typed,
                // the earlier results stay visible when the search view reopens.
                if (etSearch.getText() != null && etSearch.getText().toString().trim().isEmpty()) {
                    mJoPubLocPresenterImpl.getSearchLocation().clear();
                    notifySearchLocationAdapter();
                }
                nearbyLocationView.setVisibility(View.GONE);
                search_view.setVisibility(View.VISIBLE);
                img_search.setImageResource(R.drawable.ic_back_arrow_blue);
                break;

            // This icon acts as the back button of the search view. It puts any filter rows into
            // the public adapter and then resets the search. Setting the text to empty also
            // triggers onTextChanged with blank text.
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
                etSearch.setText("");
                break;

            case R.id.joinSelectedLocation:
                // Sends both pending id lists in one call. The two boolean arguments are passed as
                // false and true.
                mJoPubLocPresenterImpl.subScribeSelectedLocation(mJoPubLocPresenterImpl.getSelectedLocation(), mJoPubLocPresenterImpl.getUnSelectedLocation(), false, true);
                break;
        }
    }

    @Override
    public void onFilterItemClickListener(View view, LocationResponce responce, String adapterName, int position) {
        hideSoftKeyboard(view);
        // Locations whose id is in jUser.hashMapOfCustomUserTypeLocation are never toggled here.
        // An alert is shown instead, and the pending lists stay unchanged.
        if (jUser.hashMapOfCustomUserTypeLocation.containsKey(responce.locationID)) {
            showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.str_msg_for_unsubs_portal_add_loc), getResources().getString(R.string.btn_ok), true, null);
        } else {
            joinUnJoinLocation(responce);
            publicLocationAdapter.notifyItemChanged(position);
            // The same location may also appear in the nearest list, so the flip is mirrored there
            // as well.
            notifyPublicLocationAdapter(responce);

            // The save button stays visible while either pending list holds an id. It hides once
            // every toggle has been undone.
            if (mJoPubLocPresenterImpl.getSelectedLocation().size() > 0 || mJoPubLocPresenterImpl.getUnSelectedLocation().size() > 0) {
                joinSelectedLocation.setVisibility(View.VISIBLE);
            } else {
                joinSelectedLocation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClickListener(View view, LocationResponce responce, String adapterName, int position) {
        hideSoftKeyboard(view);
        if (jUser.hashMapOfCustomUserTypeLocation.containsKey(responce.locationID)) {
            showAlertDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.str_msg_for_unsubs_portal_add_loc), getResources().getString(R.string.btn_ok), true, null);
        } else {
            switch (adapterName) {
                case "publicadapter":
                    LocationResponce responce2 = mJoPubLocPresenterImpl.getNearestPublicLocation().get(position);
                    joinUnJoinLocation(responce);
                    // In the public adapter, nearest rows are placed after the filter rows, so the
                    // adapter position is the filter count plus the list position. For example,
                    // with 3 filter rows, nearest row 2 is redrawn at position 5.
                    publicLocationAdapter.notifyItemChanged(publicLocationAdapter.getmDataArrayFilter().size() + position);

                    if (publicLocationAdapter.getmDataArrayFilter().size() > 0) {
                        // A filter row for the same locationID is a separate object with its own
                        // flag, so its flag is flipped too and its own position is redrawn.
                        for (LocationResponce responce1 : publicLocationAdapter.getmDataArrayFilter()) {
                            if (responce.locationID.equals(responce1.locationID)) {
                                if (responce1.subscribed == 1) {
                                    responce1.subscribed = 0;
                                } else {
                                    responce1.subscribed = 1;
                                }
                                publicLocationAdapter.notifyItemChanged(publicLocationAdapter.getmDataArrayFilter().indexOf(responce1));
                                break;
                            }
                        }
                    }

                    break;

                case "searchadapter":
                    // This row is taken from the search list at the clicked position. It is then
                    // removed and put back at the same index, and that index is redrawn.
                    LocationResponce responce1 = mJoPubLocPresenterImpl.getSearchLocation().get(position);
                    joinUnJoinLocation(responce);
                    mJoPubLocPresenterImpl.removeSearchLoc(position);
                    mJoPubLocPresenterImpl.addSearchLoc(responce1, position);
                    searchLocationDBAdapter.notifyItemChanged(position);
                    notifyPublicLocationAdapter(responce);

                    boolean isAvailable = false;

                    // Finds a filter entry with the same locationID and replaces it with
                    // responce1, or appends responce1 if there is none. This leaves at most one
                    // filter entry per location from this path.
                    if (mJoPubLocPresenterImpl.getFilterLocation().size() > 0) {
                        LocationResponce newresponce1 = null;
                        for (LocationResponce r2 : mJoPubLocPresenterImpl.getFilterLocation()) {
                            if (responce1.locationID.equals(r2.locationID)) {
                                newresponce1 = r2;
                                isAvailable = true;
                                break;
                            }
                        }
                        if (isAvailable) {
                            mJoPubLocPresenterImpl.removeFilterLoc(newresponce1);
                            mJoPubLocPresenterImpl.addFilterLoc(responce1);
                        } else {
                            mJoPubLocPresenterImpl.addFilterLoc(responce1);
                        }

                    } else {
                        mJoPubLocPresenterImpl.addFilterLoc(responce1);
                    }
                    break;
            }

            if (mJoPubLocPresenterImpl.getSelectedLocation().size() > 0 || mJoPubLocPresenterImpl.getUnSelectedLocation().size() > 0) {
                joinSelectedLocation.setVisibility(View.VISIBLE);
            } else {
                joinSelectedLocation.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The toggle cancels out instead of stacking. Leaving a location that was pending as a join
     * only removes that join; otherwise the id is added as a leave. Joining works the same way in
     * reverse, so a join tapped twice leaves both lists unchanged.
     */
    private void joinUnJoinLocation(LocationResponce responce) {
        if (responce.subscribed == 1) {
            responce.subscribed = 0;
            if (!mJoPubLocPresenterImpl.removeSelectedLoc(responce.locationID)) {
                mJoPubLocPresenterImpl.addUnSelectedLoc(responce.locationID);
            }
        } else {
            responce.subscribed = 1;
            if (!mJoPubLocPresenterImpl.removeUnSelectedLoc(responce.locationID)) {
                mJoPubLocPresenterImpl.addSelectedLoc(responce.locationID);
            }
        }
    }

    /**
     * Only the first nearest row with a matching locationID is flipped and redrawn, at the filter
     * count plus its index. If no row matches, nothing changes.
     */
    private void notifyPublicLocationAdapter(LocationResponce responce) {
        for (LocationResponce responce1 : mJoPubLocPresenterImpl.getNearestPublicLocation()) {
            if (responce.locationID.equals(responce1.locationID)) {
                if (responce1.subscribed == 1) {
                    responce1.subscribed = 0;
                } else {
                    responce1.subscribed = 1;
                }
                publicLocationAdapter.notifyItemChanged(publicLocationAdapter.getmDataArrayFilter().size() + mJoPubLocPresenterImpl.getNearestPublicLocation().indexOf(responce1));
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or whitespace-only text returns to the nearby view and clears the search results.
        // Any other text switches to the search view. The query itself is sent from
        // afterTextChanged.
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
    public void afterTextChanged(Editable s) {
        final String charSequence = s.toString().trim();
        // The search runs only for trimmed text of at least 2 characters. Typing a single
        // character neither searches nor cancels a search that is already scheduled.
        if (charSequence.length() > 1) {
            // This is the debounce step: each qualifying keystroke cancels the pending search and
            // schedules a new one. For example, if "ca" and then "cat" are typed within 500 ms,
            // only "cat" is looked up.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(charSequence))
                        mJoPubLocPresenterImpl.getLocationFromDB(charSequence.toLowerCase());
                }
            }, 500);
        }
    }
}
