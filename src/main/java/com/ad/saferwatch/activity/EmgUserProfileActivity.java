/*
 * Shows a user's profile in an emergency context. It reads the user id, location id and contact
 * preference from the launching intent into the presenter, then asks the presenter to fetch the
 * user's details. The view methods below fill in the names, medical fields, photo and contact
 * number. The contact preference decides which of the call, message or do-not-contact panels is
 * visible, and both action cards act on that same stored preference. Taps on the medical and
 * emergency-contact rows pass data held by the presenter to other screens through navigateTo.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.EmgUserProfileContract;
import com.ad.saferwatch.presenter.EmgUserProfilePresenterImpl;
import com.ad.saferwatch.utils.ImageUtil;

public class EmgUserProfileActivity extends BaseActivity implements EmgUserProfileContract.EmgUserProfileView, View.OnClickListener {

    private TextView txtBtnCancel;
    private TextView txtScreenTitle;
    /**
     * Created in onCreate before any intent data is read, because getBundleData stores the ids and
     * the preference in the presenter rather than in this activity.
     */
    private EmgUserProfilePresenterImpl mEmgUserProfilePresenterImpl;
    private TextView txtUserName;
    private TextView txtUserRole;
    private TextView txtUserTitle;
    private TextView txtUserDivision;
    private TextView txtUserEmail;
    private TextView txtEthnicity;
    private TextView txtDob;
    private TextView txtGender;
    private TextView txtHeight;
    private TextView txtWeight;
    private CardView cvBtnPhoneCall;
    private CardView cvBtnPhoneMessage;
    private LinearLayout rlPhoneCallContainer;
    private RelativeLayout rlPhoneMessageContainer;
    private View defaultEmptyView;
    private TextView txtMessageNumber;
    private TextView txtCallNumber;
    private TextView txtNumberNoContact;
    private TextView txtDefaultContactPref;
    private LinearLayout llDoNotContactedContainer;
    private View border_line_above_contact_prefrence;
    private ImageView imgUserImage;
    private LinearLayout llContainerUserTitle;
    private LinearLayout llContainerUserDivision;
    private LinearLayout llContainerUserEmail;
    private RelativeLayout rlMedicalInfoContainer;
    private RelativeLayout rlEmergencyContactContainer;
    private LinearLayout llContactPreferenceContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emg_user_profile);
        mEmgUserProfilePresenterImpl = new EmgUserProfilePresenterImpl(this, this);

        // Must run before the request below, which reads the user and location ids back out of the
        // presenter; if the intent lacks them, getStringExtra yields null and null is what gets
        // sent.
        getBundleData(); // Get bundle data first


        // This and attachViewClickEvents use txtScreenTitle and the click targets bound in
        // initView, so they rely on initView having already run; otherwise these fields would
        // still be null.
        setScreenTitle(getResources().getString(R.string.user_profile));

        attachViewClickEvents();

        // Now request details
        mEmgUserProfilePresenterImpl.getUserDetailsFromServer(mEmgUserProfilePresenterImpl.getUserId(), "", mEmgUserProfilePresenterImpl.getLocationId());

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the app-wide current context each time it returns to the
        // foreground, not only when it is created.
        App.CurrentContext = this;
    }

    private void getBundleData() {
        // With no intent, the presenter keeps whatever values it already had, and the server
        // request in onCreate still runs.
        if (getIntent() == null)
            return;
        // A missing extra defaults to 1, the phone-call preference, which matches
        // performActionOnCallOrMessage dialling for any value other than 2.
        mEmgUserProfilePresenterImpl.setEmgContactPreferrence(getIntent().getIntExtra("EMERGENCY_CONTACT_PREFERENCE",1));
        mEmgUserProfilePresenterImpl.setLocationId(getIntent().getStringExtra("LOCATION_ID"));
        mEmgUserProfilePresenterImpl.setUserId(getIntent().getStringExtra("userId"));


    }

    private void attachViewClickEvents() {
        txtBtnCancel.setOnClickListener(this);
        rlMedicalInfoContainer.setOnClickListener(this);
        rlEmergencyContactContainer.setOnClickListener(this);
        cvBtnPhoneCall.setOnClickListener(this);
        cvBtnPhoneMessage.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Hides the shared header's other controls, so only the left text (used as a cancel
        // button) and the centred title remain.
        findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.cancelImg).setVisibility(View.GONE);
        txtBtnCancel = (TextView) findViewById(R.id.leftTxtVw);
        txtBtnCancel.setVisibility(View.VISIBLE);
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);
        txtUserName = findViewById(R.id.txtUserName);
        txtUserRole = findViewById(R.id.txtUserRole);
        txtUserTitle = findViewById(R.id.txtUserTitle);
        txtUserDivision = findViewById(R.id.txtUserDivision);
        txtUserEmail = findViewById(R.id.txtUserEmail);

        txtDob = findViewById(R.id.txtDob);
        txtEthnicity = findViewById(R.id.txtEthnicity);
        txtGender = findViewById(R.id.txtGender);
        txtHeight = findViewById(R.id.txtHeight);
        txtWeight = findViewById(R.id.txtWeight);

        cvBtnPhoneCall = findViewById(R.id.cvBtnPhoneCall);
        rlPhoneCallContainer = findViewById(R.id.rlPhoneCallContainer);

        rlPhoneMessageContainer = findViewById(R.id.rlPhoneMessageContainer);
        cvBtnPhoneMessage = findViewById(R.id.cvBtnPhoneMessage);

        defaultEmptyView = findViewById(R.id.defaultEmptyView);

        txtMessageNumber = findViewById(R.id.txtMessageNumber);
        txtCallNumber = findViewById(R.id.txtCallNumber);
        txtDefaultContactPref = findViewById(R.id.txtDefaultContactPref);
        txtNumberNoContact = findViewById(R.id.txtNumberNoContact);
        llDoNotContactedContainer = findViewById(R.id.llDoNotContactedContainer);
        border_line_above_contact_prefrence = findViewById(R.id.border_line_above_contact_prefrence);

        // Called only after defaultEmptyView is bound above; the placeholder starts visible and
        // stays so until shouldShowDefaultEmptyView(false) is called.
        shouldShowDefaultEmptyView(true);

        imgUserImage = findViewById(R.id.imgUserImage);
        llContainerUserTitle = findViewById(R.id.llContainerUserTitle);
        llContainerUserDivision = findViewById(R.id.llContainerUserDivision);
        llContainerUserEmail = findViewById(R.id.llContainerUserEmail);

        rlMedicalInfoContainer = findViewById(R.id.rlMedicalInfoContainer);
        rlEmergencyContactContainer = findViewById(R.id.rlEmergencyContactContainer);
        llContactPreferenceContainer = findViewById(R.id.llContactPreferenceContainer);

    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void setUserName(String userName) {
        txtUserName.setText(userName);
    }

    @Override
    public void setUserRole(String userRole) {
        txtUserRole.setText(userRole);
    }

    @Override
    public void setUserTitle(String userTitle) {
        txtUserTitle.setText(userTitle);
    }

    @Override
    public void setUserDivision(String userDivision) {
        txtUserDivision.setText(userDivision);
    }

    @Override
    public void setUserEmail(final String userEmail) {

        SpannableString spanableText = new SpannableString(userEmail);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Handle the click event here
                Toast.makeText(EmgUserProfileActivity.this, " Email clicked ", Toast.LENGTH_LONG).show();

                pushToEmail(userEmail);
            }
        };
        // All three spans run from index 0 to the string's length, so a tap anywhere on the
        // address reaches the click handler.
        spanableText.setSpan(clickableSpan, 0, spanableText.length(), 0);
        spanableText.setSpan(new UnderlineSpan(), 0, spanableText.length(), 0);
        spanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0, spanableText.length(), 0);

        txtUserEmail.setText(spanableText, TextView.BufferType.NORMAL);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan, so
        // the toast and pushToEmail would never run.
        txtUserEmail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setUserEthnicity(String userEthnicity) {
        // A null or empty value shows the na_str placeholder instead of a blank field; the four
        // medical setters below follow the same rule.
        txtEthnicity.setText(TextUtils.isEmpty(userEthnicity) ? getString(R.string.na_str) : userEthnicity);
    }

    @Override
    public void setUserDob(String userDob) {
        txtDob.setText(TextUtils.isEmpty(userDob) ? getString(R.string.na_str) : userDob);
    }

    @Override
    public void setUserGender(String userGender) {
        txtGender.setText(TextUtils.isEmpty(userGender) ? getString(R.string.na_str) : userGender);
    }

    @Override
    public void setUserHeight(String userHeight) {
        txtHeight.setText(TextUtils.isEmpty(userHeight) ? getString(R.string.na_str) : userHeight);
    }

    @Override
    public void setUserWeight(String userWeight) {
        txtWeight.setText(TextUtils.isEmpty(userWeight) ? getString(R.string.na_str) : userWeight);
    }

    @Override
    public void shouldHidUserTitleContainer(boolean shouldHide) {
        // Hiding uses GONE rather than INVISIBLE, so the rows below close up instead of leaving a
        // gap.
        llContainerUserTitle.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void shouldHidUserDivisionContainer(boolean shouldHide) {
        llContainerUserDivision.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void shouldHidUserEmailContainer(boolean shouldHide) {
        llContainerUserEmail.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void shouldShowDefaultEmptyView(boolean shouldShow) {
        defaultEmptyView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadUserImage(String url) {

        // Passes ic_default_picture for both drawable arguments, so the same default picture is
        // used in whichever case the utility falls back to them.
        ImageUtil.loadImageFromUrl(this,
                imgUserImage,
                url,
                R.drawable.ic_default_picture,
                R.drawable.ic_default_picture
        );
    }

    @Override
    public void setContactNumber(String number) {
        // The same number goes into all three panels, so whichever one loadMessageOrPhoneView
        // leaves visible already shows it.
        txtMessageNumber.setText(number);
        txtCallNumber.setText(number);
        txtNumberNoContact.setText(number);
    }

    /**
     * Values 1, 2 and 3 each show exactly one of the call, message and do-not-contact panels and
     * always hide txtDefaultContactPref; any other value leaves every panel's visibility as it
     * was.
     */
    @Override
    public void loadMessageOrPhoneView(int emergencyContactPreference) {

        // Load message and call details screen

        switch (emergencyContactPreference) {
            case 1:// Phone Call
                txtDefaultContactPref.setVisibility(View.GONE);
                rlPhoneCallContainer.setVisibility(View.VISIBLE);
                rlPhoneMessageContainer.setVisibility(View.GONE);
                llDoNotContactedContainer.setVisibility(View.GONE);
                break;

            case 2: // Messaging
                txtDefaultContactPref.setVisibility(View.GONE);
                rlPhoneMessageContainer.setVisibility(View.VISIBLE);
                rlPhoneCallContainer.setVisibility(View.GONE);
                llDoNotContactedContainer.setVisibility(View.GONE);
                break;
            case 3: // Donot contact
                txtDefaultContactPref.setVisibility(View.GONE);
                rlPhoneCallContainer.setVisibility(View.GONE);
                rlPhoneMessageContainer.setVisibility(View.GONE);
                llDoNotContactedContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;

            case R.id.rlMedicalInfoContainer:
                navigateToMedicalInfoScreen();
                break;

            case R.id.rlEmergencyContactContainer:
                navigateToEmergencyContactDetails();
                break;

            // Both cards share one handler: the stored preference decides between messaging and
            // dialling, not which card was tapped.
            case R.id.cvBtnPhoneMessage:
            case R.id.cvBtnPhoneCall:
                performActionOnCallOrMessage(mEmgUserProfilePresenterImpl.getEmgContactPreference());
                break;

        }
    }

    private void performActionOnCallOrMessage(int emgContactPreference) {

        // Only 2 sends a message, and every other value, including 1, 3 or an unexpected one,
        // dials. The number comes from the user details held by the presenter, so this depends on
        // those details having been stored after the server request.
        if (emgContactPreference == 2) // Message action
        {
            pushToMessage(mEmgUserProfilePresenterImpl.getUserDetails().getPhoneNumber());

        } else // Dial action
        {
            performDialActionCalling(mEmgUserProfilePresenterImpl.getUserDetails().getPhoneNumber());
        }

    }


    private void navigateToEmergencyContactDetails() {
        Bundle bundle = new Bundle();
        // The whole user details object is passed as a Serializable under "Public User"; the
        // receiving screen must read the same key.
        bundle.putSerializable("Public User", mEmgUserProfilePresenterImpl.getUserDetails());
        navigateTo("SHOWEMERGENCYCONTACTSCREEN", bundle, false, false, false, this);

    }

    private void navigateToMedicalInfoScreen() {
        Bundle bundle = new Bundle();
        // Marks the origin under COMINGFROM and sends the presenter's medical details under EXTRA;
        // both keys and the screen name must match what the receiving screen reads.
        bundle.putString("COMINGFROM", "EMERGENCY_USER_PROFILE_SCREEN");
        bundle.putSerializable("EXTRA", mEmgUserProfilePresenterImpl.getUserMedicalInfoDetails());
        navigateTo("MEDICALPROFILESCREEN", bundle, false, false, false, EmgUserProfileActivity.this);

    }

}
