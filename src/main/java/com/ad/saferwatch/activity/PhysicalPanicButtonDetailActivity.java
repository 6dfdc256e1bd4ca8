/*
 * Shows the physical panic button intro screen, with a localized description whose tail is a
 * tappable, coloured, underlined link that opens a web view, and one italic word range. The
 * header's back icon and the Begin Setup button share one click handler. Setup is launched with
 * the value 2061, and onActivityResult uses that same value to recognise a successful setup so it
 * can close this screen in turn with RESULT_OK.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;

public class PhysicalPanicButtonDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_panic_button_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume points the shared static App.CurrentContext at this activity, so it follows
        // whichever screen is in front.
        App.CurrentContext = this;
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getString(R.string.sw_physical_button));
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);

        findViewById(R.id.llBtnBeginSetup).setOnClickListener(this);

        TextView txtclickhere = findViewById(R.id.txt_sw_phy_panic_allow);
        SpannableString ss = new SpannableString(getResources().getString(R.string.the_saferwatch_physical_panic_button_allows));
        // Tapping the link opens the in-app web view screen, passing the page address and a
        // localized toolbar header in the bundle.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle data = new Bundle();
                data.putString("WEBVIEW_URL", "https://www.panicapp.example/");
                data.putString("WEBVIEW_HEADER", getResources().getString(R.string.tv_toolbar_learn_more));
                navigateTo("WEBVIEWSCREEN", data, false, false, false, PhysicalPanicButtonDetailActivity.this);
            }
        };
        final String currentLanguage = LocaleHelper.getLanguage(this);
        // Span offsets match the localized text of each supported language
        int spanStart;
        int starWeightThree;
        int endWeightThree;
        // The three offsets are character positions in
        // R.string.the_saferwatch_physical_panic_button_allows. Any language code not listed uses
        // the default branch, so a new translation needs its own case or its text must fit the
        // default offsets.
        switch (currentLanguage) {
            case "es":
                spanStart = 145;
                starWeightThree = 19;
                endWeightThree = 25;
                break;
            case "ht":
                spanStart = 116;
                starWeightThree = 17;
                endWeightThree = 22;
                break;
            case "pt":
                spanStart = 136;
                starWeightThree = 18;
                endWeightThree = 24;
                break;
            case "zh":
                spanStart = 46;
                starWeightThree = 12;
                endWeightThree = 14;
                break;
            default:
                spanStart = 134;
                starWeightThree = 15;
                endWeightThree = 23;
                break;
        }
        // The link, colour and underline all run from spanStart to the string's end. spanStart
        // must not exceed the localized string's length, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, spanStart, ss.length(), 0);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF137FCB));
        ss.setSpan(foregroundSpan, spanStart, ss.length(), 0);
        ss.setSpan(new UnderlineSpan(), spanStart, ss.length(), 0);
        // Only the italic span uses the separate start and end pair. Its end is exclusive, so the
        // default 15 to 23 italicises eight characters.
        ss.setSpan(new StyleSpan(Typeface.ITALIC), starWeightThree, endWeightThree, 0);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        txtclickhere.setMovementMethod(LinkMovementMethod.getInstance());
        txtclickhere.setText(ss, TextView.BufferType.SPANNABLE);
        txtclickhere.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.llBtnBeginSetup:
                // This is the same number that onActivityResult compares against requestCode.
                resultCode = 2061;
                navigateTo("PHYSICAL_PANIC_BUTTON_PRE_SETUP_SCREEN", null, true, false, false, this);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2061) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
