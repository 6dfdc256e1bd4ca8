package com.ad.saferwatch.contract;

import android.widget.ProgressBar;

import com.ad.saferwatch.adapter.AlertHelpfulRecievedAdapter;
import com.ad.saferwatch.responsemodel.PageKey;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: AlertHelpfulRecievedContract
 * @Description: this class is responsible for displaying helpful recieved list of a particular alert inside activity and also responsible for
 * toggle progress bar which lay on bottom side of this screen
 */
public interface AlertHelpfulRecievedContract {
    /**
     * The view keeps the paging state (page key and loading flag) so the presenter can read and
     * update it between page requests.
     */
    interface AlertHelpfulRecievedView {
        void initView();

        void setScreenTitle(String title);

        void setEmptyTxt(String emptyTxt);

        void setAlertReportId(int alertReportId);

        /**
         * The presenter reaches the list data through the adapter returned here.
         */
        AlertHelpfulRecievedAdapter getAdapter();

        /**
         * Refreshes the list and the empty-state view together, so an empty result still shows the
         * empty text.
         */
        void notifyHelpfulRecievedListAndRefreshEmptyView();

        /**
         * Set before a page request and cleared after it, so a second request is not started while
         * one is running.
         */
        void setIsDataLoading(boolean isDataLoading);

        boolean isDataLoading();

        ProgressBar getProgressBarView();

        /**
         * Paired with setPageKey, which stores the key for the next page after each response.
         */
        PageKey getPageKey();

        void setPageKey(PageKey pageKey);
    }

    interface AlertHelpfulRecievedPresenter {
        /**
         * The caller passes the current page key; pageSize sets how many items one request asks
         * for.
         */
        void getHelpfulRecievedListFromServer(String locationId, int pageSize, boolean isUpdateOnUI, int emgId, PageKey mPageKey);
    }
}
