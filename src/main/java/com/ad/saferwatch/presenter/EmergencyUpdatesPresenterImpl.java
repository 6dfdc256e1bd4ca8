/*
 * Shows the update history for one emergency report: a header with the incident type, location,
 * icons, report id and reporter status, plus a list of reporter updates. Either
 * setEmergencyUpdateDetails is handed a report, or getEmergencyDetailsFromServer fetches one by id
 * through "v2getintelfeeds". Both paths lead to a "getreporterupdates" post, whose response
 * replaces alertUpdateList before the view is told to refresh. Pull-to-refresh repeats that post
 * without the dialog. Network errors, API failures and specific server responses each turn the
 * refresh indicator off.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EmergencyUpdatesContract;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.EmergencyUpdate;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UpdateModel;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;

public class EmergencyUpdatesPresenterImpl extends BaseMvpPresenter implements EmergencyUpdatesContract.EmergencyUpdatesPresenter, WebApiResultListener {
    private EmergencyUpdatesContract.EmergencyUpdatesView mEmergencyUpdatesView;
    /**
     * Responses clear and refill this same list in place, so a reference returned by
     * getEmergencyUpdateList stays current.
     */
    private List<EmergencyUpdate> alertUpdateList = new ArrayList<>();
    private Context context;
    private IntelFeedsList emergencyUpdateDetails;

    public EmergencyUpdatesPresenterImpl(Context context, EmergencyUpdatesContract.EmergencyUpdatesView emergencyUpdatesView) {
        super(context);
        this.context = context;
        mEmergencyUpdatesView = emergencyUpdatesView;
        setWebApiResultListener(this);
        mEmergencyUpdatesView.initView();
    }

    @Override
    public void updateHeaderView(IntelFeedsList intelFeedsList) {
        // A null report leaves the header as it was. A non-null report must also have an incident,
        // since its title and icon are read.
        if (intelFeedsList == null) return;

        mEmergencyUpdatesView.setIncidentTypeText(intelFeedsList.getIncident().getTitle());
        mEmergencyUpdatesView.setIncidentLocationName(intelFeedsList.getLocationName());
        // The icon paths from the report are appended to a fixed media base address.
        mEmergencyUpdatesView.loadIncidentTypeIcon("https://media-cdn.example/" + intelFeedsList.getIncident().getAppSmallIcon());
        mEmergencyUpdatesView.loadIncidentLocationIcon("https://media-cdn.example/" + intelFeedsList.getLocationLogo());
        // The report id text is the localized label followed directly by the id; no separator is
        // added here.
        mEmergencyUpdatesView.setReportId(context.getResources().getString(R.string.report_id) + intelFeedsList.getReportId());
        mEmergencyUpdatesView.setEmergencyStatusSentTxt(Utility.getEmergencyReporterStatus(context, intelFeedsList.getReporterStatus()));
    }

    @Override
    public void pullTroRefresh() {
        // Does nothing until a report is known. It passes showDialog false, so refreshes run
        // without the dialog.
        if (getEmergencyUpdateDetails() != null) {
            getEmergencyUpdateListFromServer(getEmergencyUpdateDetails().getIntelId(), false);
        }
    }

    @Override
    public IntelFeedsList getEmergencyUpdateDetails() {
        return emergencyUpdateDetails;
    }

    @Override
    public void setEmergencyUpdateDetails(IntelFeedsList emergencyUpdateDetails) {
        this.emergencyUpdateDetails = emergencyUpdateDetails;
        // A non-null report immediately triggers an update fetch with the dialog and passes its
        // submitter to the view's adapter. Null only clears the stored report.
        if (emergencyUpdateDetails != null) {
            getEmergencyUpdateListFromServer(getEmergencyUpdateDetails().getIntelId(), true);
            mEmergencyUpdatesView.getUpdateFeedAdapter().setSubmitter(emergencyUpdateDetails.getSubmitter());
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String apiName) {
        if (apiName.equals("getreporterupdates")) {
            // The refresh indicator is stopped and the list cleared before parsing. A response
            // with no updates therefore leaves an empty list for the view's empty state.
            mEmergencyUpdatesView.setRefresingFalse();
            alertUpdateList.clear();
            UpdateModel updateModel = APIClient.getGsonAsConvert().fromJson(responce.jsonString, UpdateModel.class);
            if (updateModel != null && updateModel.getEmgUpdateList() != null && updateModel.getEmgUpdateList().size() > 0)
                alertUpdateList.addAll(updateModel.getEmgUpdateList());
            mEmergencyUpdatesView.notifyEmergencyUpdateListAndRefreshEmptyView();

        } else if (apiName.equals("v2getintelfeeds")) {
            // Only the first report in the feed is used. setEmergencyUpdateDetails already posts
            // "getreporterupdates" for it, and the call after updateHeaderView posts it again, so
            // two requests for the same intel id go out.
            IntelFeeds feeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString, IntelFeeds.class);
            if (feeds.getIntelFeedList().size() > 0) {
                setEmergencyUpdateDetails(feeds.getIntelFeedList().get(0));
                updateHeaderView(getEmergencyUpdateDetails());
                getEmergencyUpdateListFromServer(getEmergencyUpdateDetails().getIntelId(), true);
            }
        }

    }

    public List<EmergencyUpdate> getEmergencyUpdateList() {
        // The list is recreated only when null; normally it is the one created with the presenter.
        if (alertUpdateList == null)
            alertUpdateList = new ArrayList<>();
        return alertUpdateList;
    }

    @Override
    public void getEmergencyUpdateListFromServer(String intelId, boolean showDialog) {
        PostRequestModel postRequestModel = new PostRequestModel();
        // The id goes into intel_id, the same request field that getEmergencyDetailsFromServer
        // fills.
        postRequestModel.intel_id = intelId;
        executePostTypeWebApi("getreporterupdates", postRequestModel, showDialog);
    }

    @Override
    public void getEmergencyDetailsFromServer(String emergencyId) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = emergencyId;
        executePostTypeWebApi("v2getintelfeeds", postRequestModel, true);

    }

    @Override
    public void onHttpOrNetworkError(String requestTag) {
        // This and the two callbacks below only stop the refresh indicator, so the list keeps its
        // previous contents after a failed reload.
        mEmergencyUpdatesView.setRefresingFalse();
    }

    @Override
    public void handelSpecificWebApiResponse(String requestTag, ServerResponce serverResponce) {
        mEmergencyUpdatesView.setRefresingFalse();
    }

    @Override
    public void onAPIFailure(Object object) {
        mEmergencyUpdatesView.setRefresingFalse();
    }
}
