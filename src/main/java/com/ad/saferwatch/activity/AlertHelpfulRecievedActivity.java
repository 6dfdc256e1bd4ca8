package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.AlertHelpfulRecievedAdapter;
import com.ad.saferwatch.contract.AlertHelpfulRecievedContract;
import com.ad.saferwatch.presenter.AlertHelphulRecievedPresenterImpl;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.Comment;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.utils.EndlessRecyclerViewScrollListener;

public class AlertHelpfulRecievedActivity extends BaseActivity implements AlertHelpfulRecievedContract.AlertHelpfulRecievedView {

    private TextView txtScreenTitle;
    private TextView txtEmptyList;
    private TextView txtAlertId;
    private RecyclerView helpfulRecievedRv;
    private ProgressBar progressBar;
    private ImageView screenIconHelpful, screenIconRecieved;
    private AlertHelpfulRecievedAdapter helpfulRecievedAdapter;
    private PageKey pageKey = null;
    private AlertFeedsList alert;
    private AlertHelphulRecievedPresenterImpl mHelpfulRecievedPresenterImpl;
    private int actionType;
    boolean isLoading = false;
    private int pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpful_recieved);
        App.CurrentContext = this;
        mHelpfulRecievedPresenterImpl = new AlertHelphulRecievedPresenterImpl(this, this);
        getBundleData();
        setUpRecyclerView();
        // getBundleData returns early when there are no extras, leaving alert null, which makes
        // this call throw.
        mHelpfulRecievedPresenterImpl.getHelpfulRecievedListFromServer(alert.getAlertId(),  actionType, true, pageSize, pageKey);
        setAlertReportId(alert.getReportId());
        // actionType 2 lists helpful marks and 1 lists received marks. Any other value leaves the
        // title and icons unset.
        if (2 == actionType) {
            setScreenTitle(getResources().getString(R.string.str_helpful)); // set Screen Title for Helpful
            screenIconRecieved.setVisibility(View.GONE);
            screenIconHelpful.setVisibility(View.VISIBLE);
        } else if (1 == actionType) {
            setScreenTitle(getResources().getString(R.string.str_recieved)); // set Screen Title for Recieved
            screenIconRecieved.setVisibility(View.VISIBLE);
            screenIconHelpful.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    /**
     * Used to set Up RecyclerView
     */
    private void setUpRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        helpfulRecievedRv.setLayoutManager(manager);
        // The endless listener below keeps asking for pages as the user scrolls near the end of
        // the list.
        helpfulRecievedRv.setHasFixedSize(true);
        helpfulRecievedAdapter = new AlertHelpfulRecievedAdapter(this, actionType,mHelpfulRecievedPresenterImpl.getHelpfulRecievedList(), helpfulRecievedClickListener);
        helpfulRecievedRv.setAdapter(helpfulRecievedAdapter);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A null pageKey means there are no more pages, and isLoading blocks a second
                // request while one is in flight.
                if(pageKey == null || isLoading)
                    return;
                // Triggered only when new data needs to be appended to the list
                // Used to load more data
                isLoading = true;
                /*Add Loading View in Adapter*/
                mHelpfulRecievedPresenterImpl.getHelpfulRecievedList().add(null);
                helpfulRecievedAdapter.notifyItemInserted(mHelpfulRecievedPresenterImpl.getHelpfulRecievedList().size()-1);
                // false is passed here where the first load passes true; pageKey carries the
                // position for the next page.
                mHelpfulRecievedPresenterImpl.getHelpfulRecievedListFromServer(alert.getAlertId(), actionType,false, pageSize, pageKey);
            }
        };
        // Adds the scroll listener to RecyclerView
        helpfulRecievedRv.addOnScrollListener(scrollListener);

    }

    /**
     * Getting data from bundle passed from previous Screen
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        alert = (AlertFeedsList) bundle.getSerializable("ALERT_DATA"); //Getting Alert Data
        actionType = bundle.getInt("EXTRA",0);

    }

    /**
     * @return Helpful Recieved Activity PageKey
     */
    @Override
    public  PageKey getPageKey(){
        return pageKey;
    }
    /**
     * @return Helpful Recieved Activity isLoading True/False
     */
    @Override
    public boolean isDataLoading() {
        return isLoading;
    }

    /**
     * Implemented method of HelpfulRecievedActivity View
     * Setting Helpful Recieved PageKey
     */
    @Override
    public void setPageKey(PageKey pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Implemented method of HelpfulRecieved View
     * Setting Helpful Recieved isLoading
     */
    @Override
    public void setIsDataLoading(boolean dataloding) {
        isLoading = dataloding;
    }

    @Override
    public AlertHelpfulRecievedAdapter getAdapter() {
        return helpfulRecievedAdapter;
    }


    /**
     * Used to initialized the view and Added the Click Listener to views
     */
    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        txtEmptyList = findViewById(R.id.txtEmptyList);
        helpfulRecievedRv = findViewById(R.id.helpfulRecievedRv);
        progressBar = findViewById(R.id.progressBar);
        screenIconHelpful=findViewById(R.id.screenIconHelpful);
        screenIconRecieved=findViewById(R.id.screenIconRecieved);
        txtAlertId=findViewById(R.id.txtAlertId);
        findViewById(R.id.imgBackArrow).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Implemented method of HelpfulRecieved View
     * Setting Helpful Title
     */
    @Override
    public void setScreenTitle(String screenTitle) {
        txtScreenTitle.setText(screenTitle);
    }

    /**
     * Implemented method of HelpfulRecieved View
     * Setting Helpful Empty List TextView
     */
    @Override
    public void setEmptyTxt(String emptyTxt) {
        txtEmptyList.setText(emptyTxt);
    }

    @Override
    public void setAlertReportId(int alertId)
    {
       txtAlertId.setText(""+alertId);
    }
    /**
     * Implemented method of HelpfulRecieved View
     * notify HelpfulRecievedListAdapter and refresh EmptyView
     */
    @Override
    public void notifyHelpfulRecievedListAndRefreshEmptyView() {
        // A list holding only the loading placeholder still counts as non-empty and keeps the
        // RecyclerView visible.
        if (mHelpfulRecievedPresenterImpl.getHelpfulRecievedList() != null && mHelpfulRecievedPresenterImpl.getHelpfulRecievedList().size() > 0) {
            helpfulRecievedRv.setVisibility(View.VISIBLE);
            txtEmptyList.setVisibility(View.GONE);
            helpfulRecievedAdapter.notifyDataSetChanged();
        } else {
            if(2 == actionType){
                setEmptyTxt(getString(R.string.no_helpful));
            }else if(1 ==actionType){
                setEmptyTxt(getString(R.string.no_recievied));
            }
            helpfulRecievedRv.setVisibility(View.GONE);
            txtEmptyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented method of HelpfulRecievedActivity View
     * Progress Bar get the view
     * @return progress bar's View
     */
    @Override
    public ProgressBar getProgressBarView() {
        return progressBar;
    }

    /**
     * Listener Interface
     */
    private AlertHelpfulRecievedAdapter.onRecyclerViewItemClickListener helpfulRecievedClickListener = new AlertHelpfulRecievedAdapter.onRecyclerViewItemClickListener() {
        @Override
        public void onViewProfileItemClickListener(int position) {
            // The position indexes the presenter's list, the same list the adapter was built on.
            Comment comment = mHelpfulRecievedPresenterImpl.getHelpfulRecievedList().get(position);
            navigateToUserDetailsScreen(comment);
        }
    };

    /**
     * method used to navigate to the User Details Screen if user click on user's View Profile
     * @param comment the comment whose submitter is shown
     */
    private void navigateToUserDetailsScreen(Comment comment) {
        Bundle bundle = new Bundle();
        // An empty organization id selects a location profile; exactly one of the two ids is sent
        // non-empty.
        if(comment.getOrganizationId().isEmpty()){
            bundle.putString("LOCATION_ID", comment.getLocationId());
            bundle.putString("ORGANIZATION_ID", "");
        }else{
            bundle.putString("ORGANIZATION_ID", comment.getOrganizationId());
            bundle.putString("LOCATION_ID", "");
        }
        bundle.putString("COMINGFROM","ALERT_HELPFUL_RECIEVED");
        bundle.putString("TITLE", getResources().getString(R.string.user_profile));
        bundle.putString("userId", comment.getSubmitter().getUserId());
        bundle.putString("address", comment.getUserLocation().getAddress());
        bundle.putDouble("latitude", comment.getUserLocation().getLatitude());
        bundle.putDouble("longitude", comment.getUserLocation().getLongitude());
        bundle.putBoolean("EXTRA", comment.getAnonymous()); //Sending Anonymous status to User Details Screen
        bundle.putString("CITYNAME", comment.getUserLocation().getCity());
        bundle.putString("STATE", comment.getUserLocation().getState());
        bundle.putString("PINCODE", comment.getUserLocation().getPin());
        navigateTo("USERDETAILSCREEN", bundle, false, false, false, this); //User Details Screen
    }


}
