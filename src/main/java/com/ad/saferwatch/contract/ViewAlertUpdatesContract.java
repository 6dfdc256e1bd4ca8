/*
 * Connects the alert updates screen to a presenter that fetches updates from the server. The view
 * holds the AlertFeedsList.
 */
package com.ad.saferwatch.contract;

import android.widget.ProgressBar;

import com.ad.saferwatch.responsemodel.AlertFeedsList;

public interface ViewAlertUpdatesContract {

     interface ViewAlertUpdatesView{

          void setScreenTitle(String updates);

          void setAlert(AlertFeedsList alertFeedsList);

          /**
           * Exposes the view's ProgressBar.
           */
          ProgressBar getProgressBarView();

          void initView();

          void notifyAlertUpdateListAndRefreshEmptyView();

          void closeProgressView();

          AlertFeedsList getAlert();
     }

     interface ViewAlertUpdatesPresenter{
          /**
           * Takes the request as a plain string.
           */
          void getV2AlertUpdateListFromServer(String requestData);
     }
}
