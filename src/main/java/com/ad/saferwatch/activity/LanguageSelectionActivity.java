/*
 * Shows the five supported languages in a vertical list, each entry pairing a display name from
 * resources with a locale code. initView must run before prepareDataList, because prepareDataList
 * fills the list handed to the adapter and then calls notifyDataSetChanged on an adapter that
 * initView creates. The row-click callback is empty, so tapping an entry does nothing on this
 * screen. Orientation is locked to portrait except on one platform level, where it is left
 * unspecified.
 */
package com.ad.saferwatch.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.SelectLanguageAdapter;
import com.ad.saferwatch.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionActivity extends BaseActivity {

    /**
     * Backing list given to the adapter in initView and filled afterwards by prepareDataList.
     */
    private List<LanguageModel> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private SelectLanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        App.CurrentContext=this;

        // Only API 26 (Android 8.0) leaves orientation unspecified; every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initView();
        prepareDataList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext=this;
    }

    private void prepareDataList() {
        // The second argument is the locale code and uses the same codes as LanguageActivity; the
        // third is empty for every entry.
        LanguageModel model1 = new LanguageModel(getResources().getString(R.string.str_english), "en", "");
        LanguageModel model2 = new LanguageModel(getResources().getString(R.string.str_spanish), "es", "");
        LanguageModel model3 = new LanguageModel(getResources().getString(R.string.str_portuguese), "pt", "");
        LanguageModel model4 = new LanguageModel(getResources().getString(R.string.str_haitian), "ht", "");
        LanguageModel model5 = new LanguageModel(getResources().getString(R.string.str_chinese), "zh", "");
        data.add(model1);
        data.add(model2);
        data.add(model3);
        data.add(model4);
        data.add(model5);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        // The empty string argument and the no-op click listener mean a row tap has no effect
        // here.
        adapter = new SelectLanguageAdapter(this, data, "", new SelectLanguageAdapter.OnItemClickListener() {

            @Override
            public void onItemClicked(String strName, int position) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

}
