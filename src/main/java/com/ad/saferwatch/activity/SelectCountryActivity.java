/*
 * Shows a country spinner filled through SelectCountryPresenterImpl and moves on to the phone
 * number screen with the chosen Country. onCreate asks the presenter to prepare the list data.
 * initView, initializeSpinnerAdapter and navigateOnPhoneNumberScreen are view callbacks that this
 * class never calls itself. The spinner's selection listener keeps selectedCountry, whose name the
 * Next button sends for validation and which navigation passes on to the next screen.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.SelectCountryContract;
import com.ad.saferwatch.presenter.SelectCountryPresenterImpl;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.responsemodel.CountryResponce;
import com.ad.saferwatch.utils.JUser;

/**
 * All the select country list related operation done into this
 *
 */
public class SelectCountryActivity extends BaseActivity implements SelectCountryContract.SelectCountryView,
        View.OnClickListener {
    private SelectCountryPresenterImpl mSelectCountryPresenterImpl;
    private Spinner spinnerCountry;
    private Button btnNext;
    private TextView txtScreenTitle;
    /**
     * Starts as an empty response so the field is non-null before the presenter supplies data.
     */
    private CountryResponce countryRes = new CountryResponce();
    private Country selectedCountry;
    private String TAG = "dSelectCountryActivity";
    private JUser jUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        jUser = JUser.getInstance(this);
        mSelectCountryPresenterImpl = new SelectCountryPresenterImpl(this, this);
        mSelectCountryPresenterImpl.prepareCountryListData();
    }

    @Override
    public void initView() {
        spinnerCountry = findViewById(R.id.spinnerCountry);
        btnNext = findViewById(R.id.btnNext);
        txtScreenTitle = findViewById(R.id.commomHeaderTxt);
        ImageView imgBack = findViewById(R.id.commomBackImgVw);
        imgBack.setOnClickListener(v -> onBackPressed());
        btnNext.setOnClickListener(this);

        setScreenHeaderTitle(getString(R.string.str_select_country));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void setScreenHeaderTitle(String strTitle) {
        txtScreenTitle.setText(strTitle);
    }

    /**
     * Back does not close the screen directly; it asks the presenter to send the device token for
     * logout.
     */
    @Override
    public void onBackPressed() {
        mSelectCountryPresenterImpl.sendDeviceTokenForLogout();
    }

    @Override
    public void navigateOnPhoneNumberScreen() {
        Bundle mBundle = new Bundle();
        // The chosen country is passed serialized under SELECTED_COUNTRY.
        mBundle.putSerializable("SELECTED_COUNTRY", selectedCountry);

        navigateTo("PHONENUMBERSCREEN", mBundle, false, false, false, this);
    }

    @Override
    public void initializeSpinnerAdapter(CountryResponce countryResponse, String[] mStringArray) {
        countryRes = countryResponse;
        // The spinner is made clickable only when there is at least one country; with none it is
        // left as it was.
        if (countryRes.data.size() > 0) {
            spinnerCountry.setClickable(true);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, mStringArray) {
            @Override
            public boolean isEnabled(int position) {
                    // Every entry, including the first, can be selected.
                    return true;
            }
        };

        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerCountry.setAdapter(arrayAdapter);

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                try {

                    // Recolours the shown item's text. Any exception here, such as a position
                    // beyond data, is swallowed and selectedCountry keeps its previous value.
                    TextView mTextView = (TextView) parent.getChildAt(0);
                    if (mTextView != null) {
                        mTextView.setTextColor(ContextCompat.getColor(SelectCountryActivity.this,
                                R.color.light_grey));
                    }
                    selectedCountry = countryResponse.data.get(position);

                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Preselects the United States entry by name, ignoring case. If both spellings appear, the
        // later index wins because the loop does not stop. Setting the selection fires
        // onItemSelected, which sets selectedCountry.
        for (int i = 0; i < mStringArray.length; i++) {
            if ("united states of america".equalsIgnoreCase(mStringArray[i])
                    || "usa".equalsIgnoreCase(mStringArray[i])) {
                spinnerCountry.setSelection(i);

            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnNext:
                // Without a selection, a warning dialog is shown instead of validation.
                if (selectedCountry != null) {
                    mSelectCountryPresenterImpl.performValidationOnSelectCountry(selectedCountry.countryName);
                } else {
                    mSelectCountryPresenterImpl.showWarningDialog();
                }
                break;

        }
    }
}
