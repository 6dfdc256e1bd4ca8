/*
 * Shows the location the user picked for a tip or non-emergency report, read from the shared App
 * object rather than the intent, and decides where Continue leads. If the location's addons and
 * privileges allow the category stored in App (1 checks tipster and submitReports, 2 checks
 * nonEmergency and isSubmitNonEmergency), the incident type screen opens. Otherwise the location
 * is returned to the caller as the result and this screen closes. A RESULT_OK from either screen
 * opened here is passed back up, so the chain of screens closes together.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class PreConfirmTipNonEmgLocationActivity extends BaseActivity implements View.OnClickListener  {

    private TextView txtLocationName,txtLocationAddress,txtScreenTitle;
    private ImageView imgLocationIcon;
    private App applicationInstant;
    private LocationProfileRes selectedLocation;
    private int incidentCategory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_confirm_tip_non_emg_location);
        TypefaceHelper.typeface(this);
        jUser = JUser.getInstance(this);
        applicationInstant = (App)getApplication();
        getBundle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so App.CurrentContext points at this screen
        // again after a child screen returns.
        App.CurrentContext=this;
    }
    private void getBundle() {
        // If the application object is missing, selectedLocation stays null and incidentCategory
        // stays 0, so Continue does nothing.
        if (applicationInstant != null) {
            selectedLocation = applicationInstant.getSelectedLocationForTipNonEmg();
            incidentCategory = applicationInstant.getSelectedIntelCategory();
        }

    }

    public void initView() {
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
         imgLocationIcon=findViewById(R.id.imgLocationIcon);
         txtLocationName=findViewById(R.id.txtLocationName);
         txtLocationAddress=findViewById(R.id.txtLocationAddress);
         txtScreenTitle=findViewById(R.id.centerTxtVw);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        findViewById(R.id.btnContinueToReport).setOnClickListener(this);
        findViewById(R.id.btnSelectAnotherLocation).setOnClickListener(this);
        txtScreenTitle.setText(getString(R.string.str_confirm_location));
        // With no location, the name, address and icon keep whatever the layout sets.
        if(selectedLocation!=null) {
            txtLocationName.setText(selectedLocation.getName());
            txtLocationAddress.setText(selectedLocation.getLocationAddress());
            ImageUtil.loadCircularImageFromUrl(this,imgLocationIcon,"https://cdn.example/"
                    + selectedLocation.getLogo(), 0, 0, true);
        }
    }

    /**
     * Button Click Event
     * @param view
     */
    @Override
    public void onClick(View view) {
        // This bundle is used only by the select-another-location case; the continue path builds
        // its own.
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "REPORTFRAGMENT");
        bundle.putInt("INCIDENT_TYPE", 1);
        switch (view.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.btnContinueToReport:
                navigateToIncidentType();
                break;
            case R.id.btnSelectAnotherLocation:
                // 2069 is one of the two request codes that onActivityResult treats as finishing
                // this screen.
                resultCode =2069;
                navigateTo("TIP_NON_EMG_LOCATION_CONFIRM_SCREEN",
                        bundle, true, false,
                        false, this);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 2069 or 2023 closes this screen. Any other result, such as
        // the user backing out of the child, leaves it open for another choice.
        if(resultCode==RESULT_OK)
            if(requestCode==2069 || requestCode==2023) {
               setResult(RESULT_OK);
               finish();
            }
    }

    /**
     * Process to navigate to incident Category page
     */
    private void navigateToIncidentType() {
        if(incidentCategory == 1){
            if(selectedLocation != null && selectedLocation.addons != null && selectedLocation.addons.tipster
                    && selectedLocation.priviledges != null && selectedLocation.priviledges.submitReports){
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "REPORTFRAGMENT");
                bundle.putInt("INCIDENT_TYPE", 1);
                // Stores the location back on App, the same shared state this screen read in
                // getBundle.
                if (applicationInstant != null)
                    applicationInstant.setSelectedLocationForTipNonEmg(selectedLocation);
                resultCode =2023;
                navigateTo("TIP_NON_EMG_INCIDENT_TYPE_SCREEN", bundle,
                        true, false, false, this);
            }else{
                // Fallback when the location is null or lacks the tipster addon or report
                // privilege. The location is handed back under SELECTED_LOCATION, with EXTRA true
                // and COMINGFROM naming this screen, for the caller to handle.
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "TIP_NON_EMG_LOCATION_CONFIRM_SCREEN");
                bundle.putSerializable("SELECTED_LOCATION", selectedLocation);
                bundle.putBoolean("EXTRA", true);
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }else if (incidentCategory == 2) {
            // Same shape as the tip branch, but gated on the non-emergency addon and privilege.
            // Any category other than 1 or 2 makes Continue do nothing.
            if(selectedLocation != null && selectedLocation.addons != null && selectedLocation.addons.nonEmergency
                    && selectedLocation.priviledges != null && selectedLocation.priviledges.isSubmitNonEmergency()){
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "REPORTFRAGMENT");
                bundle.putInt("INCIDENT_TYPE", 1);
                if (applicationInstant != null)
                    applicationInstant.setSelectedLocationForTipNonEmg(selectedLocation);
                resultCode =2023;
                navigateTo("TIP_NON_EMG_INCIDENT_TYPE_SCREEN",
                        bundle, true, false, false, this);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "TIP_NON_EMG_LOCATION_CONFIRM_SCREEN");
                bundle.putSerializable("SELECTED_LOCATION", selectedLocation);
                bundle.putBoolean("EXTRA", true);
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }

  }
