/*
 * Binds a list of alert updates to RecyclerView rows. Each row shows the submitter's name and
 * circular logo, a relative post time, and a status text that cuts long descriptions behind a
 * read-more link. Its center area is chosen per item: a Google map of the incident geofence, a
 * media pager, or nothing. onBindViewHolder first resets the row's visibilities, then picks the
 * center view from the item's center-view logic string and wires the click handlers. Taps on
 * share, address, map area, text-to-speech, translate and media all go to one
 * onRecyclerViewItemClickListener. Media taps arrive from the nested MediaIntelAlertPagerAdapter
 * through this adapter, which finds the row's media list by position.
 */
package com.ad.saferwatch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.UpdateList;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

public class AlertUpdateAdapter extends RecyclerView.Adapter<AlertUpdateAdapter.DataObjectHolder> implements MediaIntelAlertPagerAdapter.onPagerItemClickListener {
    /**
     * Backing list for the rows. The constructor replaces this empty list with the caller's list
     * by reference, so getItemCount and bind read whatever the caller's list holds.
     */
    private List<UpdateList> mDataArray = new ArrayList<>();
    private Context context;
    private onRecyclerViewItemClickListener alertItemClickListener;

    /**
     * Read on every bind, so a change through the setter affects only rows bound afterwards.
     */
    private boolean shouldShowTranslateBtn;
    private String comingFromScreenName;

    public AlertUpdateAdapter(Context context, List<UpdateList> mDataArray, onRecyclerViewItemClickListener alertItemClickListener) {
        this.context = context;
        this.mDataArray = mDataArray;
        this.alertItemClickListener = alertItemClickListener;
    }

    public void setComingFromScreenName(String comingFromScreenName) {
        this.comingFromScreenName = comingFromScreenName;
    }

    /**
     * Listener to object item click Interface
     */
    public interface onRecyclerViewItemClickListener {
        void onAddressClickListener(UpdateList updateList);

        void onShareItemClickListener(int reportId);

        void onClickVideo(String url);

        void onClickPdf(String url);

        void onClickMedia(String url, ArrayList<Media> mediaList, int position);

        void onTextToSpeech(int position, UpdateList mDataArray);

        void onTranslateAlertBtnClick(int position, UpdateList mDataArray);
    }


    /**
     * Called back by the media pager built in initPager. position is the row index passed to that
     * pager, and imagePos is the tapped page. For an image, the row's full media list goes out
     * with the page index so the receiver can open the whole gallery at that item. Anything else
     * is sent as a video URL. Nothing happens without a listener.
     */
    @Override
    public void onVideoItemListener(String url, boolean isImage, int position, int imagePos) {
        if (alertItemClickListener != null) {
            if (isImage)
                alertItemClickListener.onClickMedia(url, mDataArray.get(position).getMedia(), imagePos);
            else alertItemClickListener.onClickVideo(url);
        }

    }

    @Override
    public void onPdfItemListener(String url) {
        if (alertItemClickListener != null)
            alertItemClickListener.onClickPdf(url);
    }

    /**
     * Caches every child view of one inflated row once, so rebinding a recycled row needs no
     * further findViewById lookups.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView alertStatusTxt;
        private ImageView shareImg;
        private ImageView moreImg, locationLogoImage;
        private TextView locationNameTxt;
        private TextView alertGenerateTimeTxt;
        private TextView addressTxt;
        private LinearLayout addressLinLay;
        private RelativeLayout centerAlertRelLay;
        private MapView mapView;
        private LinearLayout audioParentLinLay, mediaParentLinLay;
        private TextView txtTimeDuration;
        private TabLayout tab_layout;
        private ViewPager mediaViewPager;
        private LinearLayout llBtnTextToSpeech;
        private LinearLayout llBtnTranslateAlert;
        private TextView labelTextToSpeech;
        private TextView labelTranslateText;
        private View view;

        public DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView;

            alertStatusTxt = itemView.findViewById(R.id.alertStatusTxt);
            shareImg = itemView.findViewById(R.id.shareImg);
            moreImg = itemView.findViewById(R.id.moreImg);
            locationLogoImage = itemView.findViewById(R.id.locationLogoImage);
            locationNameTxt = itemView.findViewById(R.id.locationNameTxt);
            alertGenerateTimeTxt = itemView.findViewById(R.id.alertGenerateTimeTxt);
            addressTxt = itemView.findViewById(R.id.addressTxt);
            addressLinLay = itemView.findViewById(R.id.addressLinLay);
            centerAlertRelLay = itemView.findViewById(R.id.centerAlertRelLay);
            mapView = itemView.findViewById(R.id.mapView);
            audioParentLinLay = itemView.findViewById(R.id.audioParentLinLay);
            txtTimeDuration = itemView.findViewById(R.id.txtTimeDuration);
            mediaParentLinLay = itemView.findViewById(R.id.mediaParentLinLay);
            tab_layout = itemView.findViewById(R.id.tab_layout);
            mediaViewPager = itemView.findViewById(R.id.mediaViewPager);
            llBtnTextToSpeech = itemView.findViewById(R.id.llBtnTextToSpeech);
            llBtnTranslateAlert = itemView.findViewById(R.id.llBtnTranslateAlert);
            labelTextToSpeech = itemView.findViewById(R.id.text_to_speech_text);
            labelTranslateText = itemView.findViewById(R.id.translate_text);
        }
    }

    @Override
    public AlertUpdateAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_alert_updates, parent, false);
        // Applies the TypefaceHelper typeface to the whole inflated row once per holder rather
        // than on every bind.
        TypefaceHelper.typeface(v);
        return new AlertUpdateAdapter.DataObjectHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Shadows the field with the single item for this row; the rest of the method uses this
        // local.
        UpdateList mDataArray = this.mDataArray.get(position);

        // Only ever set to VISIBLE here, so the translate button's other state comes from the
        // layout.
        if (shouldShowTranslateBtn) {
            holder.llBtnTranslateAlert.setVisibility(View.VISIBLE);
        }

        holder.labelTranslateText.setText(context.getString(R.string.translate_alert));
        holder.labelTextToSpeech.setText(context.getString(R.string.text_to_speech));

        // The first row computes its relative time from the created timestamp, formatted in UTC,
        // at bind time. Every other row shows the precomputed getCalculateDays value.
        if (position == 0) {
            String date = Utility.convertimeTimeMillisecondsToFormattedDateUTC(mDataArray.getAlertCreatedDatetime(), "yyyy-MM-dd HH:mm:ss");
            String calPostTime = Utility.calculateDays(date);
            holder.alertGenerateTimeTxt.setText(calPostTime);
        } else {
            holder.alertGenerateTimeTxt.setText(mDataArray.getCalculateDays());
        }

        if(mDataArray.getSubmitAs() != null){
            holder.locationNameTxt.setText(mDataArray.getSubmitAs().getName());
        }

        if (mDataArray.getIncidentGeofence() != null) {
            // The formatted address is parsed as HTML in legacy mode, so tags in it render as
            // styling rather than showing as raw text.
            holder.addressTxt.setText(HtmlCompat.fromHtml(mDataArray.getIncidentGeofence().getFormatedAddress(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        // With no submitter the logo name is empty, so only the fixed base URL is requested; the
        // default picture serves as both placeholder and error image.
        String logo = mDataArray.getSubmitAs() != null ? mDataArray.getSubmitAs().getLogo() : "";
        ImageUtil.loadCircularImageFromUrl(context, holder.locationLogoImage, "https://assets.example/" + logo, R.drawable.ic_default_picture, R.drawable.ic_default_picture);

        // An empty status title hides the status text entirely; otherwise setAlertContent decides
        // between the full and the truncated form.
        if (mDataArray.getStatusTitle(context).isEmpty()) {
            holder.alertStatusTxt.setVisibility(View.GONE);
        } else {
            holder.alertStatusTxt.setVisibility(View.VISIBLE);
            setAlertContent(context, mDataArray, holder.alertStatusTxt);

        }

        // Holders are recycled, so each bind starts from a known state: share shown, more hidden,
        // media and map hidden, address shown. The switch then changes only what its case needs. A
        // value matching no case keeps these defaults.
        holder.shareImg.setVisibility(View.VISIBLE);
        holder.moreImg.setVisibility(View.GONE);
        holder.mediaParentLinLay.setVisibility(View.GONE);
        holder.centerAlertRelLay.setVisibility(View.GONE);
        holder.addressLinLay.setVisibility(View.VISIBLE);
        switch (mDataArray.getCenterViewLogic()) {
            case "MAP":
                // Runs before the map is shown and can hide the address row when the geofence
                // lacks a usable address or coordinates, even though the map is still drawn.
                checkIncidentGeofence(mDataArray.getIncidentGeofence(), holder.addressLinLay);
                holder.centerAlertRelLay.setVisibility(View.VISIBLE);
                initMap(holder.mapView, mDataArray.getIncidentGeofence().getLatitude(), mDataArray.getIncidentGeofence().getLongitude(), mDataArray.getIncidentGeofence().getRadius());
                break;

            case "IMAGES":
                checkIncidentGeofence(mDataArray.getIncidentGeofence(), holder.addressLinLay);
                holder.mediaParentLinLay.setVisibility(View.VISIBLE);
                // position is handed to the pager so its media callbacks can report which row's
                // media list to open.
                initPager(holder.tab_layout, holder.mediaViewPager, mDataArray.getMedia(), position);
                break;

            // NOLATLONG and HIDEVIEW differ from the defaults only by hiding the address row; map
            // and media stay hidden from the reset above.
            case "NOLATLONG":
                holder.addressLinLay.setVisibility(View.GONE);
                break;

            case "HIDEVIEW":
                holder.addressLinLay.setVisibility(View.GONE);
                break;
        }

        setUpClickEvents(position, holder, mDataArray, alertItemClickListener);
    }

    /**
     * The status prefix (alertStatus) is accent-coloured and bold, followed by the description. A
     * description over 1000 characters is cut to its first 1000 characters and given a clickable
     * read-more tail that swaps in the full status title.
     */
    private void setAlertContent(Context context, UpdateList model, TextView alertStatusTxt) {
        // Worked example: a status of 8 characters and a 1500-character description. The text
        // becomes status (0 to 8), the first 1000 description characters (8 to 1008), then the
        // read-more string. Bold accent styling covers 0 to 8 and black covers 8 to 1011. The
        // clickable grey read-more span runs from 1011 to the end.
        String alertStatus = model.getStrAlertStatus(context);
        String description = model.getAlertDescription();

        int maxSize = 1000;
        // A null description, or one of 1000 characters or fewer, takes the else branch and
        // renders the whole status title as HTML.
        if (description != null && description.length() > maxSize) {
            String truncatedDescription = description.substring(0, maxSize);

            SpannableString spannableString =
                    new SpannableString(alertStatus + truncatedDescription + context.getResources().getString(R.string.read_more));

            ClickableSpan readMoreSpannable = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping read-more replaces the spannable with getStatusTitle rendered as
                    // HTML, then reinstalls link handling because setText drops the earlier
                    // movement state.
                    alertStatusTxt.setText(HtmlCompat.fromHtml(model.getStatusTitle(context), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
                    Linkify.addLinks(alertStatusTxt, Linkify.ALL);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the default link colour and state from ClickableSpan but removes the
                    // underline.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), 0,
                    alertStatus.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, alertStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Log.d("length", "length " + alertStatus.length() + " " + truncatedDescription.length());

            spannableString.setSpan(readMoreSpannable, alertStatus.length() + truncatedDescription.length() + 3,
                    spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)),
                    alertStatus.length(), alertStatus.length() + truncatedDescription.length() + 3, 0);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A4A4A)),
                    alertStatus.length() + truncatedDescription.length() + 3, spannableString.length(), 0);
            alertStatusTxt.setMovementMethod(LinkMovementMethod.getInstance());
            alertStatusTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
            alertStatusTxt.setSelected(true);
        } else alertStatusTxt.setText(HtmlCompat.fromHtml(model.getStatusTitle(context), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Runs after either branch, so the view always ends up with BetterLinkMovementMethod.
        // Linkify then adds links of every kind it detects in the current text.
        alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
        Linkify.addLinks(alertStatusTxt, Linkify.ALL);
    }

    /**
     * Listeners are replaced on each bind, so every handler captures this bind's position and item
     * instead of stale values from the holder's earlier row. Each handler does nothing when no
     * listener was given.
     */
    private void setUpClickEvents(int position, DataObjectHolder holder, UpdateList mDataArray, onRecyclerViewItemClickListener alertItemClickListener) {
        holder.llBtnTextToSpeech.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onTextToSpeech(position, mDataArray);
            }
        });

        holder.llBtnTranslateAlert.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onTranslateAlertBtnClick(position, mDataArray);
            }
        });

        holder.shareImg.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                alertItemClickListener.onShareItemClickListener(mDataArray.getReportId());
            }
        });

        // The address row and the map container send the same address callback, but only when the
        // item has an incident geofence.
        holder.addressLinLay.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                if (mDataArray.getIncidentGeofence() != null) {
                    alertItemClickListener.onAddressClickListener(mDataArray);
                }
            }
        });

        holder.centerAlertRelLay.setOnClickListener(view -> {
            if (alertItemClickListener != null) {
                if (mDataArray.getIncidentGeofence() != null) {
                    alertItemClickListener.onAddressClickListener(mDataArray);
                }
            }
        });
    }

    /**
     * Shows the first image and hides the second; the boolean parameter is not read.
     */
    public void setPriviledges(ImageView priviledgeImg, ImageView moreImg, boolean isMorePriviledgeEnable) {
        priviledgeImg.setVisibility(View.VISIBLE);
        moreImg.setVisibility(View.GONE);
    }

    /***
     * initialize the view pager
     * @param mediaViewPager
     */
    private void initPager(TabLayout tab_layout, ViewPager mediaViewPager, List<Media> mediaList, int pos) {
        // A new pager adapter is built on every bind, and the row adapter registers itself so
        // media taps come back through onVideoItemListener.
        MediaIntelAlertPagerAdapter mediaPagerAdapter = new MediaIntelAlertPagerAdapter(context, mediaList, pos);
        mediaViewPager.setAdapter(mediaPagerAdapter);
        mediaPagerAdapter.onVideoClickListener(this);
        // Tab dots appear only with two or more media items. The true flag lets the tabs refresh
        // when the pager adapter's data changes.
        if (mediaList.size() > 1) {
            tab_layout.setVisibility(View.VISIBLE);
            tab_layout.setupWithViewPager(mediaViewPager, true);
        } else {
            tab_layout.setVisibility(View.GONE);
        }


    }

    //check incident geofence has lat long or not
    private void checkIncidentGeofence(UserGeofence incidentGeofence, LinearLayout addressLinLay) {
        // The address row is hidden when the geofence is null or its formatted address is empty.
        // It is also hidden when either coordinate is null or both are exactly 0.0. In every other
        // case the row keeps the visibility it already has.
        if (incidentGeofence == null)
            addressLinLay.setVisibility(View.GONE);
        else if (incidentGeofence.getFormatedAddress().length() > 0) {
            if (incidentGeofence.getLatitude() == null || incidentGeofence.getLongitude() == null) {
                addressLinLay.setVisibility(View.GONE);
            } else if (incidentGeofence.getLatitude() == 0.0 && incidentGeofence.getLongitude() == 0.0) {
                addressLinLay.setVisibility(View.GONE);
            }
        } else {
            addressLinLay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataArray.size();
    }

    /**
     * Precondition: context must be a BaseActivity, because marker icons and circles come from it
     * through casts.
     */
    private void initMap(MapView mapView, Double latitude, Double longitude, int radius) {
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
            // The MapView lifecycle is started here with no saved state on each bind, and the map
            // itself is not clickable.
            mapView.onCreate(null);
            mapView.setClickable(false);

            // The map arrives asynchronously. Clearing it first matters because a recycled MapView
            // may still hold the previous row's marker and circle. A nonzero radius draws a
            // circle, places a marker and zooms by Utility.getZoomLevel(radius). Zero radius
            // places only the marker at fixed zoom 14.
            mapView.getMapAsync(googleMap -> {
                //Initializing the Google Map
                MapsInitializer.initialize(context);

                googleMap.getUiSettings().setMapToolbarEnabled(false);
                // position of the incident
                LatLng currentLatLng = new LatLng(latitude, longitude);
                googleMap.clear();

                //draw marker with circle
                if (radius != 0) {
                    CircleOptions circleOptions = ((BaseActivity) context).drawMarkerCircle(currentLatLng, googleMap, radius);
                    if (circleOptions != null) {
                        try {
                            //add circle to map
                            googleMap.addCircle(circleOptions);
                        } catch (Exception e) {
                            // A failure to add the circle is only logged, and the marker and
                            // camera move still go ahead.
                            e.printStackTrace();
                        }
                    }
                    //add marker to map
                    googleMap.addMarker(new MarkerOptions()
                            .position(currentLatLng)
                            .icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));

                    //moving camera to a location
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, Utility.getZoomLevel(radius)));
                } else {
                    //add marker to map
                    googleMap.addMarker(new MarkerOptions()
                            .position(currentLatLng)
                            .icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    //moving camera to a location
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14.0F));
                }
            });
        }
    }

    /**
     * Does not refresh rows already on screen; the new value applies from the next bind.
     */
    public void setShouldShowTranslateBtn(boolean shouldShowTranslateBtn) {
        this.shouldShowTranslateBtn = shouldShowTranslateBtn;
    }
}
