/*
 * Loads the comments of one alert page by page and keeps them in one list for the view. The view
 * calls getCommentListFromServer with a page size and the page key it last stored.
 * onWebApiSuccessResponse replaces the list on a first load. When the view reports a page load in
 * progress, it instead removes the trailing loading row and appends the next page. The view's
 * isDataLoading flag and page key decide which of these happens.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ViewCommentContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.Comment;
import com.ad.saferwatch.responsemodel.CommentListModel;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;

public class ViewCommentPresenterImpl extends BaseMvpPresenter implements ViewCommentContract.ViewCommentPresenter
        , WebApiResultListener, AlertDialogListener {

    private Context context;
    private ViewCommentContract.ViewCommentView mViewCommentView;
    private List<Comment> commentList = new ArrayList<>();

    public ViewCommentPresenterImpl(Context context, ViewCommentContract.ViewCommentView mViewCommentView) {
        super(context);
        this.context = context;
        this.mViewCommentView = mViewCommentView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mViewCommentView.initView();
        mViewCommentView.setScreenTitle(context.getResources().getString(R.string.comment));
    }

    /**
     * action_type is fixed at 0. When isLoading is false, null is passed in place of the view's
     * progress bar.
     */
    @Override
    public void getCommentListFromServer(String alert_id, boolean isLoading, int pageSize, PageKey pageKey) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.alert_id = alert_id;
        postRequestModel.action_type = 0;
        postRequestModel.pagesize = pageSize;
        postRequestModel.page_key = pageKey;
        if(isLoading)
           executePostTypeWebApi("getcomments", postRequestModel, false, mViewCommentView.getProgressBarView());
        else
            executePostTypeWebApi("getcomments", postRequestModel, false, null);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String callFrom) {
        // The loading flag is read before the block below resets it. While it is false this is a
        // fresh load and the list is replaced; while it is true the new page is appended.
        if (callFrom.equals("getcomments")) {
            if(!mViewCommentView.isDataLoading()) {
                commentList.clear();
            }
            // With 20 comments plus the loading row (21 items), index 20 is removed, the adapter
            // is told position 20 went, and a next page of 20 brings the list to 40. On an empty
            // list, remove throws and the catch lets parsing continue.
            try {
                // drop the trailing loading item before appending the next page
                if (mViewCommentView.getPageKey() != null && mViewCommentView.isDataLoading()) {
                    commentList.remove(commentList.size() - 1);
                    mViewCommentView.getCommentAdapter().notifyItemRemoved(commentList.size());
                    mViewCommentView.setIsDataLoading(false);
                }
            } catch (Exception e) {
            }
            CommentListModel commentListModel = APIClient.getGsonAsConvert().fromJson(responce.jsonString, CommentListModel.class);
            // The page key advances only when comments arrive; an empty page keeps the old key and
            // adds nothing.
            if (commentListModel != null && commentListModel.getComments() != null && commentListModel.getComments().size() > 0) {
                mViewCommentView.setPageKey(commentListModel.pageKey);
                commentList.addAll(commentListModel.getComments());
            }
            mViewCommentView.notifyCommentListAndRefreshEmptyView();
        }
    }

    /**
     * Returns the live list, not a copy, so the clears and appends above show through the caller's
     * reference.
     */
    public List<Comment> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel baseDialogModel) {
        super.onPositiveAlertDialogRespond(tag, baseDialogModel);
    }
    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel baseDialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel baseDialogModel) {
    }
}
