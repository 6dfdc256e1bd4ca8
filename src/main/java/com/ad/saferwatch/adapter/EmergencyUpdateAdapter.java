/*
 * Binds a list of emergency updates into RecyclerView rows and picks each row's layout from the
 * update's integer action code. onBindViewHolder first hides the media, description, address,
 * map-area and audio sections, then one switch branch rebuilds the header line as styled, partly
 * clickable spannable text. Code 2 goes through drawUiForNormalUpdates, which adds a labelled
 * description, a media grid or audio bar, and a location line with a small map. One Submitter, set
 * through setSubmitter and shared by all rows, supplies each row's name and profile image. Taps go
 * to the listener given to the constructor, with the bound position and update.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.responsemodel.EmergencyUpdate;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.Submitter;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the emergency-update timeline; one row per EmergencyUpdate in alertUpdateList, all
 * using the same row layout whose optional sections are switched on per row.
 */
public class EmergencyUpdateAdapter extends RecyclerView.Adapter<EmergencyUpdateAdapter.MyViewHolder> {

    /**
     * Used to inflate layouts, read strings and colors, and load images. initMap also casts it to
     * BaseActivity, so it must be a BaseActivity whenever a map is drawn.
     */
    private Context context;
    /**
     * Receives every tap from the rows. Some call sites check it for null and some do not, so
     * callers should pass a non-null listener.
     */
    private onRecyclerViewItemClickListener itemClickListener;
    /**
     * Replaced by the list passed to the constructor, so the adapter reads the caller's list
     * directly and sees later changes once the caller notifies the adapter.
     */
    private List<EmergencyUpdate> alertUpdateList = new ArrayList<>();
    /**
     * Single submitter whose name and picture are shown on every row; stays null until
     * setSubmitter is called.
     */
    private Submitter submitter;

    /**
     * Stores the context, the caller's update list and the click listener; the submitter is set
     * separately through setSubmitter.
     */
    public EmergencyUpdateAdapter(Context context, List<EmergencyUpdate> alertUpdateList, onRecyclerViewItemClickListener clickListener) {
        this.context = context;
        this.alertUpdateList = alertUpdateList;
        this.itemClickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row with attachToRoot false, because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_emergency_updates_view, parent, false);
        // Applies the library's typeface to the inflated row tree once, at creation, so recycled
        // rows keep it without doing this again on each bind.
        TypefaceHelper.typeface(view);
        return new MyViewHolder(view);
    }

    /**
     * Rebuilds a whole row from one update. Holders are recycled, so every bind must first clear
     * the optional sections and then show only what this update needs.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes the caller's list directly; it must be below getItemCount.
        EmergencyUpdate emgUpdate = alertUpdateList.get(position);
        // Click listeners are set again on each bind so a recycled holder reports its current
        // position and update instead of the ones from an earlier bind.
        setUpClickEvents(holder, position, emgUpdate, itemClickListener);

        //  Reset views
        holder.flMediaContainer.removeAllViews();
        // Together with removeAllViews above, this drops the previous row's media grid and hides
        // every optional section; the branches below only turn sections back on.
        holder.flMediaContainer.setVisibility(View.GONE);
        holder.txtDescription.setVisibility(View.GONE);
        holder.txtAddress.setVisibility(View.GONE);
        holder.centerIntelRelLay.setVisibility(View.GONE);
        holder.audioParentLinLay.setVisibility(View.GONE);

        // Action codes chosen here: 1 plain label, 3 cancellation with linked address, 4 and 5
        // description with linked address, 6 cancellation reason, 2 the full update. Any other
        // code leaves the header, name, image and time views as they were left by the last bind of
        // this holder.
        switch (emgUpdate.getAction()) {

            //  Plain label with incident address icon
            case 1:
                // Plain text with no spans; the description comes straight from the update.
                holder.txtLabelOrCancel.setText(emgUpdate.getAlertDescription());
                // The icon is looked up by drawable name at runtime and loaded into the header
                // icon view.
                ImageUtil.loadImageFromResourceId(context, holder.imgLabelOrCancelIcon, ImageUtil.getImageResourceIdFromName(context, "ic_emergency_sw_incident_addr"), 0, 0);

                loadUserProfileImage(holder, getSubmitter());
                setUserNameText(holder, getSubmitter());
                setUpdateCreatedTime(holder, emgUpdate);
                break;

            //  Cancellation at a clickable address
            case 3:
                holder.txtLabelOrCancel.setText(emgUpdate.getAlertDescription());
                // Starts null and is assigned below once the full text is built.
                SpannableString subscriptionExpiredText = null;
                // The span captures this bind's position and update, so a tap on the address
                // reports the row it was drawn for.
                ClickableSpan clickOnLocationText = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onAddressClick(position, emgUpdate);
                    }
                };

                // Builds "label at address" from the description, the localized at-string and the
                // incident geofence address.
                String emgAlertCancelLabel = emgUpdate.getAlertDescription();
                String atStr = context.getString(R.string.str_at);
                String newAddress = "";
                UserGeofence userGeofence = emgUpdate.getIncidentGeoFence();
                // Without an incident geofence the address stays empty, so the clickable range
                // runs from the offset to the end and covers nothing.
                if (userGeofence != null)   newAddress = userGeofence.getAddress();

                // Example: a 9-character label and a two-character at-string give "label at
                // address", where the address starts at index 9 + 4 = 13.
                String etaText = emgAlertCancelLabel + " " + atStr + " " + newAddress;
                subscriptionExpiredText = new SpannableString(etaText);
                // The offset 4 counts the space before the at-string, the at-string and the space
                // after it, taking the at-string as two characters; the clickable range runs from
                // there to the end.
                subscriptionExpiredText.setSpan(clickOnLocationText, emgAlertCancelLabel.length() + 4, etaText.length(), 0);
                // Address part drawn in the link color over the same range as the clickable span.
                subscriptionExpiredText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), emgAlertCancelLabel.length() + 4, etaText.length(), 0);
                // The connecting " at " part, from the end of the label for four characters, gets
                // the grey color.
                subscriptionExpiredText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4A4A4A)), emgAlertCancelLabel.length(), emgAlertCancelLabel.length() + 4, 0);
                // Underline over the address marks it as tappable.
                subscriptionExpiredText.setSpan(new UnderlineSpan(), emgAlertCancelLabel.length() + 4, etaText.length(), 0);

                // setMovementMethod below is what lets the TextView dispatch taps to the
                // ClickableSpan; without it the address would look like a link but do nothing.
                holder.txtLabelOrCancel.setText(subscriptionExpiredText, TextView.BufferType.NORMAL);
                holder.txtLabelOrCancel.setMovementMethod(LinkMovementMethod.getInstance());

                // Cancellation rows use the cancel icon; case 6 uses the same one.
                ImageUtil.loadImageFromResourceId(context, holder.imgLabelOrCancelIcon, ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emg"), 0, 0);

                loadUserProfileImage(holder, getSubmitter());
                setUserNameText(holder, getSubmitter());
                setUpdateCreatedTime(holder, emgUpdate);
                break;

            //  Description at a clickable address
            case 4:
                // Same clickable address as in case 3, but the offsets below come from the real
                // length of the padded at-string.
                ClickableSpan clickOnLocationText_1 = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onAddressClick(position, emgUpdate);
                    }
                };

                String emgAlertDescriptionText_1 = emgUpdate.getAlertDescription();
                // Spaces are part of atStr_1, so its length already includes them and no fixed
                // offset is needed.
                String atStr_1 = " " + context.getString(R.string.str_at) + " ";
                String newAddress_1 = "";
                UserGeofence userGeofence_1 = emgUpdate.getIncidentGeoFence();
                if (userGeofence_1 != null)   newAddress_1 = userGeofence_1.getAddress();

                String emgGeoFenceChangeText = emgAlertDescriptionText_1 + atStr_1 + newAddress_1;
                SpannableString emgGeoFenceChangeSpanableText = new SpannableString(emgGeoFenceChangeText);

                // Example: a 20-character description and a padded at-string of 4 characters give
                // descLngth 20, totalLngth 24, and totalLngth_1 equal to 24 plus the address
                // length.
                int descLngth = emgAlertDescriptionText_1.length(), totalLngth = emgAlertDescriptionText_1.length() + atStr_1.length(), totalLngth_1 = emgGeoFenceChangeText.length();

                // Clickable range covers only the address, from totalLngth to the end of the text.
                emgGeoFenceChangeSpanableText.setSpan(clickOnLocationText_1, totalLngth, totalLngth_1, 0);
                // Grey over the padded at-string, from the end of the description to the start of
                // the address.
                emgGeoFenceChangeSpanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4A4A4A)), descLngth, totalLngth, 0);
                emgGeoFenceChangeSpanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), totalLngth, totalLngth_1, 0);
                emgGeoFenceChangeSpanableText.setSpan(new UnderlineSpan(), totalLngth, totalLngth_1, 0);

                holder.txtLabelOrCancel.setText(emgGeoFenceChangeSpanableText, TextView.BufferType.NORMAL);
                holder.txtLabelOrCancel.setMovementMethod(LinkMovementMethod.getInstance());

                // Cases 4 and 5 share the location icon and the same text layout; only the order
                // the spans are set differs.
                ImageUtil.loadImageFromResourceId(context, holder.imgLabelOrCancelIcon, ImageUtil.getImageResourceIdFromName(context, "ic_intel_location"), 0, 0);

                loadUserProfileImage(holder, getSubmitter());
                setUserNameText(holder, getSubmitter());
                setUpdateCreatedTime(holder, emgUpdate);
                break;

            //  Description at a clickable address
            case 5:
                ClickableSpan clickOnLocationText_2 = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onAddressClick(position, emgUpdate);
                    }
                };

                String emgAlertDescriptionText_2 = emgUpdate.getAlertDescription();
                // Padded the same way as in case 4, so the offsets below come from real string
                // lengths.
                String atStr_2 = " " + context.getString(R.string.str_at) + " ";
                String newAddress_2 = "";
                UserGeofence userGeofence_2 = emgUpdate.getIncidentGeoFence();
                if (userGeofence_2 != null)   newAddress_2 = userGeofence_2.getAddress();

                String emgLocationText = emgAlertDescriptionText_2 + atStr_2 + newAddress_2;
                SpannableString emgLocationSpanableText = new SpannableString(emgLocationText);

                // descLngth_2 ends the description, totalLngth_2 starts the address and
                // totalLngth_3 is the full text length.
                int descLngth_2 = emgAlertDescriptionText_2.length(), totalLngth_2 = emgAlertDescriptionText_2.length() + atStr_2.length(), totalLngth_3 = emgLocationText.length();

                // Address range is clickable, blue and underlined; the connector between
                // description and address is grey.
                emgLocationSpanableText.setSpan(clickOnLocationText_2, totalLngth_2, totalLngth_3, 0);
                emgLocationSpanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), totalLngth_2, totalLngth_3, 0);
                emgLocationSpanableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4A4A4A)), descLngth_2, totalLngth_2, 0);
                emgLocationSpanableText.setSpan(new UnderlineSpan(), totalLngth_2, totalLngth_3, 0);

                holder.txtLabelOrCancel.setText(emgLocationSpanableText, TextView.BufferType.NORMAL);
                holder.txtLabelOrCancel.setMovementMethod(LinkMovementMethod.getInstance());

                ImageUtil.loadImageFromResourceId(context, holder.imgLabelOrCancelIcon, ImageUtil.getImageResourceIdFromName(context, "ic_intel_location"), 0, 0);

                loadUserProfileImage(holder, getSubmitter());
                setUserNameText(holder, getSubmitter());
                setUpdateCreatedTime(holder, emgUpdate);
                break;

            //  Cancellation reason
            case 6:
                // Case 6 shows the localized reason label followed by the reason text from the
                // update.
                StyleSpan boldStyleSpan = null;
                String reasonText = emgUpdate.getAlertDescription();
                String boldReasonText = context.getString(R.string.str_emg_reason_cancellation);
                // Label and reason are joined with one space; the bold span below depends on that
                // single space.
                String spannableStringText = boldReasonText + " " + reasonText;
                SpannableString cancellationReasonSpanableText = new SpannableString(spannableStringText);

                boldStyleSpan = new StyleSpan(Typeface.BOLD);
                // The bold span starts after the label and its space, so only the reason is bold.
                // For example, a 7-character label gives bold from index 8.
                cancellationReasonSpanableText.setSpan(boldStyleSpan, boldReasonText.length() + 1, cancellationReasonSpanableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Setting the movement method here also keeps the holder consistent with the other
                // spannable branches.
                holder.txtLabelOrCancel.setText(cancellationReasonSpanableText, TextView.BufferType.NORMAL);
                holder.txtLabelOrCancel.setMovementMethod(LinkMovementMethod.getInstance());

                ImageUtil.loadImageFromResourceId(context, holder.imgLabelOrCancelIcon, ImageUtil.getImageResourceIdFromName(context, "ic_cancel_emg"), 0, 0);

                loadUserProfileImage(holder, getSubmitter());
                setUserNameText(holder, getSubmitter());
                setUpdateCreatedTime(holder, emgUpdate);
                break;

            //  Normal update with description, media and location
            case 2:
                // Full updates build their header, description, media and location through the
                // helper methods below.
                drawUiForNormalUpdates(holder, position, emgUpdate);
                break;
        }
    }

    /**
     * Order matters: loadMediaContent runs before setLocationText because its result decides
     * whether the location section may show its own map area.
     */
    private void drawUiForNormalUpdates(MyViewHolder holder, int position, EmergencyUpdate emgUpdate) {
        //  Show user details
        loadUserProfileImage(holder, getSubmitter());
        setUserNameText(holder, getSubmitter());
        setUpdateCreatedTime(holder, emgUpdate);
        updateActionTitleUi(holder, emgUpdate);

        // True when the media container is shown; in that case the location text still appears but
        // the map area is not shown or initialised.
        boolean displayCenterLayout = loadMediaContent(holder, emgUpdate, position);    //  Loads Media (Audio/Images/Videos/Docs)
        // Receives the media flag so the map area and the media do not both show for one update.
        setLocationText(holder, emgUpdate, position, displayCenterLayout);                          //  Loads Address text
    }

    //  'Sent an update'
    private void updateActionTitleUi(MyViewHolder holder, EmergencyUpdate emgUpdate) {
        // Header text is the localized "sent an update" string, bold over its whole length.
        String sentUpdateText = context.getString(R.string.str_sent_an_update);
        SpannableString emgGeoFenceChangeSpanableText = new SpannableString(sentUpdateText);
        // The bold span covers index 0 to the string length, so it always spans the whole header.
        emgGeoFenceChangeSpanableText.setSpan(new StyleSpan(Typeface.BOLD), 0, emgGeoFenceChangeSpanableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtLabelOrCancel.setText(emgGeoFenceChangeSpanableText, TextView.BufferType.NORMAL);
        holder.txtLabelOrCancel.setMovementMethod(LinkMovementMethod.getInstance());
        ImageUtil.loadImageFromResourceId(context, holder.imgLabelOrCancelIcon, ImageUtil.getImageResourceIdFromName(context, "ic_emg_update"), 0, 0);
        // Description handling lives in this header step, so it only runs for full updates, code
        // 2.
        setUpdateDescription(holder, emgUpdate);
    }

    /**
     * With a null submitter the name view is left unchanged.
     */
    private void setUserNameText(MyViewHolder holder, Submitter submitter) {
        if (submitter != null)
            holder.txtUserName.setText(submitter.getUserName());
    }

    /**
     * Loads the submitter's picture from its URL, with the default picture as both placeholder and
     * error image; with a null submitter the image view is left unchanged.
     */
    private void loadUserProfileImage(MyViewHolder holder, Submitter submitter) {
        if (submitter != null) {
            ImageUtil.loadImageFromUrl(context, holder.imgUserImage, submitter.getImageUrl(),
                    R.drawable.ic_default_picture, R.drawable.ic_default_picture);
        }
    }

    /**
     * Sets the row-level listeners: name and picture both report a profile tap, and the map area
     * reports a map tap.
     */
    private void setUpClickEvents(MyViewHolder holder, final int position, EmergencyUpdate emgUpdate,
                                  onRecyclerViewItemClickListener itemClickListener) {
        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and update are captured at bind time.
                itemClickListener.onUserProfileClick(position, emgUpdate);
            }
        });

        holder.imgUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onUserProfileClick(position, emgUpdate);
            }
        });

        // Only this listener checks for a null listener before calling it.
        holder.centerIntelRelLay.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onClickMap(emgUpdate);
            }
        });
    }

    private void setUpdateCreatedTime(final MyViewHolder holder, EmergencyUpdate emgUpdate) {
        // The created timestamp of the update is formatted by Utility and shown as-is.
        String userPostedIntelTime = Utility.getTimeOrDateTimeFromLongTime(emgUpdate.getCreatedDatetime());
        holder.txtUpdateTime.setText(userPostedIntelTime);
    }

    /**
     * Shows the location change line "label initial to [radius ft from] new address", with the new
     * address as a link, and may show the map area.
     */
    private void setLocationText(MyViewHolder holder, final EmergencyUpdate emgUpdate, final int position,
                                 boolean displayCenterLayout) {
        // The update model decides whether an address section applies; otherwise the address text
        // is hidden.
        if (emgUpdate.shouldShowAddressContainer()) {
            holder.txtAddress.setVisibility(View.VISIBLE);
            // The map area is only shown when no media is shown; a media row keeps it hidden from
            // the reset in onBindViewHolder.
            if (!displayCenterLayout)
                holder.centerIntelRelLay.setVisibility(View.VISIBLE);

            ClickableSpan clickOnLocationText = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onAddressClick(position, emgUpdate);
                }
            };

            // The current incident geofence supplies radius, new address and coordinates; the
            // previous one supplies only the initial address.
            UserGeofence IncidentgeoFence = emgUpdate.getIncidentGeoFence();
            UserGeofence preIncidentGeoFence = emgUpdate.getPreviousIncidentGeoFence();

            // Defaults used when a geofence is missing: radius 0, empty addresses and coordinates
            // 0.0, 0.0.
            int radius = 0;
            String initialAddress = "";
            String newAddress = "";
            double latitude = 0.0, longitude = 0.0;
            String labelLocationStr = context.getResources().getString(R.string.str_label_location);
            String toStr = context.getString(R.string.str_to);

            if (IncidentgeoFence != null) {
                radius = IncidentgeoFence.getRadius();
                newAddress = IncidentgeoFence.getAddress();
                latitude = IncidentgeoFence.getLatitude();
                longitude = IncidentgeoFence.getLongitude();
            }

            if (preIncidentGeoFence != null) {
                initialAddress = preIncidentGeoFence.getAddress();
            }

            // The map is drawn under the same condition that made the map area visible above.
            if (!displayCenterLayout)
                initMap(holder.mapView, latitude, longitude, radius);

            // A positive radius adds the "radius ft from" part; zero or a negative radius uses the
            // shorter text in the else branch.
            if (radius > 0) {
                String finalRadius = radius + "";
                String ftStr = " " + context.getString(R.string.ft);
                String fromStr = " " + context.getString(R.string.str_from) + " ";
                // Layout is label, space, initial address, space, to-string, space, radius, ftStr,
                // fromStr, new address; every offset below walks through this order.
                String editADdressText = labelLocationStr + " " + initialAddress + " " + toStr + " " + finalRadius + ftStr + fromStr + newAddress;
                SpannableString alertAddressString = new SpannableString(editADdressText);
                alertAddressString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), 0, labelLocationStr.length(), 0);
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), 0, labelLocationStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // End of the space plus initial address after the label, bolded as one range.
                // Example: label 9 and initial address 10 give 20.
                int startPositionPreviousAddress = labelLocationStr.length() + initialAddress.length() + 1;
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), labelLocationStr.length(), startPositionPreviousAddress, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Skips the space, the to-string and the next space. Example: 20 + 2 + 2 = 24 when
                // the to-string has two characters.
                int startPositionRadius = startPositionPreviousAddress + toStr.length() + 2;
                // Radius digits plus ftStr, whose leading space is already counted. Example:
                // radius 500 and a 3-character ftStr give 24 + 3 + 3 = 30.
                int endPositionRadius = finalRadius.length() + startPositionRadius + ftStr.length();

                alertAddressString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), startPositionRadius, endPositionRadius, 0);
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), startPositionRadius, endPositionRadius, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The new address starts after fromStr, which has a space on each side. Example:
                // 30 + 6 = 36 for a 6-character fromStr.
                int startPositionFinalAddress = endPositionRadius + fromStr.length();
                // The new address gets the click, link color, underline and bold from here to the
                // end.
                alertAddressString.setSpan(clickOnLocationText, startPositionFinalAddress, editADdressText.length(), 0);
                alertAddressString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), startPositionFinalAddress, editADdressText.length(), 0);
                alertAddressString.setSpan(new UnderlineSpan(), startPositionFinalAddress, editADdressText.length(), 0);
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), startPositionFinalAddress, editADdressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.txtAddress.setText(alertAddressString, TextView.BufferType.NORMAL);
                holder.txtAddress.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without a radius the text is just label, initial address, to-string and new
                // address, each separated by one space.
                String editADdressText = labelLocationStr + " " + initialAddress + " " + toStr + " " + newAddress;
                SpannableString alertAddressString = new SpannableString(editADdressText);
                alertAddressString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), 0, labelLocationStr.length(), 0);
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), 0, labelLocationStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Same bold range as in the radius branch: the space and initial address after the
                // label.
                int startPositionPreviousAddress = labelLocationStr.length() + initialAddress.length() + 1;
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), labelLocationStr.length(), startPositionPreviousAddress, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The 3 counts the three single spaces around the initial address and the
                // to-string. Example: label 9, initial 10, to 2 give 24, the first index of the
                // new address.
                int startPositionCurrentAddress = labelLocationStr.length() + initialAddress.length() + toStr.length() + 3;
                alertAddressString.setSpan(clickOnLocationText, startPositionCurrentAddress, editADdressText.length(), 0);
                alertAddressString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), startPositionCurrentAddress, editADdressText.length(), 0);
                alertAddressString.setSpan(new UnderlineSpan(), startPositionCurrentAddress, editADdressText.length(), 0);
                alertAddressString.setSpan(new StyleSpan(Typeface.BOLD), startPositionCurrentAddress, editADdressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.txtAddress.setText(alertAddressString, TextView.BufferType.NORMAL);
                holder.txtAddress.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            holder.txtAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the media for a full update and returns true when the media container is shown, false
     * otherwise.
     */
    private boolean loadMediaContent(MyViewHolder holder, final EmergencyUpdate emgIntel, int position) {
        //  Media
        if (emgIntel.shouldShowMediaContainer()) {
            holder.flMediaContainer.setVisibility(View.VISIBLE);
            // Only "AUDIO" and "IMAGES_VIDEO" are handled; any other type leaves the container
            // visible but empty and still returns true.
            switch (emgIntel.getMediaType()) {
                //  Audio
                case "AUDIO":
                    holder.centerIntelRelLay.setVisibility(View.GONE);
                    holder.audioParentLinLay.setVisibility(View.VISIBLE);

                    // Reads the first media item, so an audio update must have at least one; an
                    // empty or null duration leaves the duration text as the last bind left it.
                    if (emgIntel.getMedia().get(0).getDuration() != null && emgIntel.getMedia().get(0).getDuration().length() > 0) {
                        holder.txtTimeDuration.setText("/" + emgIntel.getMedia().get(0).getDuration());
                    }

                    // Audio plays through the listener, which gets the first media item plus this
                    // row's counter and play icon views to update.
                    holder.audioParentLinLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onClickAudio(0, position, emgIntel.getMedia().get(0),
                                        emgIntel, holder.txtTimeCounter, holder.imageViewPlayIcon);
                            }
                        }
                    });
                    break;

                //  Images/Video/Document
                case "IMAGES_VIDEO":
                    // Image, video and document items use a grid layout picked by how many there
                    // are; the map area and audio bar stay hidden.
                    holder.centerIntelRelLay.setVisibility(View.GONE);
                    holder.audioParentLinLay.setVisibility(View.GONE);

                    // Load media for alert messages
                    switch (emgIntel.getMedia().size()) {
                        // Only counts 1 to 6 have a layout; any other count inflates nothing.
                        case 1:
                            inflateMediaViewForSingleMedia(position, holder, emgIntel);
                            break;
                        case 2:
                            inflateMediaViewForTwoMedia(position, holder, emgIntel);
                            break;
                        case 3:
                            inflateMediaViewForThreeMedia(position, holder, emgIntel);
                            break;
                        case 4:
                            inflateMediaViewForFourMedia(position, holder, emgIntel);
                            break;
                        case 5:
                            inflateMediaViewForFiveMedia(position, holder, emgIntel);
                            break;
                        case 6:
                            inflateMediaViewForSixMedia(position, holder, emgIntel);
                            break;
                    }
                    break;
            }
            // Returning true stops setLocationText from showing the map area for this row.
            return true;
        } else {
            // The container was already hidden in onBindViewHolder; this repeats that state for
            // the no-media path.
            holder.flMediaContainer.setVisibility(View.GONE);
        }

        return false;
    }

    /**
     * Each inflate method adds its own grid layout to flMediaContainer, fills every cell through
     * previewMediaOnViews and sets a tap listener that sends the cell index, row position and
     * media item.
     */
    private void inflateMediaViewForSingleMedia(int emgIntelPosition, MyViewHolder holder, EmergencyUpdate emgIntel) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(view);

        ImageView imgOne = view.findViewById(R.id.imgOne);
        ImageView imgPlayIconOne = (ImageView) view.findViewById(R.id.imgPlayIconOne);
        ProgressBar progressBarOne = (ProgressBar) view.findViewById(R.id.progressBarOne);
        FrameLayout flContainerOne = view.findViewById(R.id.flContainerOne);
        LinearLayout llDocContainerOne = view.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = view.findViewById(R.id.txtDocFileNameOne);

        // The size check repeats the one in loadMediaContent, so the cells are only filled when
        // the count matches the layout.
        if (emgIntel.getMedia().size() == 1) {
            final Media mediaOne = emgIntel.getMedia().get(0);
            int mediaType = mediaOne.getType();
            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);

            // The whole cell frame takes the tap, not just the image.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, emgIntelPosition, mediaOne, emgIntel);
                    }
                }
            });
        }
    }

    /**
     * Two-cell grid; cell index 0 and 1 match the list order of the media items.
     */
    private void inflateMediaViewForTwoMedia(int emgIntelPosition, MyViewHolder holder, EmergencyUpdate emgIntel) {
        View view = LayoutInflater.from(context).inflate(R.layout.two_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(view);

        ImageView imgOne = view.findViewById(R.id.imgOne);
        ImageView imgPlayIconOne = (ImageView) view.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = view.findViewById(R.id.flContainerOne);
        ProgressBar progressBarOne = (ProgressBar) view.findViewById(R.id.progressBarOne);
        LinearLayout llDocContainerOne = view.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = view.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = view.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = (ImageView) view.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = view.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = (ProgressBar) view.findViewById(R.id.progressBarTwo);
        LinearLayout llDocContainerTwo = view.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = view.findViewById(R.id.txtDocFileNameTwo);

        // Views are looked up before this check, but are only filled when exactly two items exist.
        if (emgIntel.getMedia().size() == 2) {
            final Media mediaOne = emgIntel.getMedia().get(0);
            final Media mediaTwo = emgIntel.getMedia().get(1);

            // Each call sets the preview for one cell from its media type.
            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);

            // The index passed to onClickMedia is the item's place in the media list, not the row
            // position.
            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, emgIntelPosition, mediaOne, emgIntel);
                    }
                }
            });

            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(1, emgIntelPosition, mediaTwo, emgIntel);
                }
            });
        }
    }

    /**
     * Three-cell grid, filled and wired the same way as the two-cell version.
     */
    private void inflateMediaViewForThreeMedia(int emgIntelPosition, MyViewHolder holder, EmergencyUpdate emgIntel) {
        View view = LayoutInflater.from(context).inflate(R.layout.three_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(view);

        ImageView imgOne = view.findViewById(R.id.imgOne);
        ImageView imgPlayIconOne = (ImageView) view.findViewById(R.id.imgPlayIconOne);
        LinearLayout llDocContainerOne = view.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = view.findViewById(R.id.txtDocFileNameOne);
        FrameLayout flContainerOne = view.findViewById(R.id.flContainerOne);
        ProgressBar progressBarOne = (ProgressBar) view.findViewById(R.id.progressBarOne);

        ImageView imgTwo = view.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = (ImageView) view.findViewById(R.id.imgPlayIconTwo);
        LinearLayout llDocContainerTwo = view.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = view.findViewById(R.id.txtDocFileNameTwo);
        FrameLayout flContainerTwo = view.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = (ProgressBar) view.findViewById(R.id.progressBarTwo);

        ImageView imgThree = view.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = (ImageView) view.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = view.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = (ProgressBar) view.findViewById(R.id.progressBarThree);
        LinearLayout llDocContainerThree = view.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = view.findViewById(R.id.txtDocFileNameThree);

        // Exactly three items are required; items 0, 1 and 2 go to cells one, two and three.
        if (emgIntel.getMedia().size() == 3) {
            final Media mediaOne = emgIntel.getMedia().get(0);
            final Media mediaTwo = emgIntel.getMedia().get(1);
            final Media mediaThree = emgIntel.getMedia().get(2);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree, txtDocFileNameThree);

            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, emgIntelPosition, mediaOne, emgIntel);
                    }
                }
            });

            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(1, emgIntelPosition, mediaTwo, emgIntel);
                }
            });

            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, emgIntelPosition, mediaThree, emgIntel);
                    }
                }
            });
        }
    }

    /**
     * Four-cell grid; each cell gets its item's preview and a tap listener with indexes 0 to 3.
     */
    private void inflateMediaViewForFourMedia(int emgIntelPosition, MyViewHolder holder, EmergencyUpdate emgIntel) {
        View view = LayoutInflater.from(context).inflate(R.layout.four_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(view);

        ImageView imgOne = view.findViewById(R.id.imgOne);
        ProgressBar progressBarOne = (ProgressBar) view.findViewById(R.id.progressBarOne);
        ImageView imgPlayIconOne = (ImageView) view.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = view.findViewById(R.id.flContainerOne);
        LinearLayout llDocContainerOne = view.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = view.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = view.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = (ImageView) view.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = view.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = (ProgressBar) view.findViewById(R.id.progressBarTwo);
        LinearLayout llDocContainerTwo = view.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = view.findViewById(R.id.txtDocFileNameTwo);

        ImageView imgThree = view.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = (ImageView) view.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = view.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = (ProgressBar) view.findViewById(R.id.progressBarThree);
        LinearLayout llDocContainerThree = view.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = view.findViewById(R.id.txtDocFileNameThree);

        ImageView imgFour = view.findViewById(R.id.imgFour);
        ImageView imgPlayIconFour = (ImageView) view.findViewById(R.id.imgPlayIconFour);
        FrameLayout flContainerFour = view.findViewById(R.id.flContainerFour);
        ProgressBar progressBarFour = (ProgressBar) view.findViewById(R.id.progressBarFour);
        LinearLayout llDocContainerFour = view.findViewById(R.id.llDocContainerFour);
        TextView txtDocFileNameFour = view.findViewById(R.id.txtDocFileNameFour);

        // Exactly four items are required before any cell is filled.
        if (emgIntel.getMedia().size() == 4) {
            final Media mediaOne = emgIntel.getMedia().get(0);
            final Media mediaTwo = emgIntel.getMedia().get(1);
            final Media mediaThree = emgIntel.getMedia().get(2);
            final Media mediaFour = emgIntel.getMedia().get(3);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree, txtDocFileNameThree);
            previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llDocContainerFour, txtDocFileNameFour);

            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, emgIntelPosition, mediaOne, emgIntel);
                    }
                }
            });

            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(1, emgIntelPosition, mediaTwo, emgIntel);
                }
            });

            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, emgIntelPosition, mediaThree, emgIntel);
                    }
                }
            });

            flContainerFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(3, emgIntelPosition, mediaFour, emgIntel);
                }
            });
        }
    }

    /**
     * Five-cell grid; indexes 0 to 4 follow the media list order.
     */
    private void inflateMediaViewForFiveMedia(int emgIntelPosition, MyViewHolder holder, EmergencyUpdate emgIntel) {
        View view = LayoutInflater.from(context).inflate(R.layout.five_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(view);

        ImageView imgOne = view.findViewById(R.id.imgOne);
        ProgressBar progressBarOne = (ProgressBar) view.findViewById(R.id.progressBarOne);
        ImageView imgPlayIconOne = (ImageView) view.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = view.findViewById(R.id.flContainerOne);
        LinearLayout llDocContainerOne = view.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = view.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = view.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = (ImageView) view.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = view.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = (ProgressBar) view.findViewById(R.id.progressBarTwo);
        LinearLayout llDocContainerTwo = view.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = view.findViewById(R.id.txtDocFileNameTwo);

        ImageView imgThree = view.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = (ImageView) view.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = view.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = (ProgressBar) view.findViewById(R.id.progressBarThree);
        LinearLayout llDocContainerThree = view.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = view.findViewById(R.id.txtDocFileNameThree);

        ImageView imgFour = view.findViewById(R.id.imgFour);
        ImageView imgPlayIconFour = (ImageView) view.findViewById(R.id.imgPlayIconFour);
        FrameLayout flContainerFour = view.findViewById(R.id.flContainerFour);
        ProgressBar progressBarFour = (ProgressBar) view.findViewById(R.id.progressBarFour);
        LinearLayout llDocContainerFour = view.findViewById(R.id.llDocContainerFour);
        TextView txtDocFileNameFour = view.findViewById(R.id.txtDocFileNameFour);

        ImageView imgFive = view.findViewById(R.id.imgFive);
        ImageView imgPlayIconFive = (ImageView) view.findViewById(R.id.imgPlayIconFive);
        FrameLayout flContainerFive = view.findViewById(R.id.flContainerFive);
        ProgressBar progressBarFive = (ProgressBar) view.findViewById(R.id.progressBarFive);
        LinearLayout llDocContainerFive = view.findViewById(R.id.llDocContainerFive);
        TextView txtDocFileNameFive = view.findViewById(R.id.txtDocFileNameFive);

        // Exactly five items are required before any cell is filled.
        if (emgIntel.getMedia().size() == 5) {
            final Media mediaOne = emgIntel.getMedia().get(0);
            final Media mediaTwo = emgIntel.getMedia().get(1);
            final Media mediaThree = emgIntel.getMedia().get(2);
            final Media mediaFour = emgIntel.getMedia().get(3);
            final Media mediaFive = emgIntel.getMedia().get(4);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree, txtDocFileNameThree);
            previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llDocContainerFour, txtDocFileNameFour);
            previewMediaOnViews(mediaFive, imgFive, imgPlayIconFive, progressBarFive, llDocContainerFive, txtDocFileNameFive);

            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, emgIntelPosition, mediaOne, emgIntel);
                    }
                }
            });

            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(1, emgIntelPosition, mediaTwo, emgIntel);
                }
            });

            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, emgIntelPosition, mediaThree, emgIntel);
                    }
                }
            });

            flContainerFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(3, emgIntelPosition, mediaFour, emgIntel);
                }
            });

            flContainerFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(4, emgIntelPosition, mediaFive, emgIntel);
                    }
                }
            });
        }
    }

    /**
     * Six-cell grid, the largest layout handled; indexes 0 to 5 follow the media list order.
     */
    private void inflateMediaViewForSixMedia(int emgIntelPosition, MyViewHolder holder, EmergencyUpdate emgIntel) {
        View view = LayoutInflater.from(context).inflate(R.layout.six_media_view, holder.flMediaContainer, false);
        holder.flMediaContainer.addView(view);

        ImageView imgOne = view.findViewById(R.id.imgOne);
        ProgressBar progressBarOne = (ProgressBar) view.findViewById(R.id.progressBarOne);
        ImageView imgPlayIconOne = (ImageView) view.findViewById(R.id.imgPlayIconOne);
        FrameLayout flContainerOne = view.findViewById(R.id.flContainerOne);
        LinearLayout llDocContainerOne = view.findViewById(R.id.llDocContainerOne);
        TextView txtDocFileNameOne = view.findViewById(R.id.txtDocFileNameOne);

        ImageView imgTwo = view.findViewById(R.id.imgTwo);
        ImageView imgPlayIconTwo = (ImageView) view.findViewById(R.id.imgPlayIconTwo);
        FrameLayout flContainerTwo = view.findViewById(R.id.flContainerTwo);
        ProgressBar progressBarTwo = (ProgressBar) view.findViewById(R.id.progressBarTwo);
        LinearLayout llDocContainerTwo = view.findViewById(R.id.llDocContainerTwo);
        TextView txtDocFileNameTwo = view.findViewById(R.id.txtDocFileNameTwo);

        ImageView imgThree = view.findViewById(R.id.imgThree);
        ImageView imgPlayIconThree = (ImageView) view.findViewById(R.id.imgPlayIconThree);
        FrameLayout flContainerThree = view.findViewById(R.id.flContainerThree);
        ProgressBar progressBarThree = (ProgressBar) view.findViewById(R.id.progressBarThree);
        LinearLayout llDocContainerThree = view.findViewById(R.id.llDocContainerThree);
        TextView txtDocFileNameThree = view.findViewById(R.id.txtDocFileNameThree);

        ImageView imgFour = view.findViewById(R.id.imgFour);
        ImageView imgPlayIconFour = (ImageView) view.findViewById(R.id.imgPlayIconFour);
        FrameLayout flContainerFour = view.findViewById(R.id.flContainerFour);
        ProgressBar progressBarFour = (ProgressBar) view.findViewById(R.id.progressBarFour);
        LinearLayout llDocContainerFour = view.findViewById(R.id.llDocContainerFour);
        TextView txtDocFileNameFour = view.findViewById(R.id.txtDocFileNameFour);

        ImageView imgFive = view.findViewById(R.id.imgFive);
        ImageView imgPlayIconFive = (ImageView) view.findViewById(R.id.imgPlayIconFive);
        FrameLayout flContainerFive = view.findViewById(R.id.flContainerFive);
        ProgressBar progressBarFive = (ProgressBar) view.findViewById(R.id.progressBarFive);
        LinearLayout llDocContainerFive = view.findViewById(R.id.llDocContainerFive);
        TextView txtDocFileNameFive = view.findViewById(R.id.txtDocFileNameFive);

        ImageView imgSix = view.findViewById(R.id.imgSix);
        ImageView imgPlayIconSix = (ImageView) view.findViewById(R.id.imgPlayIconSix);
        FrameLayout flContainerSix = view.findViewById(R.id.flContainerSix);
        ProgressBar progressBarSix = (ProgressBar) view.findViewById(R.id.progressBarSix);
        LinearLayout llDocContainerSix = view.findViewById(R.id.llDocContainerSix);
        TextView txtDocFileNameSix = view.findViewById(R.id.txtDocFileNameSix);

        // Exactly six items are required before any cell is filled.
        if (emgIntel.getMedia().size() == 6) {
            final Media mediaOne = emgIntel.getMedia().get(0);
            final Media mediaTwo = emgIntel.getMedia().get(1);
            final Media mediaThree = emgIntel.getMedia().get(2);
            final Media mediaFour = emgIntel.getMedia().get(3);
            final Media mediaFive = emgIntel.getMedia().get(4);
            final Media mediaSix = emgIntel.getMedia().get(5);

            previewMediaOnViews(mediaOne, imgOne, imgPlayIconOne, progressBarOne, llDocContainerOne, txtDocFileNameOne);
            previewMediaOnViews(mediaTwo, imgTwo, imgPlayIconTwo, progressBarTwo, llDocContainerTwo, txtDocFileNameTwo);
            previewMediaOnViews(mediaThree, imgThree, imgPlayIconThree, progressBarThree, llDocContainerThree, txtDocFileNameThree);
            previewMediaOnViews(mediaFour, imgFour, imgPlayIconFour, progressBarFour, llDocContainerFour, txtDocFileNameFour);
            previewMediaOnViews(mediaFive, imgFive, imgPlayIconFive, progressBarFive, llDocContainerFive, txtDocFileNameFive);
            previewMediaOnViews(mediaSix, imgSix, imgPlayIconSix, progressBarSix, llDocContainerSix, txtDocFileNameSix);

            flContainerOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(0, emgIntelPosition, mediaOne, emgIntel);
                    }
                }
            });

            flContainerTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(1, emgIntelPosition, mediaTwo, emgIntel);
                }
            });

            flContainerThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(2, emgIntelPosition, mediaThree, emgIntel);
                    }
                }
            });

            flContainerFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickMedia(3, emgIntelPosition, mediaFour, emgIntel);
                }
            });

            flContainerFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(4, emgIntelPosition, mediaFive, emgIntel);
                    }
                }
            });

            flContainerSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMedia(5, emgIntelPosition, mediaSix, emgIntel);
                    }
                }
            });
        }
    }

    /**
     * Fills one grid cell from its media type: 1 image, 2 video thumbnail with play icon, 3
     * document name. Any other type leaves the cell views as inflated.
     */
    private void previewMediaOnViews(Media media, ImageView imgMedia, ImageView imgIcon, ProgressBar progressBar,
                                     LinearLayout llDoc, TextView txtDocName) {
        // The progress bar is passed to the image loader for images and videos; documents hide it
        // because nothing is loaded.
        switch (media.getType()) {
            //  Image
            case 1:
                imgIcon.setVisibility(View.GONE);
                llDoc.setVisibility(View.GONE);
                // Images load from the media's display key, with no placeholder or error drawable.
                ImageUtil.loadImageFromUrl(context, imgMedia, media.getS3keyToDisplayImage(), 0, 0, progressBar, false);
                break;

            //  Video
            case 2:
                imgIcon.setVisibility(View.VISIBLE);
                llDoc.setVisibility(View.GONE);
                // A black background sits behind the video thumbnail while it loads.
                imgMedia.setBackgroundColor(context.getResources().getColor(R.color.black));
                ImageUtil.loadImageFromUrl(context, imgMedia, media.getThumbnailKey(), 0, 0, progressBar, false);
                break;

            //  Document
            case 3:
                // Documents show only the container with the file name; the image and play icon
                // stay hidden.
                progressBar.setVisibility(View.GONE);
                imgIcon.setVisibility(View.GONE);
                llDoc.setVisibility(View.VISIBLE);
                // The name shown is the media key itself.
                txtDocName.setText(media.getMediaKey());
                break;
        }
    }

    /**
     * Shows "label description", with the label colored and bold, when the update model says a
     * description applies; otherwise hides it.
     */
    private void setUpdateDescription(final MyViewHolder holder, final EmergencyUpdate emgIntel) {
        if (emgIntel.shouldShowDescriptionContainer()) {
            holder.txtDescription.setVisibility(View.VISIBLE);

            String totalDesc = "";
            String labelTextStr = context.getResources().getString(R.string.str_label_text);
            String incidentDesc = emgIntel.getAlertDescription();
            // One space joins the label and the description, so the styled range ends exactly at
            // the label length.
            totalDesc = labelTextStr + " " + incidentDesc;
            SpannableString alertText = new SpannableString(totalDesc);
            // Color and bold both cover index 0 to the label length; the description keeps the
            // default style.
            alertText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_20AEE3)), 0, labelTextStr.length(), 0);
            alertText.setSpan(new StyleSpan(Typeface.BOLD), 0, labelTextStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.txtDescription.setText(alertText, TextView.BufferType.NORMAL);
            // No clickable span is set here; the movement method is set the same way as for the
            // other spannable texts.
            holder.txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            holder.txtDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the one submitter shown on every row, or null if none was set.
     */
    public Submitter getSubmitter() {
        return submitter;
    }

    /**
     * Rows already on screen keep the old submitter until they are bound again, so callers need to
     * notify the adapter after changing it.
     */
    public void setSubmitter(Submitter submitter) {
        this.submitter = submitter;
    }

    /**
     * The row count is the size of the caller's list.
     */
    @Override
    public int getItemCount() {
        return alertUpdateList.size();
    }

    /**
     * Holds the views of one row, found once when the holder is created; the adapter's methods
     * read and change them on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView txtUpdateTime, txtUserName, txtDescription, txtAddress,
                txtLabelOrCancel, txtTimeDuration, txtTimeCounter;
        private ImageView imgUserImage, imgLabelOrCancelIcon, imageViewPlayIcon;
        private LinearLayout llLabelOrCancelContainer, audioParentLinLay;
        private MapView mapView;
        private FrameLayout flMediaContainer;
        private RelativeLayout centerIntelRelLay;

        /**
         * Looks up every view the bind methods use by id; the row layout must contain each id or
         * the field stays null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            audioParentLinLay = itemView.findViewById(R.id.audioParentLinLay);
            txtTimeDuration = (TextView) itemView.findViewById(R.id.txtTimeDuration);
            txtTimeCounter = (TextView) itemView.findViewById(R.id.txtTimeCounter);
            imageViewPlayIcon = (ImageView) itemView.findViewById(R.id.imageViewPlayIcon);

            txtUpdateTime = (TextView) itemView.findViewById(R.id.txtUpdateTime);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            imgUserImage = (ImageView) itemView.findViewById(R.id.imgUserImage);

            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);

            llLabelOrCancelContainer = (LinearLayout) itemView.findViewById(R.id.llLabelOrCancelContainer);
            imgLabelOrCancelIcon = (ImageView) itemView.findViewById(R.id.imgLabelOrCancelIcon);
            txtLabelOrCancel = (TextView) itemView.findViewById(R.id.txtLabelOrCancel);

            txtTimeDuration = (TextView) itemView.findViewById(R.id.txtTimeDuration);
            txtTimeCounter = (TextView) itemView.findViewById(R.id.txtTimeCounter);
            imageViewPlayIcon = (ImageView) itemView.findViewById(R.id.imageViewPlayIcon);
            mapView = itemView.findViewById(R.id.mapView);
            flMediaContainer = itemView.findViewById(R.id.flMediaContainer);
            centerIntelRelLay = itemView.findViewById(R.id.centerIntelRelLay);
        }
    }

    /**
     * Draws a non-clickable map with a marker at the given point, an optional radius circle and a
     * fixed zoom of 13. It runs on every bind that shows the map area.
     */
    private void initMap(MapView mMapView, Double latitude, Double longitude, final int strRadius) {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            // The MapView needs onCreate before getMapAsync; null means there is no saved state to
            // restore.
            mMapView.onCreate(null);
            mMapView.setClickable(false);
            // The map is ready only in this callback, so all drawing happens here, after the bind
            // has already returned.
            mMapView.getMapAsync(googleMap -> {
                // Initialises the Maps library so the marker icon factory can be used in the
                // callback.
                MapsInitializer.initialize(context);

                GoogleMap mMap = googleMap;
                mMap.getUiSettings().setMapToolbarEnabled(false);

                LatLng latlng = new LatLng(latitude, longitude);
                // Clears markers and circles left from the earlier row that used this recycled
                // map.
                mMap.clear();

                // A radius of 0, the default when there is no incident geofence, draws only the
                // marker.
                if (strRadius != 0) {
                    // The circle options come from BaseActivity; when they are null no circle is
                    // added.
                    CircleOptions circleOptions = ((BaseActivity) context).drawMarkerCircle(latlng, mMap, strRadius);
                    if (circleOptions != null) {
                        // Any exception from addCircle is caught and ignored, so the marker and
                        // camera steps still run.
                        try {
                            mMap.addCircle(circleOptions);
                        } catch (Exception exp) {
                        }
                    }
                }

                // The marker uses the activity's default icon tinted with the app's marker color
                // constant.
                mMap.addMarker(new MarkerOptions()
                        .position(latlng)
                        .icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                // With no incident geofence the latitude and longitude stay 0.0, so the camera
                // centers on (0, 0).
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
            });
        }
    }

    /**
     * Callbacks the hosting screen implements to handle taps on rows; the adapter passes the row
     * position and update so the handler needs no lookups.
     */
    public interface onRecyclerViewItemClickListener {
        /**
         * Called from the clickable address spans in the header and location texts.
         */
        void onAddressClick(int position, EmergencyUpdate alert);

        /**
         * Called when the submitter's name or picture is tapped.
         */
        void onUserProfileClick(int position, EmergencyUpdate alert);

        void onClickVideo(String videoUrl);

        /**
         * Index is the item's place in the update's media list; emgUpdateIndex is the row
         * position.
         */
        void onClickMedia(int index, int emgUpdateIndex, Media media, EmergencyUpdate emgUpdate);

        /**
         * Gets the row's counter text and play icon so the handler can update them during
         * playback; index is always 0 here.
         */
        void onClickAudio(int index, int emgUpdateIndex, Media media, EmergencyUpdate emgUpdate, TextView txtTimeCounter, ImageView imgPlayIconIcon);

        /**
         * Called when the map area of a row is tapped.
         */
        void onClickMap(EmergencyUpdate emgUpdate);
    }
}
