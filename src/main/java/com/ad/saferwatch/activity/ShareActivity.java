/*
 * Shows a share screen with the common header: the title is set, the right item is hidden and the
 * left item acts as back. The share button passes UrlManager.SHAREURL to the base class's
 * pushToShare.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.webservice.UrlManager;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Opened from the menu: shares the app's link (UrlManager.SHAREURL) through the system share
 * sheet.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        TypefaceHelper.typeface(this);
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getString(R.string.p9_share_title));
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnShare).setOnClickListener(view -> pushToShare(UrlManager.SHAREURL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current context each time it comes back to the front.
        App.CurrentContext = this;
    }
}
