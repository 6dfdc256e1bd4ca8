/*
 * Loads the timeline updates and the case id for one intel item, posts case notes for it, and
 * passes each result to the live-video timeline view. Each request method fills a PostRequestModel
 * and sends it under a fixed api name, and onWebApiSuccessResponse branches on that same name to
 * parse the JSON with the shared Gson converter and update the view. The parsed timeline is kept
 * in one list that the view reads through getTimeLineUpdateList. On either failure callback the
 * only action is to remove the pull-to-refresh loader.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.LiveVideoTimeLineContract;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.TimeLineUpdates;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoTimeLinePresenterImpl extends BaseMvpPresenter implements LiveVideoTimeLineContract.LiveVideoTimeLinePresenter, WebApiResultListener {
    private LiveVideoTimeLineContract.LiveVideoTimeLineView liveVideoTimeLineView;
    /**
     * The view gets this same instance through getTimeLineUpdateList, so each response clears and
     * refills it instead of assigning a new list; an adapter holding the reference sees the new
     * rows after the notify call.
     */
    private List<TimeLineUpdates.TimelineUpdate> timelineUpdatesList = new ArrayList<>();
    private Context context;

    public LiveVideoTimeLinePresenterImpl(Context context, LiveVideoTimeLineContract.LiveVideoTimeLineView liveVideoTimeLineView) {
        super(context);
        this.context = context;
        this.liveVideoTimeLineView = liveVideoTimeLineView;
        // Registers this presenter for the success callbacks, which arrive keyed by the api names
        // used below.
        setWebApiResultListener(this);
        liveVideoTimeLineView.initView();
    }

    @Override
    public void getLiveVideoTimeLine(String intelId, boolean loader) {
        PostRequestModel getLiveVideo = new PostRequestModel();
        getLiveVideo.intel_id = intelId;
        // Requests a page size of 100 and never asks for a later page; because the response
        // handler clears the list first, each call replaces the timeline rather than appending to
        // it.
        getLiveVideo.pagesize = 100;
        executePostTypeWebApi("gettimelineupdates", getLiveVideo, loader, null);
    }

    public void getIntel(String intelId) {
        PostRequestModel getIntel = new PostRequestModel();
        getIntel.intel_id = intelId;
        executePostTypeWebApi("v2getintelfeeds", getIntel, false);
    }

    @Override
    public void postCaseNoteOnServer(String intelId, String comment_text, List<Media> mediaList) {
        PostRequestModel caseNote = new PostRequestModel();
        caseNote.media.addAll(mediaList);
        caseNote.intel_id = intelId;
        caseNote.comment_text = comment_text;
        executePostTypeWebApi("submitintelcase", caseNote, true, null);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponse, String apiName) {
        // The loader is dismissed before parsing, so it is already gone if the JSON parse below
        // throws.
        if (apiName.equals("gettimelineupdates")) {
            liveVideoTimeLineView.removePullToRefreshLoader();
            timelineUpdatesList.clear();
            TimeLineUpdates timelineUpdates = APIClient.getGsonAsConvert().fromJson(serverResponse.jsonString, TimeLineUpdates.class);
            timelineUpdatesList.addAll(timelineUpdates.getTimelineUpdates());
            liveVideoTimeLineView.notifyCaseNotesAdapterListAndRefreshEmptyView();
        } else if (apiName.equals("submitintelcase")) {
            liveVideoTimeLineView.setDefaultUIForCaseNoteCreation();
        } else if (apiName.equals("v2getintelfeeds")) {
            IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponse.jsonString, IntelFeeds.class);
            if (intelFeeds.getIntelFeedList().size() > 0) {
                // Only the first feed is read: an empty case id shows the add string instead, and
                // an empty feed list leaves the view's case id untouched.
                if (intelFeeds.getIntelFeedList().get(0).getCaseId().isEmpty()) {
                    liveVideoTimeLineView.setCaseId(context.getResources().getString(R.string.add));
                } else {
                    liveVideoTimeLineView.setCaseId(intelFeeds.getIntelFeedList().get(0).getCaseId());
                }
            }
        }
    }

    @Override
    public void onAPIFailure(Object errorObject) {
        // The timeline list keeps its previous contents on failure; only the refresh spinner is
        // stopped.
        liveVideoTimeLineView.removePullToRefreshLoader();
    }

    @Override
    protected void onHttpOrNetworkError(String error) {
        super.onHttpOrNetworkError(error);
        // The base handling runs first, then the refresh spinner is stopped, the same as in
        // onAPIFailure.
        liveVideoTimeLineView.removePullToRefreshLoader();
    }

    public List<TimeLineUpdates.TimelineUpdate> getTimeLineUpdateList() {
        return timelineUpdatesList;
    }
}
