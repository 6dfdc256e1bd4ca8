package com.ad.saferwatch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.AlertUpdateAdapter;
import com.ad.saferwatch.contract.ViewAlertUpdatesContract;
import com.ad.saferwatch.presenter.ViewAlertUpdatesPresenterImpl;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.UpdateList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The updates of one alert (the int extra "alertId"), the alert itself first. The presenter owns
 * the list the adapter shows and loads it once; this screen opens the media, map and share
 * actions of each card.
 */
public class AlertViewUpdateActivity extends BaseActivity implements ViewAlertUpdatesContract.ViewAlertUpdatesView,
        AlertUpdateAdapter.onRecyclerViewItemClickListener {

    private ViewAlertUpdatesPresenterImpl mViewAlertUpdatesPresenterImpl;
    private TextView txtScreenTitle, noUpdateTxt;
    private RecyclerView alertUpdateRv;
    private ProgressBar progressBar;
    private AlertUpdateAdapter alertUpdateAdapter;
    private AlertFeedsList alertFeedsList;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_view_update);
        // The presenter calls initView from its constructor.
        mViewAlertUpdatesPresenterImpl = new ViewAlertUpdatesPresenterImpl(this, this);
        setScreenTitle(getString(R.string.btn_updates));
        setUpRecyclerView();
        initTextToSpeech();
        int alertId = getIntent().getIntExtra("alertId", 0);
        mViewAlertUpdatesPresenterImpl.getV2AlertUpdateListFromServer(String.valueOf(alertId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.centerTxtVw);
        noUpdateTxt = findViewById(R.id.noUpdateTxt);
        alertUpdateRv = findViewById(R.id.alertUpdateRv);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
    }

    private void setUpRecyclerView() {
        alertUpdateRv.setLayoutManager(new LinearLayoutManager(this));
        alertUpdateAdapter = new AlertUpdateAdapter(this, mViewAlertUpdatesPresenterImpl.getAlertUpdateList(), this);
        alertUpdateAdapter.setComingFromScreenName(getIntent().getStringExtra("COMINGFROM"));
        alertUpdateRv.setAdapter(alertUpdateAdapter);
    }

    private void initTextToSpeech() {
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                Locale locale = new Locale(LocaleHelper.getLanguage(this));
                if (textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
                    textToSpeech.setLanguage(locale);
                } else {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });
    }

    @Override
    public void setScreenTitle(String updates) {
        txtScreenTitle.setText(updates);
    }

    @Override
    public void setAlert(AlertFeedsList alertFeedsList) {
        this.alertFeedsList = alertFeedsList;
    }

    @Override
    public AlertFeedsList getAlert() {
        return alertFeedsList;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return progressBar;
    }

    @Override
    public void notifyAlertUpdateListAndRefreshEmptyView() {
        if (mViewAlertUpdatesPresenterImpl.getAlertUpdateList().size() > 0) {
            alertUpdateRv.setVisibility(View.VISIBLE);
            noUpdateTxt.setVisibility(View.GONE);
        } else {
            alertUpdateRv.setVisibility(View.GONE);
            noUpdateTxt.setVisibility(View.VISIBLE);
        }
        alertUpdateAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeProgressView() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAddressClickListener(UpdateList updateList) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "ALERTVIEWUPDATESCREEN");
        bundle.putSerializable("INCIDENT_GEOFENCE", updateList.getIncidentGeofence());
        bundle.putSerializable("SUBMITTER_GEOFENCE", null);
        bundle.putString("DAYSAGO", updateList.getCalculateDays());
        navigateTo("MAPSCREEN", bundle, false, false, false, this);
    }

    @Override
    public void onShareItemClickListener(int reportId) {
        pushToShare("https://alerts.example/" + reportId);
    }

    @Override
    public void onClickVideo(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_URL", url);
        navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, this);
    }

    @Override
    public void onClickPdf(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showShortToast(getString(R.string.no_pdf_viewer_available));
        }
    }

    @Override
    public void onClickMedia(String url, ArrayList<Media> mediaList, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_URL", mediaList);
        bundle.putBoolean("SHOWFROMLOCALE", false);
        bundle.putString("MEDIA_FULL_SCREEN_TITLE", getString(R.string.media_screen_title));
        bundle.putInt("MEDIA_CLICKED_POSITION", position);
        navigateTo("MEDIADETIALS", bundle, false, false, false, this);
    }

    /**
     * Reads the card's status and text aloud; a tap while speaking stops it.
     */
    @Override
    public void onTextToSpeech(int position, UpdateList updateList) {
        if (textToSpeech == null) return;
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        } else {
            textToSpeech.speak(updateList.getStrAlertStatus(this) + " " + updateList.getAlertDescription(),
                    TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * The presenter already translates every card for a language other than English, so the
     * adapter's translate button is never switched on here.
     */
    @Override
    public void onTranslateAlertBtnClick(int position, UpdateList updateList) {
    }
}
