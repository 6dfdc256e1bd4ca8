/*
 * Shows a page whose title and HTML body come from the launching intent's HEADER and CONTENT
 * extras, with a left text button that goes back.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class SafetyMapActivity extends BaseActivity {

    TextView screenTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safety_map);
        TypefaceHelper.typeface(this);

        // initView must run first so that screenTitle and webView are bound before getBundleData
        // fills them.
        initView();
        getBundleData();
    }

    private void getBundleData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            String header = intent.getStringExtra("HEADER");
            String description = intent.getStringExtra("CONTENT");

            screenTitle.setText(header);
            // The content is rendered as HTML text in UTF-8 with no base URL, so relative links
            // and resources have nothing to resolve against.
            webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
        }
    }

    private void initView() {
        findViewById(R.id.leftTxtVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.cancelImg).setVisibility(View.GONE);

        screenTitle = findViewById(R.id.centerTxtVw);
        webView = findViewById(R.id.webView);

        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }
}
