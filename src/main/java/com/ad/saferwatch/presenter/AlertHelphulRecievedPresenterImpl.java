/*
 * Loads the comments of one alert, filtered by an action type, page by page into a list that the
 * view's adapter shows. A request goes out through the base POST helper under the method name
 * getcomments, and the reply arrives in onWebApiSuccessResponse. That method either starts the
 * list afresh or, while the view reports that it is loading more, appends to it. The view owns the
 * paging state (page key and loading flag), and the presenter updates both from each reply.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.AlertHelpfulRecievedContract;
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

public class AlertHelphulRecievedPresenterImpl extends BaseMvpPresenter implements AlertHelpfulRecievedContract.AlertHelpfulRecievedPresenter, WebApiResultListener, AlertDialogListener {


    private Context context;
    private AlertHelpfulRecievedContract.AlertHelpfulRecievedView mHelpfulRecievedView;
    /**
     * Handed to the view through getHelpfulRecievedList(), so replies change this same list in
     * place instead of replacing it.
     */
    private List<Comment> helpfulRecievedList = new ArrayList<>();

    public AlertHelphulRecievedPresenterImpl(Context context, AlertHelpfulRecievedContract.AlertHelpfulRecievedView mHelpfulRecievedView) {
        super(context);
        this.context = context;
        this.mHelpfulRecievedView = mHelpfulRecievedView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mHelpfulRecievedView.initView();

    }

    @Override
    public void getHelpfulRecievedListFromServer(String strAlertMongoId, int RecievedType, boolean isShowProgress, int pageSize, PageKey mPageKey) {

        PostRequestModel getComments = new PostRequestModel();
        getComments.alert_id = strAlertMongoId;
        getComments.action_type = RecievedType;
        getComments.pagesize = pageSize;
        getComments.page_key = mPageKey;

        // Passing the view's progress bar lets the helper show progress for this call; passing
        // null sends the same request without it.
        if (isShowProgress) {
            executePostTypeWebApi("getcomments", getComments, false, mHelpfulRecievedView.getProgressBarView());
        } else {
            executePostTypeWebApi("getcomments", getComments, false, null);
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String strMethodName) {

        int startPosition;

        if (strMethodName.equals("getcomments")) {

            // A fresh load (the view is not loading more) clears the list so the reply replaces
            // it; a further page keeps what is already shown.
            if (mHelpfulRecievedView.isDataLoading()) {
                //dont clear list
            } else {
                helpfulRecievedList.clear();
            }

            try {
                // When paging, the last list entry is removed before the new items are added. With
                // 11 entries, index 10 is removed and the adapter is told about position 10, the
                // new size. On an empty list remove(-1) throws, and the catch skips the rest, so
                // the loading flag keeps its old value.
                if (mHelpfulRecievedView.getPageKey() != null && mHelpfulRecievedView.isDataLoading()) {
                    startPosition = helpfulRecievedList.size() - 1;
                    helpfulRecievedList.remove(startPosition);
                    mHelpfulRecievedView.getAdapter().notifyItemRemoved(helpfulRecievedList.size());
                    mHelpfulRecievedView.setIsDataLoading(false);

                }
            } catch (Exception e) {

            }

            CommentListModel mCommentListModel = APIClient.getGsonAsConvert().fromJson(responce.jsonString, CommentListModel.class);
            // The page key only advances when the reply holds comments, so an empty page keeps the
            // previous key. The view is refreshed either way so its empty state can update.
            if (mCommentListModel != null && mCommentListModel.getComments() != null && mCommentListModel.getComments().size() > 0) {
                mHelpfulRecievedView.setPageKey(mCommentListModel.pageKey);
                helpfulRecievedList.addAll(mCommentListModel.getComments());
            }
            mHelpfulRecievedView.notifyHelpfulRecievedListAndRefreshEmptyView();
        }

    }

    public List<Comment> getHelpfulRecievedList() {
        // Re-creates the list if it is ever null, so callers always receive a non-null list.
        if (helpfulRecievedList == null) {
            helpfulRecievedList = new ArrayList<Comment>();
        }
        return helpfulRecievedList;
    }

    @Override
    public void onPositiveAlertDialogRespond(String strTag, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(strTag, dialogModel);

    }

    @Override
    public void onNegativeAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }


}
