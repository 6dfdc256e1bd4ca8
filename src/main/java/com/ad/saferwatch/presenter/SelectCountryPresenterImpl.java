/*
 * Presenter for choosing a country before the phone number step. It builds the spinner's names
 * from the country list cached in user prefs. When that cache is missing or empty, it fetches
 * "getcountries" instead. A successful fetch is merged into the cache, saved, and fed back through
 * prepareCountryListData, so the spinner is built only from the cache. It also checks that a real
 * country was picked before navigating, and it answers a "senddevicetoken" result by logging out.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SelectCountryContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.responsemodel.CountryResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

public class SelectCountryPresenterImpl extends BaseMvpPresenter implements
        SelectCountryContract.SelectCountryPresenter, WebApiResultListener , AlertDialogListener {
    private SelectCountryContract.SelectCountryView mSelectCountryView;
    private Context mContext;

    public SelectCountryPresenterImpl(Context context, SelectCountryContract.SelectCountryView mView) {
        super(context);
        this.mContext = context;
        this.mSelectCountryView = mView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mSelectCountryView.initView();
    }

    @Override
    public void onAPIFailure(Object o) {

    }

    @Override
    public void callGetCountryListApi() {
        executeGetTypeWebApi("getcountries", null, true);
    }

    @Override
    public void performValidationOnSelectCountry(String itemValue) {
        // The placeholder text is the first spinner entry, so picking it shows the warning instead
        // of moving on to the phone number screen.
        if (TextUtils.equals(mContext.getString(R.string.str_select_country), itemValue)) {
            showWarningDialog();
        } else {
            mSelectCountryView.navigateOnPhoneNumberScreen();
        }
    }

    @Override
    public void showWarningDialog() {
        showAlertDialog(mContext.getString(R.string.str_select_country),  mContext.getResources().getString(R.string.select_country_message), mContext.getResources().getString(R.string.btn_ok), false,null);
    }

    @Override
    public void prepareCountryListData() {
        // A null cache or an empty list both fall through to the server fetch, whose success
        // handler calls this method again.
        if (getUserPref().countryResponce!=null && getUserPref().countryResponce.data.size()>0) {
            // Placeholder entry first, then the cached countries
            CountryResponce countryResponce=new CountryResponce();
            countryResponce.data.add(new Country("0",mContext.getString(R.string.str_select_country)));
            countryResponce.data.addAll(getUserPref().countryResponce.data);
            // countryList runs parallel to countryResponce.data, so index i in the spinner maps to
            // the same Country; for example, three cached countries give four entries, with the
            // placeholder whose id is "0" at index 0.
            String[] countryList = new String[countryResponce.data.size()];
            for(int i=0;i<countryResponce.data.size();i++)
            {
                countryList[i]=countryResponce.data.get(i).countryName;
            }
            mSelectCountryView.initializeSpinnerAdapter(countryResponce, countryList);
        } else {
           callGetCountryListApi();
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce response, String apiName) {
        if (apiName.equals("getcountries")) {
            // Any exception thrown while parsing, merging or saving is caught and dropped, so in
            // that case the spinner is not built and no message is shown.
            try {
                CountryResponce responce = APIClient.getGsonAsConvert().fromJson(response.jsonString, CountryResponce.class);

                // The parsed list is appended to the cached one and then rebuilt through
                // prepareCountryListData; if the server returns no countries the list is not rebuilt.
                getUserPref().countryResponce.data.addAll(responce.data);
                // Saving the merged list means the next prepareCountryListData call takes the
                // cache path instead of fetching again.
                getUserPref().save(mContext,getUserPref());
                if (getUserPref().countryResponce.data.size() > 0) {
                    prepareCountryListData();
                }
            }catch (Exception e)
            { }
        }
        else if(apiName.equals("senddevicetoken"))
        {
            // A successful device token call on this screen leads straight to logoutFromApp.
            logoutFromApp();
        }
    }


    @Override
    public void onPositiveAlertDialogRespond(String requestIdentifier, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(requestIdentifier, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String requestIdentifier, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String requestIdentifier, DialogModel dialogModel) {

    }

}
