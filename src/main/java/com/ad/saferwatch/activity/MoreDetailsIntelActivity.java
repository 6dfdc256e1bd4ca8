/*
 * Shows the details of one intel report, fetched by the id passed in the launching intent.
 * onCreate binds the views, reads intelId, wires the clicks and sends a GET request named
 * getalertdetails. onWebApiSuccessResponse parses the reply into intelDetails, and setUserData
 * reveals only the panels that have data. Tapping a panel forwards the matching part of
 * intelDetails to another screen through navigateTo, so clicks read from the parsed reply. The
 * report id line is styled by setSpannableText from an offset that depends on the current
 * language.
 */
package com.ad.saferwatch.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.IndividualsInfo;
import com.ad.saferwatch.responsemodel.IntelDetails;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreDetailsIntelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Panels that setUserData reveals from the reply; the five physicalDescription panels map in
     * order to individuals 0 to 4 of the reply.
     */
    private RelativeLayout reportRelLay, physicalDescriptionRelLay, addtionalInfoRelLay, timeLineDetailRelLay,
            physicalDescriptionRelLay2, physicalDescriptionRelLay3, physicalDescriptionRelLay4, physicalDescriptionRelLay5;
    /**
     * Parsed server reply; it is null until onWebApiSuccessResponse runs, and every panel click
     * reads from it.
     */
    private IntelDetails intelDetails;
    private JUser jUser;
    /**
     * Intel id from the launching intent's extras, sent as intel_id; it stays null when the intent
     * has no extras.
     */
    private String intelId;
    private ProgressBar progressBar;

    private TextView reportIdTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_details_intel);
        jUser = JUser.getInstance(this);
        // Order matters: views must be bound before the reply can fill them, and intelId must be
        // read before getAlertDetails puts it into the request.
        initView();
        getBundleData();
        setListener();
        getAlertDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity in the shared App.CurrentContext each time it returns to the
        // foreground.
        App.CurrentContext = this;
    }

    private void setListener() {
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.reportRelLay).setOnClickListener(this);
        findViewById(R.id.physicalDescriptionRelLay).setOnClickListener(this);
        findViewById(R.id.timeLineDetailRelLay).setOnClickListener(this);
        findViewById(R.id.physicalDescriptionRelLay).setOnClickListener(this);
        findViewById(R.id.physicalDescriptionRelLay2).setOnClickListener(this);
        findViewById(R.id.physicalDescriptionRelLay3).setOnClickListener(this);
        findViewById(R.id.physicalDescriptionRelLay4).setOnClickListener(this);
        findViewById(R.id.physicalDescriptionRelLay5).setOnClickListener(this);
        findViewById(R.id.addtionalInfoRelLay).setOnClickListener(this);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intelId = bundle.getString("intelId");
        }
    }

    private void initView() {
        TextView headerTxt = findViewById(R.id.centerTxtVw);
        headerTxt.setText(getResources().getString(R.string.btn_more_details).toUpperCase());
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        reportIdTxt = findViewById(R.id.reportIdTxt);
        reportRelLay = findViewById(R.id.reportRelLay);
        progressBar = findViewById(R.id.progressBar);
        timeLineDetailRelLay = findViewById(R.id.timeLineDetailRelLay);
        physicalDescriptionRelLay = findViewById(R.id.physicalDescriptionRelLay);
        physicalDescriptionRelLay2 = findViewById(R.id.physicalDescriptionRelLay2);
        physicalDescriptionRelLay3 = findViewById(R.id.physicalDescriptionRelLay3);
        physicalDescriptionRelLay4 = findViewById(R.id.physicalDescriptionRelLay4);
        physicalDescriptionRelLay5 = findViewById(R.id.physicalDescriptionRelLay5);
        addtionalInfoRelLay = findViewById(R.id.addtionalInfoRelLay);
    }

    /**
     * Builds a request model with only intel_id set and hands it, with the progress bar, to
     * executeGetTypeWebApi under the name getalertdetails; the reply is handled by the
     * onWebApiSuccessResponse override below.
     */
    public void getAlertDetails() {
        GetRequestModel responseModel = new GetRequestModel();
        responseModel.intel_id = intelId;
        executeGetTypeWebApi("getalertdetails", responseModel, false, progressBar);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click carries the extras, and each navigation tags it with COMINGFROM
        // set to MOREDETIALSCREEN.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.addtionalInfoRelLay:
                // Additional info is forwarded only when present; otherwise the tap does nothing.
                if (intelDetails.getAdditionalInformation() != null) {
                    bundle.putSerializable("ADDITIONAL_INFO", intelDetails.getAdditionalInformation());
                    bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                    navigateTo("ADDITIONALINFORMATION", bundle, false, false, false, this);
                }
                break;
            // The timeline screen receives both the incident date-time and the description as
            // strings, even when one of them is empty.
            case R.id.timeLineDetailRelLay:
                bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                bundle.putString("DATETIME", intelDetails.getIncidentDatetime());
                bundle.putString("DESCRIPTION", intelDetails.getTimelineDescription());
                navigateTo("TIMELINESCREEN", bundle, false, false, false, this);
                break;
            // Each physical description panel n, from 1 to 5, sends the person info of individual
            // n-1 with EXTRA set to n; for example physicalDescriptionRelLay3 sends index 2 with
            // EXTRA 3. The tap does nothing if that entry or its person info is null.
            case R.id.physicalDescriptionRelLay:
                if (intelDetails.getIndividualsInfo().get(0) != null && intelDetails.getIndividualsInfo().get(0).getPersonInfo() != null) {
                    bundle.putSerializable("PERSONAL_INFO", intelDetails.getIndividualsInfo().get(0).getPersonInfo());
                    bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                    bundle.putInt("EXTRA", 1);
                    navigateTo("SHOWDETAILDESCRIPTIONSCREEN", bundle, false, false, false, this);
                }
                break;
            case R.id.physicalDescriptionRelLay2:
                if (intelDetails.getIndividualsInfo().get(1) != null && intelDetails.getIndividualsInfo().get(1).getPersonInfo() != null) {
                    bundle.putSerializable("PERSONAL_INFO", intelDetails.getIndividualsInfo().get(1).getPersonInfo());
                    bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                    bundle.putInt("EXTRA", 2);
                    navigateTo("SHOWDETAILDESCRIPTIONSCREEN", bundle, false, false, false, this);
                }
                break;
            case R.id.physicalDescriptionRelLay3:
                if (intelDetails.getIndividualsInfo().get(2) != null && intelDetails.getIndividualsInfo().get(2).getPersonInfo() != null) {
                    bundle.putSerializable("PERSONAL_INFO", intelDetails.getIndividualsInfo().get(2).getPersonInfo());
                    bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                    bundle.putInt("EXTRA", 3);
                    navigateTo("SHOWDETAILDESCRIPTIONSCREEN", bundle, false, false, false, this);
                }
                break;
            case R.id.physicalDescriptionRelLay4:
                if (intelDetails.getIndividualsInfo().get(3) != null && intelDetails.getIndividualsInfo().get(3).getPersonInfo() != null) {
                    bundle.putSerializable("PERSONAL_INFO", intelDetails.getIndividualsInfo().get(3).getPersonInfo());
                    bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                    bundle.putInt("EXTRA", 4);
                    navigateTo("SHOWDETAILDESCRIPTIONSCREEN", bundle, false, false, false, this);
                }
                break;
            case R.id.physicalDescriptionRelLay5:
                if (intelDetails.getIndividualsInfo().get(4) != null && intelDetails.getIndividualsInfo().get(4).getPersonInfo() != null) {
                    bundle.putSerializable("PERSONAL_INFO", intelDetails.getIndividualsInfo().get(4).getPersonInfo());
                    bundle.putString("COMINGFROM", "MOREDETIALSCREEN");
                    bundle.putInt("EXTRA", 5);
                    navigateTo("SHOWDETAILDESCRIPTIONSCREEN", bundle, false, false, false, this);
                }
                break;
        }
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
        // Replaces any earlier reply; apiName is not checked, so every successful response on this
        // screen is parsed as IntelDetails.
        intelDetails = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelDetails.class);
        setUserData(intelDetails);
    }

    //Method for setting spannable strings in different language
    private void setSpannableText(String text, TextView textView) {
        // The bold, primary-coloured span runs from startPos to the end of the text. startPos is
        // 11 by default and is replaced for the language codes es, pt, zh and ht, so for pt
        // characters 17 onward are styled. The text must be at least startPos characters long, or
        // setSpan throws.
        String language = LocaleHelper.getLanguage(this);
        SpannableString spannableString = new SpannableString(text);
        int length = spannableString.length();
        int startPos = 11;

        int color = ContextCompat.getColor(this, R.color.colorPrimary);

        switch (language) {
            case "es":
                startPos = 16;
                break;
            case "pt":
                startPos = 17;
                break;
            case "zh":
                startPos = 6;
                break;
            case "ht":
                startPos = 9;
                break;
        }
        spannableString.setSpan(new ForegroundColorSpan(color), startPos, length, 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the text view respond to touches on clickable spans within it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        textView.setSelected(true);
    }

    /**
     * Makes panels visible according to the reply; apart from the timeline panel, this method only
     * ever sets VISIBLE and never hides a panel.
     */
    public void setUserData(IntelDetails intelDetails) {

        try {
            // Additional info is turned back into JSON so that its keys can be counted; a
            // non-empty object shows the panel, and a parse failure is only printed, leaving the
            // panel's visibility unchanged.
            JSONObject jsonObject = new JSONObject(APIClient.getGsonAsConvert().toJson(intelDetails.getAdditionalInformation()));
            if (jsonObject.length() > 0) {
                addtionalInfoRelLay.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The report line reads the report_id string, a space, then the id, and is styled from the
        // language offset onward.
        if (intelDetails.getReportId() != null) {
            reportRelLay.setVisibility(View.VISIBLE);
            setSpannableText(getResources().getString(R.string.report_id) + " " + intelDetails.getReportId(), reportIdTxt);
        }
        // The timeline panel shows if either the date-time or the description is non-empty; both
        // getters must return non-null strings for length() to be called.
        if (intelDetails.getIncidentDatetime().length() > 0) {
            timeLineDetailRelLay.setVisibility(View.VISIBLE);
        } else if (intelDetails.getTimelineDescription().length() > 0) {
            timeLineDetailRelLay.setVisibility(View.VISIBLE);
        } else {
            timeLineDetailRelLay.setVisibility(View.GONE);
        }

        // Reveals one panel per individual, up to five: a list of 3 shows panels 1 to 3 and leaves
        // 4 and 5 as they were, and entries past index 4 match no case and get no panel.
        if (intelDetails.getIndividualsInfo() != null && intelDetails.getIndividualsInfo().size() > 0) {
            for (int i = 0; i < intelDetails.getIndividualsInfo().size(); i++) {
                switch (i) {
                    case 0:
                        physicalDescriptionRelLay.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        physicalDescriptionRelLay2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        physicalDescriptionRelLay3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        physicalDescriptionRelLay4.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        physicalDescriptionRelLay5.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
