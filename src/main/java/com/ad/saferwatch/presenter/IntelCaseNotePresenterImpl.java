/*
 * Handles the case notes of one intel item: it loads the notes list, posts a new note with media,
 * and fetches the intel item to show its case id. Replies come back by request tag to
 * onWebApiSuccessResponse. Each error callback stops the view's refresh indicator, so a failed
 * request does not leave it running.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.IntelCaseNoteContract;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.CaseNotes;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;

public class IntelCaseNotePresenterImpl extends BaseMvpPresenter implements IntelCaseNoteContract.IntelCaseNotePresenter, WebApiResultListener {

    private IntelCaseNoteContract.IntelCaseNoteView intelCaseNoteView;
    private Context context;
    /**
     * Returned by getCaseNotesList; each notes reply clears it and fills it in place.
     */
    private List<CaseNotes.CaseNote> caseNotesList = new ArrayList<>();

    public IntelCaseNotePresenterImpl(Context context, IntelCaseNoteContract.IntelCaseNoteView intelCaseNoteView) {
        super(context);
        this.context = context;
        this.intelCaseNoteView = intelCaseNoteView;
        setWebApiResultListener(this);
        this.intelCaseNoteView.initView();
    }

    @Override
    public void getIntelCaseNotes(String intel_id, boolean shouldStartLoader) {
        PostRequestModel postModel = new PostRequestModel();
        postModel.intel_id = intel_id;
        // Asks for up to 100 notes in one request; no page key is sent, so later pages are not
        // fetched.
        postModel.pagesize = 100;
        executePostTypeWebApi("getintelcases", postModel, shouldStartLoader, null);
    }

    /**
     * Sends only the intel id, with no loader and no page size; the reply is read for the first
     * item's case id.
     */
    public void getIntel(String intel_id) {

        PostRequestModel postModel = new PostRequestModel();
        postModel.intel_id = intel_id;
        executePostTypeWebApi("v2getintelfeeds", postModel, false);

    }


    @Override
    public void postCaseNoteOnServer(String intel_id, String comment_text, List<Media> mediaList) {

        PostRequestModel post = new PostRequestModel();
        // mediaList must not be null, since its items are copied into the request's media list.
        post.media.addAll(mediaList);
        post.intel_id = intel_id;
        post.comment_text = comment_text;
        executePostTypeWebApi("submitintelcase", post, true, null);
    }


    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, final String requestTag) {

        if (requestTag.equals("getintelcases")) {

            // The refresh indicator is stopped before parsing, so it stops even if parsing throws.
            intelCaseNoteView.setRefresingFalse();

            caseNotesList.clear();

            CaseNotes caseNotes = APIClient.getGsonAsConvert().fromJson(responce.jsonString, CaseNotes.class);
            caseNotesList.addAll(caseNotes.getCaseNotes());
            intelCaseNoteView.notifyCaseNotesAdapterListAndRefreshEmptyView();

        } else if (requestTag.equals("submitintelcase")) {
            // The view resets its input UI; the notes list is not reloaded here.
            intelCaseNoteView.setDefaultUIForCaseNoteCreation();
        } else if (requestTag.equals("v2getintelfeeds")) {
            IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString, IntelFeeds.class);
            // An empty feed list changes nothing, and an empty case id shows the "add" string
            // instead.
            if (intelFeeds.getIntelFeedList().size() > 0) {
                if (intelFeeds.getIntelFeedList().get(0).getCaseId().isEmpty()) {
                    intelCaseNoteView.setCaseId(context.getResources().getString(R.string.add));
                } else {
                    intelCaseNoteView.setCaseId(intelFeeds.getIntelFeedList().get(0).getCaseId());
                }
            }
        }
    }


    @Override
    public void onHttpOrNetworkError(String requestTag) {
        intelCaseNoteView.setRefresingFalse();
    }


    @Override
    public void handelSpecificWebApiResponse(String requestTag, ServerResponce serverResponce) {
        intelCaseNoteView.setRefresingFalse();
    }


    @Override
    public void onAPIFailure(Object response) {
        intelCaseNoteView.setRefresingFalse();
    }


    public List<CaseNotes.CaseNote> getCaseNotesList() {
        return caseNotesList;
    }

    /**
     * Replaces the list reference, so later replies clear and fill the list set here.
     */
    public void setCaseNotesList(List<CaseNotes.CaseNote> caseNotesList) {
        this.caseNotesList = caseNotesList;
    }

}
