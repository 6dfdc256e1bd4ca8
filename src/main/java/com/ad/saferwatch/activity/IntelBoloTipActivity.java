/*
 * Displays one alert's header and a paged list of intel tip rows for the alertId taken from the
 * launching intent, and routes taps on those rows to other screens, confirmation dialogs,
 * presenter calls or inline audio playback. onCreate builds the presenter, reads the intent and
 * wires the RecyclerView before it requests the first page, because the adapter shares the
 * presenter's list and the request needs alertId. The presenter reports back through the contract
 * methods here and reads and writes pageKey and isLoading. clickItemPosition marks which row a
 * later claim, mark-received or screen result updates. One MediaPlayer and its handler-driven
 * timer serve all rows.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.IntelFeedsAdapter;
import com.ad.saferwatch.contract.IntelBoloTipContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.presenter.IntelBoloTipPresenterImpl;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.AlertData;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.IncidentCommander;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.EndlessRecyclerViewScrollListener;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.common.io.Files;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

/**
 * Implements the view side of the contract for the presenter, and AlertDialogListener so that
 * positive answers from the confirmation dialogs shown here come back to
 * onPositiveAlertDialogRespond.
 */
public class IntelBoloTipActivity extends BaseActivity implements IntelBoloTipContract.IntelBoloTipView, AlertDialogListener {

    /**
     * Owns the list of IntelFeedsList rows. The adapter is built on the same list instance, so a
     * row change made through getBoloTipList only appears after the matching adapter notify call.
     */
    private IntelBoloTipPresenterImpl intelBoloTipPresenter;

    private TextView txtIncidentType, alertStatusTxt, txtAlertId, submitByValueTxt;

    private ImageView imgIncidentTypeIcon, imgIncidentLocationIcon;

    private TextView txtIncidentLocationName;

    private RecyclerView recyclerView;

    private RelativeLayout rlHeaderContainer;

    private LinearLayout submitByLinLay, addressLinLay;

    private IntelFeedsAdapter intelFeedsAdapter;

    /**
     * Index of the row whose asynchronous action is pending. It is set before doMarkReceived,
     * doClaimIntel, the status screen or the case notes screen, and read when the callback or
     * activity result arrives. A second tap before the first finishes overwrites it.
     */
    private int clickItemPosition;

    /**
     * Single player shared by all rows. It is null whenever nothing is loaded, so every use checks
     * it first.
     */
    private MediaPlayer mediaplayer;
    /**
     * Adapter position of the row that owns the player, or -1 when no row is playing. It is
     * compared with the tapped position to choose between toggling and switching, and with the
     * visible range on scroll.
     */
    private int lastPlayedAudioIndex = -1;
    /**
     * Created on the thread that constructs the activity, so timer ticks post to the main looper
     * and may touch views.
     */
    private Handler audioTimeHandler = new Handler();
    /**
     * Most recently posted timer tick. Each tick replaces it, so removeCallbacks with this field
     * cancels the one tick still pending.
     */
    private Runnable timerRunnable;

    /**
     * Play button of the playing row, kept so it can be reset to the play icon when another row
     * starts or this row scrolls away.
     */
    private ImageView lastSelectedItemAudioImageIcon;

    /**
     * Time counter of the playing row. It is reset to "00:00" together with the icon and handed to
     * setTextTimer when playback starts.
     */
    private TextView lastSelectedItemAudioTimeCounter;

    /**
     * Alert data of the first list row, which supplies the header's report id, type icon and type
     * title.
     */
    private AlertData alertBoloTipData;

    private String alertId;

    /**
     * Number last passed to performDialActionCalling from a menu choice, a dialog answer or a
     * callback tap.
     */
    private String selectedNumber;

    /**
     * Incident geofence of the alert. The address row's click listener reads this field rather
     * than a captured copy, so it sees the value from the latest refresh.
     */
    private UserGeofence alertIncidentAddress;

    /**
     * Number of rows requested per page, used for both the first request and each load-more.
     */
    private int pageSize = 30;

    /**
     * Cursor for the next page. The first request sends null, and load-more and the error rollback
     * only act while it is non-null, so a presenter that stores null here ends paging.
     */
    private PageKey pageKey = null;
    /**
     * True from the moment a load-more appends its placeholder until the presenter or the error
     * path clears it, which prevents overlapping page requests.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intel_bolo_tip);
        intelBoloTipPresenter = new IntelBoloTipPresenterImpl(this, this);
        setMoreOptionListener(mMoreOptionListener);
        // alertId must be read before the request below, which passes it.
        getBundleData();
        // Needs the presenter's list, so it has to follow presenter construction.
        setUpRecyclerView();
        // Requests the first page; pageKey is still null at this point.
        intelBoloTipPresenter.getAlertAndIntelBoloTips(alertId, pageSize, pageKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the app-wide current context on every resume, including
        // returns from the screens opened here.
        App.CurrentContext = this;
    }

    @Override
    protected void onDestroy() {
        // Cancels pending timer ticks before the player is released, so no tick reads a released
        // instance after the activity is gone.
        audioTimeHandler.removeCallbacksAndMessages(null);
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
        }
        super.onDestroy();
    }

    /**
     * <h>callDoNotDialog</h>
     * <p>
     * this method is used to call
     * do not contact dialog.
     * </p>
     */
    private void callDoNotDialog() {
        // An empty model is enough here. The do-not-contact description matches none of the
        // branches in onPositiveAlertDialogRespond, so a positive answer triggers nothing there.
        DialogModel dialogModel = new DialogModel();
        String msg = getResources().getString(
                R.string.do_not_contact_msg);
        String title = getResources().getString(R.string.do_not_contact);
        showAlertDialog(
                title,
                msg,
                getResources().getString(R.string.btn_ok), false, dialogModel);
    }

    /**
     * <h>callClaimDialog</h>
     * <p>
     * Stores the requested action in the model
     * and shows the unclaimed incident dialog.
     * </p>
     */
    private void callClaimDialog(String actionType, DialogModel model) {
        // content holds "Call", "Message" or "IntelStatus". onPositiveAlertDialogRespond
        // recognises this dialog by its unclaim description text and then switches on content to
        // resume the action the user first asked for.
        model.content = actionType;
        showCustomDialog(
                getResources().getString(R.string.unclaim_incident_title),
                getResources().getString(R.string.unclaim_incident_description),
                getResources().getString(R.string.unclaim_incident_sure),
                getResources().getString(R.string.btn_yes),
                getResources().getString(R.string.btn_no),
                false,
                model);

    }


    @Override
    public void initView() {
        // Binds the header and list views that the contract callbacks and setUpRecyclerView write
        // to.
        txtAlertId = findViewById(R.id.txtAlertId);
        submitByLinLay = (LinearLayout) findViewById(R.id.submitByLinLay);
        submitByValueTxt = (TextView) findViewById(R.id.submitByValueTxt);
        txtIncidentType = (TextView) findViewById(R.id.txtIncidentType);
        imgIncidentTypeIcon = findViewById(R.id.imgIncidentTypeIcon);
        alertStatusTxt = findViewById(R.id.alertStatusTxt);
        addressLinLay = findViewById(R.id.addressLinLay);
        txtIncidentLocationName = findViewById(R.id.txtIncidentLocationName);
        imgIncidentLocationIcon = findViewById(R.id.imgIncidentLocationIcon);
        recyclerView = findViewById(R.id.recyclerView);
        rlHeaderContainer = findViewById(R.id.rlHeaderContainer);

        // Both the back container and the arrow itself leave the screen, so a tap anywhere in the
        // back area works.
        findViewById(R.id.rlBackContainer).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imgBackArrow).setOnClickListener(v -> onBackPressed());
    }

    /**
     * <h>setIncidentType</h>
     * <p>
     * This method will set incident type
     * </p>
     *
     * @param incidentType this method is used to set incident type
     */
    @Override
    public void setIncidentType(String incidentType) {
        txtIncidentType.setText(incidentType);
    }

    /**
     * <h>setIncidentLocationName</h>
     * <p>
     * This method will set incident location name.
     * </p>
     *
     * @param locationName this method is used to set
     *                     incident location name.
     */
    @Override
    public void setIncidentLocationName(String locationName) {
        txtIncidentLocationName.setText(locationName);
    }

    /**
     * <h>setAlertId</h>
     * <p>
     * This method will set alert id .
     * </p>
     *
     * @param alertId this is used to set alert id.
     */
    @Override
    public void setAlertId(String alertId) {
        txtAlertId.setText(alertId);
    }

    /**
     * <h>loadIncidentTypeIcon</h>
     *
     * @param url this method is used to load
     *            the incident type icon from the url.
     */
    @Override
    public void loadIncidentTypeIcon(String url) {
        // A null or empty URL hides the icon with INVISIBLE rather than GONE, so the header keeps
        // its spacing.
        if (url != null && !url.isEmpty()) {
            imgIncidentTypeIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadImageFromUrl(IntelBoloTipActivity.this, imgIncidentTypeIcon, url, 0, 0, null, true);
        } else {
            imgIncidentTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * <h>loadIncidentLocationIcon</h>
     * <p>this method is used to load
     * the incident location icon from the url.
     * </p>
     *
     * @param url this method iss used to set
     *            incident location type icon.
     */
    @Override
    public void loadIncidentLocationIcon(String url) {
        // Same visibility rule as the type icon, using the shorter loader overload.
        if (url != null && !url.isEmpty()) {
            imgIncidentLocationIcon.setVisibility(View.VISIBLE);
            ImageUtil.loadImageFromUrl(IntelBoloTipActivity.this,
                    imgIncidentLocationIcon, url, 0, 0);
        } else {
            imgIncidentLocationIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * <h>notifyAdapterListAndRefreshEmptyView</h>
     * <p>
     * This method will notify the adapter about the
     * data set changes.
     * </p>
     */
    @Override
    public void notifyAdapterListAndRefreshEmptyView() {

        // Redraws every row first. The header below is refreshed only when the list has rows and
        // the presenter holds alert data; otherwise it is left as it was.
        if (intelFeedsAdapter != null) {
            intelFeedsAdapter.notifyDataSetChanged();
        }
        AlertFeedsList alert = intelBoloTipPresenter.getAlertData();

        if (intelBoloTipPresenter.getBoloTipList().size() > 0 && alert != null) {
            rlHeaderContainer.setVisibility(View.VISIBLE);

            // The submitted-by row appears only when the user's privileges on the alert location
            // allow submitting alerts and the submitter text is non-empty.
            if (alert.getUserPriviledgeOnThisAlertLocation().submitAlerts) {
                if (alert.getAlertSubmittedBy(IntelBoloTipActivity.this).isEmpty()) {
                    submitByLinLay.setVisibility(View.GONE);
                } else {
                    submitByLinLay.setVisibility(View.VISIBLE);
                    // The submitter text is HTML, so it is rendered rather than shown raw.
                    submitByValueTxt.setText(HtmlCompat.fromHtml(alert.getAlertSubmittedBy(IntelBoloTipActivity.this), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    submitByValueTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a submitter object the tap does nothing.
                            if (alert.submitter != null) {

                                Bundle bundle = new Bundle();
                                bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                                bundle.putString("TITLE", getResources().getString(R.string.alert_submitted_by));
                                bundle.putString("userId", alert.submitter.getUserId());
                                // Submit type 1 sends the submitted-as id as the organization and
                                // type 2 sends it as the location. Any other type puts neither
                                // key, so both are absent from the bundle.
                                if (alert.getSubmittedAs().getSubmitType() == 1) {
                                    bundle.putString("LOCATION_ID", "");
                                    bundle.putString("ORGANIZATION_ID", alert.getSubmittedAs().getId());

                                } else if (alert.getSubmittedAs().getSubmitType() == 2) {
                                    bundle.putString("LOCATION_ID", alert.getSubmittedAs().getId());
                                    bundle.putString("ORGANIZATION_ID", "");

                                }
                                bundle.putBoolean("doNotContact", alert.getDoNotContact());
                                navigateTo("USERDETAILSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
                            }
                        }
                    });
                }
            } else {
                submitByLinLay.setVisibility(View.GONE);
            }


            // Header values come from the first row, so that row's alert data is expected whenever
            // the list is non-empty.
            alertBoloTipData = intelBoloTipPresenter.getBoloTipList().get(0).getAlertBoloTipData();

            // Concatenating with an empty string turns the numeric report id into text.
            setAlertId("" + alertBoloTipData.reportId);
            // The alert type's image path is appended to a fixed media base URL.
            loadIncidentTypeIcon("https://media-cdn.example/" + alertBoloTipData.getAlertType().getImage());
            setIncidentAndLocationName(alert, alertBoloTipData.getAlertType().getTitle());

            // An empty status hides the status line; otherwise setAlertContent fills it with the
            // status and description.
            if (alert.getStatusTitle(IntelBoloTipActivity.this).isEmpty()) {
                alertStatusTxt.setVisibility(View.GONE);
            } else {
                setAlertContent(IntelBoloTipActivity.this, alert, alertStatusTxt);
            }

            alertIncidentAddress = alert.getIncidentGeofence();
            // The location row shows only when the address is non-empty. Its icon is a fixed map
            // drawable, not one loaded through loadIncidentLocationIcon.
            if (alertIncidentAddress != null && !TextUtils.isEmpty(alertIncidentAddress.getAddress())) {
                txtIncidentLocationName.setVisibility(View.VISIBLE);
                imgIncidentLocationIcon.setVisibility(View.VISIBLE);
                ImageUtil.loadImageFromResourceId(IntelBoloTipActivity.this,
                        imgIncidentLocationIcon,
                        ImageUtil.getImageResourceIdFromName(this, "ic_map_blue"),
                        0, 0);
                // The formatted address is HTML; passing it through fromHtml and toString drops
                // the tags and keeps the plain text.
                setIncidentLocationName(HtmlCompat.fromHtml(alertIncidentAddress.getFormatedAddress(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());

                addressLinLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-checks the field at tap time, since a later refresh may have replaced
                        // it.
                        if (alertIncidentAddress != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                            bundle.putSerializable("INCIDENT_GEOFENCE", alertIncidentAddress);
                            bundle.putSerializable("SUBMITTER_GEOFENCE", null);
                            bundle.putSerializable("INCIDENT_TITLE", alert.getIncident().getTitle());
                            bundle.putSerializable("DAYSAGO", alert.getCalculateDays());
                            navigateTo("MAPSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
                        }
                    }
                });
            } else {
                txtIncidentLocationName.setVisibility(View.GONE);
                imgIncidentLocationIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the status line. A description over 120 characters becomes the status prefix, the
     * first 120 description characters and the read-more label, each with its own spans. For
     * example, a 6-character prefix and a 200-character description give blue bold [0,6), black
     * [6,129) and a grey clickable range from 129 to the end. A shorter or null description shows
     * the HTML status title instead. Both paths end by installing BetterLinkMovementMethod, which
     * replaces the LinkMovementMethod set in the long branch.
     */
    private void setAlertContent(final Context context, final AlertFeedsList model, TextView alertTxt) {

        String prefix = model.getAlertStatus(context);
        String description = model.getAlertDescription();

        if (description != null && description.length() > 120) {
            String postFix = description.substring(0, 120);
            final String readMore = context.getResources().getString(R.string.read_more);
            String valueTxt = prefix + postFix + readMore;
            SpannableString ss = new SpannableString(valueTxt);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("COMINGFROM", "ALERTFRAGMENT");
                    bundle.putString("alertId", "");
                    bundle.putSerializable("ALERT_FEED_LIST", model);
                    navigateTo("SINGLEALERTSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the read-more text free of the underline that a clickable span draws
                    // by default.
                    ds.setUnderlineText(false);
                }
            };
            // The status prefix is coloured and bolded across its full length.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0F75BC)), 0, prefix.length(), 0);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Log.d("length", "length " + prefix.length() + " " + postFix.length());
            // The tappable range starts three characters past the end of the truncated description
            // and runs to the end of the label. The grey colour below covers the same range.
            ss.setSpan(clickableSpan, prefix.length() + postFix.length() + 3, ss.length(), 0);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), prefix.length(), prefix.length() + postFix.length() + 3, 0);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A4A4A)), prefix.length() + postFix.length() + 3, ss.length(), 0);
            alertTxt.setMovementMethod(LinkMovementMethod.getInstance());
            alertTxt.setText(ss, TextView.BufferType.SPANNABLE);
            alertTxt.setSelected(true);

        } else {
            alertTxt.setText(HtmlCompat.fromHtml(model.getStatusTitle(context), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        alertTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
        // Linkify.ALL turns web, email, phone and map-address patterns in the text into links that
        // the movement method above handles.
        Linkify.addLinks(alertTxt, Linkify.ALL);

    }

    /**
     * Writes the bold incident title, then may overwrite it with a location suffix. Submit type 1
     * or type 2 with several locations gives "Title - Multiple" with a tappable list, and type 1
     * with exactly one location gives "Title - LocationName". Every other case keeps the bare
     * title; for example, type 2 with one location shows just the title.
     */
    private void setIncidentAndLocationName(AlertFeedsList model, String incidentTitle) {

        // The title is wrapped in HTML so it renders bold in a fixed colour.
        String description = "<body><font color=#D9000000><b>" + incidentTitle + "</b></font> </body>";

        txtIncidentType.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));

        if (model.getSubmittedAs().getSubmitType() == 1 && model.getMutlipleLocations().size() > 1) {
            setSpannableMultipleLocationText(incidentTitle + " - ", model);
        } else if (model.getSubmittedAs().getSubmitType() == 1 && model.getMutlipleLocations().size() > 0) {
            String description1 = "<body><font color=#D9000000><b>" + incidentTitle + " - </b></font>" + model.getMutlipleLocations().get(0).getName() + " </body>";
            txtIncidentType.setText(HtmlCompat.fromHtml(description1, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if (model.getSubmittedAs().getSubmitType() == 2 && model.getMutlipleLocations().size() > 1) {
            setSpannableMultipleLocationText(incidentTitle + " - ", model);
        }
    }

    /**
     * Appends the multiple label to the given "Title - " prefix. Only the label is tappable, blue
     * and underlined, while the prefix is bold. For example, a prefix "Fire - " of 7 characters
     * and an 8-character label make [7,15) the link and [0,7) bold.
     */
    private void setSpannableMultipleLocationText(String incidentTitle, AlertFeedsList model) {
        final String multiple = getResources().getString(R.string.multiple);
        String valueTxt = incidentTitle + multiple;
        SpannableString ss2 = new SpannableString(valueTxt);
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // Sorts the model's own location list by name in place before showing it, so later
                // taps and other readers of that list see the sorted order.
                if (model.getMutlipleLocations().size() > 0) {

                    Collections.sort(model.getMutlipleLocations(), (LocationProfileRes o1, LocationProfileRes o2) ->
                            o1.getName().compareTo(o2.getName()));

                    multipleLocationDialog(IntelBoloTipActivity.this, model.getMutlipleLocations());
                }
            }

        };
        ss2.setSpan(cs2, incidentTitle.length(), ss2.length(), 0);
        ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(IntelBoloTipActivity.this, R.color.color_0F75BC)), incidentTitle.length(), ss2.length(), 0);

        ss2.setSpan(new UnderlineSpan(), incidentTitle.length(), ss2.length(), 0);

        ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, incidentTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the clickable span to receive taps.
        txtIncidentType.setMovementMethod(LinkMovementMethod.getInstance());
        txtIncidentType.setText(ss2, TextView.BufferType.SPANNABLE);
        txtIncidentType.setSelected(true);
    }

    /**
     * Updates the row recorded in clickItemPosition, which onMarkReceiveItemClickListener sets
     * before doMarkReceived. The row's received-count helper runs with the flag, then only that
     * row is redrawn.
     */
    @Override
    public void actionOnMarkReceived() {
        intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).markRecieved = true;
        intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).setCaseNotesCountWhenMarkRecieved();
        intelFeedsAdapter.notifyItemChanged(clickItemPosition);
    }

    /**
     * <h>actionOnClaimAlert</h>
     * <p>
     * Marks the clicked item as claimed and
     * received, with the current user as
     * incident commander.
     * </p>
     */
    @Override
    public void actionOnClaimAlert() {

        // The signed-in user held by the base class becomes the row's incident commander.
        IncidentCommander commander = new IncidentCommander();
        commander.userId = jUser.userProfile.userDetail.getUser_id();
        commander.firstName = jUser.userProfile.userDetail.getFirstName();
        commander.lastName = jUser.userProfile.userDetail.getLastName();

        intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).claimed = true;
        intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).setCaseNotesCountWhenClaimIncident();

        // Claiming also counts as receiving. The received helper runs only if the row was not
        // already received, so that count is not adjusted twice.
        if (!intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).markRecieved) {
            intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).markRecieved = true;
            intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).setCaseNotesCountWhenMarkRecieved();
        }

        // A status of 0 becomes 7 on claim; any other status is kept.
        if (intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).getStatus() == 0) {
            intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).status = 7;
        }
        intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).incidentCommander = commander;

        intelFeedsAdapter.notifyItemChanged(clickItemPosition);
        // Forces the list to redraw in addition to the single-row change notice.
        recyclerView.invalidate();
    }

    @Override
    public IntelFeedsAdapter getFeedAdapter() {
        return intelFeedsAdapter;
    }

    /**
     * This getter and setter pair, with the loading pair below, lets the presenter read and update
     * the paging state stored here, so the scroll listener and the presenter share one cursor and
     * one flag.
     */
    @Override
    public PageKey getPageKey() {
        return pageKey;
    }

    @Override
    public boolean isDataLoading() {
        return isLoading;
    }

    @Override
    public void setPageKey(PageKey pageKey) {
        this.pageKey = pageKey;
    }

    @Override
    public void setIsDataLoading(boolean isDataLoading) {
        this.isLoading = isDataLoading;
    }

    /**
     * Rolls back a failed load-more. Only when a next page was requested and a load is in progress
     * does it remove the trailing null placeholder and clear the flag. With 31 entries including
     * the placeholder, index 30 is removed and notifyItemRemoved receives the new size, 30, which
     * equals the old last index. Errors on the first page change nothing here, and any exception
     * during rollback is only logged.
     */
    @Override
    public void onHttpOrNetworkError(String localizedMessage) {
        try {
            if (pageKey != null && isLoading) {
                intelBoloTipPresenter.getBoloTipList().remove(intelBoloTipPresenter.getBoloTipList().size() - 1);
                intelFeedsAdapter.notifyItemRemoved(intelBoloTipPresenter.getBoloTipList().size());
                isLoading = false;
            }
        } catch (Exception err) {
            showLog("", err.getMessage());
        }
    }

    /**
     * Registered in onCreate through setMoreOptionListener; receives the option the user picks for
     * a row, together with that row's DialogModel. Empty handlers leave their option without
     * effect on this screen.
     */
    private MoreOptionListener mMoreOptionListener = new MoreOptionListener() {
        @Override
        public void onLiveVideoRetryClick(DialogModel model) {

        }

        @Override
        public void onBoloAlertDetailClick(DialogModel model) {

        }

        @Override
        public void onCallUser(DialogModel model) {
            // Do-not-contact takes precedence. A claimed row dials at once; an unclaimed row first
            // asks for confirmation and dials from the "Call" case in
            // onPositiveAlertDialogRespond.
            if (!model.doNotContact) {
                if (model.claim) {
                    selectedNumber = model.phoneNo;
                    performDialActionCalling(selectedNumber);
                } else {
                    callClaimDialog("Call", model);
                }
            } else {
                callDoNotDialog();
            }
        }

        @Override
        public void onShare(DialogModel model) {

        }

        @Override
        public void onArchive(DialogModel model) {

        }

        @Override
        public void onMessage(DialogModel model) {
            // Follows the same rule as calling, opening the message composer instead of the dialer
            // and using "Message" as the resumed action.
            if (!model.doNotContact) {
                if (model.claim) {
                    pushToMessage(model.phoneNo);
                } else {
                    callClaimDialog("Message", model);
                }
            } else {
                callDoNotDialog();
            }
        }

        @Override
        public void onStatus(DialogModel model) {
            // There are three outcomes. A row claimed by the current user opens the status screen
            // directly. A row claimed by someone else asks with the claim description, and a yes
            // still opens the screen. An unclaimed row asks with the unclaim description and
            // resumes through the "IntelStatus" case.
            if (model.claim) {
                if (TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), model.incidentCommanderId)) {
                    navigateToIntelStatusActivity(model.intelId, model.intelStatus, model.position, model.category);
                } else {
                    showCustomDialog(
                            getResources().getString(R.string.claim_incident_title),
                            getResources().getString(R.string.claim_incident_description),
                            getResources().getString(R.string.unclaim_incident_sure),
                            getResources().getString(R.string.btn_yes),
                            getResources().getString(R.string.btn_no),
                            false,
                            model);
                }
            } else {
                callClaimDialog("IntelStatus", model);
            }
        }

        @Override
        public void onGeneratePdf(DialogModel model) {
            // Shows the loader until the request finishes; both callbacks close it.
            showLoader();
            GetRequestModel getRequestModel = new GetRequestModel();
            getRequestModel.intel_id = model.intelId;
            // The report id is sent as text.
            getRequestModel.report_id = "" + model.reportId;
            WebServiceManager.executePdfApi(IntelBoloTipActivity.this, "generateintelpdf", getRequestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce responseModel, String taskType, Object tag) {
                    closeLoader();
                    if (responseModel != null) {
                        File file = null;
                        try {
                            // Guava's createTempDir makes a new directory for each download, and
                            // the file name is the localized prefix plus the report id, so report
                            // 42 yields a name ending in 42.pdf.
                            file = new File(Files.createTempDir(), getString(R.string.pdf_file_name) + model.reportId + ".pdf");

                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            // Writes the whole response body in one call before flushing and
                            // closing.
                            fileOutputStream.write(responseModel.responseBody.bytes());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(IntelBoloTipActivity.this, R.string.something_went_wroun, Toast.LENGTH_SHORT).show();
                        }

                        if (file != null) {
                            // From Android N on, the file goes out through a FileProvider content
                            // URI with read permission granted, since file URIs cannot be shared
                            // there. Older versions use a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri photoURI = FileProvider.getUriForFile(IntelBoloTipActivity.this, "com.ad.saferwatch.fileprovider", file);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(photoURI, "application/pdf");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // NO_HISTORY keeps the viewer out of the back stack once the user
                                // leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // If no installed app can view PDFs, a toast is shown instead.
                                    Toast.makeText(IntelBoloTipActivity.this, R.string.no_pdf_viewer_available, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent;
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(IntelBoloTipActivity.this, R.string.no_pdf_viewer_available, Toast.LENGTH_SHORT).show();
                                }
                            }
                            // deleteOnExit removes the file only when the process's runtime exits,
                            // not when the viewer closes.
                            file.deleteOnExit();
                        }

                    } else {
                        // A null response shows a retry toast, and any exception from showing it
                        // is swallowed.
                        try {
                            Toast.makeText(IntelBoloTipActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        } catch (Exception err) {
                        }
                    }

                }

                @Override
                public void onFailure(Object error, String errorMessage) {
                    closeLoader();
                    Toast.makeText(IntelBoloTipActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancelEmergency(DialogModel model) {

        }

        @Override
        public void onMakeAnUpdate(DialogModel model) {

        }
    };

    /**
     * Receives row taps from the adapter; setUpRecyclerView attaches it.
     */
    private IntelFeedsAdapter.onRecyclerViewItemClickListener onItemClickListener = new IntelFeedsAdapter.onRecyclerViewItemClickListener() {
        @Override
        public void onAlertReportIdClick(int position, IntelFeedsList model) {
            // Opens the single alert screen by the row's alert id.
            if (model != null) {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "INTELFRAGMENT");
                bundle.putString("alertId", model.getAlertBoloTipData().alertId);
                navigateTo("SINGLEALERTSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
            }
        }

        @Override
        public void onDefineIncidentTypeClick(int position, IntelFeedsList model) {

        }

        @Override
        public void onLiveVideoClick(IntelFeedsAdapter.LiveVideoObjectHolder object, int position, IntelFeedsList model) {

        }

        @Override
        public void onLiveVideoDetailClick(int position, IntelFeedsList model) {

        }

        @Override
        public void onClickMoreDetails(int position, String intelId) {
            Bundle bundle = new Bundle();
            bundle.putString("intelId", intelId);
            navigateTo("MOREDETIALSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
        }

        @Override
        public void onClickEmergencyUpdate(int position, String intelId) {
            // Looks up the row by position in the presenter's list and passes the whole object to
            // the updates screen.
            IntelFeedsList intelFeedsList = intelBoloTipPresenter.getBoloTipList().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EMERGENCY_FEED_OBJECT", intelFeedsList);
            navigateTo("EMERGENCY_UPDATES_SCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
        }

        @Override
        public void onMoreViewItemClickListener(int position, boolean doNotContact, boolean claim, String phoneNo, String incidentCommanderId,
                                                boolean showBoloTipOption, String intelId, int intelStatus, int reportId, int category,
                                                int emgContactPreference, boolean isCancleEmergencyORStaffAssistORLiveVideo) {
            // Packs the row's state into a DialogModel for the options sheet. The model's bolo-tip
            // flag is forced false, and showBoloTipOption is passed separately. This model later
            // reaches the option handlers in mMoreOptionListener.
            DialogModel dialogModel = new DialogModel();
            dialogModel.position = position;
            dialogModel.doNotContact = doNotContact;
            dialogModel.claim = claim;
            dialogModel.phoneNo = phoneNo;
            dialogModel.incidentCommanderId = incidentCommanderId;
            dialogModel.intelId = intelId;
            dialogModel.reportId = reportId;
            dialogModel.isCancleEmergencyORStaffAssistORLiveVideo = isCancleEmergencyORStaffAssistORLiveVideo;
            dialogModel.intelStatus = intelStatus;
            dialogModel.category = category;
            dialogModel.shouldShowBoloTipOption = false;
            dialogModel.emgContactPreference = emgContactPreference;
            showIntelMoreOptionBottomBar(dialogModel, showBoloTipOption);
        }

        @Override
        public void onClaimItemClickListener(int position, String intelId) {
            DialogModel dialogModel = new DialogModel();
            dialogModel.position = position;
            dialogModel.intelId = intelId;
            // Asks for confirmation; the incident commander description routes a yes to
            // doClaimIntel in onPositiveAlertDialogRespond.
            showCustomDialog(getString(R.string.incident_commander_title),
                    getString(R.string.incident_commander_description),
                    getString(R.string.incident_commander_sure),
                    getString(R.string.btn_yes),
                    getString(R.string.btn_no),
                    false,
                    dialogModel);
        }

        @Override
        public void onClickMap(UserGeofence incidentGeofence, UserGeofence submitterGeofence, String incidentTitle, String daysAgo, boolean isEmergency) {
           // Emergency rows open the emergency map. Other rows open the regular map with
           // SHOULD_HIDE_MARKER set; otherwise the two bundles match.
           if(isEmergency){
               Bundle bundle = new Bundle();
               bundle.putString("COMINGFROM", "INTELFRAGMENT");
               bundle.putSerializable("INCIDENT_GEOFENCE", incidentGeofence);
               bundle.putSerializable("SUBMITTER_GEOFENCE", submitterGeofence);
               bundle.putSerializable("INCIDENT_TITLE", incidentTitle);
               bundle.putSerializable("DAYSAGO", daysAgo);
               navigateTo("MAPSCREENFOREMERGENCY", bundle, false, false, false, IntelBoloTipActivity.this);
           }
           else {
               Bundle bundle = new Bundle();
               bundle.putString("COMINGFROM", "INTELFRAGMENT");
               bundle.putSerializable("INCIDENT_GEOFENCE", incidentGeofence);
               bundle.putSerializable("SUBMITTER_GEOFENCE", submitterGeofence);
               bundle.putSerializable("INCIDENT_TITLE", incidentTitle);
               bundle.putSerializable("DAYSAGO", daysAgo);
               bundle.putBoolean("SHOULD_HIDE_MARKER" ,  true);
               navigateTo("MAPSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
           }
        }

        @Override
        public void onClickMedia(String urlDate, ArrayList<Media> mediaList, int position) {
            Bundle bundle = new Bundle();
            // The full media list goes to the full-screen viewer together with the tapped index,
            // so the viewer can page through all items.
            bundle.putSerializable("IMAGE_URL", mediaList);
            bundle.putBoolean("SHOWFROMLOCALE", false);
            bundle.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
            bundle.putInt("MEDIA_CLICKED_POSITION", position);
            navigateTo("MEDIADETIALS", bundle, false, false, false, IntelBoloTipActivity.this);
        }

        @Override
        public void onMarkReceiveItemClickListener(int position, Boolean isReceivedBefore, String id) {
            // The position is stored first so that actionOnMarkReceived can find the row when it
            // runs.
            clickItemPosition = position;
            intelBoloTipPresenter.doMarkReceived(id);
        }

        @Override
        public void onClickAudio(int position, TextView timeCounterText, ImageView imgBtnPlay, String url) {
            // Emits once on a new thread and observes on the main thread, so player setup runs on
            // the main thread in a later loop pass. onError is empty, so a failure is dropped.
            Observable.just("playmedia").
                    subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onNext(String s) {

                            setUpAudioPlayerClickEvents(position, timeCounterText, imgBtnPlay, url);

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

        @Override
        public void stopPlayingAudio(TextView timeCounterText, ImageView imgBtnPlay) {

        }

        @Override
        public void onClickVideo(String previewUrl) {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_URL", previewUrl);
            navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
        }

        @Override
        public void onRequestedCallBackClick(int position, IntelFeedsList item) {
            // Dials only when the row has a submitter with a non-empty phone number.
            if (item.submitter != null && !item.submitter.getPhoneNumber().isEmpty()) {
                selectedNumber = item.submitter.getPhoneNumber();
                performDialActionCalling(selectedNumber);
            }
        }

        @Override
        public void onShowUserDetailsClickListener(String userId, String locationId, boolean doNotContact, String address,
                                                   double latitude, double longitude, boolean claimed, boolean deviceInApp, String cityName,
                                                   String state, String pincode, String title, String organizationId, int clickId) {
            // Forwards every detail the row supplies to the user details screen.
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "INTELFRAGMENT");
            bundle.putString("TITLE", title);
            bundle.putString("userId", userId);
            bundle.putString("LOCATION_ID", locationId);
            bundle.putString("ORGANIZATION_ID", organizationId);
            bundle.putInt("CONTENT", clickId);
            bundle.putBoolean("doNotContact", doNotContact);
            bundle.putString("address", address);
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            bundle.putString("CITYNAME", cityName);
            bundle.putString("STATE", state);
            bundle.putString("PINCODE", pincode);
            bundle.putBoolean("claim", claimed);
            bundle.putBoolean("EXTRA", deviceInApp);
            navigateTo("USERDETAILSCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
        }

        @Override
        public void onEmergencyProfileClick(IntelFeedsList item) {

            Bundle bundle = new Bundle();
            bundle.putString("LOCATION_ID", item.getLocationId());
            bundle.putString("userId", item.getSubmitter().getUserId());
            bundle.putInt("EMERGENCY_CONTACT_PREFERENCE", item.getEmgContactPreference());
            navigateTo("EMERGENCY_USER_PROFILE_SCREEN", bundle, false, false, false, IntelBoloTipActivity.this);
        }

        @Override
        public void onCaseNoteClickListener(int position, String incidentTitle, IntelFeedsList model) {
            // The position is kept so that the case notes count returned in onActivityResult lands
            // on this row.
            clickItemPosition = position;
            navigateToCaseNotesScreen(model);
        }
    };

    /**
     * Does nothing unless audio focus is granted. Tapping the playing row toggles pause and play.
     * Tapping another row releases the old player, resets that row's icon and counter, and
     * prepares a new player asynchronously. When preparation completes, playback and the timer
     * start; completion or an error releases the player and resets the row. While paused, the
     * timer keeps polling and shows the frozen position.
     */
    private void setUpAudioPlayerClickEvents(int position, TextView timeCounterText, ImageView imgBtnPlay, String url) {
        if (requestOtherAppToStopMusicPlaying() == AudioManager.AUDIOFOCUS_GAIN) {
            if (lastPlayedAudioIndex == position) {
                if (mediaplayer != null) {
                    //set the stop/play button
                    if (mediaplayer.isPlaying()) {
                        mediaplayer.pause();
                        imgBtnPlay.setImageResource(android.R.drawable.ic_media_play);
                    } else {

                        mediaplayer.start();
                        imgBtnPlay.setImageResource(android.R.drawable.ic_media_pause);
                    }

                }

            } else {
                // Stops the old player and its tick chain before the row fields are repointed to
                // the new row.
                if (mediaplayer != null) {
                    mediaplayer.release();
                    audioTimeHandler.removeCallbacks(timerRunnable);

                    if (lastSelectedItemAudioImageIcon != null) {
                        lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
                    }

                    if (lastSelectedItemAudioTimeCounter != null) {
                        lastSelectedItemAudioTimeCounter.setText("00:00");
                    }
                }
                lastSelectedItemAudioImageIcon = imgBtnPlay;
                lastSelectedItemAudioTimeCounter = timeCounterText;
                lastPlayedAudioIndex = position;
                mediaplayer = new MediaPlayer();
                // If setDataSource fails the player is released and the row state is cleared, so
                // the block below is skipped.
                try {
                    // If the source is rejected, the player is released and the row fields go back
                    // to their idle values, so the null check below skips setup.
                    mediaplayer.setDataSource(url);
                } catch (IOException | IllegalArgumentException | SecurityException e) {
                    e.printStackTrace();
                    mediaplayer.release();
                    mediaplayer = null;
                    lastSelectedItemAudioImageIcon = null;
                    lastSelectedItemAudioTimeCounter = null;
                    lastPlayedAudioIndex = -1;
                }

                if (mediaplayer != null) {

                    // A freshly prepared player is not playing, so this branch starts it and
                    // begins the timer on the stored counter.
                    mediaplayer.setOnPreparedListener(mediaPlayer -> {

                        if (mediaplayer != null) {
                            if (mediaplayer.isPlaying()) {
                                mediaplayer.pause();
                                imgBtnPlay.setImageResource(android.R.drawable.ic_media_play);
                            } else {
                                mediaplayer.start();
                                imgBtnPlay.setImageResource(android.R.drawable.ic_media_pause);
                                setTextTimer(lastSelectedItemAudioTimeCounter);
                            }

                            // Completion releases the player and resets the row it was started
                            // for, using the views captured when the row was tapped.
                            mediaplayer.setOnCompletionListener(mediaPlayer1 -> {
                                mediaplayer.release();
                                lastSelectedItemAudioImageIcon = null;
                                lastSelectedItemAudioTimeCounter = null;
                                lastPlayedAudioIndex = -1;
                                mediaplayer = null;
                                audioTimeHandler.removeCallbacks(timerRunnable);
                                imgBtnPlay.setImageResource(android.R.drawable.ic_media_play);
                                timeCounterText.setText("00:00");
                            });
                        }
                    });
                    mediaplayer.prepareAsync();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                            mediaplayer.release();
                            lastSelectedItemAudioImageIcon = null;
                            lastSelectedItemAudioTimeCounter = null;
                            lastPlayedAudioIndex = -1;
                            mediaplayer = null;
                            audioTimeHandler.removeCallbacks(timerRunnable);
                            imgBtnPlay.setImageResource(android.R.drawable.ic_media_play);
                            timeCounterText.setText("00:00");

                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Posts one tick 100 ms ahead. Each tick writes the player's position as text through
     * Utility.milliSecondsToTimer and calls this method again, so ticks repeat about ten times a
     * second until the player becomes null or the pending tick is removed.
     */
    private void setTextTimer(TextView timeCounterText) {
        if (timeCounterText != null) {
            if (mediaplayer != null) {
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (timeCounterText != null) {
                            // This check inside the tick ends the chain once a release sets the
                            // field to null.
                            if (mediaplayer != null) {
                                timeCounterText.setText(Utility.milliSecondsToTimer(mediaplayer.getCurrentPosition()));
                                setTextTimer(timeCounterText);
                            }
                        }

                    }
                };
                audioTimeHandler.postDelayed(timerRunnable, 100);
            }
        }
    }

    private void navigateToCaseNotesScreen(IntelFeedsList model) {
        // 2059 matches the case in onActivityResult that copies SELECTCOUNT back onto the row at
        // clickItemPosition.
        setResultCode(2059);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTEL_DATA", model);
        bundle.putString("COMINGFROM", "INTEL_BOLO_TIPS");
        navigateTo("INTEL_CASE_NOTE_SCREEN", bundle, true, false, false, IntelBoloTipActivity.this);
    }

    /**
     * Gives the adapter the presenter's list and adds a scroll listener that drives paging and
     * stops audio on rows that leave the screen.
     */
    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        intelFeedsAdapter = new IntelFeedsAdapter(this, intelBoloTipPresenter.getBoloTipList());
        intelFeedsAdapter.setComingFrom("INTEL_BOLO_TIPS");
        recyclerView.setAdapter(intelFeedsAdapter);
        intelFeedsAdapter.setOnIntelItemClickListener(onItemClickListener);

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Runs only with a next-page key and no load in progress. It appends a null
                // placeholder row, notifies its insertion and requests the next page; the
                // presenter or onHttpOrNetworkError later clears the loading state.
                if (pageKey != null && !isLoading) {
                    isLoading = true;
                    intelBoloTipPresenter.getBoloTipList().add(null);
                    intelFeedsAdapter.notifyItemInserted(intelBoloTipPresenter.getBoloTipList().size() - 1);
                    intelBoloTipPresenter.getIntelBoloTips(alertId, false, pageSize, pageKey);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Both positions stay 0 when there is no layout manager.
                int firstItemVisiblePosition = 0, lastItemVisiblePosition = 0;
                if (layoutManager != null) {
                    firstItemVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastItemVisiblePosition = layoutManager.findLastVisibleItemPosition();
                }

                // stop the playing audio once its item is scrolled out of view
                if (lastPlayedAudioIndex > -1) {
                    // Stops playback when its row falls outside the visible range. For example,
                    // index 3 with rows 5 to 12 visible releases the player and resets that row's
                    // icon and counter.
                    if (lastPlayedAudioIndex < firstItemVisiblePosition || lastPlayedAudioIndex > lastItemVisiblePosition) {
                        if (lastSelectedItemAudioImageIcon != null) {
                            lastSelectedItemAudioImageIcon.setImageResource(android.R.drawable.ic_media_play);
                        }
                        audioTimeHandler.removeCallbacks(timerRunnable);

                        if (lastSelectedItemAudioTimeCounter != null) {
                            lastSelectedItemAudioTimeCounter.setText("00:00");
                        }
                        if (mediaplayer != null) {
                            mediaplayer.release();
                        }

                        lastSelectedItemAudioImageIcon = null;
                        lastSelectedItemAudioTimeCounter = null;
                        lastPlayedAudioIndex = -1;
                        mediaplayer = null;
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    private void getBundleData() {

        if (getIntent() != null) {
            // alertId stays null when the extra is absent.
            alertId = getIntent().getStringExtra("alertId");
        }

    }

    private void navigateToIntelStatusActivity(String intelId, int intelStatus, int positon, int category) {

        // Records the row, sets 2022 to match the status case in onActivityResult, and opens the
        // status screen with the id, status and category.
        clickItemPosition = positon;

        Bundle bundle = new Bundle();

        setResultCode(2022);
        bundle.putString("intelId", intelId);
        bundle.putInt("STATUS", intelStatus);
        bundle.putInt("INCIDENT_CATEGOERY", category);

        navigateTo("INTELSTATUSSCREEN", bundle, true, false, false, IntelBoloTipActivity.this);
    }

    @Override
    public void onPositiveAlertDialogRespond(String actualDescription, DialogModel model) {

        // Routes by comparing the dialog's description text with string resources, so each dialog
        // kind is recognised by its wording. A description that matches none of them does nothing.
        if (actualDescription.equals(getResources().getString(R.string.unclaim_incident_description))) {
            // The content set by callClaimDialog picks the deferred action; an unknown value falls
            // through with no effect.
            switch (model.content) {
                case "Call":
                    selectedNumber = model.phoneNo;
                    performDialActionCalling(selectedNumber);
                    break;
                case "Message":
                    pushToMessage(model.phoneNo);
                    break;
                case "IntelStatus":
                    navigateToIntelStatusActivity(model.intelId, model.intelStatus, model.position, model.category);
                    break;
            }

        } else if (actualDescription.equals(getResources().getString(R.string.incident_commander_description))) {
            // The position is stored before the claim call so that actionOnClaimAlert updates this
            // row.
            clickItemPosition = model.position;
            intelBoloTipPresenter.doClaimIntel(model.intelId);
        } else if (actualDescription.equals(getResources().getString(R.string.claim_incident_description))) {
            navigateToIntelStatusActivity(model.intelId, model.intelStatus, model.position, model.category);
        } else if (actualDescription.equals(getResources().getString(R.string.str_cancel_emg_confirmation))) {
            SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();
            submitTipsterModel.intel_id = model.intelId;
            // Cancelling an emergency posts the intel id to the "cancelemergency" endpoint.
            executePostTypeWebApi("cancelemergency", submitTipsterModel, true);
        }

    }

    @Override
    public void onNegativeAlertDialogRespond(String actualDescription, DialogModel model) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String actualDescription, DialogModel model) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only successful results that carry data. Both cases write into the row at
        // clickItemPosition and redraw only that row.
        if (resultCode == Activity.RESULT_OK && data != null) {


            switch (requestCode) {
                case 2059:
                    // A missing extra defaults to 0.
                    int caseNotesCount = data.getIntExtra("SELECTCOUNT", 0);
                    intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).setCaseNotesCount(caseNotesCount);
                    intelFeedsAdapter.notifyItemChanged(clickItemPosition);
                    break;

                case 2022:
                    int intelStatus = data.getIntExtra("STATUS", 0);
                    intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).status = intelStatus;
                    // A status change also updates the row's case notes count through its own
                    // helper.
                    intelBoloTipPresenter.getBoloTipList().get(clickItemPosition).setCaseNotesCountWhenStausChange();
                    intelFeedsAdapter.notifyItemChanged(clickItemPosition);
                    break;
            }
        }
    }
}
