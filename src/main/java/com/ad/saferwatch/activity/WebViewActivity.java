/*
 * Shows one web page whose URL and header title arrive as the intent extras "WEBVIEW_URL" and
 * "WEBVIEW_HEADER". onCreate reads both extras before initView, which sets up the WebView, loads
 * the URL and fills the header. The nested client shares the progress bar with the activity and
 * shows or hides it around each page load. It sends tel: and mailto: links out of the WebView,
 * opens other links inside it, and on a certificate error cancels the load and shows a dialog.
 * App.CurrentContext is pointed at this activity on create and on resume.
 */
package com.ad.saferwatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag when an SSL error is reported through showLog.
     */
    private String TAG = WebViewActivity.class.getSimpleName();
    private WebView webView;
    private ProgressBar progressBar;
    private String urlToLoad, headerTitle;
    private Context activityContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learn_more);
        // Set here and again in onResume, so App.CurrentContext refers to this activity whenever
        // it returns to the foreground.
        App.CurrentContext = this;
        activityContext = this;

        // Both extras must be read before initView, because initView loads urlToLoad and displays
        // headerTitle.
        urlToLoad = getIntent().getStringExtra("WEBVIEW_URL");
        headerTitle = getIntent().getStringExtra("WEBVIEW_HEADER");

        initView();

        // The bar stays visible until the client's onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The client is attached before loadUrl, so even the first navigation goes through
        // MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(urlToLoad);

        TextView headertitle = findViewById(R.id.commonHeaderTxtVw);
        // Without the extra, the header keeps its layout text; otherwise it is upper-cased, so
        // "Help" becomes "HELP".
        if (headerTitle != null) {
            headertitle.setText(headerTitle.toUpperCase());
        }

        ImageView backIconImgVw = findViewById(R.id.commomBackIconImgVw);
        backIconImgVw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.commomBackIconImgVw) {
            onBackPressed();
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("progress ", "WebView url " + url);
            // Returning true tells the WebView the link was handled, so a "tel:" or "mailto:" link
            // is passed to the dialer or mail helper and never loaded as a page.
            if (url.startsWith("tel:")) {
                performDialActionCalling(url);
                return true;
            } else if (url.startsWith("mailto:")) {
                pushToEmail(url);
                return true;
            } else {
                // Any other URL is loaded into this same view, which is why every branch returns
                // true.
                view.loadUrl(url);
            }
            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Stop loading on an SSL certificate error and let the user know
            handler.cancel();
            try {
                // The cancelled load would otherwise leave the bar that onPageStarted showed still
                // spinning.
                progressBar.setVisibility(View.GONE);
                Log.d("", "" + error.toString());
                showLog(TAG, "" + error.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);

                builder.setMessage(R.string.error_ssl_msg);
                builder.setNegativeButton("cancel", (dialog, which) -> {
                    dialog.dismiss();
                });
                final AlertDialog dialog = builder.create();
                // The dialog is only shown while the activity is not finishing, so it is never
                // attached to a window that is being torn down.
                if (!(WebViewActivity.this).isFinishing()) {
                    dialog.show();
                }

            } catch (Exception e) {
            }
        }

    }

    @Override
    public void pushToEmail(String link) {
        try {
            // Passing the mailto: link as the data of ACTION_SENDTO keeps its address, and the
            // chooser lists apps that handle that scheme, with a fixed subject and an empty body.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(link));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SaferWatch Alert");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception ignored) {
        }
    }
}
