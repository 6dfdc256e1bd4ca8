/*
 * Lists the comments on one alert, fetched page by page through ViewCommentPresenterImpl, which
 * owns the comment list shown by CommentsAdapter. The presenter calls back into this view to set
 * the title, paging key and loading flag and to refresh the list. The first page is requested in
 * onCreate, and further pages come from the endless scroll listener while a page key exists and no
 * request is in flight. Tapping a comment's media or author opens the media viewer, video player
 * or user details screen.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.CommentsAdapter;
import com.ad.saferwatch.contract.ViewCommentContract;
import com.ad.saferwatch.presenter.ViewCommentPresenterImpl;
import com.ad.saferwatch.responsemodel.Comment;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class ViewCommentsActivity extends BaseActivity implements ViewCommentContract.ViewCommentView {

    private TextView txtScreenTitle;
    private TextView noCommentTxt;
    private RecyclerView commentRv;
    private ProgressBar progressBar;
    private CommentsAdapter commentsAdapter;
    private String alertId;
    private ViewCommentPresenterImpl mViewCommentPresenterImpl;

    /**
     * Paging cursor set by the presenter through setPageKey; it is null for the first request, and
     * load-more fires only while it is non-null.
     */
    private PageKey pageKey = null;
    /**
     * Blocks overlapping load-more requests; set here and cleared by the presenter through
     * setIsDataLoading.
     */
    boolean isLoading = false;
    /**
     * Number of comments requested per page.
     */
    private int pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_comments);
        App.CurrentContext = this;

        // Created before setUpRecyclerView, which hands the presenter's list to the adapter so
        // both work on one list.
        mViewCommentPresenterImpl = new ViewCommentPresenterImpl(this, this);
        getBundleData();
        // Uses commentRv from initView, so initView must have run by this point.
        setUpRecyclerView();
        // Only this first call passes true; later pages pass false.
        mViewCommentPresenterImpl.getCommentListFromServer(alertId, true, pageSize, pageKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void setUpRecyclerView() {
        final LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        commentRv.setLayoutManager(layoutmanager);
        commentRv.setHasFixedSize(true);
        commentsAdapter = new CommentsAdapter(this, mViewCommentPresenterImpl.getCommentList(), commentClickListener);
        commentRv.setAdapter(commentsAdapter);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutmanager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (pageKey != null && !isLoading) {
                    isLoading = true;
                    // A null entry is appended as a loading row at the end, so with 30 comments it
                    // sits at index 30, and the adapter is told of that one insert.
                    mViewCommentPresenterImpl.getCommentList().add(null);
                    commentsAdapter.notifyItemInserted(mViewCommentPresenterImpl.getCommentList().size() - 1);
                    mViewCommentPresenterImpl.getCommentListFromServer(alertId, false, pageSize, pageKey);
                }
            }
        };
        commentRv.addOnScrollListener(scrollListener);
    }

    private void getBundleData() {
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle == null) {
            return;
        }
        alertId = intentBundle.getString("alertId");
    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.centerTxtVw);
        noCommentTxt = findViewById(R.id.noCommentTxt);
        commentRv = findViewById(R.id.commentRv);
        progressBar = findViewById(R.id.progressBar);

        // The right header button is hidden; the left one acts as back.
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void notifyCommentListAndRefreshEmptyView() {
        // The adapter is refreshed only for a non-empty list; an empty or null list hides the list
        // and shows the no-comments text instead.
        if (mViewCommentPresenterImpl.getCommentList() != null && mViewCommentPresenterImpl.getCommentList().size() > 0) {
            commentRv.setVisibility(View.VISIBLE);
            noCommentTxt.setVisibility(View.GONE);
            commentsAdapter.notifyDataSetChanged();
        } else {
            commentRv.setVisibility(View.GONE);
            noCommentTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ProgressBar getProgressBarView() {
        return progressBar;
    }

    @Override
    public PageKey getPageKey() {
        return pageKey;
    }

    @Override
    public boolean isDataLoading() {
        return isLoading;
    }

    @Override
    public void setPageKey(PageKey pageKey) {
        this.pageKey = pageKey;
    }

    @Override
    public void setIsDataLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public CommentsAdapter getCommentAdapter() {
        return commentsAdapter;
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not anything changed here.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Field initializers run before onCreate, so this listener exists when setUpRecyclerView
     * passes it to the adapter.
     */
    private CommentsAdapter.onRecyclerViewItemClickListener commentClickListener = new CommentsAdapter.onRecyclerViewItemClickListener() {
        @Override
        public void onVideoItemClickListener(int position, String s3Key) {
            navigateToVideoPlayerScreen(s3Key);
        }

        @Override
        public void onImageItemClickListener(int position, String s3Key) {
            navigateToMediaDisplayScreen(s3Key);
        }

        @Override
        public void onViewProfileItemClickListener(int adapterPosition) {
            // The cast is needed because the presenter's list is not typed as Comment; it can also
            // hold the null loading row.
            Comment comment = (Comment) mViewCommentPresenterImpl.getCommentList().get(adapterPosition);
            navigateToUserDetailsScreen(comment);
        }
    };

    private void navigateToUserDetailsScreen(Comment commentAlert) {
        Bundle bundle = new Bundle();
        // Exactly one of ORGANIZATION_ID and LOCATION_ID is filled: the organization when the
        // comment has one, else the location, with the other sent as an empty string.
        if (commentAlert.getOrganizationId().isEmpty()) {
            bundle.putString("LOCATION_ID", commentAlert.getLocationId());
            bundle.putString("ORGANIZATION_ID", "");
        } else {
            bundle.putString("ORGANIZATION_ID", commentAlert.getOrganizationId());
            bundle.putString("LOCATION_ID", "");
        }
        bundle.putString("COMINGFROM", "VIEWCOMMENTSCREEN");
        bundle.putString("TITLE", getResources().getString(R.string.user_profile));
        bundle.putString("userId", commentAlert.getSubmitter().getUserId());
        // Address, coordinates, city, state and pin all come from the comment's user location.
        bundle.putString("address", commentAlert.getUserLocation().getAddress());
        bundle.putDouble("latitude", commentAlert.getUserLocation().getLatitude());
        bundle.putDouble("longitude", commentAlert.getUserLocation().getLongitude());
        // EXTRA carries the comment's anonymous flag.
        bundle.putBoolean("EXTRA", commentAlert.getAnonymous());
        bundle.putString("CITYNAME", commentAlert.getUserLocation().getCity());
        bundle.putString("STATE", commentAlert.getUserLocation().getState());
        bundle.putString("PINCODE", commentAlert.getUserLocation().getPin());
        navigateTo("USERDETAILSCREEN", bundle, false, false, false, this);
    }

    private void navigateToMediaDisplayScreen(String s3key) {
        Bundle bundle = new Bundle();
        ArrayList<Media> mediaList = new ArrayList<>();
        Media media = new Media();
        media.s3key = s3key;
        // The tapped key is wrapped as a one-item list with type 1 and passed under IMAGE_URL.
        media.type = 1;
        mediaList.add(media);
        bundle.putSerializable("IMAGE_URL", mediaList);
        bundle.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
        navigateTo("MEDIADETIALS", bundle, false, false, false, this);
    }

    private void navigateToVideoPlayerScreen(String url) {
        Bundle bundle = new Bundle();
        // The key from the adapter is passed unchanged as VIDEO_URL.
        bundle.putString("VIDEO_URL", url);
        navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, this);
    }
}
