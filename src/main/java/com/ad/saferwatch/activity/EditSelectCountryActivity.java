/*
 * Shows a country list received from the caller and returns the tapped entry. onCreate reads the
 * CountryResponce extra before building the view, because the adapter is created from its data
 * list. A tap looks up the same list by position and returns that Country under SELECTED_COUNTRY
 * with RESULT_OK, while the back icon closes without setting a result.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.SelectCountryAdapter;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.responsemodel.CountryResponce;

public class EditSelectCountryActivity extends BaseActivity implements SelectCountryAdapter.onRecyclerViewItemClickListener {
    private String TAG = "dEditSelectCountry";
    private RecyclerView rvCountry;
    private SelectCountryAdapter adapter;
    private CountryResponce countryResponce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_select_country);
        getBundle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // The key matches the one EditPhoneNumberActivity uses when it opens this screen with its
        // country list.
        countryResponce = (CountryResponce) bundle.getSerializable("SELECTED_COUNTRY_LIST");
    }

    public void initView() {

        TextView commonHeaderTxtv = findViewById(R.id.centerTxtVw);
        commonHeaderTxtv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        commonHeaderTxtv.setText(getResources().getString(R.string.tv_toolbar_select_country));
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);

        findViewById(R.id.leftIconImgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rvCountry = findViewById(R.id.rvCountry);

        LinearLayoutManager llm = new LinearLayoutManager(EditSelectCountryActivity.this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvCountry.setLayoutManager(llm);
        // Fixed size tells the RecyclerView that its own size does not change with the adapter's
        // contents.
        rvCountry.setHasFixedSize(true);
        adapter = new SelectCountryAdapter(this, countryResponce.data);
        rvCountry.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // The position indexes the same data list the adapter was built from, so it maps directly
        // to the tapped row.
        Country country = countryResponce.data.get(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SELECTED_COUNTRY", country);
        // setResult comes before onBackPressed closes the activity, so the caller's
        // onActivityResult (request 2017 in the phone edit screen) receives the country.
        setResult(Activity.RESULT_OK,returnIntent);
        onBackPressed();
    }
}
