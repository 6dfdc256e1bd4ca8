/*
 * Binds a RecyclerView list of alert feed entries, where a null element in the list stands for a
 * loading row drawn with an indeterminate progress bar. Each non-null entry becomes a card with a
 * category badge, submitter and location text, status text cut at 1000 characters with a read-more
 * tap, privilege-dependent action buttons, and a center area picked by the model's center-view
 * value: a media pager, a map with a marker and optional radius circle, or nothing. Every tap in a
 * row goes to the one listener set through setOnAlertItemClickListener, and pager taps come back
 * through the pager callbacks and are forwarded to it. The host list calls
 * checkForVideoinViewPager and stopVideoInPager to start and stop muted looping videos.
 * setUpdatedData swaps one entry and dispatches a DiffUtil result; a bind with payloads re-runs
 * only the status, counter and listener setup.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.DiffUtill.AlertUpdateDifferenceCallBack;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.SubmittedAs;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

public class AlertFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AutoVideoPlayViewPagerAdapter.onPagerItemClickListener {

    private String alertFeedHeaderIs;
    /**
     * The single receiver for every tap in a row. Each handler reads it at tap time and does
     * nothing while it is null, so taps made before it is set are dropped.
     */
    private onRecyclerViewItemClickListener alertItemClickListener;
    /**
     * Holds the caller's list object itself, set in the constructor. Null elements are loading
     * placeholders (view type 0), and getItemCount counts them too.
     */
    private List<AlertFeedsList> mDataArray = new ArrayList<>();
    private Context context;
    private Bitmap smallMarker;
    /**
     * Only stored and handed back through the getter below; no binding code here reads it.
     */
    private LocationProfileRes selectedLocationOnHeader;
    /**
     * User singleton that setPriviledges reads to tell organization users from other users when it
     * picks the tip label.
     */
    private JUser jUser;

    /**
     * The cast requires ic_blue_map_new to resolve to a BitmapDrawable, or a ClassCastException is
     * thrown here. The marker bitmap is scaled to a square whose side comes from the
     * MAP_MARKER_WIDTH_HEIGHT integer resource, with filtering off.
     */
    public AlertFeedsAdapter(Context context, List<AlertFeedsList> dataArray) {
        this.context = context;
        this.mDataArray = dataArray;
        BitmapDrawable bitmapdraw = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_blue_map_new);
        Bitmap iconBitmap = bitmapdraw.getBitmap();
        smallMarker = Bitmap.createScaledBitmap(iconBitmap, this.context.getResources().getInteger(R.integer.MAP_MARKER_WIDTH_HEIGHT),
                this.context.getResources().getInteger(R.integer.MAP_MARKER_WIDTH_HEIGHT), false);
        jUser = JUser.getInstance(context);
    }

    public void setAlertFeedHeaderIs(String alertFeedHeaderIs) {
        this.alertFeedHeaderIs = alertFeedHeaderIs;
    }


    public void setSelectedLocationOnHeader(LocationProfileRes selectedLocationOnHeader) {
        this.selectedLocationOnHeader = selectedLocationOnHeader;
    }

    public LocationProfileRes getSelectedLocationOnHeader() {
        return selectedLocationOnHeader;
    }

    /**
     * Only url, isForImage and the two positions are used here. feedItemPosition is the row
     * position that initPager passed to the pager adapter, so it has to still index the same entry
     * of mDataArray when the tap arrives.
     */
    @Override
    public void onVideoItemListener(String url, boolean isForImage, int feedItemPosition, int viewpagerItemPosition, IntelFeedsAdapter.LiveVideoObjectHolder liveVideoObjectHolder, int liveVideoPosition, IntelFeedsList intelList) {

        // isForImage true goes to onClickMedia with the whole media list of row feedItemPosition,
        // and false goes to onClickVideo with the single URL.
        if (alertItemClickListener != null) {
            if (isForImage)
                alertItemClickListener.onClickMedia(url, mDataArray.get(feedItemPosition).getMedia(), viewpagerItemPosition);
            else
                alertItemClickListener.onClickVideo(url);
        }
    }

    /**
     * PDF taps from a row's media pager are passed straight on to the host listener.
     */
    @Override
    public void onPdfItemListener(String url) {
        if (alertItemClickListener != null) {
            alertItemClickListener.onClickPdf(url);
        }
    }

    /**
     * Looks up every view of the alert card layout once per holder. It also records the default
     * look of the helpful and received buttons, so a recycled holder can be put back to its
     * unmarked state.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView txtAlertCategory;
        private TextView alertTypeTxt;
        private TextView alertStatusTxt;
        private TextView submitByValueTxt;
        private LinearLayout submitByLinLay;
        private ImageView shareImg;
        private ImageView moreImg;
        private ImageView locationLogoImage;
        private TextView locationNameTxt;
        private TextView alertGenerateTimeTxt;
        private TextView addressTxt;
        private TextView commentTxt;
        private LinearLayout addressLinLay;
        private TextView updateTxt;
        private LinearLayout viewCommentLinLay;
        private LinearLayout viewUpdateLinLay;
        private ImageView alert_type_icon_view;
        private RelativeLayout centerAlertRelLay;
        private MapView mapView;

        private LinearLayout audioParentLinLay;
        private TextView txtTimeDuration;
        private LinearLayout mediaParentLinLay;
        private TabLayout tab_layout;
        private ViewPager mediaViewPager;
        private LinearLayout llBtnTextToSpeech;
        private LinearLayout llBtnSubscribeToLocation;
        private ImageView imgHelpful, imgReceived, imgSubmitTip;
        private LinearLayout llHelpfulContainer;
        private TextView txtHelpful;
        private LinearLayout llRecievedContainer;
        private TextView txtRecieved;
        private LinearLayout llSubmitTipContainer;
        private TextView txtSubmitTip;
        private CardView cvAlertTypeParentView;
        private Typeface defaultHelpfulTypeface, defaultRecievedTypeface;
        private ColorStateList defaultHelpfulColors, defaultRecievedColors;
        private Drawable defaultHelpfulIcon, defaultReceivedIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView;

            txtAlertCategory = (TextView) itemView.findViewById(R.id.txtAlertCategory);
            alertTypeTxt = (TextView) itemView.findViewById(R.id.alertTypeTxt);
            alertStatusTxt = (TextView) itemView.findViewById(R.id.alertStatusTxt);
            submitByValueTxt = (TextView) itemView.findViewById(R.id.submitByValueTxt);
            submitByLinLay = (LinearLayout) itemView.findViewById(R.id.submitByLinLay);
            shareImg = (ImageView) itemView.findViewById(R.id.shareImg);
            moreImg = (ImageView) itemView.findViewById(R.id.moreImg);
            locationLogoImage = (ImageView) itemView.findViewById(R.id.locationLogoImage);
            locationNameTxt = (TextView) itemView.findViewById(R.id.locationNameTxt);
            alertGenerateTimeTxt = (TextView) itemView.findViewById(R.id.alertGenerateTimeTxt);
            addressTxt = (TextView) itemView.findViewById(R.id.addressTxt);
            commentTxt = (TextView) itemView.findViewById(R.id.commentTxt);
            addressLinLay = (LinearLayout) itemView.findViewById(R.id.addressLinLay);
            updateTxt = (TextView) itemView.findViewById(R.id.updateTxt);
            viewCommentLinLay = (LinearLayout) itemView.findViewById(R.id.viewCommentLinLay);
            viewUpdateLinLay = (LinearLayout) itemView.findViewById(R.id.viewUpdateLinLay);
            alert_type_icon_view = (ImageView) itemView.findViewById(R.id.alert_type_icon_view);
            centerAlertRelLay = (RelativeLayout) itemView.findViewById(R.id.centerAlertRelLay);
            mapView = (MapView) itemView.findViewById(R.id.mapView);
            audioParentLinLay = (LinearLayout) itemView.findViewById(R.id.audioParentLinLay);
            txtTimeDuration = (TextView) itemView.findViewById(R.id.txtTimeDuration);
            mediaParentLinLay = (LinearLayout) itemView.findViewById(R.id.mediaParentLinLay);
            tab_layout = (TabLayout) itemView.findViewById(R.id.tab_layout);
            mediaViewPager = (ViewPager) itemView.findViewById(R.id.mediaViewPager);
            llBtnTextToSpeech = (LinearLayout) itemView.findViewById(R.id.llBtnTextToSpeech);
            llBtnSubscribeToLocation = (LinearLayout) itemView.findViewById(R.id.llBtnSubscribeToLocation);

            imgHelpful = (ImageView) itemView.findViewById(R.id.imgHelpful);
            imgReceived = (ImageView) itemView.findViewById(R.id.imgReceived);
            imgSubmitTip = (ImageView) itemView.findViewById(R.id.imgSubmitTip);

            llHelpfulContainer = (LinearLayout) itemView.findViewById(R.id.llHelpfulContainer);
            txtHelpful = (TextView) itemView.findViewById(R.id.txtHelpful);

            llRecievedContainer = (LinearLayout) itemView.findViewById(R.id.llRecievedContainer);
            txtRecieved = (TextView) itemView.findViewById(R.id.txtRecieved);

            llSubmitTipContainer = (LinearLayout) itemView.findViewById(R.id.llSubmitTipContainer);
            txtSubmitTip = (TextView) itemView.findViewById(R.id.txtSubmitTip);

            cvAlertTypeParentView = (CardView) itemView.findViewById(R.id.cvAlertTypeParentView);

            // These snapshots are taken at creation time, before any bind. setDataObjectHolderUX
            // restores them on every bind, so a holder reused from a row marked helpful or
            // received does not keep the bold blue style and blue icon.
            defaultHelpfulTypeface = txtHelpful.getTypeface();
            defaultHelpfulColors = txtHelpful.getTextColors();
            defaultHelpfulIcon = imgHelpful.getDrawable();
            defaultRecievedTypeface = txtRecieved.getTypeface();
            defaultRecievedColors = txtRecieved.getTextColors();
            defaultReceivedIcon = imgReceived.getDrawable();

        }

    }

    public void setOnAlertItemClickListener(onRecyclerViewItemClickListener onAlertItemClickListener) {
        this.alertItemClickListener = onAlertItemClickListener;
    }

    /**
     * viewType 1 inflates the alert card and runs TypefaceHelper over its whole view tree.
     * viewType 0 inflates the progress row. Any other value would return null, but getItemViewType
     * only ever yields 0 or 1.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View view;

        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_alert_feed, parent, false);
            TypefaceHelper.typeface(view);
            vh = new DataObjectHolder(view);

        } else if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.progress_bar, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder element maps to the progress row (0), and any real entry maps to the
        // alert card (1).
        return mDataArray.get(position) != null ? 1 : 0;
    }

    /**
     * Full bind for a card, in this order: counters, status text and listeners; then submitter and
     * location text, address, logo and category header; and last, the center area. Progress rows
     * only get their bar set to indeterminate.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DataObjectHolder) {

            final DataObjectHolder dataObjectHolder = (DataObjectHolder) holder;
            AlertFeedsList model = mDataArray.get(position);

            setDataObjectHolderUX(dataObjectHolder, model, position);

            // Sets the submitter-and-location line. For multi-location submitters this may end up
            // as a tappable "multiple" link instead.
            setSubmitAsTextValue(model, dataObjectHolder.locationNameTxt, position);

            // The address is parsed as HTML in legacy mode and set only when the entry has a
            // geofence.
            if (model.getIncidentGeofence() != null)
                dataObjectHolder.addressTxt.setText(HtmlCompat.fromHtml(model.getIncidentGeofence().getFormatedAddress(), HtmlCompat.FROM_HTML_MODE_LEGACY));

            // Glide loads the submitter logo with every disk cache strategy on. getSubmittedAs
            // must be non-null here and in setSubmitAsTextValue.
            Glide.with(context).load("https://media-cdn.example/" + model.getSubmittedAs().getLogo()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(dataObjectHolder.locationLogoImage);

            setAlertTitleHeader(model.getCategory(), model.getIncident().getTitle(), dataObjectHolder.cvAlertTypeParentView, dataObjectHolder.alertTypeTxt, dataObjectHolder.txtAlertCategory);

            // The media block, audio block and map block are hidden and the address row is shown
            // first, so each switch case below only has to turn on what it uses. Without this, a
            // recycled holder would keep the previous row's pager or map.
            dataObjectHolder.mediaParentLinLay.setVisibility(View.GONE);
            dataObjectHolder.audioParentLinLay.setVisibility(View.GONE);
            dataObjectHolder.centerAlertRelLay.setVisibility(View.GONE);
            dataObjectHolder.addressLinLay.setVisibility(View.VISIBLE);

            // The subscribe button appears only on entries flagged as nearby alerts.
            if (model.isNearByAlert())
                dataObjectHolder.llBtnSubscribeToLocation.setVisibility(View.VISIBLE);
            else
                dataObjectHolder.llBtnSubscribeToLocation.setVisibility(View.GONE);


            // A value that matches no case leaves the center hidden and the address row visible.
            // Switching on a String throws NullPointerException on null, so getCenterViewLogic
            // must return a value.
            switch (model.getCenterViewLogic()) {
                case "IMAGES":
                    // The address row's visibility is decided by the geofence check, then the
                    // media pager is filled with the entry's media list and this row's position.
                    checkIncidentGeofence(model.getIncidentGeofence(),dataObjectHolder.addressLinLay);
                    dataObjectHolder.mediaParentLinLay.setVisibility(View.VISIBLE);
                    initPager(dataObjectHolder.tab_layout, dataObjectHolder.mediaViewPager, model.getMediaArrayList(), position);
                    break;

                case "MAP":
                    // The geofence is read directly for the coordinates and the radius, so it must
                    // be non-null whenever the center logic is MAP.
                    checkIncidentGeofence(model.getIncidentGeofence(),dataObjectHolder.addressLinLay);
                    dataObjectHolder.centerAlertRelLay.setVisibility(View.VISIBLE);
                    initMap(dataObjectHolder.mapView, model.getIncidentGeofence().getLatitude(), model.getIncidentGeofence().getLongitude(), model.getIncidentGeofence().getRadius());
                    break;

                // HIDEVIEW and NOLATLONG both hide the address row and leave the center area
                // empty.
                case "HIDEVIEW":
                    dataObjectHolder.addressLinLay.setVisibility(View.GONE);
                    break;

                case "NOLATLONG":
                    dataObjectHolder.addressLinLay.setVisibility(View.GONE);
                    break;
            }

        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * With no payloads, the superclass forwards to the full two-argument bind. With payloads, only
     * setDataObjectHolderUX runs, so the header, submitter text, address and center media keep
     * what they showed before. Progress rows get nothing on this path.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else {
            AlertFeedsList feedAlertModel = mDataArray.get(position);

            if (holder instanceof AlertFeedsAdapter.DataObjectHolder) {
                AlertFeedsAdapter.DataObjectHolder dataObjectHolder = (AlertFeedsAdapter.DataObjectHolder) holder;

                setDataObjectHolderUX(dataObjectHolder, feedAlertModel, position);
            }

        }
    }

    /**
     * Shared by both bind paths, so these are exactly the parts that refresh on a payload update.
     * The helpful and received styles are reset first, then privileges are applied if the entry
     * carries a privilege object, then the time, incident icon and status text are set, and last
     * the listeners are attached.
     */
    private void setDataObjectHolderUX(DataObjectHolder dataObjectHolder, AlertFeedsList model, int position) {

        // Hidden by default. setPriviledges shows this row again only when the user can submit
        // alerts and the submitted-by text is not empty.
        dataObjectHolder.submitByLinLay.setVisibility(View.GONE);

        dataObjectHolder.txtHelpful.setTypeface(dataObjectHolder.defaultHelpfulTypeface);
        dataObjectHolder.txtHelpful.setTextColor(dataObjectHolder.defaultHelpfulColors);
        dataObjectHolder.imgHelpful.setImageDrawable(dataObjectHolder.defaultHelpfulIcon);
        dataObjectHolder.txtRecieved.setTypeface(dataObjectHolder.defaultRecievedTypeface);
        dataObjectHolder.txtRecieved.setTextColor(dataObjectHolder.defaultRecievedColors);
        dataObjectHolder.imgReceived.setImageDrawable(dataObjectHolder.defaultReceivedIcon);

        if (model.getUserPriviledgeOnThisAlertLocation() != null) {
            setPriviledges(dataObjectHolder, model);
        }

        dataObjectHolder.alertGenerateTimeTxt.setText(model.getCalculateDays());

        ImageUtil.loadImageFromUrl(context, dataObjectHolder.alert_type_icon_view, "https://media-cdn.example/" + model.getIncident().getImage(), 0, 0, null, true);

        // An empty status title hides the status view entirely. Otherwise setAlertContent builds
        // its text.
        if (model.getStatusTitle(context).isEmpty()) {
            dataObjectHolder.alertStatusTxt.setVisibility(View.GONE);
        } else {
            dataObjectHolder.alertStatusTxt.setVisibility(View.VISIBLE);
            setAlertContent(context, model, dataObjectHolder.alertStatusTxt);
        }

        // Listeners are attached again on every bind, so each lambda captures the model and
        // position of this bind, not those of an earlier row that used the holder.
        setClickListenerForAlert(dataObjectHolder, model, position);
    }


    /**
     * Attaches every row tap. Each handler checks the listener when the tap happens, and the
     * address and map taps also need a geofence.
     */
    private void setClickListenerForAlert(DataObjectHolder dataObjectHolder, AlertFeedsList model, int position) {

        dataObjectHolder.llSubmitTipContainer.setOnClickListener(v -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onClickOnBoloTipsOrSubmitTip(position, model);
            }
        });

        dataObjectHolder.llHelpfulContainer.setOnClickListener(v -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onClickAlertHelpful(position, model);
            }
        });

        dataObjectHolder.llRecievedContainer.setOnClickListener(v -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onClickAlertReceived(position, model);
            }
        });

        dataObjectHolder.llBtnTextToSpeech.setOnClickListener(v -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onTextToSpeech(position, model);
            }
        });

        dataObjectHolder.llBtnSubscribeToLocation.setOnClickListener(v -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onClickSubscribeToLocation(position, model);
            }
        });

        dataObjectHolder.viewCommentLinLay.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                // canComment is worked out at tap time: it is true only when the entry has a
                // privilege object and that object allows submitting alerts.
                alertItemClickListener.onCommentItemClickListener(view, position, (model.getUserPriviledgeOnThisAlertLocation() != null && model.getUserPriviledgeOnThisAlertLocation().submitAlerts));
            }
        });

        dataObjectHolder.viewUpdateLinLay.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                // The updates screen is keyed by the alert id, and the whole model is passed along
                // with it.
                alertItemClickListener.onViewUpdateItemClickListener(model.getAlertId(), model);
            }
        });

        dataObjectHolder.shareImg.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                // Sharing passes only the numeric report id, not the alert id.
                alertItemClickListener.onShareItemClickListener(model.getReportId());
            }
        });

        dataObjectHolder.moreImg.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onMoreViewItemClickListener(position, model.getAlertId(), model);
            }
        });

        // The address row and the map area both open the same address callback with the geofence,
        // the incident title and the relative-time text.
        dataObjectHolder.addressLinLay.setOnClickListener(view -> {
            if (alertItemClickListener != null && model.getIncidentGeofence() != null) {
                alertItemClickListener.onAddressClickListener(model.getIncidentGeofence(), model.getIncident().getTitle(), model.getCalculateDays());
            }
        });

        dataObjectHolder.centerAlertRelLay.setOnClickListener(view -> {
            if (alertItemClickListener != null && model.getIncidentGeofence() != null) {
                alertItemClickListener.onAddressClickListener(model.getIncidentGeofence(), model.getIncident().getTitle(), model.getCalculateDays());
            }
        });


        // Tapping the submitter text does nothing unless the entry has a submitter object. The
        // submitter's user id, the submitted-as data and the do-not-contact flag go to the host.
        dataObjectHolder.submitByValueTxt.setOnClickListener(view -> {
            if (alertItemClickListener != null && model.submitter != null) {
                alertItemClickListener.onShowUserDetailsClickListener(model.submitter.getUserId(), model.getSubmittedAs(), model.getDoNotContact());
            }
        });


    }

    /**
     * Implemented by the host screen. onMultipleItemClickListener comes from the "multiple"
     * location link, and onClickVideo, onClickMedia and onClickPdf come from the media pager.
     * Every other method is fired by a tap listener set in setClickListenerForAlert.
     */
    public interface onRecyclerViewItemClickListener {
        void onAddressClickListener(UserGeofence userGeofence, String title, String calculateDays);

        void onClickVideo(String Url);

        void onClickPdf(String Url);

        void onClickMedia(String url, ArrayList<Media> mArrayList, int i);

        void onTextToSpeech(int position, AlertFeedsList alertFeedsList);

        void onClickSubscribeToLocation(int position, AlertFeedsList alertFeedsLists);

        void onCommentItemClickListener(View view, int position, boolean canComment);

        void onViewUpdateItemClickListener(String alertId, AlertFeedsList alertFeedsLists);

        void onShareItemClickListener(int reportId);

        void onShowUserDetailsClickListener(String submitterId, SubmittedAs submittedAs, boolean doNotContactSubmitter);

        void onMoreViewItemClickListener(int position, String alertIs, AlertFeedsList model);

        void onMultipleItemClickListener(int position, List<LocationProfileRes> locationList);

        void onClickAlertHelpful(int position, AlertFeedsList model);

        void onClickAlertReceived(int position, AlertFeedsList model);

        void onClickOnBoloTipsOrSubmitTip(int position, AlertFeedsList model);

    }

    /**
     * A description longer than 1000 characters gets a truncated spannable with a read-more tail.
     * Any shorter or null description shows the status title as legacy HTML. Both paths end by
     * setting BetterLinkMovementMethod and running Linkify over whatever text is then in the view.
     */
    private void setAlertContent(Context activity, AlertFeedsList model, TextView alertStatusTxt) {

        String alertStatus = model.getAlertStatus(activity);
        String description = model.getAlertDescription();


        // Example: a status of 8 characters and a 1500-character description give str = the first
        // 1000 characters, and the text is status + str + the read_more string. The split point is
        // 8 + 1000 + 3 = 1011, so the first three characters of the read_more string stay black
        // with the body, and the clickable grey part starts after them.
        if (description != null && description.length() > 1000) {

            String str = description.substring(0, 1000);
            SpannableString spannableString = new SpannableString(alertStatus + str + activity.getResources().getString(R.string.read_more));

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    // Tapping read-more swaps the truncated text for the full status-title HTML,
                    // then sets the link handling again, because setText drops the spans built
                    // below.
                    alertStatusTxt.setText(HtmlCompat.fromHtml(model.getStatusTitle(activity), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
                    Linkify.addLinks(alertStatusTxt, Linkify.ALL);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Underlining is switched off so the read-more tail shows only its grey color.
                    ds.setUnderlineText(false);
                }
            };

            // The status prefix, from 0 up to its length, is drawn blue and bold.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_0F75BC)), 0, alertStatus.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, alertStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Log.d("length", "length " + alertStatus.length() + " " + str.length());
            int secondPartSpannLength = alertStatus.length() + str.length() + 3;

            spannableString.setSpan(clickableSpan, secondPartSpannLength, spannableString.length(), 0);

            // The body, from the end of the status up to the split point, is black. The clickable
            // tail, from the split point to the end, is grey.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.black)), alertStatus.length(), secondPartSpannLength, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_FF4A4A4A)), secondPartSpannLength, spannableString.length(), 0);

            alertStatusTxt.setMovementMethod(LinkMovementMethod.getInstance());
            alertStatusTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
            alertStatusTxt.setSelected(true);

        } else
            alertStatusTxt.setText(HtmlCompat.fromHtml(model.getStatusTitle(activity), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Runs for both branches, so the truncated text also gets its plain links made tappable by
        // Linkify.
        alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
        Linkify.addLinks(alertStatusTxt, Linkify.ALL);

    }

    /**
     * Always starts from the plain bold submitter name, so a recycled view never keeps an earlier
     * row's "multiple" text. Submit type 1 with two or more locations, or type 2 with two or more,
     * gets a tappable "multiple" link. Type 1 with exactly one location shows "name - location".
     * Every other case keeps the bare name. Example: type 2 with one location shows only the name.
     * getMutlipleLocations must be non-null for types 1 and 2.
     */
    private void setSubmitAsTextValue(AlertFeedsList model, TextView locationNameTxt, int pos) {
        locationNameTxt.setText(HtmlCompat.fromHtml("<body><font color=#4A4A4A><b>" + model.getSubmittedAs().getName() + "</b></font> </body>", HtmlCompat.FROM_HTML_MODE_LEGACY));

        if (model.getSubmittedAs().getSubmitType() == 1 && model.getMutlipleLocations().size() > 1)
            setSpannableMultipleLocationText(model.getSubmittedAs().getName() + " - ", locationNameTxt, pos);
        else if (model.getSubmittedAs().getSubmitType() == 1 && model.getMutlipleLocations().size() > 0) {
            locationNameTxt.setText(HtmlCompat.fromHtml("<body><font color=#4A4A4A><b>" + model.getSubmittedAs().getName() + " - </b></font>" + model.getMutlipleLocations().get(0).getName() + " </body>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if (model.getSubmittedAs().getSubmitType() == 2 && model.getMutlipleLocations().size() > 1)
            setSpannableMultipleLocationText(model.getSubmittedAs().getName() + " - ", locationNameTxt, pos);
    }

    /**
     * Builds "name - " in bold, followed by the multiple string in blue, underlined and tappable.
     * pos is the bind position, and the tap reads the entry at that position from mDataArray when
     * it fires.
     */
    private void setSpannableMultipleLocationText(String name, TextView locationNameTxt, int pos) {
        SpannableString ss = new SpannableString(name + context.getResources().getString(R.string.multiple));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (alertItemClickListener != null) {

                    if (mDataArray.get(pos).getMutlipleLocations().size() > 0) {
                        // Sorts the entry's own location list in place by name, so the stored
                        // order changes too. String.compareTo is case-sensitive, so uppercase
                        // names come before lowercase ones, and a null name would throw.
                        Collections.sort(mDataArray.get(pos).getMutlipleLocations(), (o1, o2) -> o1.getName().compareTo(o2.getName()));
                    }

                    alertItemClickListener.onMultipleItemClickListener(pos, mDataArray.get(pos).getMutlipleLocations());
                }
            }
        };
        ss.setSpan(clickableSpan, (name.length()), ss.length(), 0);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0F75BC)), name.length(), ss.length(), 0);
        ss.setSpan(new UnderlineSpan(), name.length(), ss.length(), 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan on the "multiple" text receive taps.
        locationNameTxt.setMovementMethod(LinkMovementMethod.getInstance());
        locationNameTxt.setText(ss, TextView.BufferType.SPANNABLE);
        locationNameTxt.setSelected(true);
    }

    /**
     * Only two cases hide the row: no geofence, or latitude and longitude both equal to 0.
     * Otherwise the row stays visible, either because it is set here or because onBindViewHolder
     * already made it visible. Example: an empty address at 0.0, 0.0 hides it, while an empty
     * address at 12.5, 0.0 leaves it showing. getAddress must be non-null. The coordinates are
     * Double values, unboxed for the zero comparison after the null checks.
     */
    private void checkIncidentGeofence(UserGeofence incidentGeofence, LinearLayout addressLinLay) {

        if(incidentGeofence != null) {
            if (incidentGeofence.getAddress().length() > 0) {
                if(incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null){
                    if (incidentGeofence.getLatitude() == 0 && incidentGeofence.getLongitude() == 0 )
                        addressLinLay.setVisibility(View.GONE);
                    else
                        addressLinLay.setVisibility(View.VISIBLE);
                }
            } else {

                if(incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null){
                    if (incidentGeofence.getLatitude() == 0 && incidentGeofence.getLongitude() == 0 )
                        addressLinLay.setVisibility(View.GONE);
                }
            }
        }else
            addressLinLay.setVisibility(View.GONE);

    }

    /**
     * Audio callbacks from the pager are ignored. This adapter only ever hides audioParentLinLay.
     */
    @Override
    public void getPlayingMedia(MediaPlayer mPlayer, ImageView imgPlay) {

    }

    @Override
    public void onClickAudioListener(int position, TextView durationTxt, ImageView imgPlay, String sUrl) {

    }

    /**
     * Includes the null loading placeholders, since each one is drawn as a progress row.
     */
    @Override
    public int getItemCount() {
        return this.mDataArray.size();
    }

    /**
     * Called only when the entry's privilege object is non-null, which the code below depends on.
     * Users who can submit alerts get labels with counts, the submitter row, and either the more
     * menu or share depending on the update privilege. Other users get plain labels, share shown
     * and more hidden.
     */
    public void setPriviledges(DataObjectHolder dataObjectHolder, AlertFeedsList model) {

        // The tip label shows the BOLO tips count when the user may read tips or intel, and
        // otherwise the submit-a-tip text. Organization users are checked against the first
        // organization in their profile, and must also match the alert's organization.
        if (model.canSubmitTip()) {
            dataObjectHolder.llSubmitTipContainer.setVisibility(View.VISIBLE);

            if(jUser.isOrgUser()) {
                if(jUser.userProfile.userDetail.organizationsRes != null && jUser.userProfile.userDetail.organizationsRes.size()>0) {
                    LocationProfileRes organizationRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                    // TextUtils.equals treats two null ids as equal, so a missing id on both sides
                    // counts as a match.
                    boolean isOrgIdEqual = TextUtils.equals(model.getOrganizationId(), organizationRes.getLocationOrOrganizationId());
                    boolean hasTipOrIntelReadRight = organizationRes.priviledges.isUserHasViewIntelOrVieTipRightOnAnyIntel();

                    if(isOrgIdEqual && hasTipOrIntelReadRight){
                        String boloTips = context.getString(R.string.str_bolo_tips) + model.getAlertBoloTipCountString();
                        dataObjectHolder.txtSubmitTip.setText(boloTips);
                    }else{
                        dataObjectHolder.txtSubmitTip.setText(context.getString(R.string.str_submit_a_tip));
                    }
                }
            }else{
                if(model.getUserPriviledgeOnThisAlertLocation().isUserHasViewIntelOrVieTipRightOnAnyIntel()){
                    String boloTips = context.getString(R.string.str_bolo_tips) + model.getAlertBoloTipCountString();
                    dataObjectHolder.txtSubmitTip.setText(boloTips);
                }else
                    dataObjectHolder.txtSubmitTip.setText(context.getString(R.string.str_submit_a_tip));
            }

        } else
            dataObjectHolder.llSubmitTipContainer.setVisibility(View.GONE);


        if (model.getUserPriviledgeOnThisAlertLocation().submitAlerts) {


            if (model.getAlertSubmittedBy(context).isEmpty()) {
                dataObjectHolder.submitByLinLay.setVisibility(View.GONE);
            } else {
                dataObjectHolder.submitByLinLay.setVisibility(View.VISIBLE);
                dataObjectHolder.submitByValueTxt.setText(HtmlCompat.fromHtml(model.getAlertSubmittedBy(context), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            // Users who may update the alert get the more menu in place of the share icon.
            if (model.isHasAlertUpdatePrivilege()) {
                dataObjectHolder.shareImg.setVisibility(View.GONE);
                dataObjectHolder.moreImg.setVisibility(View.VISIBLE);
            } else {
                dataObjectHolder.shareImg.setVisibility(View.VISIBLE);
                dataObjectHolder.moreImg.setVisibility(View.GONE);
            }


            dataObjectHolder.updateTxt.setText(context.getResources().getString(R.string.btn_view_update) + model.getAlertUPDateCountStringFromZero());


            if (model.canHelpful()) {
                dataObjectHolder.llHelpfulContainer.setVisibility(View.VISIBLE);
                String helpfulText = context.getString(R.string.str_helpful) + model.getAlertHelpfulCountString();
                dataObjectHolder.txtHelpful.setText(helpfulText);
                // Only the marked state is styled here. The unmarked style is restored in
                // setDataObjectHolderUX before this runs.
                if (model.hasMarkedHelpful()) {
                    // The bold style is built from the current typeface, which
                    // setDataObjectHolderUX has just reset to the default. Bold therefore does not
                    // pile up across rebinds.
                    dataObjectHolder.txtHelpful.setTypeface(dataObjectHolder.txtHelpful.getTypeface(), Typeface.BOLD);
                    dataObjectHolder.txtHelpful.setTextColor(ContextCompat.getColor(context, R.color.color_0F75BC));
                    dataObjectHolder.imgHelpful.setImageResource(R.drawable.ic_helpful_blue);
                }
            } else {
                dataObjectHolder.llHelpfulContainer.setVisibility(View.GONE);
            }

            if (model.canReceive()) {
                dataObjectHolder.llRecievedContainer.setVisibility(View.VISIBLE);
                String recievedText = context.getString(R.string.str_recieved) + model.getAlertReceivedCountString();
                dataObjectHolder.txtRecieved.setText(recievedText);
                if (model.hasMarkedReceived()) {
                    dataObjectHolder.txtRecieved.setTypeface(dataObjectHolder.txtHelpful.getTypeface(), Typeface.BOLD);
                    dataObjectHolder.txtRecieved.setTextColor(ContextCompat.getColor(context, R.color.color_0F75BC));
                    dataObjectHolder.imgReceived.setImageResource(R.drawable.ic_recieved_blue);
                }
            } else {
                dataObjectHolder.llRecievedContainer.setVisibility(View.GONE);
            }


            if (model.getCanComment()) {
                dataObjectHolder.viewCommentLinLay.setVisibility(View.VISIBLE);
                String commentString = context.getString(R.string.btn_view_comments) + model.getAlertCommentsCountString();
                dataObjectHolder.commentTxt.setText(commentString);
            } else
                dataObjectHolder.viewCommentLinLay.setVisibility(View.GONE);

        } else {
            // Without submit rights no counts are shown, the submitter row stays hidden, and share
            // is always offered.
            dataObjectHolder.submitByLinLay.setVisibility(View.GONE);
            dataObjectHolder.shareImg.setVisibility(View.VISIBLE);
            dataObjectHolder.moreImg.setVisibility(View.GONE);

            dataObjectHolder.updateTxt.setText(context.getResources().getString(R.string.btn_updates) + model.getAlertUPDateCountString());


            if (model.canHelpful()) {

                dataObjectHolder.llHelpfulContainer.setVisibility(View.VISIBLE);
                String helpfulText = context.getString(R.string.str_helpful);
                dataObjectHolder.txtHelpful.setText(helpfulText);
                if (model.hasMarkedHelpful()) {
                    dataObjectHolder.txtHelpful.setTypeface(dataObjectHolder.txtHelpful.getTypeface(), Typeface.BOLD);
                    dataObjectHolder.txtHelpful.setTextColor(ContextCompat.getColor(context, R.color.color_0F75BC));
                    dataObjectHolder.imgHelpful.setImageResource(R.drawable.ic_helpful_blue);
                }
            } else {
                dataObjectHolder.llHelpfulContainer.setVisibility(View.GONE);
            }


            if (model.canReceive()) {
                dataObjectHolder.llRecievedContainer.setVisibility(View.VISIBLE);
                String recievedText = context.getString(R.string.str_recieved);
                dataObjectHolder.txtRecieved.setText(recievedText);
                if (model.hasMarkedReceived()) {
                    dataObjectHolder.txtRecieved.setTypeface(dataObjectHolder.txtHelpful.getTypeface(), Typeface.BOLD);
                    dataObjectHolder.txtRecieved.setTextColor(ContextCompat.getColor(context, R.color.color_0F75BC));
                    dataObjectHolder.imgReceived.setImageResource(R.drawable.ic_recieved_blue);
                }
            } else {
                dataObjectHolder.llRecievedContainer.setVisibility(View.GONE);
            }


            if (model.getCanComment()) {
                dataObjectHolder.viewCommentLinLay.setVisibility(View.VISIBLE);
                dataObjectHolder.commentTxt.setText(context.getResources().getString(R.string.btn_comments));
            } else
                dataObjectHolder.viewCommentLinLay.setVisibility(View.GONE);
        }
    }

    /**
     * Categories 3 and 5 show the badge card with their label plus the incident title. Category 2
     * shows the title without a badge. Any other category hides both.
     */
    private void setAlertTitleHeader(int category, String incidentTitle, CardView cvAlertTypeParentView, TextView alertTypeTxt, TextView txtAlertCategory) {

        // category 2: intel, 3: emergency, 5: lookout alert
        alertTypeTxt.setVisibility(View.VISIBLE);
        switch (category) {
            case 2:
                cvAlertTypeParentView.setVisibility(View.GONE);
                alertTypeTxt.setText(incidentTitle);
                break;
            case 3:
                cvAlertTypeParentView.setVisibility(View.VISIBLE);
                txtAlertCategory.setText(context.getResources().getString(R.string.btn_emergency_type2));
                alertTypeTxt.setText(incidentTitle);
                break;
            case 5:
                cvAlertTypeParentView.setVisibility(View.VISIBLE);
                txtAlertCategory.setText(context.getResources().getString(R.string.str_be_on_lookout));
                alertTypeTxt.setText(incidentTitle);
                break;
            default:
                cvAlertTypeParentView.setVisibility(View.GONE);
                // The title view is hidden here and made visible again before the switch for the
                // other cases.
                alertTypeTxt.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * A new pager adapter is made on every bind with this row's media and position. It reports
     * taps back to this adapter, which forwards them to the host. Tabs appear only for two or more
     * media items, and setupWithViewPager with autoRefresh keeps them in step with the pager
     * adapter. incidentMedia must be non-null.
     */
    private void initPager(TabLayout tabLayout, ViewPager mViewPager, List<Media> incidentMedia, int pos) {

        AutoVideoPlayViewPagerAdapter mAdapter = new AutoVideoPlayViewPagerAdapter(context, incidentMedia, pos);

        mViewPager.setAdapter(mAdapter);
        mAdapter.onVideoClickListener(this);

        if (incidentMedia.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(mViewPager, true);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The host passes the holder it wants to play. A null holder returns quietly, but any holder
     * that is not a card holder fails the cast. Only media of type 2 on the pager's current page
     * is played, and only when the pager adapter has a view registered for that page. That page is
     * then recorded as the last played position, which is what stopVideoInPager looks for.
     */
    public void checkForVideoinViewPager(final RecyclerView.ViewHolder viewHolder) {

        DataObjectHolder mAlertFeedViewHolder = (DataObjectHolder) viewHolder;
        AutoVideoPlayViewPagerAdapter mAdapter;
        if (mAlertFeedViewHolder != null) {

            if (mAlertFeedViewHolder.mediaViewPager != null && mAlertFeedViewHolder.mediaViewPager.getAdapter() != null) {
                mAdapter = (AutoVideoPlayViewPagerAdapter) mAlertFeedViewHolder.mediaViewPager.getAdapter();
                int currentPos = mAlertFeedViewHolder.mediaViewPager.getCurrentItem();

                if (mAdapter != null) {
                    Media model = mAdapter.getRegisteredMedia(currentPos);

                    if (model == null) {
                        return;
                    }

                    // media type 2 is a video
                    if (model.getType() == 2) {
                        View view = mAdapter.getRegisteredView(currentPos);
                        if (view != null) {
                            VideoView videoView = view.findViewById(R.id.videoView);
                            ProgressBar mProgressBar = view.findViewById(R.id.progressBar);
                            // The media's display-key value is passed on unchanged as the video
                            // URI string.
                            playVideo(model.getS3keyToDisplayImage(), videoView, mProgressBar);
                            mAdapter.setLastPlayedPosition(currentPos);
                        }
                    }

                }
            }
        }
    }

    /**
     * Does nothing if either view is missing or the video is already playing. It shows the spinner
     * and sets the URI, and when the player is prepared it mutes both channels, loops, hides the
     * spinner and starts. An exception from setVideoURI is only printed, and the prepared listener
     * is still attached.
     */
    public void playVideo(String videoUrl, VideoView videoView, final ProgressBar mProgressBar) {

        if (videoView == null || mProgressBar == null) return;

        if (videoView.isPlaying())
            return;

        try {
            mProgressBar.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mProgressBar.setVisibility(View.GONE);
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    /**
     * The catch also absorbs a ClassCastException when a progress holder is passed. Playback stops
     * only when a last played position is recorded, its view is still registered, and either the
     * video container is visible or the video is playing. Clearing the prepared listener stops a
     * pending prepare from starting playback after the stop.
     */
    public void stopVideoInPager(RecyclerView.ViewHolder viewHolder) {

        AutoVideoPlayViewPagerAdapter mAdapter;

        try {
            if (viewHolder != null && ((DataObjectHolder) viewHolder).mediaViewPager.getAdapter() != null) {
                mAdapter = (AutoVideoPlayViewPagerAdapter) ((DataObjectHolder) viewHolder).mediaViewPager.getAdapter();
                if (mAdapter != null && mAdapter.getLastPlayedPosition() != -1) {
                    View view = mAdapter.getRegisteredView(mAdapter.getLastPlayedPosition());
                    if (view != null) {
                        VideoView videoView = view.findViewById(R.id.videoView);
                        RelativeLayout rlVideoViewContainer = view.findViewById(R.id.rlVideoViewContainer);
                        ProgressBar mProgressBar = view.findViewById(R.id.progressBar);
                        if (rlVideoViewContainer != null && videoView != null && mProgressBar != null) {
                            if (rlVideoViewContainer.getVisibility() == View.VISIBLE || videoView.isPlaying()) {
                                videoView.stopPlayback();
                                videoView.clearFocus();
                                videoView.setOnPreparedListener(null);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on every MAP bind with no saved state, and the map is drawn asynchronously. clear()
     * removes markers and circles left by an earlier row on a recycled map. A non-zero radius adds
     * the circle from the host activity and zooms by Utility.getZoomLevel(radius); a radius of 0
     * places only the marker at zoom 14. context must be a BaseActivity, and both coordinates must
     * be non-null to unbox.
     */
    private void initMap(MapView mapView, Double incLat, Double incLng, int radius) {
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
            mapView.onCreate(null);
            mapView.setClickable(false);

            mapView.getMapAsync(googleMap -> {
                MapsInitializer.initialize(context);

                googleMap.getUiSettings().setMapToolbarEnabled(false);
                LatLng latLng = new LatLng(incLat, incLng);
                googleMap.clear();

                if (radius != 0) {

                    CircleOptions circleOptions = ((BaseActivity) context).drawMarkerCircle(latLng, googleMap, radius);

                    if (circleOptions != null) {
                        try {
                            // A failure while adding the circle is ignored, and the marker and
                            // camera move still happen.
                            googleMap.addCircle(circleOptions);
                        } catch (Exception e) {
                        }

                    }

                    googleMap.addMarker(new MarkerOptions().position(latLng).icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Utility.getZoomLevel(radius)));

                } else {
                    googleMap.addMarker(new MarkerOptions().position(latLng).icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                }
            });
        }
    }

    /**
     * The old list is copied before the set, so the callback sees the previous entry at this
     * position and the new one in mDataArray, with every other element shared. Example: replacing
     * position 3 leaves the two lists differing only at index 3. Whether the resulting change
     * carries a payload depends on AlertUpdateDifferenceCallBack.
     */
    public void setUpdatedData(AlertFeedsList feedsList, int position) {
        List<AlertFeedsList> oldList = new ArrayList<>();
        oldList.addAll(mDataArray);
        mDataArray.set(position, feedsList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AlertUpdateDifferenceCallBack(mDataArray, oldList));
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Holder for the null loading placeholders. It wraps only the progress bar of the progress_bar
     * layout.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        View mView;

        public ProgressViewHolder(View v) {
            super(v);
            mView = v;
            progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        }
    }
}
