/*
 * Pairs an intel, bolo and tip feed view with a presenter that loads feed pages for a report or an
 * alert, claims an intel report and marks an alert received. The view keeps the IntelFeedsAdapter,
 * a PageKey and a data-loading flag that loaders can read and write.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.adapter.IntelFeedsAdapter;
import com.ad.saferwatch.responsemodel.PageKey;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: IntelBoloTipContract
 * @Description: this class is implementated for doing intel bolo and tip featuration
 */
public interface IntelBoloTipContract {

    interface IntelBoloTipView {
        void initView();

        void setIncidentType(String incidentTypeName);

        void setIncidentLocationName(String incidentLocationName);

        void loadIncidentTypeIcon(String incidentTypeIcon);

        void loadIncidentLocationIcon(String incidentLocationIcon);

        IntelFeedsAdapter getFeedAdapter();

        void notifyAdapterListAndRefreshEmptyView();

        void setIsDataLoading(boolean isDataLoading);

        boolean isDataLoading();

        PageKey getPageKey();

        void setPageKey(PageKey pageKey);

        void actionOnClaimAlert();

        void actionOnMarkReceived();

        void setAlertId(String alertId);
    }

    interface IntelBoloTipPresenter {

        /**
         * Accepts the PageKey and page size explicitly, while the view holds the PageKey through
         * getPageKey and setPageKey, so paging state lives on the view side.
         */
        void getIntelBoloTips(String reportId, boolean isUpdateOnUI, int pageSize, PageKey mPageKey);

        void doClaimIntel(String reportId);

        void getAlertAndIntelBoloTips(String alertId, int pageSize, PageKey mPageKey);

        void doMarkReceived(String alertId);
    }

}
