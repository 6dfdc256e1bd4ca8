/*
 * Lets the user pick the app language from a spinner of five entries, preselecting the entry that
 * matches the stored locale code. A selection made by the user maps the spinner position to a
 * numeric id, which goes to the presenter, and to a locale code, which is kept until
 * finishActivty. finishActivty stores that code, applies the locale and navigates to the splash
 * screen. The userIsInteracting flag stops the spinner's own callbacks from starting a change
 * before the user has touched the screen.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.LanguageContract;
import com.ad.saferwatch.presenter.LanguagePresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements View.OnClickListener, LanguageContract.LanguageView {

    private String TAG = "LanguageActivity";
    /**
     * Locale code chosen in the listener and read by finishActivty; it stays null if no user
     * selection has happened.
     */
    private String tempVariable;
    /**
     * Numeric language id, "1" to "5", that the listener passes to the presenter's
     * languageApiCall.
     */
    private String language;
    private LanguagePresenterImpl mLanguagePresenterImpl;
    /**
     * Set only in onUserInteraction; until then, item-selected callbacks are ignored.
     */
    private boolean userIsInteracting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mLanguagePresenterImpl = new LanguagePresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initview() {
        TextView commonScreenTitle = findViewById(R.id.commonHeaderTxtVw);
        commonScreenTitle.setText(getResources().getString(R.string.tv_toolbar_language));
        findViewById(R.id.commomBackIconImgVw).setOnClickListener(this);
        Spinner spinner = (Spinner) findViewById(R.id.languageSpinner);
        // The order of these entries must match the position checks in the preselection and in the
        // listener below; for example, position 2 is Portuguese, code "pt", id "3".
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.str_english));
        categories.add(getResources().getString(R.string.str_spanish));
        categories.add(getResources().getString(R.string.str_portuguese));
        categories.add(getResources().getString(R.string.str_haitian));
        categories.add(getResources().getString(R.string.str_chinese));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_language_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // This local shadows the field of the same name. Any stored code other than the four
        // checked falls back to position 0, English.
        String language = LocaleHelper.getLanguage(this);
        if (language.equalsIgnoreCase("es")) {
            spinner.setSelection(1);
        } else if (language.equalsIgnoreCase("pt")) {
            spinner.setSelection(2);

        } else if (language.equalsIgnoreCase("ht")) {
            spinner.setSelection(3);
        } else if (language.equalsIgnoreCase("zh")) {
            spinner.setSelection(4);
        } else
            spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                try {
                    // Without this guard, the selection callback that follows setAdapter and
                    // setSelection would start a language change as soon as the screen opens.
                    if (userIsInteracting) {

                        if (position == 0) {
                            LanguageActivity.this.language = "1";
                            tempVariable = "en";
                        } else if (position == 1) {
                            LanguageActivity.this.language = "2";
                            tempVariable = "es";
                        } else if (position == 2) {
                            LanguageActivity.this.language = "3";
                            tempVariable = "pt";
                        } else if (position == 3) {
                            LanguageActivity.this.language = "4";
                            tempVariable = "ht";
                        } else if (position == 4) {
                            LanguageActivity.this.language = "5";
                            tempVariable = "zh";
                        }

                        // Only the id is sent here; the locale code in tempVariable is applied
                        // later, in finishActivty.
                        mLanguagePresenterImpl.languageApiCall(LanguageActivity.this.language);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commomBackIconImgVw:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    @Override
    public void finishActivty() {
        // Stores the chosen code, then reads it back so that the locale applied is the stored one,
        // before restarting from the splash screen.
        LocaleHelper.setLanguage(this, tempVariable);
        LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
        navigateTo("SPLASHSCREEN", null, false, true, true, this);

    }
}
