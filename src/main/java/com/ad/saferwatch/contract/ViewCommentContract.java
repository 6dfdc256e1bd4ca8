/*
 * Connects the comment screen to a presenter that loads comments from the server. The view holds
 * the PageKey, a loading flag, the CommentsAdapter and a ProgressBar.
 */
package com.ad.saferwatch.contract;

import android.widget.ProgressBar;

import com.ad.saferwatch.adapter.CommentsAdapter;
import com.ad.saferwatch.responsemodel.PageKey;

public interface ViewCommentContract {

     interface ViewCommentView{
          void setScreenTitle(String comment);

          void initView();

          PageKey getPageKey();

          void setPageKey(PageKey pageKey);

          void notifyCommentListAndRefreshEmptyView();

          void setIsDataLoading(boolean val);

          boolean isDataLoading();

          CommentsAdapter getCommentAdapter();

          ProgressBar getProgressBarView();
     }

     interface ViewCommentPresenter{
          /**
           * Takes a URL type, a progress-bar flag, an int direction and the PageKey that the view
           * stores through getPageKey and setPageKey.
           */
          void getCommentListFromServer(String urlType, boolean isShowProgressBar, int direction, PageKey pageKey);
     }
}
