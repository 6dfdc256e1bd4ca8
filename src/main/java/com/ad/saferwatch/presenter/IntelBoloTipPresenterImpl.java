/*
 * Loads one alert together with a paged list of intel feed items tied to it, and passes
 * mark-received and claim actions on to the view. Each request goes through the base presenter and
 * comes back by request tag to onWebApiSuccessResponse. That method parses the JSON, fills
 * alertData or intelBoloTipList, and increments apiExecuteCount. The view is refreshed and the
 * loader closed only when the counter reaches 2, so a combined load waits for both replies while a
 * feed-only load counts its own request up front. The parsed alert is also given the user's
 * privilege on its location, chosen by a fixed order of lookups in the user preferences.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.IntelBoloTipContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.AlertFeeds;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;

public class IntelBoloTipPresenterImpl extends BaseMvpPresenter implements IntelBoloTipContract.IntelBoloTipPresenter, WebApiResultListener {
    private IntelBoloTipContract.IntelBoloTipView intelBoloTipView;
    private Context context;
    /**
     * Held by this presenter and handed out by getBoloTipList; feed replies clear it or append to
     * it in place.
     */
    private List<IntelFeedsList> intelBoloTipList = new ArrayList<>();
    private AlertFeedsList alertData = null;
    /**
     * Counts the finished parts of a load; it is reset to 0 once it reaches 2 and the view has
     * been refreshed.
     */
    private int apiExecuteCount = 0;

    public IntelBoloTipPresenterImpl(Context context, IntelBoloTipContract.IntelBoloTipView intelBoloTipView) {
        super(context);
        this.context = context;
        this.intelBoloTipView = intelBoloTipView;
        // Listeners are registered before initView, so any request the view starts from there
        // reports back to this presenter.
        setAlertDialogListener(mAlertDialogListener);
        setWebApiResultListener(this);
        intelBoloTipView.initView();

    }


    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, final String requestTag) {

        // Only the alert and feed replies add to apiExecuteCount; mark-received and claim replies
        // call the view directly and leave the counter unchanged.
        if (requestTag.equals("getalertbyid")) {

            apiExecuteCount++;

            AlertFeeds alertFeeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString, AlertFeeds.class);

            alertData = alertFeeds.getAlertFeed();

            // appendPriviledge changes the same alert object it is given and returns it.
            alertData = appendPriviledge(alertData);

        } else if (requestTag.equals("v2getintelfeeds")) {

            apiExecuteCount++;

            // When the view is not loading a further page, this is a fresh load and the old items
            // are dropped. When paging, existing items stay and the new page is appended.
            if (!intelBoloTipView.isDataLoading()) {
                intelBoloTipList.clear();
            }

            try {
                // On a paged load the list's last entry is removed and the adapter told of that
                // position before the page is appended, then the loading flag is cleared. On an
                // empty list, remove throws and the catch swallows it, so the notify and the flag
                // reset are skipped.
                if (intelBoloTipView.getPageKey() != null && intelBoloTipView.isDataLoading()) {
                    intelBoloTipList.remove(intelBoloTipList.size() - 1);
                    intelBoloTipView.getFeedAdapter().notifyItemRemoved(intelBoloTipList.size());
                    intelBoloTipView.setIsDataLoading(false);
                }
            } catch (Exception ex) {

            }

            IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString, IntelFeeds.class);

            // The returned page key is kept in the view and passed back in the next
            // getIntelBoloTips call to fetch the following page.
            intelBoloTipView.setPageKey(intelFeeds.pageKey);

            intelBoloTipList.addAll(intelFeeds.getIntelFeedList());


        } else if (requestTag.equals("markrecieved")) {
            intelBoloTipView.actionOnMarkReceived();
        } else if (requestTag.equals("claimalert")) {
            intelBoloTipView.actionOnClaimAlert();
        }

        // Refresh only once both pending responses have been handled
        if (apiExecuteCount == 2) {
            apiExecuteCount = 0;
            closeLoader();
            intelBoloTipView.notifyAdapterListAndRefreshEmptyView();
        }
    }


    public List<IntelFeedsList> getBoloTipList() {
        return intelBoloTipList;
    }


    public AlertFeedsList getAlertData() {
        return alertData;
    }


    /**
     * Shows the loader once and sends both requests without their own loaders. The loader closes
     * when the second reply brings apiExecuteCount to 2, in whichever order the replies arrive.
     */
    @Override
    public void getAlertAndIntelBoloTips(String alert_id, int pagesize, PageKey page_key) {


        showLoader();

        GetRequestModel get = new GetRequestModel();
        get.alertId = alert_id;
        executeGetTypeWebApi("getalertbyid", get, false, null);


        PostRequestModel post = new PostRequestModel();
        post.alert_id = alert_id;
        post.pagesize = pagesize;
        post.page_key = page_key;
        post.category = 5;
        executePostTypeWebApi("v2getintelfeeds", post, false, null);

    }


    /**
     * Adds 1 to apiExecuteCount before sending, because only one reply will arrive: for example 0
     * becomes 1 here, and the feed reply makes it 2, which triggers the refresh.
     */
    @Override
    public void getIntelBoloTips(String alert_id, boolean shouldStartLoader, int pageSize, PageKey page_key) {

        apiExecuteCount++;

        PostRequestModel post = new PostRequestModel();
        post.alert_id = alert_id;
        post.pagesize = pageSize;
        post.page_key = page_key;
        post.category = 5;
        executePostTypeWebApi("v2getintelfeeds", post, shouldStartLoader, null);
    }

    @Override
    public void doMarkReceived(String intel_id) {
        PostRequestModel post = new PostRequestModel();
        post.intel_id = intel_id;
        executePostTypeWebApi("markrecieved", post, true);
    }

    @Override
    public void doClaimIntel(String intel_id) {
        PostRequestModel post = new PostRequestModel();
        post.intel_id = intel_id;
        executePostTypeWebApi("claimalert", post, true);
    }


    /**
     * Picks the user's privilege for the alert by trying sources in order and stopping at the
     * first that matches any of the alert's location ids. For organisation users the order is
     * their organisation locations, then locations with submit permission, then those without it,
     * then subscribed locations; other users skip the first step. Within one source the loop does
     * not break, so the last matching key in the map's iteration order wins. With no match, the
     * alert gets an empty LocPriviledge and its first location id.
     */
    private AlertFeedsList appendPriviledge(AlertFeedsList singleAlertRes) {
        String locId = "";
        if (getUserPref().isOrgUser()) {
            for (String origLocId : getUserPref().hashMapForOrgLocation.keySet()) {
                if (singleAlertRes.getLocationIds().contains(origLocId)) {
                    // Every organisation location match takes the privileges of the first
                    // organisation in the user profile.
                    singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().userProfile.userDetail.organizationsRes.get(0).priviledges;
                    locId = origLocId;
                }
            }


            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                for (String permiLocId : getUserPref().hashMapForSubmitAlertPermisLoc.keySet()) {
                    if (singleAlertRes.getLocationIds().contains(permiLocId)) {
                        singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().hashMapForSubmitAlertPermisLoc.get(permiLocId);
                        locId = permiLocId;
                    }
                }

            }


            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                for (String notSubLocId : getUserPref().hashMapForNotSubmitAlertPermisLoc.keySet()) {
                    if (singleAlertRes.getLocationIds().contains(notSubLocId)) {
                        singleAlertRes.locationId = notSubLocId;
                        singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().hashMapForNotSubmitAlertPermisLoc.get(notSubLocId);
                        locId = notSubLocId;
                    }
                }
            }

            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                for (String subscribedLocId : getUserPref().hashMap.keySet()) {
                    if (singleAlertRes.getLocationIds().contains(subscribedLocId)) {
                        singleAlertRes.locationId = subscribedLocId;
                        singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().hashMap.get(subscribedLocId);
                        locId = subscribedLocId;
                    }
                }
            }


            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                singleAlertRes.locationId = "";
                if (singleAlertRes.getLocationIds() != null && singleAlertRes.getLocationIds().size() > 0) {
                    singleAlertRes.locationId = singleAlertRes.getLocationIds().get(0);
                }

                singleAlertRes.userPriviledgeOnThisAlertLocation = new LocPriviledge();
            }


        } else {


            // A privilege already present on the parsed alert is kept, and the lookups below are
            // skipped.
            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                for (String permiLocId : getUserPref().hashMapForSubmitAlertPermisLoc.keySet()) {
                    if (singleAlertRes.getLocationIds().contains(permiLocId)) {
                        singleAlertRes.locationId = permiLocId;
                        singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().hashMapForSubmitAlertPermisLoc.get(permiLocId);
                        locId = permiLocId;
                    }
                }
            }


            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                for (String notSubLocId : getUserPref().hashMapForNotSubmitAlertPermisLoc.keySet()) {
                    if (singleAlertRes.getLocationIds().contains(notSubLocId)) {
                        singleAlertRes.locationId = notSubLocId;
                        singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().hashMapForNotSubmitAlertPermisLoc.get(notSubLocId);
                        locId = notSubLocId;
                    }
                }
            }

            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                for (String subscribedLocId : getUserPref().hashMap.keySet()) {
                    if (singleAlertRes.getLocationIds().contains(subscribedLocId)) {
                        singleAlertRes.locationId = subscribedLocId;
                        singleAlertRes.userPriviledgeOnThisAlertLocation = getUserPref().hashMap.get(subscribedLocId);
                        locId = subscribedLocId;
                    }
                }
            }

            if (singleAlertRes.userPriviledgeOnThisAlertLocation == null) {
                singleAlertRes.locationId = "";
                if (singleAlertRes.getLocationIds() != null && singleAlertRes.getLocationIds().size() > 0) {
                    singleAlertRes.locationId = singleAlertRes.getLocationIds().get(0);
                }
                singleAlertRes.userPriviledgeOnThisAlertLocation = new LocPriviledge();
            }

        }


        // Rebuilds the alert's location list as new objects carrying only id, name, logo and
        // organisation fields, with locationId taken from getLocationOrOrganizationId. Before
        // copying, the original entry whose id equals the matched locId is kept as
        // alertFeedLoadedForLocation.
        List<LocationProfileRes> temp = new ArrayList<LocationProfileRes>();
        for (LocationProfileRes currentLoc : singleAlertRes.getMutlipleLocations()) {
            if (TextUtils.equals(currentLoc.getLocationOrOrganizationId(), locId)) {
                singleAlertRes.alertFeedLoadedForLocation = currentLoc;
            }
            LocationProfileRes loc = new LocationProfileRes();
            loc.locationId = currentLoc.getLocationOrOrganizationId();
            loc.name = currentLoc.getName();
            loc.logo = currentLoc.getLogo();
            loc.organizationId = currentLoc.getOrganizationId();
            loc.organizationName = currentLoc.getOrganizationName();
            loc.setOrganizationLogo(currentLoc.getOrganizationLogo());
            temp.add(loc);
        }
        // The list is cleared and refilled rather than reassigned, so the alert keeps the same
        // list object.
        singleAlertRes.getMutlipleLocations().clear();
        singleAlertRes.getMutlipleLocations().addAll(temp);


        singleAlertRes = preparePrivilegeForUpdateAlertOption(singleAlertRes);


        return singleAlertRes;
    }

    /**
     * Grants update privilege only if every location id of the alert is a subscribed location
     * whose privilege allows submitting alerts. For ids [A, B], where A allows submit and B is
     * absent, the flag is set true for A, then false for B, and the loop stops. An alert with no
     * location ids leaves the flag as it was.
     */
    private AlertFeedsList preparePrivilegeForUpdateAlertOption(AlertFeedsList singleAlertRes) {


        for (String subscribedLocId : singleAlertRes.getLocationIds()) {
            if (getUserPref().hashMap.containsKey(subscribedLocId)) {
                LocPriviledge loc = getUserPref().hashMap.get(subscribedLocId);
                if (loc != null && loc.submitAlerts) {
                    singleAlertRes.setHasAlertUpdatePrivilege(true);
                } else {
                    singleAlertRes.setHasAlertUpdatePrivilege(false);
                    break;
                }
            } else {
                singleAlertRes.setHasAlertUpdatePrivilege(false);
                break;
            }
        }


        return singleAlertRes;
    }


    /**
     * Only a positive answer on a dialog whose content is "markrecieved", compared without case,
     * reaches the view; negative and neutral answers do nothing.
     */
    private AlertDialogListener mAlertDialogListener = new AlertDialogListener() {
        @Override
        public void onPositiveAlertDialogRespond(String dialogTag, DialogModel dialogModelData) {
            if (dialogModelData != null) {
                if ("markrecieved".equalsIgnoreCase(dialogModelData.content)) {
                    intelBoloTipView.actionOnMarkReceived();
                }
            }
        }


        @Override
        public void onNegativeAlertDialogRespond(String dialogTag, DialogModel dialogModelData) {

        }


        @Override
        public void onNeutralAlertDialogRespond(String dialogTag, DialogModel dialogModelData) {

        }
    };


}
