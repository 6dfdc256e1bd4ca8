/*
 * Lets the user pick why a staff assist was cancelled. Each of nine option views, when tapped,
 * passes its label text to CancelStaffAssistReasonPresenterImpl and becomes the single highlighted
 * option. The submit button is shown only while an option is highlighted, and tapping it asks the
 * presenter to validate. The intent's COMINGFROM and EXTRA values are read before the presenter is
 * created and initialized. When COMINGFROM is INTELFRAGMENT, the screen swaps in three user-side
 * reasons, writes two stored flags and ignores back. In that mode navigateToDashboard either
 * finishes or opens the dashboard, depending on EXTRA.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.CancelStaffAssistReasonContract;
import com.ad.saferwatch.presenter.CancelStaffAssistReasonPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class CancelStaffAssistReasonActivity extends BaseActivity implements View.OnClickListener, CancelStaffAssistReasonContract.CancelStaffAssistReasonView {

    /**
     * Nine reason options plus the submit button. changeSelection restyles all nine, so a new
     * option must be added there, in initView and in onClick to behave like the others.
     */
    private TextView staff_assist_ended, staff_assist_responder_on_scene, staff_assist_by_accident, staff_assist_testing,
            staff_assist_user_pressed_accidently, staff_assist_user_testing, staff_assist_user_non_responsive,
            txt_btn_submit_staff_assist_reason, staff_assist_by_accident_video, staff_assist_testing_video;
    /**
     * Created in onCreate after getBundle. It receives the chosen reason text and runs validation
     * on submit.
     */
    private CancelStaffAssistReasonPresenterImpl mCancelEmerReasPresImpl;
    /**
     * Taken from the COMINGFROM extra and null when the intent has no extras. In that case every
     * INTELFRAGMENT check below is false and the screen uses its default mode.
     */
    private String comingFrom;
    /**
     * Read from the EXTRA extra and false by default. It is consulted only in INTELFRAGMENT mode,
     * by navigateToDashboard.
     */
    private boolean doNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_assist_reason);
        TypefaceHelper.typeface(this);
        // Runs before the presenter is built and initialized, so comingFrom and doNavigation are
        // already set when any view setup reads them.
        getBundle();
        mCancelEmerReasPresImpl = new CancelStaffAssistReasonPresenterImpl(this, this);
        mCancelEmerReasPresImpl.intialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity in the static App.CurrentContext each time it resumes.
        App.CurrentContext = this;
    }

    @Override
    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comingFrom = bundle.getString("COMINGFROM");
            doNavigation = bundle.getBoolean("EXTRA", false);
        }
    }

    @Override
    public void initView() {
        staff_assist_ended = findViewById(R.id.staff_assist_ended);
        staff_assist_responder_on_scene = findViewById(R.id.staff_assist_responder_on_scene);
        staff_assist_by_accident = findViewById(R.id.staff_assist_by_accident);
        staff_assist_testing = findViewById(R.id.staff_assist_testing);

        staff_assist_user_pressed_accidently = findViewById(R.id.staff_assist_user_pressed_accidently);
        staff_assist_user_testing = findViewById(R.id.staff_assist_user_testing);
        staff_assist_user_non_responsive = findViewById(R.id.staff_assist_user_non_responsive);

        txt_btn_submit_staff_assist_reason = findViewById(R.id.txt_btn_submit_staff_assist_reason);

        staff_assist_by_accident_video = findViewById(R.id.staff_assist_by_accident_video);
        staff_assist_testing_video = findViewById(R.id.staff_assist_testing_video);


        // TextUtils.equals tolerates a null comingFrom. In INTELFRAGMENT mode the three user-side
        // reasons replace the accident and testing options, and the two stored flags are written
        // as soon as the views are set up, before any reason is chosen.
        if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
            staff_assist_user_pressed_accidently.setVisibility(View.VISIBLE);
            staff_assist_user_testing.setVisibility(View.VISIBLE);
            staff_assist_user_non_responsive.setVisibility(View.VISIBLE);
            staff_assist_by_accident.setVisibility(View.GONE);
            staff_assist_testing.setVisibility(View.GONE);
            SharedPrefUtility.getInstance(this).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", false);
        }

        //add listeners
        staff_assist_ended.setOnClickListener(this);
        staff_assist_responder_on_scene.setOnClickListener(this);
        staff_assist_by_accident.setOnClickListener(this);
        staff_assist_testing.setOnClickListener(this);

        staff_assist_user_pressed_accidently.setOnClickListener(this);
        staff_assist_user_testing.setOnClickListener(this);
        staff_assist_user_non_responsive.setOnClickListener(this);

        txt_btn_submit_staff_assist_reason.setOnClickListener(this);

        staff_assist_by_accident_video.setOnClickListener(this);
        staff_assist_testing_video.setOnClickListener(this);

    }

    @Override
    public void showError(String errorMessage) {
        // Shows an error dialog with a single OK button, then clears the selection. Clearing also
        // hides the submit button, so the user must pick again.
        showAlertDialog(getResources().getString(R.string.error_title), errorMessage, getResources().getString(R.string.btn_ok),
                true, null);
        changeSelection(null);
    }

    @Override
    public void changeSelection(TextView textView) {
        // Every option is first reset to grey text on the light-grey background, so at most one
        // view ends up highlighted after the block below.
        staff_assist_ended.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_ended.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_responder_on_scene.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_responder_on_scene.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_by_accident.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_by_accident.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_testing.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_testing.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_user_pressed_accidently.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_user_pressed_accidently.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_user_testing.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_user_testing.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_user_non_responsive.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_user_non_responsive.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_by_accident_video.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_by_accident_video.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));

        staff_assist_testing_video.setTextColor(ContextCompat.getColor(this, R.color.color_FF4A4A4A));
        staff_assist_testing_video.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_light_grey));


        // A null argument, as passed by showError, leaves nothing highlighted and hides submit,
        // while any option turns white on blue and makes submit visible. For example, tapping the
        // testing option and then getting an error leaves all nine grey and submit gone.
        if (textView != null) {
            txt_btn_submit_staff_assist_reason.setVisibility(View.VISIBLE);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_grey_fill_blue));
        } else {
            txt_btn_submit_staff_assist_reason.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateToDashboard() {
        // In INTELFRAGMENT mode with doNavigation false, the activity only finishes and does not
        // set COMPUTE_GEOFENCE_LOCATION. Every other case sets that flag and opens the dashboard
        // with a COMINGFROM marker naming this screen.
        if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
            if (doNavigation) {
                SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
                Bundle intent = new Bundle();
                intent.putString("COMINGFROM", "CANCEL_STAFF_ASSIST_REASON_SCREEN");
                navigateTo("DASHBOARDSCREEN", intent, false, true, true, this);
            } else finish();
        } else {
            SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            Bundle intent = new Bundle();
            intent.putString("COMINGFROM", "CANCEL_STAFF_ASSIST_REASON_SCREEN");
            navigateTo("DASHBOARDSCREEN", intent, false, true, true, this);
        }
    }

    @Override
    public String getComingFrom() {
        // Exposes the raw COMINGFROM value, which may be null.
        return comingFrom;
    }

    @Override
    public void onClick(View view) {
        // Each option hands its displayed label text to the presenter as the reason, so the value
        // sent follows the layout string, not the view id. For example, tapping
        // staff_assist_testing sends its label and then highlights it. Submit only asks the
        // presenter to validate.
        switch (view.getId()) {
            case R.id.staff_assist_ended:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_ended.getText().toString());
                changeSelection(staff_assist_ended);
                break;
            case R.id.staff_assist_responder_on_scene:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_responder_on_scene.getText().toString());
                changeSelection(staff_assist_responder_on_scene);
                break;
            case R.id.staff_assist_by_accident:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_by_accident.getText().toString());
                changeSelection(staff_assist_by_accident);
                break;
            case R.id.staff_assist_testing:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_testing.getText().toString());
                changeSelection(staff_assist_testing);
                break;
            case R.id.staff_assist_user_pressed_accidently:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_user_pressed_accidently.getText().toString());
                changeSelection(staff_assist_user_pressed_accidently);
                break;
            case R.id.staff_assist_user_testing:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_user_testing.getText().toString());
                changeSelection(staff_assist_user_testing);
                break;
            case R.id.staff_assist_user_non_responsive:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_user_non_responsive.getText().toString());
                changeSelection(staff_assist_user_non_responsive);
                break;
            case R.id.staff_assist_by_accident_video:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_by_accident_video.getText().toString());
                changeSelection(staff_assist_by_accident_video);
                break;
            case R.id.staff_assist_testing_video:
                mCancelEmerReasPresImpl.setStaffAssistCancelReason(staff_assist_testing_video.getText().toString());
                changeSelection(staff_assist_testing_video);
                break;
            case R.id.txt_btn_submit_staff_assist_reason:
                mCancelEmerReasPresImpl.validateData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The check is null-tolerant, so a screen opened without extras always allows the normal
        // back behavior.
        if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
            // back is blocked until a reason is submitted
        } else {
            super.onBackPressed();
        }
    }
}
