/*
 * Loads the updates for one alert report, translates their descriptions when the app language is
 * not English, and builds one list in which the alert comes first and its updates follow.
 * getV2AlertUpdateListFromServer starts the request, and onWebApiSuccessResponse parses the reply
 * and hands the alert to the view. For English it fills the list at once; otherwise it sends every
 * description to LanguageTranslateUtil. That utility answers through onLanguageTranslate,
 * onTranslationError or onInternetError, each of which closes the progress view and fills the list
 * with translated or original text. alertUpdateList is shared by these steps: it is cleared when a
 * reply arrives and filled once the text is final.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ViewAlertUpdatesContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UpdateList;
import com.ad.saferwatch.responsemodel.UpdateModel;
import com.ad.saferwatch.utils.LanguageTranslateUtil;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;

public class ViewAlertUpdatesPresenterImpl extends BaseMvpPresenter implements ViewAlertUpdatesContract.ViewAlertUpdatesPresenter, WebApiResultListener, AlertDialogListener, LanguageTranslateUtil.LanguageTranslateListener {

    private Context context;
    private ViewAlertUpdatesContract.ViewAlertUpdatesView mViewAlertUpdatesView;
    /**
     * Index 0 holds a row copied from the alert and later indexes hold its updates.
     */
    private List<UpdateList> alertUpdateList = new ArrayList<>();

    public ViewAlertUpdatesPresenterImpl(Context context, ViewAlertUpdatesContract.ViewAlertUpdatesView mViewAlertUpdatesView) {
        super(context);
        this.context = context;
        this.mViewAlertUpdatesView = mViewAlertUpdatesView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mViewAlertUpdatesView.initView();
    }

    /**
     * Sends the report id with the coordinates held in the user preferences; the reply comes back
     * under the "v2getalertupdates" tag while the view's progress bar is shown.
     */
    @Override
    public void getV2AlertUpdateListFromServer(String report_id) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.report_id = report_id;
        postRequestModel.latitude = getUserPref().getCurrentLatitude();
        postRequestModel.longitude = getUserPref().getCurrentLongitude();
        executePostTypeWebApi("v2getalertupdates", postRequestModel, false, mViewAlertUpdatesView.getProgressBarView());
    }

    /**
     * The list is emptied first so a repeated load does not stack rows. The alert goes to the view
     * before anything else because both branches read it back through getAlert, as the first
     * string to translate and as the source of the index-0 row.
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String callFrom) {
        if (callFrom.equals("v2getalertupdates")) {
            alertUpdateList.clear();
            UpdateModel alertUpdateModel = APIClient.getGsonAsConvert().fromJson(responce.jsonString, UpdateModel.class);
            mViewAlertUpdatesView.setAlert(alertUpdateModel.getAlertFeed());
            String target_lang = LocaleHelper.getLanguage(context);
            // With English no translation is needed. The alert row is added only when there is at
            // least one update; otherwise the list stays empty.
            if (target_lang.equalsIgnoreCase("en")) {
                if (alertUpdateModel != null && alertUpdateModel.getUpdates() != null && alertUpdateModel.getUpdates().size() > 0) {
                    addAlertToZeroIndexInUpdateList();
                    alertUpdateList.addAll(alertUpdateModel.getUpdates());
                }
                mViewAlertUpdatesView.notifyAlertUpdateListAndRefreshEmptyView();
            } else {
                // Descriptions are collected in display order, alert first and then each update,
                // so translated text can be mapped back by index. The parsed model travels with
                // the request and returns as the Object argument of the callbacks below.
                List<String> alertDescriptionList = new ArrayList<>();
                if (alertUpdateModel != null
                        && alertUpdateModel.getUpdates() != null
                        && alertUpdateModel.getUpdates().size() > 0) {
                    alertDescriptionList.add(mViewAlertUpdatesView.getAlert().getAlertDescription());
                    for (UpdateList updateList : alertUpdateModel.getUpdates()) {
                        alertDescriptionList.add(updateList.getAlertDescription());
                    }
                    new LanguageTranslateUtil(context, this).getTranslateService("en", target_lang, alertDescriptionList, alertUpdateModel);
                } else {
                    // With no updates there is nothing to translate, so the progress view is
                    // closed here and the list stays empty.
                    mViewAlertUpdatesView.closeProgressView();
                    mViewAlertUpdatesView.notifyAlertUpdateListAndRefreshEmptyView();
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so later clears and additions show through the caller's
     * reference.
     */
    public List<UpdateList> getAlertUpdateList() {
        if (alertUpdateList == null) {
            alertUpdateList = new ArrayList<>();
        }
        return alertUpdateList;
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

    /**
     * With three updates the translated list has four entries: entry 0 replaces the alert
     * description and update 2 takes entry 3. The alert is changed before
     * addAlertToZeroIndexInUpdateList runs, so the copied row carries the translated text.
     */
    @Override
    public void onLanguageTranslate(List<String> alertDescriptionList, Object object) {
        mViewAlertUpdatesView.closeProgressView();
        UpdateModel alertUpdateModel = (UpdateModel) object;
        if (alertUpdateModel != null && alertUpdateModel.getUpdates() != null && alertUpdateModel.getUpdates().size() > 0) {
            AlertFeedsList alertFeedsList = mViewAlertUpdatesView.getAlert();
            alertFeedsList.alertDescription = alertDescriptionList.get(0);
            mViewAlertUpdatesView.setAlert(alertFeedsList);
            // index 0 holds the alert's own description, updates follow from index 1
            for (int index = 0; index < alertUpdateModel.getUpdates().size(); index++) {
                alertUpdateModel.getUpdates().get(index).setAlertDescription(alertDescriptionList.get(index + 1));
            }
            addAlertToZeroIndexInUpdateList();
            alertUpdateList.addAll(alertUpdateModel.getUpdates());
        }
        mViewAlertUpdatesView.notifyAlertUpdateListAndRefreshEmptyView();
    }

    /**
     * Falls back to the untranslated descriptions still held in the model, built the same way as
     * the English branch.
     */
    @Override
    public void onTranslationError(String requestId, Object object) {
        mViewAlertUpdatesView.closeProgressView();
        UpdateModel alertUpdateModel = (UpdateModel) object;
        if (alertUpdateModel != null && alertUpdateModel.getUpdates() != null && alertUpdateModel.getUpdates().size() > 0) {
            addAlertToZeroIndexInUpdateList();
            alertUpdateList.addAll(alertUpdateModel.getUpdates());
        }
        mViewAlertUpdatesView.notifyAlertUpdateListAndRefreshEmptyView();
    }

    /**
     * Same fallback as a translation error when translation could not reach the network.
     */
    @Override
    public void onInternetError(Object object) {
        mViewAlertUpdatesView.closeProgressView();
        UpdateModel alertUpdateModel = (UpdateModel) object;
        if (alertUpdateModel != null && alertUpdateModel.getUpdates() != null && alertUpdateModel.getUpdates().size() > 0) {
            addAlertToZeroIndexInUpdateList();
            alertUpdateList.addAll(alertUpdateModel.getUpdates());
        }
        mViewAlertUpdatesView.notifyAlertUpdateListAndRefreshEmptyView();
    }

    /**
     * Appends rather than inserts, so the row lands at index 0 only because it runs on the list
     * emptied in onWebApiSuccessResponse, with nothing added in between. With no alert in the view
     * no row is added, and the updates start at index 0.
     */
    private void addAlertToZeroIndexInUpdateList() {
        AlertFeedsList
                updateModel = mViewAlertUpdatesView.getAlert();
        if (updateModel != null) {
            UpdateList updateList = new UpdateList();
            updateList.setAlertCreatedDatetime(updateModel.getAlertCreatedDatetime());
            updateList.setCreatedDatetime(updateModel.createdDatetime);
            updateList.setSubmitAs(updateModel.getSubmittedAs());
            updateList.setIncidentGeofence(updateModel.incidentGeofence);
            updateList.setAlertStatus(updateModel.status);
            updateList.setAlertDescription(updateModel.alertDescription);
            updateList.setMedia(updateModel.media);
            updateList.setReportId(updateModel.reportId);
            updateList.setIncident(updateModel.incident);
            updateList.setCategory(updateModel.getCategory());
            alertUpdateList.add(updateList);
        }
    }
}
