/*
 * Lets the user or an admin pick why an emergency was cancelled and passes the choice to a
 * presenter for validation and submission. The COMINGFROM launch extra picks one of four option
 * sets in initView. The same value later picks the submit call, where the screen goes afterwards
 * and whether back works. Each tap on an option stores its visible text as the reason through the
 * presenter and repaints the list so only that option looks selected, which also reveals the
 * submit button. showError, navigateToDashboard and getComingFrom are this view's side of the
 * contract with the presenter, which is given this activity.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.CancelEmergencyReasonContract;
import com.ad.saferwatch.presenter.CancelEmergencyReasonPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class CancelEmergencyReasonActivity extends BaseActivity implements View.OnClickListener,CancelEmergencyReasonContract.CancelEmergencyReasonView {

    /**
     * Reason options; which ones are visible depends on comingFrom, and the displayed text of the
     * tapped one is the value handed to the presenter.
     */
    private TextView emergency_ended;
    private TextView emergency_responder_on_scene;
    private TextView emergency_by_accident;
    private TextView emergency_testing;
    private TextView emergency_user_pressed_accidently;
    private TextView emergency_user_testing;
    private TextView emergency_user_non_responsive;

    /**
     * Options shown only in the two video modes; in the admin video mode their text is replaced
     * with admin wording.
     */
    private TextView  emergency_by_accident_video;
    private TextView  emergency_testing_video;

    /**
     * changeSelection shows this with a selection and hides it without one.
     */
    private TextView txtBtnSubmitEmergencyReason;

    private CancelEmergencyReasonPresenterImpl mCancelEmerReasPresImpl;
    /**
     * Launch mode from the COMINGFROM extra; null when absent, which keeps the layout's default
     * options and the default dashboard route.
     */
    private String comingFrom;
    /**
     * From the EXTRA extra, false when missing; it only matters in the two admin modes, where it
     * chooses between opening the dashboard and simply finishing.
     */
    private boolean doNavigation=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        TypefaceHelper.typeface(this);

        // Runs before the presenter is created, so comingFrom and doNavigation are already set
        // before any view setup reads them.
        getBundle();

        mCancelEmerReasPresImpl=new CancelEmergencyReasonPresenterImpl(this,this);
        mCancelEmerReasPresImpl.intialize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext=this;
    }

    @Override
    public void getBundle() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            comingFrom = bundle.getString("COMINGFROM");
            doNavigation=bundle.getBoolean("EXTRA",false);
        }
    }

    @Override
    public void initView() {
        emergency_ended = (TextView) findViewById(R.id.emergency_ended);
        emergency_responder_on_scene = (TextView) findViewById(R.id.emergency_responder_on_scene);
        emergency_by_accident = (TextView) findViewById(R.id.emergency_by_accident);
        emergency_testing = (TextView) findViewById(R.id.emergency_testing);
        emergency_user_pressed_accidently = (TextView) findViewById(R.id.emergency_user_pressed_accidently);
        emergency_user_testing = (TextView) findViewById(R.id.emergency_user_testing);
        emergency_user_non_responsive = (TextView) findViewById(R.id.emergency_user_non_responsive);
        txtBtnSubmitEmergencyReason = (TextView) findViewById(R.id.txtBtnSubmitEmergencyReason);
        emergency_by_accident_video = (TextView) findViewById(R.id.emergency_by_accident_video);
        emergency_testing_video = (TextView) findViewById(R.id.emergency_testing_video);

        // Four modes. INTELFRAGMENT swaps the by-accident and testing options for the three user
        // options. The live video mode swaps them for the two video options. The admin video mode
        // does the same with admin wording and also hides the non-responsive option. Any other
        // value, null included, leaves the layout's options unchanged.
        if(TextUtils.equals(comingFrom,"INTELFRAGMENT")) {
            emergency_user_pressed_accidently.setVisibility(View.VISIBLE);
            emergency_user_testing.setVisibility(View.VISIBLE);
            emergency_user_non_responsive.setVisibility(View.VISIBLE);
            emergency_by_accident.setVisibility(View.GONE);
            emergency_testing.setVisibility(View.GONE);
            // Records that the admin is giving the reason and clears the user-reason flag as soon
            // as the screen is set up, before anything is submitted.
            SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", false);

        }else if(TextUtils.equals(comingFrom, "Live_Video_Stream_Activity")) {
                emergency_by_accident_video.setVisibility(View.VISIBLE);
                emergency_testing_video.setVisibility(View.VISIBLE);
                emergency_by_accident.setVisibility(View.GONE);
                emergency_testing.setVisibility(View.GONE);
            } else if(TextUtils.equals(comingFrom, "VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN")){
                // Same pair of flags as the INTELFRAGMENT branch, stored under the video keys.
                SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN", true);
                SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", false);
                emergency_by_accident_video.setVisibility(View.VISIBLE);
                emergency_testing_video.setVisibility(View.VISIBLE);
                emergency_user_non_responsive.setVisibility(View.GONE);

                emergency_by_accident_video.setText(getString(R.string.emergency_by_accident_video_admin));
                emergency_testing_video.setText(getString(R.string.emergency_testing_video_admin));

                emergency_by_accident.setVisibility(View.GONE);
                emergency_testing.setVisibility(View.GONE);

            }


        // Listeners go on every option, hidden ones included; views set to GONE receive no taps,
        // so only the visible options deliver clicks.
        emergency_ended.setOnClickListener(this);
        emergency_responder_on_scene.setOnClickListener(this);
        emergency_by_accident.setOnClickListener(this);
        emergency_testing.setOnClickListener(this);
        emergency_user_pressed_accidently.setOnClickListener(this);
        emergency_user_testing.setOnClickListener(this);
        emergency_user_non_responsive.setOnClickListener(this);
        txtBtnSubmitEmergencyReason.setOnClickListener(this);


        // Live video stream reasons
        emergency_by_accident_video.setOnClickListener(this);
        emergency_testing_video.setOnClickListener(this);
    }

    @Override
    public void showError(String error) {
        showAlertDialog(getResources().getString(R.string.error_title),
                error, getResources().getString(R.string.btn_ok), true, null);
        // Clearing the highlight also hides submit, so after an error the user must pick an option
        // again before submitting.
        changeSelection(null);
    }

    @Override
    public void changeSelection(TextView selectedView) {
        // All nine options are reset to the unselected look before one is marked, so at most one
        // appears selected at a time.
        emergency_ended.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_ended.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_responder_on_scene.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_responder_on_scene.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_by_accident.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_by_accident.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_testing.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_testing.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_user_pressed_accidently.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_user_pressed_accidently.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_user_testing.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_user_testing.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_user_non_responsive.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_user_non_responsive.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_by_accident_video.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_by_accident_video.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        emergency_testing_video.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        emergency_testing_video.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));


        // A null selection, as passed by showError, leaves every option unselected and hides
        // submit.
        if (selectedView != null) {
            txtBtnSubmitEmergencyReason.setVisibility(View.VISIBLE);
            selectedView.setTextColor(ContextCompat.getColor(this, R.color.white));
            selectedView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_blue));
        }else
        {
            txtBtnSubmitEmergencyReason.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateToDashboard() {
        // Outside the two admin modes the screen always goes to the dashboard; within them it goes
        // there only when doNavigation is true and otherwise just closes. Example: comingFrom
        // INTELFRAGMENT with EXTRA false finishes, while comingFrom Live_Video_Stream_Activity
        // navigates whatever EXTRA holds.
        if(!TextUtils.equals(comingFrom, "INTELFRAGMENT") && !TextUtils.equals(comingFrom,"VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN")) {
            // Sets COMPUTE_GEOFENCE_LOCATION before navigating and tags the dashboard launch with
            // CANCEL_EMERGENCY_REASON_SCREEN, the same as the admin branch below.
            SharedPrefUtility.getInstance(CancelEmergencyReasonActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "CANCEL_EMERGENCY_REASON_SCREEN");
            navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);
        }else{
            if (doNavigation) {
                SharedPrefUtility.getInstance(CancelEmergencyReasonActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "CANCEL_EMERGENCY_REASON_SCREEN");
                navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);
            }else{
                finish();
            }
        }
    }

    @Override
    public String getComingFrom() {
        return comingFrom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.emergency_ended:{
                // Each option saves its currently displayed text, so in the admin video mode the
                // admin wording set in initView is what the presenter receives.
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_ended.getText().toString());
                changeSelection(emergency_ended);
            }break;
            case R.id.emergency_responder_on_scene:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_responder_on_scene.getText().toString());
                changeSelection(emergency_responder_on_scene);
            }break;
            case R.id.emergency_by_accident:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_by_accident.getText().toString());
                changeSelection(emergency_by_accident);
            }break;
            case R.id.emergency_by_accident_video:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_by_accident_video.getText().toString());
                changeSelection(emergency_by_accident_video);
            }break;

            case R.id.emergency_testing:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_testing.getText().toString());
                changeSelection(emergency_testing);
            }break;
            case R.id.emergency_testing_video:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_testing_video.getText().toString());
                changeSelection(emergency_testing_video);
            }break;
            case R.id.emergency_user_pressed_accidently:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_user_pressed_accidently.getText().toString());
                changeSelection(emergency_user_pressed_accidently);
            }break;
            case R.id.emergency_user_testing:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_user_testing.getText().toString());
                changeSelection(emergency_user_testing);
            }break;
            case R.id.emergency_user_non_responsive:{
                mCancelEmerReasPresImpl.setEmergencyCancelReason(emergency_user_non_responsive.getText().toString());
                changeSelection(emergency_user_non_responsive);
            }break;

            case R.id.txtBtnSubmitEmergencyReason:{
                // Both video modes use the live video submission; INTELFRAGMENT and the default
                // mode go through validateData.
                if(TextUtils.equals(comingFrom, "Live_Video_Stream_Activity") || TextUtils.equals(comingFrom,"VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN"))
                    mCancelEmerReasPresImpl.validateAndSubmitLiveVideoReason();
                else
                mCancelEmerReasPresImpl.validateData();
            }break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored in the two admin modes, so the screen can only be left through
        // navigateToDashboard; in the other modes it behaves normally.
        if(!TextUtils.equals(comingFrom, "INTELFRAGMENT") && !TextUtils.equals(comingFrom,"VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN"))
        super.onBackPressed();
    }
}
