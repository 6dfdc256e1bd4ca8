/*
 * Binds a mixed list of IntelFeedsList items to a RecyclerView and picks one of five row layouts
 * from each item's category: ordinary intel, emergency, staff assist, live video, or a loading row
 * for a null entry. Each bind fills in text, styled spans, images, maps and media pagers, then
 * attaches click listeners. Those listeners pass every user action to the single
 * onRecyclerViewItemClickListener set from outside. The adapter also registers itself as the
 * callback of each AutoVideoPlayViewPagerAdapter it creates, so media, audio and player events
 * come back here and are relayed or kept in fields. The public checkForVideoinViewPager and
 * stopVideoInPager methods start and stop muted pager video for one intel row.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.responsemodel.IncidentCommander;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pager adapter's click interface, so every AutoVideoPlayViewPagerAdapter built in
 * initPager reports its media taps, audio taps and started players to this instance. The instance
 * then relays them to onItemClickListener or keeps them in fields for later pausing and stopping.
 */
public class IntelFeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AutoVideoPlayViewPagerAdapter.onPagerItemClickListener {

    /**
     * Context used to inflate layouts, read resources and colors, and load images. initMap also
     * casts it to BaseActivity for circles and default markers.
     */
    private Context context;
    /**
     * Backing list stored by reference, not copied, so changes the caller makes are read on the
     * next bind or count. A null element is a loading placeholder: getItemViewType maps it to type
     * 0 and getItemCount counts it as a row.
     */
    private List<IntelFeedsList> mDataArray;
    /**
     * May stay null. Every callback site checks it before use, so taps made before
     * setOnIntelItemClickListener is called do nothing instead of throwing.
     */
    private onRecyclerViewItemClickListener onItemClickListener;
    /**
     * Emergency marker icon, rebuilt inside each map-ready callback from the
     * emg_custom_marker_icon drawable. It is null when that drawable cannot be loaded, and initMap
     * then falls back to the default colored marker for every map.
     */
    private BitmapDescriptor smallMarker;
    /**
     * Current-user singleton. The claim and operator handlers compare its user id with the
     * commander or operator id, so users are not sent to their own profile.
     */
    private JUser jUser;

    /**
     * Counter and play icon of the row whose audio was tapped last, stored by
     * onClickAudioListener. A live-video pager page change hands them back through
     * stopPlayingAudio so the listener can stop that audio and reset its views.
     */
    private TextView timeCounter;
    private ImageView imageViewPlayIcon;
    /**
     * Play icon that goes with mediaplayerFromPager. Both are overwritten on each getPlayingMedia
     * report, so only the latest player reported by any pager is tracked.
     */
    ImageView tempImageViewPlayIcon;
    /**
     * Last player reported by a pager adapter. pausePlayingMedia pauses it only while it is
     * playing.
     */
    MediaPlayer mediaplayerFromPager;
    /**
     * Screen tag set through setComingFrom. Binding checks only the value INTEL_BOLO_TIPS, which
     * swaps the status container for the single bolo-tip status text on category 5 rows.
     */
    private String comingFrom;

    /**
     * Keeps the context and list and fetches the user singleton once. The context must be a
     * BaseActivity when emergency, staff assist or map-center intel rows are bound, because
     * initMap casts it.
     */
    public IntelFeedsAdapter(Context context, List<IntelFeedsList> mDataArray) {
        this.context = context;
        this.mDataArray = mDataArray;
        jUser = JUser.getInstance(context);
    }

    /**
     * Pager callback for a video or media tap. A frame tap forwards the media list of the feed
     * item at selectedMediaAdapterPosition together with the page the user was on. Other taps open
     * the live-video flow for category 4 items and play the URL for all others. Example: a frame
     * tap on page 2 of the item at index 5 sends onClickMedia(url, item 5's media, 2).
     */
    @Override
    public void onVideoItemListener(String selectedVideoUrl, boolean isMediaFrameClick, int selectedMediaAdapterPosition, int scrolledPage, IntelFeedsAdapter.LiveVideoObjectHolder liveVideoHolder, int position, IntelFeedsList intel) {
        // Without a listener the tap is dropped and no list lookup happens.
        if (onItemClickListener != null) {
            if (isMediaFrameClick) {
                // Skips the media callback when the list is null or empty.
                if (mDataArray != null && mDataArray.size() > 0) {

                    onItemClickListener.onClickMedia(selectedVideoUrl,
                            mDataArray.get(selectedMediaAdapterPosition).getMedia(), scrolledPage);
                }
            } else {
                // Category 4 is the live-video category (see getItemViewType). Those items hand
                // the row holder and item to onLiveVideoClick instead of passing a plain URL.
                if (mDataArray.get(selectedMediaAdapterPosition).getCategory() == 4) {
                    onItemClickListener.onLiveVideoClick(liveVideoHolder, position, intel);
                } else {
                    onItemClickListener.onClickVideo(selectedVideoUrl);
                }
            }
        }
    }

    /**
     * Pager callback for an audio tap. The row's counter and icon are stored before forwarding, so
     * a later page change can ask for that same audio to stop. Nothing is stored when no listener
     * is set.
     */
    @Override
    public void onClickAudioListener(int position, TextView timeCounter, ImageView imageViewPlayIcon, String audioUrl) {
        if (onItemClickListener != null) {
            // Fields are updated only while a listener exists, which keeps them matched with the
            // audio the listener actually started.
            this.timeCounter = timeCounter;
            this.imageViewPlayIcon = imageViewPlayIcon;
            onItemClickListener.onClickAudio(position, timeCounter, imageViewPlayIcon, audioUrl);
        }
    }

    /**
     * Pager adapters report the player they started here. Only the most recent report is kept, and
     * it replaces any earlier player and icon.
     */
    @Override
    public void getPlayingMedia(MediaPlayer mediaplayer, ImageView imageViewPlayIcon) {
        tempImageViewPlayIcon = imageViewPlayIcon;
        mediaplayerFromPager = mediaplayer;
    }

    /**
     * Does nothing unless a reported player exists and is playing. Pausing keeps the player
     * prepared so it can resume.
     */
    private void pausePlayingMedia() {
        if (mediaplayerFromPager != null && mediaplayerFromPager.isPlaying()) {
            mediaplayerFromPager.pause();
            // The icon is switched back to the platform play image so the row shows that playback
            // can resume.
            tempImageViewPlayIcon.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * A single listener slot: a new call replaces the previous listener, and passing null turns
     * all callbacks off.
     */
    public void setOnIntelItemClickListener(onRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read only while binding intel rows, so call it before the list is shown or before notifying
     * changes.
     */
    public void setComingFrom(String comingFrom) {
        this.comingFrom = comingFrom;
    }

    public void setData(ArrayList<IntelFeedsList> listdata) {

    }

    /**
     * Maps view types from getItemViewType to layouts: 1 is intel, 0 is loading, 3 is staff assist
     * and 4 is live video. Any other value, in practice 2, gets the emergency layout. Rows are
     * inflated with attachToRoot false because RecyclerView attaches item views itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == 1) {

            view = LayoutInflater.from(context).inflate(R.layout.adapter_intel_feed, parent, false);
            // Content rows pass through TypefaceHelper so the inflated tree uses the app typeface.
            // The loading row skips this.
            TypefaceHelper.typeface(view);
            return new DataObjectHolder(view);

        } else if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.progress_bar, parent, false);
            return new ProgressViewHolder(view);

        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_intel_staff_assist, parent, false);
            TypefaceHelper.typeface(view);
            return new StaffAssistObjectHolder(view);

        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_intel_livevideo, parent, false);
            TypefaceHelper.typeface(view);
            return new LiveVideoObjectHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_intel_emergency, parent, false);
            TypefaceHelper.typeface(view);
            return new EmergencyObjectHolder(view);
        }
    }

    // view types: 0 = loading row, 1 = intel, 2 = emergency, 3 = staff assist, 4 = live video
    @Override
    public int getItemViewType(int position) {
        // Category codes and view types are different numbers: category 3 gives type 2, 7 gives 3,
        // 4 gives 4, and every other category gives 1. Example: an item with category 7 returns 3,
        // so onCreateViewHolder inflates the staff assist layout and onBindViewHolder takes the
        // StaffAssistObjectHolder branch.
        if (mDataArray.get(position) != null) {
            if (mDataArray.get(position).getCategory() == 3) {
                return 2;

            } else if (mDataArray.get(position).getCategory() == 7) {
                return 3;

            } else if (mDataArray.get(position).getCategory() == 4) {
                return 4;
            } else {
                return 1;
            }
        } else {
            // A null slot shows the loading spinner, and its bind branch never reads the model.
            return 0;
        }
    }

    /**
     * Builds "prefix action" from two string resources. The prefix is bold and tinted with the
     * accent color resource, and the action text after the joining space is grey. With a prefix of
     * length P, bold and tint cover [0, P) and grey runs from P+1 to the end, so the space itself
     * gets no color. Example: P = 14 gives styling on 0..14 and grey from 15.
     */
    private void setSpannableForTwoClicks(TextView emergency_action) {
        String emg_physical_panic = context.getResources().getString(R.string.str_emergency_physical_panic);
        String action_name = context.getResources().getString(R.string.str_emergency_two_click);

        SpannableString span_str = new SpannableString(emg_physical_panic + " " + action_name);
        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF0F75BC)),
                0, emg_physical_panic.length(), 0);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from growing if text is ever inserted at the
        // span edges. The color spans use flag 0, which behaves like this flag.
        span_str.setSpan(new StyleSpan(Typeface.BOLD), 0, emg_physical_panic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A4A4A)), emg_physical_panic.length() + 1, span_str.length(), 0);
        emergency_action.setText(span_str, TextView.BufferType.NORMAL);
        // The movement method matches the other span builders that share these TextViews, so a
        // recycled view behaves the same whichever helper filled it last.
        emergency_action.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Same styling and offsets as setSpannableForTwoClicks, with the hold-down action text. The
     * three action helpers differ only in which string resources they join.
     */
    private void setSpannableForHoldDown(TextView emergency_action) {
        String emg_physical_panic = context.getResources().getString(R.string.str_emergency_physical_panic);
        String action_name = context.getResources().getString(R.string.str_emergency_hold_down);

        SpannableString span_str = new SpannableString(emg_physical_panic + " " + action_name);
        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF0F75BC)),
                0, emg_physical_panic.length(), 0);
        span_str.setSpan(new StyleSpan(Typeface.BOLD), 0, emg_physical_panic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A4A4A)), emg_physical_panic.length() + 1, span_str.length(), 0);
        emergency_action.setText(span_str, TextView.BufferType.NORMAL);
        emergency_action.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same styling as the physical-panic helpers, but with the digital-panic prefix and the
     * activated text. It is chosen for flick action 0.
     */
    private void setSpannableForDigitalPanic(TextView emergency_action) {
        String emg_digital_panic = context.getResources().getString(R.string.str_emergency_digital_panic);
        String action_name = context.getResources().getString(R.string.str_emergency_activated_small);

        SpannableString span_str = new SpannableString(emg_digital_panic + " " + action_name);
        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF0F75BC)),
                0, emg_digital_panic.length(), 0);
        span_str.setSpan(new StyleSpan(Typeface.BOLD), 0, emg_digital_panic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A4A4A)), emg_digital_panic.length() + 1, span_str.length(), 0);
        emergency_action.setText(span_str, TextView.BufferType.NORMAL);
        emergency_action.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders "address GPS lat,lon". The address is underlined and tappable, the GPS label is bold
     * and the coordinates are underlined. It reads the incident geofence without a null check, so
     * callers must check it first, as the emergency and staff branches do. A tap opens the map
     * only when both the incident geofence and the last known location exist.
     */
    private void setSpannableForAddressAndGps(TextView address_gps_txt, final IntelFeedsList model, String generateTimeText) {
        String address = model.getIncidentGeofence().getAddress();

        String gps = context.getResources().getString(R.string.str_gps);
        // Rounds to four decimals. The cast applies to the long that Math.round returns, so the
        // division by 10000 is done in floating point. Example: 12.345678 times 10000 is
        // 123456.78, which rounds to 123457 and becomes 12.3457.
        double latitude = (double) Math.round(model.getIncidentGeofence().getLatitude() * 10000) / 10000;
        double longitude = (double) Math.round(model.getIncidentGeofence().getLongitude() * 10000) / 10000;
        // Joined with a comma and no space. Java's double-to-string drops trailing zeros, so a
        // value that rounds to 12.3400 prints as 12.34 and the coordinate length varies.
        String coordinates = latitude + "," + longitude;
        String addressName = address + " " + gps + " " + coordinates;

        SpannableString span_str = new SpannableString(addressName);

        // The anonymous span captures this model and the generate-time text given at bind time. It
        // passes both locations to onClickMap with isEmergency true.
        ClickableSpan clickableAddress = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onItemClickListener != null && model.getIncidentGeofence() != null && model.getLastKnownLocation() != null) {
                    onItemClickListener.onClickMap(model.getIncidentGeofence(), model.getLastKnownLocation(), model.getIncident().title, generateTimeText, true);
                }
            }
        };

        // For text A + space + G + space + C, the bold covers [A, A+G+1), which is the space
        // before the label plus the label, and the coordinates start at A+G+2. Example: A = 10 and
        // G = 3 give bold 10..14, an address underline and click area 0..10, and a coordinate
        // underline from 15 to the end.
        span_str.setSpan(new StyleSpan(Typeface.BOLD), address.length(), address.length() + gps.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_str.setSpan(new UnderlineSpan(), 0, address.length(), 0);
        span_str.setSpan(clickableAddress, 0, address.length(), 0);
        span_str.setSpan(new UnderlineSpan(), address.length() + gps.length() + 2, span_str.length(), 0);

        address_gps_txt.setText(span_str, TextView.BufferType.NORMAL);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        address_gps_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders "label address GPS lat,lon (elapsed)". The label and GPS are bold, the address is
     * underlined and tappable, the coordinates are underlined and the bracketed time is grey. It
     * reads the last known location without a null check, so callers test it first.
     */
    private void setSpannableForLastKnownLocation(TextView last_known_location_txt, final IntelFeedsList model, String generateTimeText) {
        String last_known_location = context.getResources().getString(R.string.str_emergency_last_known_location);
        String address = model.getLastKnownLocation().getAddress();
        String gps = context.getResources().getString(R.string.str_gps);
        double latitude = (double) Math.round(model.getLastKnownLocation().getLatitude() * 10000) / 10000;
        double longitude = (double) Math.round(model.getLastKnownLocation().getLongitude() * 10000) / 10000;
        String coordinates = latitude + "," + longitude;
        // Elapsed-time text comes from Utility.differnceBetweenTwoTimeUpTo24 using the location's
        // creation time. The next line wraps it in brackets.
        String time = Utility.differnceBetweenTwoTimeUpTo24(model.getLastKnownLocation().getCreatedDatetime());

        String dateTime = "(" + time + ")";
        String addressName = last_known_location + " " + address + " " + gps + " " + coordinates + " " + dateTime;

        SpannableString span_str = new SpannableString(addressName);

        ClickableSpan clickableAddress = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onItemClickListener != null && model.getIncidentGeofence() != null && model.getLastKnownLocation() != null) {
                    onItemClickListener.onClickMap(model.getIncidentGeofence(), model.getLastKnownLocation(), model.getIncident().title, generateTimeText, true);
                }
            }
        };

        // With lengths L, A, G and C, the address sits at [L+1, L+A+1), the bold covers the space
        // plus GPS at [L+A+1, L+A+G+2), the underline covers the space plus coordinates up to
        // L+A+G+C+3, and grey runs from there to the end. Example: L=5, A=10, G=3, C=15 gives
        // address 6..16, bold 16..20, underline 20..36 and grey from 36.
        span_str.setSpan(new StyleSpan(Typeface.BOLD), 0, last_known_location.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_str.setSpan(clickableAddress, last_known_location.length() + 1, last_known_location.length() + address.length() + 1, 0);
        span_str.setSpan(new UnderlineSpan(), last_known_location.length() + 1, last_known_location.length() + address.length() + 1, 0);
        span_str.setSpan(new StyleSpan(Typeface.BOLD), last_known_location.length() + address.length() + 1, last_known_location.length() + address.length() + gps.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_str.setSpan(new UnderlineSpan(), last_known_location.length() + address.length() + gps.length() + 2, last_known_location.length() + address.length() + gps.length() + coordinates.length() + 3, 0);
        span_str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF4A4A4A)), last_known_location.length() + address.length() + gps.length() + coordinates.length() + 3, span_str.length(), 0);

        last_known_location_txt.setText(span_str, TextView.BufferType.NORMAL);
        last_known_location_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders "submitted-label address GPS lat,lon" for live video from the incident geofence,
     * with no time part. A tap passes the geofence as both the incident and the submitter
     * location, so the map opens on a single point.
     */
    private void setSubmittedLocationForLiveVideo(TextView submitted_txt, final IntelFeedsList model, String generateTimeText) {
        String last_known_location = context.getResources().getString(R.string.str_location_submitted);
        String address = model.getIncidentGeofence().getAddress();
        String gps = context.getResources().getString(R.string.str_gps);
        double latitude = (double) Math.round(model.getIncidentGeofence().getLatitude() * 10000) / 10000;
        double longitude = (double) Math.round(model.getIncidentGeofence().getLongitude() * 10000) / 10000;
        String coordinates = latitude + "," + longitude;

        // The same four-decimal rounding as the other location helpers is applied to the geofence
        // coordinates before joining.
        String addressName = last_known_location + " " + address + " " + gps + " " + coordinates ;

        SpannableString span_str = new SpannableString(addressName);

        ClickableSpan clickableAddress = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Needs only a listener and the geofence. The last known location is not consulted
                // here.
                if (onItemClickListener != null && model.getIncidentGeofence() != null) {
                    onItemClickListener.onClickMap(model.getIncidentGeofence(), model.getIncidentGeofence(), model.getIncident().title, generateTimeText, true);
                }
            }
        };

        span_str.setSpan(new StyleSpan(Typeface.BOLD), 0, last_known_location.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_str.setSpan(new StyleSpan(Typeface.BOLD), last_known_location.length() + address.length() + 1, last_known_location.length() + address.length() + gps.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_str.setSpan(new UnderlineSpan(), last_known_location.length() + 1, last_known_location.length() + address.length() + 1, 0);
        // The coordinate underline starts at L+A+G+3, the first coordinate character, so the space
        // before it is left plain. Example: L=9, A=10, G=3, C=15 underlines 25..40, which is
        // exactly the coordinates.
        span_str.setSpan(new UnderlineSpan(), last_known_location.length() + address.length() + gps.length() + 3, last_known_location.length() + address.length() + gps.length() + coordinates.length() + 3, 0);
        span_str.setSpan(clickableAddress, last_known_location.length() + 1, last_known_location.length() + address.length() + 1, 0);

        submitted_txt.setText(span_str, TextView.BufferType.NORMAL);
        submitted_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shortest location form: the label, then the submitter's address, with no coordinates or
     * time. It reads getSubmitterLocation without a null check, so the live-video branch calls it
     * only when that location exists.
     */
    private void setLastKnownLocationForLiveVideo(TextView last_known_location_txt, final IntelFeedsList model, String generateTimeText) {
        String last_known_location = context.getResources().getString(R.string.str_emergency_last_known_location);
        String address = model.getSubmitterLocation().getAddress();

        // With label length L and address length A, the address occupies [L+1, L+A+1), and the
        // underline and click spans below use those same bounds.
        String addressName = last_known_location + " " + address;

        SpannableString span_str = new SpannableString(addressName);

        ClickableSpan clickableAddress = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The submitter location is sent as both map points, so the map centers on the
                // reporter alone.
                if (onItemClickListener != null && model.getSubmitterLocation() != null) {
                    onItemClickListener.onClickMap(model.getSubmitterLocation(), model.getSubmitterLocation(), model.getIncident().title, generateTimeText, true);
                }
            }
        };

        span_str.setSpan(new StyleSpan(Typeface.BOLD), 0, last_known_location.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_str.setSpan(new UnderlineSpan(), last_known_location.length() + 1, last_known_location.length() + address.length() + 1, 0);
        span_str.setSpan(clickableAddress, last_known_location.length() + 1, last_known_location.length() + address.length() + 1, 0);

        last_known_location_txt.setText(span_str, TextView.BufferType.NORMAL);
        last_known_location_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When isForEmergency is true, a tap opens the emergency profile. Otherwise it opens user
     * details, only when the submitter location is known.
     */
    private void setSpannableText(String text, TextView nameTxt, final IntelFeedsList model, boolean isForEmergency) {
        // The text is split only by its first dash: characters before it become the clickable name
        // and the rest stays plain.
        SpannableString span_str = new SpannableString(text);

        ClickableSpan clickableName = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onItemClickListener != null) {
                    // Emergency, staff assist and live-video rows pass true. Ordinary intel rows
                    // pass false and go to the details branch.
                    if (isForEmergency) {
                        onItemClickListener.onEmergencyProfileClick(model);
                    } else if (model.getSubmitterLocation() != null) {
                        onItemClickListener.onShowUserDetailsClickListener(model.submitter.getUserId(), model.getLocationId(), model.getDoNotContact(), model.getSubmitterLocation().getAddress(), model.getSubmitterLocation().getLatitude(),
                                model.getSubmitterLocation().getLongitude(), model.isClaimed(), model.anonymous, model.getSubmitterLocation().getCity(),
                                model.getSubmitterLocation().getState(), model.getSubmitterLocation().getPin(), context.getResources().getString(R.string.user_profile), model.getOrganizationId(),
                                model.getCategory());
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(context, R.color.color_4A4A4A));
                ds.setFakeBoldText(true);
            }

        };

        // Span end is the index of the first '-', or the full length when there is none. Example:
        // "Xy Z - Hall" has '-' at 5, so characters 0..5, "Xy Z " with its trailing space, are
        // clickable.
        int lengthDash = 0;

        if (text.contains("-")) {
            lengthDash = text.indexOf("-");
        } else {
            lengthDash = text.length();
        }
        // A span of length zero results when the text begins with '-', and then nothing on the
        // line is tappable.
        span_str.setSpan(clickableName, 0, lengthDash, 0);
        nameTxt.setText(span_str, TextView.BufferType.NORMAL);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        nameTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Dispatches on the holder's class, not on the view type. Because holders are recycled, each
     * branch resets what an earlier row may have changed: text, colors, visibility and click
     * listeners, including removing them with null. Every listener attached here captures the
     * position and model passed to this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Intel rows, view type 1, cover every category except 3, 4 and 7 as mapped in
        // getItemViewType.
        if (holder instanceof DataObjectHolder) {
            IntelFeedsList model = ((mDataArray.get(position)));
            DataObjectHolder dataObjectHolder = (DataObjectHolder) holder;
            dataObjectHolder.intelStatusHeaderTxt_NonEme.setText(model.getIntelStatusTitle(context));
            // The card color is reset to the default on each bind, so a recycled holder does not
            // keep a color an earlier branch set.
            dataObjectHolder.cvIntelTypeParentView.setCardBackgroundColor(context.getResources().getColor(R.color.light_black_for_intel));

            //  segregation of alertBoloTip when category is BOLOTIP
            if (model.getCategory() == 5) {
                // Bolo tips (category 5) take their icon from the alert type and render their
                // title as HTML. Other categories use the incident's small icon and an upper-cased
                // incident title.
                ImageUtil.loadImageFromUrl(context, dataObjectHolder.intel_type_icon_view, "https://cdn.example/" + model.getAlertBoloTipData().getAlertType().getImage(), 0, 0, null, true);
                dataObjectHolder.intelTypeTxt_nonEme.setText(HtmlCompat.fromHtml(model.getBoloTipTitle(context), HtmlCompat.FROM_HTML_MODE_LEGACY));
                // Only on the bolo-tips screen does the single status text replace the status
                // container.
                if (!TextUtils.isEmpty(comingFrom) && TextUtils.equals(comingFrom, "INTEL_BOLO_TIPS")) {
                    dataObjectHolder.txtIntelStatusBoloTip.setVisibility(View.VISIBLE);
                    dataObjectHolder.llStatusContainer.setVisibility(View.GONE);
                    dataObjectHolder.txtIntelStatusBoloTip.setText(model.getIntelStatusTitle(context));
                }
            } else if (model.getCategory() == 3){
                // Category 3 rows also get the live-video text color as the card background.
                dataObjectHolder.cvIntelTypeParentView.setCardBackgroundColor(context.getResources().getColor(R.color.live_video_txt_color));
                dataObjectHolder.intelTypeTxt_nonEme.setText(model.incident.getTitle().toUpperCase());
                ImageUtil.loadImageFromUrl(context, dataObjectHolder.intel_type_icon_view, "https://cdn.example/" + model.getIncident().getAppSmallIcon(), 0, 0, null, true);
            } else {
                dataObjectHolder.intelTypeTxt_nonEme.setText(model.incident.getTitle().toUpperCase());
                ImageUtil.loadImageFromUrl(context, dataObjectHolder.intel_type_icon_view, "https://cdn.example/" + model.getIncident().getAppSmallIcon(), 0, 0, null, true);
            }
            // Incident detail is rendered as legacy-mode HTML, so markup in that text is formatted
            // instead of shown raw.
            dataObjectHolder.intelIncidentTxt.setText(HtmlCompat.fromHtml(model.getIncidentDetail(context), HtmlCompat.FROM_HTML_MODE_LEGACY));

            // Claimed rows hide "claim now" and show the commander underlined. Unclaimed rows
            // clear the commander text so a recycled view shows no old name.
            if (model.isClaimed()) {
                dataObjectHolder.claim_now_txt.setVisibility(View.GONE);
                SpannableString span_str = new SpannableString(model.getIncidentCom());
                span_str.setSpan(new UnderlineSpan(), 0, span_str.length(), 0);
                dataObjectHolder.incident_commander.setText(span_str, TextView.BufferType.NORMAL);

            } else {
                dataObjectHolder.claim_now_txt.setVisibility(View.VISIBLE);
                dataObjectHolder.incident_commander.setText("");
            }

            // getMoreDetailsCount gives the button label and getMoreDetailsCountInt decides
            // visibility.
            dataObjectHolder.intelGenerateTimeTxt.setText(model.getCalculateDays());
            dataObjectHolder.btnDetails.setText(model.getMoreDetailsCount(context));
            // With more details shown, the mark-received and case-note buttons align to the sides.
            // When the link is hidden they switch to centre gravity so the remaining buttons stay
            // balanced.
            if (model.getMoreDetailsCountInt() > 0) {
                dataObjectHolder.moreDetailsLinLay.setVisibility(View.VISIBLE);
                dataObjectHolder.markReceivedLinLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                dataObjectHolder.caseNoteLinLay.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                dataObjectHolder.moreDetailsLinLay.setVisibility(View.GONE);
                dataObjectHolder.markReceivedLinLay.setGravity(Gravity.CENTER);
                dataObjectHolder.caseNoteLinLay.setGravity(Gravity.CENTER);
            }
            dataObjectHolder.caseNoteTxt.setText(model.getCaseNoteCount(context));

            // Name and location go through setSpannableText with false, so tapping the name opens
            // user details rather than the emergency profile.
            String name_loc = model.getNameAndLocation(context);

            setSpannableText(name_loc, dataObjectHolder.userNameTxt, model, false);

            if (model.incidentGeofence != null) {
                dataObjectHolder.addressTxt.setText(HtmlCompat.fromHtml(model.incidentGeofence.getFormatedAddress(),HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            // Anonymous submitters get the default picture with no network load.
            if (model.anonymous) {
                dataObjectHolder.userLogoImage.setImageResource(R.drawable.ic_default_picture);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_default_picture)
                        .error(R.drawable.ic_default_picture)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                // Glide loads a bitmap and the overridden setResource wraps it in a circular
                // RoundedBitmapDrawable, so the avatar is round while the placeholder and error
                // image stay the plain default picture. DiskCacheStrategy.ALL keeps both the
                // source and the transformed image, and HIGH priority queues the avatar ahead of
                // normal loads.
                Glide.with(context)
                        .asBitmap()
                        .load(model.getSubmitter().getImageUrl())
                        .apply(requestOptions)
                        .into(new BitmapImageViewTarget(dataObjectHolder.userLogoImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The circular drawable is built from the loaded bitmap using the
                                // context resources so it scales for screen density.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                ((DataObjectHolder) holder).userLogoImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            // Once received, the button turns accent colored and its listener is removed so it
            // cannot be sent twice. The else branch restores the grey style and the listener for
            // recycled views.
            if (model.getMarkRecieved()) {
                dataObjectHolder.markReceivedTxt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                dataObjectHolder.markReceivedTxt.setText(context.getResources().getString(R.string.btn_marked_received));
                dataObjectHolder.markReceivedImageVw.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                dataObjectHolder.markReceivedLinLay.setOnClickListener(null);
            } else {
                // The listener reads getMarkRecieved when tapped, not at bind time.
                dataObjectHolder.markReceivedLinLay.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMarkReceiveItemClickListener(position, model.getMarkRecieved(), model.getIntelId());
                    }
                });
                dataObjectHolder.markReceivedTxt.setTextColor(ContextCompat.getColor(context, R.color.color_4A4A4A));
                dataObjectHolder.markReceivedTxt.setText(context.getResources().getString(R.string.btn_mark_received));
                dataObjectHolder.markReceivedImageVw.setColorFilter(ContextCompat.getColor(context, R.color.color_4A4A4A));
            }

            // Default address styling and hidden audio and media parents are applied first. The
            // unclickable-address check and setCenterViewForIntel that follow may grey the address
            // out or show audio or media again.
            dataObjectHolder.mapIconImg.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            dataObjectHolder.addressTxt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            dataObjectHolder.addressLinLay.setClickable(true);
            dataObjectHolder.audioParentLinLay.setVisibility(View.GONE);
            dataObjectHolder.mediaParentLinLay.setVisibility(View.GONE);


            // Addresses that cannot be tapped show the unknown-address string resource in the grey
            // marker color, and the address row stops being clickable.
            if (!model.hasIncidentAddressClickable()) {
                dataObjectHolder.addressTxt.setText(HtmlCompat.fromHtml(context.getString(R.string.unknow_address_sele),HtmlCompat.FROM_HTML_MODE_LEGACY));
                dataObjectHolder.addressTxt.setTextColor(ContextCompat.getColor(context, R.color.marker_grey_colour));
                dataObjectHolder.addressLinLay.setClickable(false);
                dataObjectHolder.mapIconImg.setColorFilter(ContextCompat.getColor(context, R.color.marker_grey_colour));
            }

            // Do-not-contact submitters get no request-callback control. Others get it back on
            // recycled holders.
            if (model.getDoNotContact()) {
                dataObjectHolder.rlRequestCallBack.setVisibility(View.GONE);
            } else {
                dataObjectHolder.rlRequestCallBack.setVisibility(View.VISIBLE);
            }

            // The center content is set up before the listeners, and setClickListenerForIntel
            // reads views filled above, such as intelGenerateTimeTxt for the map callback.
            setCenterViewForIntel(holder, position, model);
            setClickListenerForIntel(holder, position, model);

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof EmergencyObjectHolder) {
            // Emergency rows, view type 2, come from category 3.
            EmergencyObjectHolder emergencyObjectHolder = (EmergencyObjectHolder) holder;
            final IntelFeedsList model = ((mDataArray.get(position)));

            emergencyObjectHolder.emergency_status.setText(model.getIntelStatusTitle(context));
            emergencyObjectHolder.emergency_incident_type.setText(model.incident.getTitle());
            ImageUtil.loadImageFromUrl(context, emergencyObjectHolder.emergency_type_icon_view, "https://cdn.example/" + model.getIncident().getAppSmallIcon(), 0, 0, null, true);

            // The activated-at text is set on the time view before any span helper runs, because
            // its text is read back and passed to the map callbacks.
            String emg_on = model.getEmergencyCratedTime();
            String emg_activated = context.getResources().getString(R.string.str_emergency_activated_at) + " " + emg_on;
            emergencyObjectHolder.emergency_generate_time_txt.setText(emg_activated);

            emergencyObjectHolder.emergency_update_txt.setText(model.getReporterUpdatesCount(context));
            emergencyObjectHolder.caseNoteTxt.setText(model.getCaseNoteCount(context));

            // Anonymous emergency reporters also get the default avatar and no network load.
            if (model.anonymous) {
                emergencyObjectHolder.emergency_user_logo_image.setImageResource(R.drawable.ic_default_picture);
            } else {
                ImageUtil.loadCircularImageFromUrl(context, emergencyObjectHolder.emergency_user_logo_image, model.getSubmitter().getImageUrl(), R.drawable.ic_default_picture, R.drawable.ic_default_picture);
            }

            String user_name_loc = model.getNameAndLocation(context);

            // Passing true makes a name tap open the emergency profile.
            setSpannableText(user_name_loc, emergencyObjectHolder.emergency_user_name_txt, model, true);

            // The action line and the address line need the incident geofence. A flick action
            // other than 0, 1 or 2 leaves the action text from the previous bind.
            if (model.getIncidentGeofence() != null) {
                // flick action: 0 = digital panic, 1 = two clicks, 2 = hold down
                if (model.getFlickAction() == 0) {
                    setSpannableForDigitalPanic(emergencyObjectHolder.emergency_action);
                } else if (model.getFlickAction() == 1) {
                    setSpannableForTwoClicks(emergencyObjectHolder.emergency_action);
                } else if (model.getFlickAction() == 2) {
                    setSpannableForHoldDown(emergencyObjectHolder.emergency_action);
                }

                setSpannableForAddressAndGps(emergencyObjectHolder.emergency_address_gps_txt, model, emergencyObjectHolder.emergency_generate_time_txt.getText().toString());
            }

            // The last-known line and the map are bound only with a last known location. The map
            // is satellite type, with the custom marker and pulse unless cancelled.
            if (model.getLastKnownLocation() != null) {
                setSpannableForLastKnownLocation(emergencyObjectHolder.emergency_last_known_location_txt, model, emergencyObjectHolder.emergency_generate_time_txt.getText().toString());
                initMap(emergencyObjectHolder.emergency_map_view, model.getLastKnownLocation().getLatitude(),
                        model.getLastKnownLocation().getLongitude(), model.getLastKnownLocation().getRadius(), true,
                        model.isCancelled(), false);
            }

            // The reporter status code is turned into display text by
            // Utility.getEmergencyReporterStatus.
            emergencyObjectHolder.emergency_status_sent_txt.setText(Utility.getEmergencyReporterStatus(context, model.getReporterStatus()));

            if (model.getMarkRecieved()) {
                emergencyObjectHolder.emergency_mark_received_txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                emergencyObjectHolder.emergency_mark_received_txt.setText(context.getResources().getString(R.string.btn_marked_received));
                emergencyObjectHolder.emergency_mark_received_icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                emergencyObjectHolder.emergency_mark_received_lin.setOnClickListener(null);
            } else {
                emergencyObjectHolder.emergency_mark_received_lin.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMarkReceiveItemClickListener(position, model.getMarkRecieved(), model.getIntelId());
                    }
                });
                emergencyObjectHolder.emergency_mark_received_txt.setTextColor(ContextCompat.getColor(context, R.color.color_4A4A4A));
                emergencyObjectHolder.emergency_mark_received_txt.setText(context.getResources().getString(R.string.btn_mark_received));
                emergencyObjectHolder.emergency_mark_received_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_4A4A4A));
            }

            // For unclaimed items, users whose privilege on this location is
            // view-intel-emergency-only do not get "claim now". setClickListenerForEmergency also
            // removes the claim listener for them.
            if (model.isClaimed()) {
                emergencyObjectHolder.claim_now_txt.setVisibility(View.GONE);
                SpannableString span_str = new SpannableString(model.getIncidentCom());
                span_str.setSpan(new UnderlineSpan(), 0, span_str.length(), 0);
                emergencyObjectHolder.incident_commander.setText(span_str, TextView.BufferType.NORMAL);
            } else {
                emergencyObjectHolder.incident_commander.setText("");
                // A null privilege object counts as full access, so "claim now" shows.
                if (model.userPriviledgeOnThisIntelLocation != null && model.userPriviledgeOnThisIntelLocation.isViewIntelEmergencyOnly()) {
                    emergencyObjectHolder.claim_now_txt.setVisibility(View.GONE);
                } else {
                    emergencyObjectHolder.claim_now_txt.setVisibility(View.VISIBLE);
                }
            }

            setClickListenerForEmergency(emergencyObjectHolder, position, model);

        } else if (holder instanceof StaffAssistObjectHolder) {
            // Staff assist rows, from category 7, repeat the emergency layout logic with their own
            // views, but have no privilege check on claiming.
            StaffAssistObjectHolder staffAssistObjectHolder = (StaffAssistObjectHolder) holder;
            final IntelFeedsList model = ((mDataArray.get(position)));

            staffAssistObjectHolder.staff_assist_status.setText(model.getIntelStatusTitle(context));
            staffAssistObjectHolder.staff_assist_incident_type.setText(model.incident.getTitle());
            ImageUtil.loadImageFromUrl(context, staffAssistObjectHolder.staff_assist_type_icon_view, "https://cdn.example/" + model.getIncident().getAppSmallIcon(), 0, 0, null, true);
            String emg_on = model.getEmergencyCratedTime();
            String emg_activated = context.getResources().getString(R.string.str_emergency_activated_at) + " " + emg_on;
            staffAssistObjectHolder.staff_assist_generate_time_txt.setText(emg_activated);
            staffAssistObjectHolder.staff_assist_update_txt.setText(model.getReporterUpdatesCount(context));
            staffAssistObjectHolder.caseNoteTxt.setText(model.getCaseNoteCount(context));

            if (model.anonymous) {
                staffAssistObjectHolder.staff_assist_user_logo_image.setImageResource(R.drawable.ic_default_picture);
            } else {
                ImageUtil.loadCircularImageFromUrl(context, staffAssistObjectHolder.staff_assist_user_logo_image, model.getSubmitter().getImageUrl(), R.drawable.ic_default_picture, R.drawable.ic_default_picture);
            }

            String user_name_loc = model.getNameAndLocation(context);

            // Passing true sends name taps to the emergency profile, as with emergencies.
            setSpannableText(user_name_loc, staffAssistObjectHolder.staff_assist_user_name_txt, model, true);

            if (model.getIncidentGeofence() != null) {
                if (model.getFlickAction() == 0) {
                    setSpannableForDigitalPanic(staffAssistObjectHolder.staff_assist_action);
                } else if (model.getFlickAction() == 1) {
                    setSpannableForTwoClicks(staffAssistObjectHolder.staff_assist_action);
                } else if (model.getFlickAction() == 2) {
                    setSpannableForHoldDown(staffAssistObjectHolder.staff_assist_action);
                }

                setSpannableForAddressAndGps(staffAssistObjectHolder.staff_assist_address_gps_txt, model, staffAssistObjectHolder.staff_assist_generate_time_txt.getText().toString());
            }

            if (model.getLastKnownLocation() != null) {
                setSpannableForLastKnownLocation(staffAssistObjectHolder.staff_assist_last_known_location_txt, model, staffAssistObjectHolder.staff_assist_generate_time_txt.getText().toString());
                initMap(staffAssistObjectHolder.staff_assist_map_view, model.getLastKnownLocation().getLatitude(),
                        model.getLastKnownLocation().getLongitude(), model.getLastKnownLocation().getRadius(), true, model.isCancelled(), false);
            }

            staffAssistObjectHolder.staff_status_sent_txt.setText(Utility.getEmergencyReporterStatus(context, model.getReporterStatus()));

            if (model.getMarkRecieved()) {
                staffAssistObjectHolder.staff_assist_mark_received_txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                staffAssistObjectHolder.staff_assist_mark_received_txt.setText(context.getResources().getString(R.string.btn_marked_received));
                staffAssistObjectHolder.staff_assist_mark_received_icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                staffAssistObjectHolder.staff_assist_mark_received_lin.setOnClickListener(null);
            } else {
                staffAssistObjectHolder.staff_assist_mark_received_lin.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMarkReceiveItemClickListener(position, model.getMarkRecieved(), model.getIntelId());
                    }
                });
                staffAssistObjectHolder.staff_assist_mark_received_txt.setTextColor(ContextCompat.getColor(context, R.color.color_4A4A4A));
                staffAssistObjectHolder.staff_assist_mark_received_txt.setText(context.getResources().getString(R.string.btn_mark_received));
                staffAssistObjectHolder.staff_assist_mark_received_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_4A4A4A));
            }

            if (model.isClaimed()) {
                staffAssistObjectHolder.claim_now_txt.setVisibility(View.GONE);
                SpannableString span_str = new SpannableString(model.getIncidentCom());
                span_str.setSpan(new UnderlineSpan(), 0, span_str.length(), 0);
                staffAssistObjectHolder.incident_commander.setText(span_str, TextView.BufferType.NORMAL);
            } else {
                staffAssistObjectHolder.claim_now_txt.setVisibility(View.VISIBLE);
                staffAssistObjectHolder.incident_commander.setText("");
            }

            setClickListenerForStaffAssist(staffAssistObjectHolder, position, model);

        } else if (holder instanceof LiveVideoObjectHolder) {
            // Live-video rows come from category 4. Their center area and claim control depend on
            // whether the session has ended and whether an operator is assigned.
            LiveVideoObjectHolder liveVideoHolder = (LiveVideoObjectHolder) holder;
            final IntelFeedsList model = ((mDataArray.get(position)));

            liveVideoHolder.live_video_status.setText(model.getLiveVideoStatusTitle(context));
            // An empty incident id means the type is not set yet, so the define prompt shows and
            // the type row hides. getId must not return null here.
            if (model.incident.getId().isEmpty()) {
                liveVideoHolder.define_incident_type.setVisibility(View.VISIBLE);
                liveVideoHolder.linear_incident_type.setVisibility(View.GONE);
            } else {
                liveVideoHolder.define_incident_type.setVisibility(View.GONE);
                liveVideoHolder.linear_incident_type.setVisibility(View.VISIBLE);
                liveVideoHolder.live_video_incident_type.setText(model.incident.getTitle());
                ImageUtil.loadImageFromUrl(context, liveVideoHolder.live_video_incident_type_icon, "https://cdn.example/" + model.getIncident().getAppSmallIcon(), 0, 0, null, true);
            }

            String emg_on = model.getEmergencyCratedTime();
            String emg_activated = context.getResources().getString(R.string.str_emergency_activated_at) + " " + emg_on;
            // Built before the location helpers because its text is passed to their map callbacks.
            liveVideoHolder.live_video_generate_time_txt.setText(emg_activated);
            ImageUtil.loadCircularImageFromUrl(context, liveVideoHolder.live_video_user_logo_image, model.getSubmitter().getImageUrl(), R.drawable.ic_default_picture, R.drawable.ic_default_picture);

            String user_name_loc = model.getNameAndLocation(context);
            setSpannableText(user_name_loc, liveVideoHolder.live_video_user_name_txt, model, true);

            // The submitted location comes from the incident geofence and the last known location
            // from the submitter location. Each line is set only when its source exists.
            if (model.getIncidentGeofence() != null) {
                setSubmittedLocationForLiveVideo(liveVideoHolder.live_video_submitted_location, model, liveVideoHolder.live_video_generate_time_txt.getText().toString());
            }

            if (model.getSubmitterLocation() != null) {
                setLastKnownLocationForLiveVideo(liveVideoHolder.live_video_last_known_location_txt, model, liveVideoHolder.live_video_generate_time_txt.getText().toString());
            }


            // Ended session: with an operator, the operator name shows and claiming is hidden.
            // Without one, the claim control shows, the operator reads "N/A" and the usual claimed
            // or unclaimed state is shown.
            if (model.getEnded()) {
                IncidentCommander incidentCommander = model.getIncidentCommander();
                if (incidentCommander != null && incidentCommander.isIntelHasOperator()) {
                    setOperator(liveVideoHolder, incidentCommander);
                } else {
                    liveVideoHolder.incident_claim.setVisibility(View.VISIBLE);
                    liveVideoHolder.border_line_operator.setVisibility(View.VISIBLE);
                    liveVideoHolder.txt_operator.setText("N/A");
                    if (model.isClaimed()) {
                        liveVideoHolder.claim_now_txt.setVisibility(View.GONE);
                        SpannableString span_str = new SpannableString(model.getIncidentCom());
                        span_str.setSpan(new UnderlineSpan(), 0, span_str.length(), 0);
                        liveVideoHolder.incident_commander.setText(span_str, TextView.BufferType.NORMAL);
                    } else {
                        liveVideoHolder.claim_now_txt.setVisibility(View.VISIBLE);
                        liveVideoHolder.incident_commander.setText("");
                    }
                }
            } else {
                // Ongoing session: with no operator, the claim control and its border are hidden
                // entirely and the operator reads "N/A".
                IncidentCommander incidentCommander = model.getIncidentCommander();
                if (incidentCommander != null && incidentCommander.isIntelHasOperator()) {
                    setOperator(liveVideoHolder, incidentCommander);
                } else {
                    liveVideoHolder.incident_claim.setVisibility(View.GONE);
                    liveVideoHolder.border_line_operator.setVisibility(View.GONE);
                    liveVideoHolder.txt_operator.setText("N/A");
                }
            }

            // The center view picks the ongoing panel, the transcoding panel or the media pager.
            // The listeners are attached after every view above is set.
            setCenterViewForLiveVideo(liveVideoHolder, position, model);
            setClickListenerForLiveVideo(liveVideoHolder, position, model);

        }
    }

    @Override
    public int getItemCount() {
        // Includes null loading entries, so each of them shows as a spinner row.
        return mDataArray.size();
    }

    /**
     * Caches the views of adapter_intel_feed once per inflated row, so each bind only reads fields
     * instead of searching the view tree.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView userNameTxt, intelIncidentTxt, claim_now_txt, intelGenerateTimeTxt, addressTxt, markReceivedTxt, btnDetails, caseNoteTxt,
                intelStatusHeaderTxt_NonEme, intelTypeTxt_nonEme, txtTimeDuration, txtTimeCounter, incident_commander, txtIntelStatusBoloTip;
        LinearLayout incident_claim, intel_type_parent_view, addressLinLay, markReceivedLinLay, moreDetailsLinLay, caseNoteLinLay, audioParentLinLay, mediaParentLinLay, llStatusContainer;
        RelativeLayout rlRequestCallBack, centerIntelRelLay;
        ImageView moreImg, intel_type_icon_view, imageViewPlayIcon, mapIconImg, markReceivedImageVw, userLogoImage;
        FrameLayout mediaFrameLayout;
        ViewPager mediaViewPager;
        MapView mapView;
        TabLayout tab_layout;
        View view;
        private CardView cvIntelTypeParentView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView;
            rlRequestCallBack = itemView.findViewById(R.id.rlRequestCallBack);
            userNameTxt = itemView.findViewById(R.id.userNameTxt);
            userLogoImage = itemView.findViewById(R.id.userLogoImage);
            intelIncidentTxt = itemView.findViewById(R.id.intelIncidentTxt);

            incident_claim = itemView.findViewById(R.id.incident_claim);
            intel_type_parent_view = itemView.findViewById(R.id.intel_type_parent_view);
            intelGenerateTimeTxt = itemView.findViewById(R.id.intelGenerateTimeTxt);
            moreImg = itemView.findViewById(R.id.moreImg);
            addressTxt = itemView.findViewById(R.id.addressTxt);
            addressLinLay = itemView.findViewById(R.id.addressLinLay);
            markReceivedLinLay = itemView.findViewById(R.id.markReceivedLinLay);
            moreDetailsLinLay = itemView.findViewById(R.id.moreDetailsLinLay);
            markReceivedTxt = itemView.findViewById(R.id.markReceivedTxt);
            btnDetails = itemView.findViewById(R.id.btnDetails);
            markReceivedImageVw = itemView.findViewById(R.id.markReceivedImageVw);
            caseNoteLinLay = itemView.findViewById(R.id.caseNoteLinLay);
            caseNoteTxt = itemView.findViewById(R.id.caseNoteTxt);
            intel_type_icon_view = itemView.findViewById(R.id.intel_type_icon_view);

            intelStatusHeaderTxt_NonEme = itemView.findViewById(R.id.intelStatusHeaderTxt_NonEme);
            intelTypeTxt_nonEme = itemView.findViewById(R.id.intelTypeTxt_nonEme);
            centerIntelRelLay = itemView.findViewById(R.id.centerIntelRelLay);
            mapView = itemView.findViewById(R.id.mapView);
            audioParentLinLay = itemView.findViewById(R.id.audioParentLinLay);
            txtTimeDuration = itemView.findViewById(R.id.txtTimeDuration);
            txtTimeCounter = itemView.findViewById(R.id.txtTimeCounter);
            imageViewPlayIcon = itemView.findViewById(R.id.imageViewPlayIcon);
            mapIconImg = itemView.findViewById(R.id.mapIconImg);
            mediaFrameLayout = itemView.findViewById(R.id.mediaFrameLayout);
            mediaViewPager = itemView.findViewById(R.id.mediaViewPager);
            tab_layout = itemView.findViewById(R.id.tab_layout);
            mediaParentLinLay = itemView.findViewById(R.id.mediaParentLinLay);
            incident_commander = itemView.findViewById(R.id.incident_commander);
            claim_now_txt = itemView.findViewById(R.id.claim_now_txt);
            txtIntelStatusBoloTip = itemView.findViewById(R.id.txtIntelStatusBoloTip);
            llStatusContainer = itemView.findViewById(R.id.llStatusContainer);
            cvIntelTypeParentView = itemView.findViewById(R.id.cvIntelTypeParentView);
        }
    }

    /**
     * Holder for the loading row. Its bar is set indeterminate on each bind.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        View view;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            progressBar = itemView.findViewById(R.id.progressBar);

        }
    }

    /**
     * Caches the emergency layout's views. emergency_map_rlylay is the tap target for the map, and
     * the privilege check hides some of the linear layouts.
     */
    public class EmergencyObjectHolder extends RecyclerView.ViewHolder {
        TextView emergency_status, emergency_incident_type, emergency_user_name_txt, emergency_action, emergency_address_gps_txt, emergency_last_known_location_txt,
                incident_commander, claim_now_txt, emergency_generate_time_txt, emergency_update_txt, emergency_mark_received_txt, caseNoteTxt, emergency_status_sent_txt;
        ImageView emergency_type_icon_view, emergency_user_logo_image, moreImg, emergency_mark_received_icon;
        LinearLayout incident_claim, emergency_last_known_location_lin, emergency_case_note_lin, emergency_updates_lin,
                emergency_mark_received_lin, llBottomButtonContainer;
        MapView emergency_map_view;
        RelativeLayout emergency_map_rlylay;
        View view;

        public EmergencyObjectHolder(View itemView) {
            super(itemView);
            view = itemView;

            emergency_status = itemView.findViewById(R.id.emergency_status);
            emergency_incident_type = itemView.findViewById(R.id.emergency_incident_type);
            emergency_type_icon_view = itemView.findViewById(R.id.emergency_type_icon_view);
            emergency_user_logo_image = itemView.findViewById(R.id.emergency_user_logo_image);
            emergency_user_name_txt = itemView.findViewById(R.id.emergency_user_name_txt);
            claim_now_txt = itemView.findViewById(R.id.claim_now_txt);
            emergency_generate_time_txt = itemView.findViewById(R.id.emergency_generate_time_txt);
            moreImg = itemView.findViewById(R.id.moreImg);
            emergency_action = itemView.findViewById(R.id.emergency_action);
            emergency_address_gps_txt = itemView.findViewById(R.id.emergency_address_gps_txt);
            emergency_last_known_location_txt = itemView.findViewById(R.id.emergency_last_known_location_txt);
            incident_commander = itemView.findViewById(R.id.incident_commander);
            incident_claim = itemView.findViewById(R.id.incident_claim);
            emergency_last_known_location_lin = itemView.findViewById(R.id.emergency_last_known_location);
            emergency_case_note_lin = itemView.findViewById(R.id.emergency_case_note);
            emergency_updates_lin = itemView.findViewById(R.id.emergency_updates);
            emergency_update_txt = itemView.findViewById(R.id.emergency_update_txt);
            emergency_mark_received_lin = itemView.findViewById(R.id.emergency_mark_received);
            emergency_mark_received_txt = itemView.findViewById(R.id.emergency_mark_received_txt);
            emergency_mark_received_icon = itemView.findViewById(R.id.emergency_mark_received_icon);
            emergency_map_view = itemView.findViewById(R.id.emergency_map_view);
            emergency_map_rlylay = itemView.findViewById(R.id.emergency_map_rlylay);
            caseNoteTxt = itemView.findViewById(R.id.caseNoteTxt);
            emergency_status_sent_txt = itemView.findViewById(R.id.emergency_status_sent_txt);
            llBottomButtonContainer = itemView.findViewById(R.id.llBottomButtonContainer);
        }
    }

    /**
     * Caches the staff assist layout's views. They match the emergency holder's fields with
     * staff_assist prefixes, minus the bottom button container.
     */
    public class StaffAssistObjectHolder extends RecyclerView.ViewHolder {
        TextView staff_assist_status, staff_assist_incident_type, staff_assist_user_name_txt, staff_assist_action, staff_assist_address_gps_txt, staff_assist_last_known_location_txt,
                incident_commander, claim_now_txt, staff_assist_generate_time_txt, staff_assist_update_txt, staff_assist_mark_received_txt, caseNoteTxt, staff_status_sent_txt;
        ImageView staff_assist_type_icon_view, staff_assist_user_logo_image, moreImg, staff_assist_mark_received_icon;
        LinearLayout incident_claim, staff_assist_last_known_location_lin, staff_assist_case_note_lin, staff_assist_updates_lin,
                staff_assist_mark_received_lin;
        MapView staff_assist_map_view;
        RelativeLayout staff_assist_map_rlylay;
        View view;

        public StaffAssistObjectHolder(View itemView) {
            super(itemView);
            view = itemView;

            staff_assist_status = itemView.findViewById(R.id.staff_assist_status);
            staff_assist_incident_type = itemView.findViewById(R.id.staff_assist_incident_type);
            staff_assist_type_icon_view = itemView.findViewById(R.id.staff_assist_type_icon_view);
            staff_assist_user_logo_image = itemView.findViewById(R.id.staff_assist_user_logo_image);
            staff_assist_user_name_txt = itemView.findViewById(R.id.staff_assist_user_name_txt);
            claim_now_txt = itemView.findViewById(R.id.claim_now_txt);
            staff_assist_generate_time_txt = itemView.findViewById(R.id.staff_assist_generate_time_txt);
            moreImg = itemView.findViewById(R.id.moreImg);
            staff_assist_action = itemView.findViewById(R.id.staff_assist_action);
            staff_assist_address_gps_txt = itemView.findViewById(R.id.staff_assist_address_gps_txt);
            staff_assist_last_known_location_txt = itemView.findViewById(R.id.staff_assist_last_known_location_txt);
            incident_commander = itemView.findViewById(R.id.incident_commander);
            incident_claim = itemView.findViewById(R.id.incident_claim);
            staff_assist_last_known_location_lin = itemView.findViewById(R.id.staff_assist_last_known_location);
            staff_assist_case_note_lin = itemView.findViewById(R.id.staff_assist_case_note);
            staff_assist_updates_lin = itemView.findViewById(R.id.staff_assist_updates);
            staff_assist_update_txt = itemView.findViewById(R.id.staff_assist_update_txt);
            staff_assist_mark_received_lin = itemView.findViewById(R.id.staff_assist_mark_received);
            staff_assist_mark_received_txt = itemView.findViewById(R.id.staff_assist_mark_received_txt);
            staff_assist_mark_received_icon = itemView.findViewById(R.id.staff_assist_mark_received_icon);
            staff_assist_map_view = itemView.findViewById(R.id.staff_assist_map_view);
            staff_assist_map_rlylay = itemView.findViewById(R.id.staff_assist_map_rlylay);
            caseNoteTxt = itemView.findViewById(R.id.caseNoteTxt);
            staff_status_sent_txt = itemView.findViewById(R.id.staff_status_sent_txt);
        }
    }

    /**
     * Caches the live-video layout's views. Several fields are public because listener code
     * reaches them through the holder passed to onLiveVideoClick.
     */
    public class LiveVideoObjectHolder extends RecyclerView.ViewHolder {
        TextView live_video_status, define_incident_type, live_video_incident_type, live_video_user_name_txt, claim_now_txt, live_video_generate_time_txt,
                live_video_last_known_location_txt, live_video_submitted_location, incident_commander, txt_operator;
        public ImageView moreImg, live_video_incident_type_icon, live_video_user_logo_image;
        RelativeLayout center_rela_layout_live_video;
        public LinearLayout linear_incident_type, incident_claim, live_video_detail_timeline, line_lay_operator, ongoing_live_video, transcoding_live_video, mediaParentLinLay;
        FrameLayout mediaFrameLayout;
        ViewPager mediaViewPager;
        TabLayout tab_layout;
        View view, border_line_operator;
        /**
         * Video view from the live-video layout, exposed for code that gets this holder through
         * the listener.
         */
        public com.twilio.video.VideoView primary_video_view;

        public LiveVideoObjectHolder(View itemView) {
            super(itemView);
            view = itemView;

            live_video_status = itemView.findViewById(R.id.live_video_status);
            define_incident_type = itemView.findViewById(R.id.define_incident_type);
            live_video_incident_type = itemView.findViewById(R.id.live_video_incident_type);
            live_video_user_name_txt = itemView.findViewById(R.id.live_video_user_name_txt);
            live_video_generate_time_txt = itemView.findViewById(R.id.live_video_generate_time_txt);
            claim_now_txt = itemView.findViewById(R.id.claim_now_txt);
            live_video_submitted_location = itemView.findViewById(R.id.live_video_submitted_location);
            moreImg = itemView.findViewById(R.id.moreImg);
            live_video_incident_type_icon = itemView.findViewById(R.id.live_video_incident_type_icon);
            center_rela_layout_live_video = itemView.findViewById(R.id.center_rela_layout_live_video);
            line_lay_operator = itemView.findViewById(R.id.line_lay_operator);
            incident_commander = itemView.findViewById(R.id.incident_commander);
            incident_claim = itemView.findViewById(R.id.incident_claim);
            live_video_detail_timeline = itemView.findViewById(R.id.live_video_detail_timeline);
            live_video_user_logo_image = itemView.findViewById(R.id.live_video_user_logo_image);
            txt_operator = itemView.findViewById(R.id.txt_operator);
            live_video_last_known_location_txt = itemView.findViewById(R.id.live_video_last_known_location_txt);
            linear_incident_type = itemView.findViewById(R.id.linear_incident_type);
            ongoing_live_video = itemView.findViewById(R.id.ongoing_live_video);
            transcoding_live_video = itemView.findViewById(R.id.transcoding_live_video);
            mediaParentLinLay = itemView.findViewById(R.id.mediaParentLinLay);
            border_line_operator = itemView.findViewById(R.id.border_line_operator);
            mediaFrameLayout = itemView.findViewById(R.id.mediaFrameLayout);
            mediaViewPager = itemView.findViewById(R.id.mediaViewPager);
            tab_layout = itemView.findViewById(R.id.tab_layout);
            primary_video_view = itemView.findViewById(R.id.primary_video_view);
        }
    }

    /**
     * Every user action in a row goes out through this one interface. The adapter only forwards
     * taps and opens nothing itself.
     */
    public interface onRecyclerViewItemClickListener {

        /**
         * Called only from rows bound as not yet received, with the flag read when tapped and the
         * item's intel id.
         */
        void onMarkReceiveItemClickListener(int position, Boolean isMarkRecieved, String intelId);

        /**
         * The last flag receives isCancelled from intel, emergency and staff rows and getEnded
         * from live-video rows. commanderUserId is empty when there is no commander.
         */
        void onMoreViewItemClickListener(int position, boolean isDoNotContact, boolean isClaimed, String phoneNumber,
                                         String commanderUserId, boolean isAnyNymous, String intelId, int reportStatus,
                                         int reportId, int category, int emgContactPreference, boolean isCancelled);

        /**
         * Callers from claim and operator taps pass empty strings and 0, 0 for the location fields
         * and false for isContactable. category is a display-label string resource, while
         * category_id is the numeric category.
         */
        void onShowUserDetailsClickListener(String userId, String locationId, boolean isContactable, String addressLoc, double lat, double lon, boolean isClaimed, boolean
                isAnonymous, String city, String state, String pin, String category, String organizationId, int category_id);

        /**
         * Fired from the request-callback control of intel rows, which only shows for contactable
         * submitters.
         */
        void onRequestedCallBackClick(int position, IntelFeedsList model);

        void onAlertReportIdClick(int position, IntelFeedsList model);

        void onClickMoreDetails(int position, String intelId);

        void onClickEmergencyUpdate(int position, String intelId);

        void onCaseNoteClickListener(int position, String intelId, IntelFeedsList model);

        void onClaimItemClickListener(int position, String intelId);

        void onClickAudio(int position, TextView timeCounter, ImageView imageViewPlayIcon, String audioUrl);

        /**
         * Receives the full media list of the tapped item and the page index, so the viewer can
         * open on the same page.
         */
        void onClickMedia(String selectedVideoUrl, ArrayList<Media> mediaArrayList, int scrolledPage);

        void onClickVideo(String selectedVideoUrl);

        /**
         * isEmergency is true from the emergency, staff assist and live-video spans and maps, and
         * false from the intel map and address rows.
         */
        void onClickMap(UserGeofence incidentLocation, UserGeofence submitterLocation, String source, String emergencyCratedTime, boolean isEmergency);

        void onDefineIncidentTypeClick(int position, IntelFeedsList model);

        /**
         * Receives the row holder itself, giving access to its public views such as
         * primary_video_view.
         */
        void onLiveVideoClick(LiveVideoObjectHolder liveVideoHolder, int position, IntelFeedsList model);

        void onLiveVideoDetailClick(int position, IntelFeedsList model);

        void onEmergencyProfileClick(IntelFeedsList model);

        /**
         * Called when a live-video pager changes page, with the views last stored by
         * onClickAudioListener. These are null if no audio has been tapped yet.
         */
        void stopPlayingAudio(TextView timeCounter, ImageView imageViewPlayIcon);

    }

    /**
     * Switches on the model's center-view key. A value that matches no case leaves the center
     * views as they were, with the audio and media parents already hidden by onBindViewHolder.
     */
    private void setCenterViewForIntel(RecyclerView.ViewHolder holder, int position, IntelFeedsList model) {
        switch (model.getCenterViewCheck()) {
            case "AUDIO":
                ((DataObjectHolder) holder).centerIntelRelLay.setVisibility(View.GONE);
                ((DataObjectHolder) holder).audioParentLinLay.setVisibility(View.VISIBLE);
                // The duration comes from the first media item and is shown with a slash prefix
                // after the running counter. For example "00:45" becomes "/00:45". At least one
                // media entry must exist.
                if (model.getMedia().get(0).getDuration() != null && model.getMedia().get(0).getDuration().length() > 0) {
                    ((DataObjectHolder) holder).txtTimeDuration.setText("/" + model.getMedia().get(0).getDuration());
                }
                break;
            case "HIDEVIEW":
                ((DataObjectHolder) holder).centerIntelRelLay.setVisibility(View.GONE);
                break;

            // MAP shows the center layout and map. Taps on the center go to
            // setClickListenerForIntel's map handler.
            case "MAP":
                ((DataObjectHolder) holder).centerIntelRelLay.setVisibility(View.VISIBLE);
                ((DataObjectHolder) holder).mapView.setVisibility(View.VISIBLE);
                // Intel maps use the normal map type and the geofence radius, with isForEmergency
                // false, so they never get the custom marker or pulse.
                initMap(((DataObjectHolder) holder).mapView, model.getIncidentGeofence().getLatitude(),
                        model.getIncidentGeofence().getLongitude(), model.getIncidentGeofence().getRadius(), false, model.isCancelled(), true);
                break;

            // IMAGES hides the map center and shows the media pager and its tabs.
            case "IMAGES":
                ((DataObjectHolder) holder).centerIntelRelLay.setVisibility(View.GONE);
                ((DataObjectHolder) holder).mediaParentLinLay.setVisibility(View.VISIBLE);
                // isForLiveVideo false means no holder is handed to the pager adapter and no page
                // listener is added.
                initPager(((DataObjectHolder) holder).tab_layout, ((DataObjectHolder) holder).mediaViewPager, model.getMediaArrayList(), position, false, null, model);
                break;

            // NOLATLONG greys out the address as the unclickable-address check does, but uses
            // literal text instead of the string resource.
            case "NOLATLONG":
                ((DataObjectHolder) holder).centerIntelRelLay.setVisibility(View.GONE);
                ((DataObjectHolder) holder).addressTxt.setText(HtmlCompat.fromHtml("Unknown Address Selected",HtmlCompat.FROM_HTML_MODE_LEGACY));
                ((DataObjectHolder) holder).addressTxt.setTextColor(ContextCompat.getColor(context, R.color.marker_grey_colour));
                ((DataObjectHolder) holder).addressLinLay.setClickable(false);
                ((DataObjectHolder) holder).mapIconImg.setColorFilter(ContextCompat.getColor(context, R.color.marker_grey_colour));
                break;
        }
    }

    /**
     * Shows the operator's name underlined and hides the claim control and its border.
     * getIntelOperator must be non-null, which callers ensure through isIntelHasOperator.
     */
    private void setOperator(LiveVideoObjectHolder liveVideoHolder, IncidentCommander incidentCommander) {
        SpannableString span_str = new SpannableString(incidentCommander.getIntelOperator().getOperatorName());
        span_str.setSpan(new UnderlineSpan(), 0, span_str.length(), 0);
        liveVideoHolder.txt_operator.setText(span_str, TextView.BufferType.NORMAL);
        liveVideoHolder.incident_claim.setVisibility(View.GONE);
        liveVideoHolder.border_line_operator.setVisibility(View.GONE);
    }

    /**
     * Ended and downloaded shows the recorded-media pager. Ended but not downloaded shows the
     * transcoding panel. Not ended shows the ongoing panel. Each case makes exactly one of the
     * three visible.
     */
    private void setCenterViewForLiveVideo(LiveVideoObjectHolder liveVideoHolder, int position, IntelFeedsList model) {

        if (model.getEnded()) {
            if (model.isMediaDownloaded()) {
                liveVideoHolder.ongoing_live_video.setVisibility(View.GONE);
                liveVideoHolder.transcoding_live_video.setVisibility(View.GONE);
                liveVideoHolder.mediaParentLinLay.setVisibility(View.VISIBLE);
                initPager(liveVideoHolder.tab_layout, liveVideoHolder.mediaViewPager, model.getMediaArrayListForLiveVideo(), position, true, liveVideoHolder, model);

            } else {
                liveVideoHolder.ongoing_live_video.setVisibility(View.GONE);
                liveVideoHolder.transcoding_live_video.setVisibility(View.VISIBLE);
                liveVideoHolder.mediaParentLinLay.setVisibility(View.GONE);
            }
        } else {
            liveVideoHolder.ongoing_live_video.setVisibility(View.VISIBLE);
            liveVideoHolder.transcoding_live_video.setVisibility(View.GONE);
            liveVideoHolder.mediaParentLinLay.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point that pauses the last player reported by a pager adapter and resets its
     * icon.
     */
    public void stopPlayingMedia() {
        pausePlayingMedia();
    }

    /**
     * Attaches every tap handler of a live-video row again on each bind. The listeners capture
     * this bind's position and model.
     */
    private void setClickListenerForLiveVideo(LiveVideoObjectHolder liveVideoHolder, int position, IntelFeedsList model) {

        // The type row and the define prompt both call onDefineIncidentTypeClick, so the set and
        // unset states of the incident type lead to the same callback.
        liveVideoHolder.linear_incident_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDefineIncidentTypeClick(position, model);
                }
            }
        });

        liveVideoHolder.define_incident_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDefineIncidentTypeClick(position, model);
                }
            }
        });

        // The timeline area opens the detail flow with the bind-time position and model.
        liveVideoHolder.live_video_detail_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLiveVideoDetailClick(position, model);
                }
            }
        });

        // Only the ongoing panel starts the live flow directly. Ended sessions reach
        // onLiveVideoClick through the pager instead.
        liveVideoHolder.ongoing_live_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLiveVideoClick(liveVideoHolder, position, model);
                }
            }
        });


        // Passes getEnded in the final flag, where the other row types pass isCancelled.
        liveVideoHolder.moreImg.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMoreViewItemClickListener(position, model.getDoNotContact(), model.isClaimed(), model.submitter.getPhoneNumber(),
                        model.incidentCommander != null ? model.incidentCommander.getUserId() : "",
                        model.isAnonymous(), model.getIntelId(), model.getStatus(),
                        model.getReportId(), model.getCategory(), model.getEmgContactPreference(), model.getEnded());
            }
        });


        // Claimed: opens the commander's details unless the commander is the current user, in
        // which case nothing happens. Unclaimed: requests a claim for this intel.
        liveVideoHolder.incident_claim.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (model.isClaimed()) {
                    // Reads jUser.userProfile.userDetail directly, so a user profile must be
                    // loaded. TextUtils.equals treats two nulls as equal.
                    if (model.incidentCommander != null && !TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), model.incidentCommander.getUserId())) {
                        onItemClickListener.onShowUserDetailsClickListener(model.incidentCommander.getUserId(), model.getLocationId(), false, "", 0, 0, model.isClaimed(),
                                false, "", "", "", context.getResources().getString(R.string.inci_commander), model.getOrganizationId(), model.getCategory());
                    }
                } else {
                    onItemClickListener.onClaimItemClickListener(position, model.getIntelId());
                }
            }
        });

        // The operator name opens the operator's details only when an operator exists and is not
        // the current user. Taps on "N/A" therefore do nothing.
        liveVideoHolder.txt_operator.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                IncidentCommander incidentCommander = model.getIncidentCommander();
                // isIntelHasOperator is checked before getIntelOperator is read, which avoids
                // reading a missing operator.
                if (incidentCommander != null && incidentCommander.isIntelHasOperator() && !TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), incidentCommander.getIntelOperator().getUserId())) {
                    onItemClickListener.onShowUserDetailsClickListener(incidentCommander.getIntelOperator().getUserId(), model.getLocationId(), false, "", 0, 0, model.isClaimed(),
                            false, "", "", "", context.getResources().getString(R.string.str_video_operator), model.getOrganizationId(), model.getCategory());
                }
            }
        });

    }

    /**
     * Attaches every tap handler of an intel row again. Callers must pass a DataObjectHolder,
     * because each access casts the holder.
     */
    private void setClickListenerForIntel(RecyclerView.ViewHolder holder, int position, IntelFeedsList model) {
        ((DataObjectHolder) holder).intel_type_parent_view.setOnClickListener(null);
        // Only bolo tips make the type area open their alert report.
        if (model.getCategory() == 5) {
            ((DataObjectHolder) holder).intel_type_parent_view.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onAlertReportIdClick(position, model);
                }
            });
        }

        ((DataObjectHolder) holder).rlRequestCallBack.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onRequestedCallBackClick(position, model);
            }
        });

        ((DataObjectHolder) holder).centerIntelRelLay.setOnClickListener(view -> {

            // The map opens only when both the incident geofence and the submitter location are
            // known. The row's time text is passed exactly as shown.
            if (onItemClickListener != null && model.incidentGeofence != null && model.submitterLocation != null) {
                onItemClickListener.onClickMap(model.incidentGeofence, model.submitterLocation, model.getIncident().title, ((DataObjectHolder) holder).intelGenerateTimeTxt.getText().toString(), false);
            }
        });

        ((DataObjectHolder) holder).addressLinLay.setOnClickListener(view -> {

            if (onItemClickListener != null && model.incidentGeofence != null && model.submitterLocation != null) {
                onItemClickListener.onClickMap(model.incidentGeofence, model.submitterLocation, model.getIncident().title, ((DataObjectHolder) holder).intelGenerateTimeTxt.getText().toString(), false);
            }
        });

        ((DataObjectHolder) holder).userLogoImage.setOnClickListener(view -> {

            // The avatar opens user details only with a submitter location, because the callback
            // needs its address parts.
            if (onItemClickListener != null && model.submitterLocation != null) {
                onItemClickListener.onShowUserDetailsClickListener(model.submitter.getUserId(), model.getLocationId(), model.getDoNotContact(), model.submitterLocation.getAddress(), model.submitterLocation.getLatitude(),
                        model.submitterLocation.getLongitude(), model.isClaimed(), model.anonymous, model.submitterLocation.getCity(),
                        model.submitterLocation.getState(), model.submitterLocation.getPin(), context.getResources().getString(R.string.user_profile), model.getOrganizationId(),
                        model.getCategory());
            }
        });

        ((DataObjectHolder) holder).userNameTxt.setOnClickListener(view -> {

        });

        ((DataObjectHolder) holder).incident_claim.setOnClickListener(v -> {
            // Claimed items open the commander's details. Unclaimed items request a claim.
            if (onItemClickListener != null) {
                if (model.isClaimed()) {
                    if (model.incidentCommander != null) {
                        // Category 5 items open the commander's details even when the commander is
                        // the current user. Other categories skip that case.
                        if (model.getCategory() == 5) {
                            onItemClickListener.onShowUserDetailsClickListener(model.incidentCommander.getUserId(), model.getLocationId(), false, "", 0, 0, model.isClaimed(),
                                    false, "", "", "", context.getResources().getString(R.string.inci_commander), model.getOrganizationId(), model.getCategory());
                        } else if (!TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), model.incidentCommander.getUserId())) {
                            onItemClickListener.onShowUserDetailsClickListener(model.incidentCommander.getUserId(), model.getLocationId(), false, "", 0, 0, model.isClaimed(),
                                    false, "", "", "", context.getResources().getString(R.string.inci_commander), model.getOrganizationId(), model.getCategory());
                        }
                    }
                } else {
                    onItemClickListener.onClaimItemClickListener(position, model.getIntelId());
                }
            }
        });

        ((DataObjectHolder) holder).moreImg.setOnClickListener(v -> {
            // The phone number is read from submitter when tapped, so submitter must be non-null
            // for intel rows.
            if (onItemClickListener != null) {
                onItemClickListener.onMoreViewItemClickListener(position, model.getDoNotContact(), model.isClaimed(), model.submitter.getPhoneNumber(),
                        model.incidentCommander != null ? model.incidentCommander.getUserId() : "",
                        model.isAnonymous(), model.getIntelId(), model.getStatus(),
                        model.getReportId(), model.getCategory(), model.getEmgContactPreference(), model.isCancelled());
            }
        });

        ((DataObjectHolder) holder).moreDetailsLinLay.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickMoreDetails(position, model.getIntelId());
            }
        });

        ((DataObjectHolder) holder).caseNoteLinLay.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onCaseNoteClickListener(position, model.getIntelId(), model);
            }
        });

        ((DataObjectHolder) holder).audioParentLinLay.setOnClickListener(v -> {
            // The audio URL comes from the first media entry's getS3keyToDisplayImage. The row's
            // counter and play icon are passed on so the listener can update them while playing.
            if (onItemClickListener != null) {
                onItemClickListener.onClickAudio(position, ((DataObjectHolder) holder).txtTimeCounter,
                        ((DataObjectHolder) holder).imageViewPlayIcon, model.getMedia().get(0).getS3keyToDisplayImage());
            }
        });

    }

    /**
     * Attaches the emergency row's handlers again, then applies the privilege rules, which may
     * hide controls or remove the claim listener.
     */
    private void setClickListenerForEmergency(EmergencyObjectHolder emergencyObjectHolder, int position, IntelFeedsList model) {
        emergencyObjectHolder.moreImg.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMoreViewItemClickListener(position, model.getDoNotContact(), model.isClaimed(), model.submitter.getPhoneNumber(),
                        model.incidentCommander != null ? model.incidentCommander.getUserId() : "",
                        model.isAnonymous(), model.getIntelId(), model.getStatus(),
                        model.getReportId(), model.getCategory(), model.getEmgContactPreference(), model.isCancelled());
            }
        });

        // The map container opens the map with the incident geofence and the last known location,
        // marked as an emergency.
        emergencyObjectHolder.emergency_map_rlylay.setOnClickListener(v -> {
            if (onItemClickListener != null && model.getIncidentGeofence() != null && model.getLastKnownLocation() != null) {
                onItemClickListener.onClickMap(model.getIncidentGeofence(), model.getLastKnownLocation(), model.getIncident().title, emergencyObjectHolder.emergency_generate_time_txt.getText().toString(), true);
            }
        });

        emergencyObjectHolder.emergency_updates_lin.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickEmergencyUpdate(position, model.getIntelId());
            }
        });

        // On emergency rows the avatar opens the emergency profile, matching the name span.
        emergencyObjectHolder.emergency_user_logo_image.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onEmergencyProfileClick(model);
            }
        });

        // Same claim rule as the live-video row: claimed rows show another user's commander
        // profile, and unclaimed rows request a claim.
        emergencyObjectHolder.incident_claim.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (model.isClaimed()) {
                    if (model.incidentCommander != null && !TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), model.getIncidentCommander().getUserId())) {
                        onItemClickListener.onShowUserDetailsClickListener(model.getIncidentCommander().getUserId(), model.getLocationId(), false, "", 0, 0, model.isClaimed(),
                                false, "", "", "", context.getResources().getString(R.string.inci_commander), model.getOrganizationId(), model.getCategory());
                    }
                } else {
                    onItemClickListener.onClaimItemClickListener(position, model.getIntelId());
                }
            }
        });

        emergencyObjectHolder.emergency_case_note_lin.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onCaseNoteClickListener(position, model.getIntelId(), model);
            }
        });

        // Runs after every listener is set. View-only users lose the more, mark-received and
        // updates controls, case notes recentre, and for unclaimed items the claim listener just
        // set is removed. The else branch restores these for recycled holders.
        if (model.userPriviledgeOnThisIntelLocation != null && model.userPriviledgeOnThisIntelLocation.isViewIntelEmergencyOnly()) {
            emergencyObjectHolder.moreImg.setVisibility(View.GONE);
            emergencyObjectHolder.emergency_mark_received_lin.setVisibility(View.GONE);
            emergencyObjectHolder.emergency_updates_lin.setVisibility(View.GONE);
            emergencyObjectHolder.emergency_case_note_lin.setGravity(Gravity.CENTER);
            if (!model.isClaimed()) {
                emergencyObjectHolder.incident_claim.setOnClickListener(null);
            }
        } else {
            emergencyObjectHolder.moreImg.setVisibility(View.VISIBLE);
            emergencyObjectHolder.emergency_mark_received_lin.setVisibility(View.VISIBLE);
            emergencyObjectHolder.emergency_updates_lin.setVisibility(View.VISIBLE);
            emergencyObjectHolder.emergency_case_note_lin.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Same handlers as the emergency row, except that mark-received is wired in onBindViewHolder
     * and no privilege rules are applied.
     */
    private void setClickListenerForStaffAssist(StaffAssistObjectHolder staffAssistObjectHolder, int position, IntelFeedsList model) {
        staffAssistObjectHolder.moreImg.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMoreViewItemClickListener(position, model.getDoNotContact(), model.isClaimed(), model.submitter.getPhoneNumber(),
                        model.incidentCommander != null ? model.incidentCommander.getUserId() : "",
                        model.isAnonymous(), model.getIntelId(), model.getStatus(),
                        model.getReportId(), model.getCategory(), model.getEmgContactPreference(), model.isCancelled());
            }
        });

        // Needs both the incident geofence and the last known location, with the staff row's time
        // text passed as shown.
        staffAssistObjectHolder.staff_assist_map_rlylay.setOnClickListener(v -> {
            if (onItemClickListener != null && model.getIncidentGeofence() != null && model.getLastKnownLocation() != null) {
                onItemClickListener.onClickMap(model.getIncidentGeofence(), model.getLastKnownLocation(), model.getIncident().title, staffAssistObjectHolder.staff_assist_generate_time_txt.getText().toString(), true);
            }
        });

        staffAssistObjectHolder.staff_assist_updates_lin.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickEmergencyUpdate(position, model.getIntelId());
            }
        });

        staffAssistObjectHolder.staff_assist_user_logo_image.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onEmergencyProfileClick(model);
            }
        });

        staffAssistObjectHolder.incident_claim.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (model.isClaimed()) {
                    if (model.incidentCommander != null && !TextUtils.equals(jUser.userProfile.userDetail.getUser_id(), model.getIncidentCommander().getUserId())) {
                        onItemClickListener.onShowUserDetailsClickListener(model.getIncidentCommander().getUserId(), model.getLocationId(), false, "", 0, 0, model.isClaimed(),
                                false, "", "", "", context.getResources().getString(R.string.inci_commander), model.getOrganizationId(), model.getCategory());
                    }
                } else {
                    onItemClickListener.onClaimItemClickListener(position, model.getIntelId());
                }
            }
        });

        staffAssistObjectHolder.staff_assist_case_note_lin.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onCaseNoteClickListener(position, model.getIntelId(), model);
            }
        });

    }

    /**
     * Builds a new pager adapter for each bind over the given media and installs it, replacing any
     * adapter left on a recycled pager.
     */
    private void initPager(TabLayout tab_layout, final ViewPager mediaViewPager,
                           final List<Media> mediaArrayList, int position,
                           boolean isForLiveVideo, final LiveVideoObjectHolder liveVideoHolder, final IntelFeedsList model) {


        // The adapter gets the feed position, which comes back as selectedMediaAdapterPosition in
        // onVideoItemListener.
        final AutoVideoPlayViewPagerAdapter autoViewVideoPagerAdapter = new AutoVideoPlayViewPagerAdapter(context, mediaArrayList, position);
        mediaViewPager.setAdapter(autoViewVideoPagerAdapter);

        if (isForLiveVideo) {
            // Live-video pagers receive the row holder and item so their taps can reach
            // onLiveVideoClick with them.
            autoViewVideoPagerAdapter.setHolderAndIntel(liveVideoHolder, position, model);
            // Cleared before adding so a recycled pager does not keep running listeners from
            // earlier binds. The tab setup runs after this, so its own page listener survives.
            mediaViewPager.clearOnPageChangeListeners();
            mediaViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On each page change the pager adapter is notified first, then the listener
                    // is asked to stop audio. Any exception from the listener is printed and
                    // swallowed so paging goes on.
                    autoViewVideoPagerAdapter.onPageChange();
                    try {
                        if (onItemClickListener != null) {

                            // Passes the fields stored by onClickAudioListener, which are null
                            // until some audio has been tapped.
                            onItemClickListener.stopPlayingAudio(timeCounter, imageViewPlayIcon);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Registers this adapter as the pager's callback, so media, audio and player events come
        // back to onVideoItemListener, onClickAudioListener and getPlayingMedia.
        autoViewVideoPagerAdapter.onVideoClickListener(this);
        // Page tabs show only for two or more items. A single item hides them.
        if (mediaArrayList.size() > 1) {
            tab_layout.setVisibility(View.VISIBLE);

            // autoRefresh true makes the tabs follow changes to the pager's adapter data.
            tab_layout.setupWithViewPager(mediaViewPager, true);

        } else {
            tab_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts muted autoplay on the pager's current page when its media is of type 2. The holder
     * must be a DataObjectHolder, since the cast here is not guarded. The index played is recorded
     * so stopVideoInPager can find the view later.
     */
    public void checkForVideoinViewPager(RecyclerView.ViewHolder holder) {

        DataObjectHolder dataObjectHolder = (DataObjectHolder) holder;
        // The null check covers a null holder argument, because casting null succeeds.
        if (dataObjectHolder != null && dataObjectHolder.mediaViewPager != null) {

            if (dataObjectHolder.mediaViewPager.getAdapter() != null) {
                AutoVideoPlayViewPagerAdapter pagerAdapter = (AutoVideoPlayViewPagerAdapter) dataObjectHolder.mediaViewPager.getAdapter();
                int currentPosition = dataObjectHolder.mediaViewPager.getCurrentItem();
                if (pagerAdapter != null) {
                    Media media = pagerAdapter.getRegisteredMedia(currentPosition);
                    // When no media is registered for the current page, the method returns without
                    // doing anything.
                    if (media == null) {
                        return;
                    }
                    // Pages of any type other than 2 are left alone.
                    if (media.getType() == 2) {

                        View currentViewInPager = pagerAdapter.getRegisteredView(currentPosition);

                        if (currentViewInPager != null) {
                            VideoView videoView = (VideoView) currentViewInPager.findViewById(R.id.videoView);
                            ProgressBar mProgressBar = (ProgressBar) currentViewInPager.findViewById(R.id.progressBar);
                            playVideo(media.getS3keyToDisplayImage(), videoView, mProgressBar);
                            // Recorded only after playVideo is called, so the last played position
                            // points to a page that has a video view.
                            pagerAdapter.setLastPlayedPosition(currentPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips the call when either view is missing or the video is already playing. The progress bar
     * shows from setting the URI until preparation finishes. If setting the URI throws, the
     * exception is printed and the prepared listener is still attached.
     */
    public void playVideo(String url, final VideoView videoView, final ProgressBar mProgressBar) {

        if (videoView != null && mProgressBar != null) {
            // The early return keeps repeated scroll checks from restarting a video that is
            // already playing.
            if (videoView.isPlaying()) {
                return;
            }
            try {
                mProgressBar.setVisibility(View.VISIBLE);
                // Uri.parse does not check the URL. Load errors show up later through the
                // VideoView, not here.
                videoView.setVideoURI(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Autoplay is muted and looping. The progress bar is hidden only once the
                    // player is ready.
                    mp.setVolume(0, 0);
                    mProgressBar.setVisibility(View.GONE);
                    mp.setLooping(true);
                    videoView.start();
                }
            });
        }
    }

    /**
     * Stops the video at the pager's last played position, where -1 means none was played.
     * Everything runs inside a try, so a holder of another class or a missing view only prints a
     * stack trace.
     */
    public void stopVideoInPager(RecyclerView.ViewHolder holder) {
        try {
            if (holder != null) {
                // The cast sits inside the try, so passing an emergency or live-video holder is
                // caught below.
                DataObjectHolder dataObjectHolder = (DataObjectHolder) holder;
                if (dataObjectHolder.mediaViewPager.getAdapter() != null) {
                    AutoVideoPlayViewPagerAdapter pagerAdapter = (AutoVideoPlayViewPagerAdapter) ((DataObjectHolder) holder).mediaViewPager.getAdapter();
                    // An index of -1 means checkForVideoinViewPager has not started any video on
                    // this pager.
                    if (pagerAdapter != null && pagerAdapter.getLastPlayedPosition() != -1) {
                        View lastviewInPager = pagerAdapter.getRegisteredView(pagerAdapter.getLastPlayedPosition());
                        if (lastviewInPager != null) {
                            VideoView videoView = lastviewInPager.findViewById(R.id.videoView);
                            RelativeLayout rlVideoViewContainer = lastviewInPager.findViewById(R.id.rlVideoViewContainer);
                            ProgressBar mProgressBar = lastviewInPager.findViewById(R.id.progressBar);
                            if (rlVideoViewContainer != null && videoView != null && mProgressBar != null) {
                                // Stops when the container is showing or the video is playing,
                                // which also covers a video that has not finished preparing.
                                if (rlVideoViewContainer.getVisibility() == View.VISIBLE || videoView.isPlaying()) {
                                    videoView.stopPlayback();
                                    videoView.clearFocus();
                                    // Removing the prepared listener stops a pending preparation
                                    // from starting playback after the stop.
                                    videoView.setOnPreparedListener(null);
                                    mProgressBar.setVisibility(View.GONE);
                                }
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
     * Draws a single point with an optional circle on a row's MapView. lat and lon are boxed
     * Doubles unboxed inside the callback, so null values throw there. Non-zero radii also need
     * the context to be a BaseActivity.
     */
    private void initMap(final MapView mMapView, final Double lat, final Double lon, int radius,
                         final boolean isForEmergency, final boolean isCancelled, final boolean isNormalMap) {

        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            // A MapView needs onCreate before getMapAsync. It is called here with no saved state
            // on every bind.
            mMapView.onCreate(null);
            mMapView.setClickable(false);
            mMapView.getMapAsync(googleMap -> {


                MapsInitializer.initialize(context);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                final LatLng mapLatLng = new LatLng(lat, lon);
                // Clearing first removes markers and circles left from the previous item this
                // recycled map showed.
                googleMap.clear();
                if (isNormalMap) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                // The marker bitmap is rebuilt in every callback and written to the shared
                // smallMarker field.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.emg_custom_marker_icon);
                if (drawable != null) {
                    smallMarker = getMarkerIconFromDrawable(drawable);
                } else {
                    smallMarker = null;
                }

                // A non-zero radius draws the geofence circle supplied by BaseActivity and picks
                // the zoom from Utility.getZoomLevel. A radius of 0 draws only a marker at zoom
                // 14.
                if (radius != 0) {
                    CircleOptions circleOptions = ((BaseActivity) context).drawMarkerCircle(mapLatLng, googleMap, radius);
                    if (circleOptions != null) {
                        try {
                            googleMap.addCircle(circleOptions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The custom marker, anchored at its centre, is used only for emergencies that
                    // are not cancelled and when the drawable loaded. All other cases get the
                    // default marker in Constant.MAP_MARKER_ICON_COLOR.
                    if (isForEmergency && smallMarker != null && !isCancelled) {
                        googleMap.addMarker(new MarkerOptions().position(mapLatLng).icon(smallMarker).anchor(0.5f, 0.5f));
                    } else {
                        googleMap.addMarker(new MarkerOptions().position(mapLatLng).icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    }
                    // The camera moves without animation, so a recycled map jumps straight to the
                    // new point.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, Utility.getZoomLevel(radius)));
                } else {
                    if (isForEmergency && smallMarker != null && !isCancelled) {
                        googleMap.addMarker(new MarkerOptions().position(mapLatLng).icon(smallMarker).anchor(0.5f, 0.5f));
                    } else {
                        googleMap.addMarker(new MarkerOptions().position(mapLatLng).icon(((BaseActivity) context).getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    }
                    // A fixed zoom of 14 is used whenever there is no radius to fit.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, 14));
                }

                // The pulsing circle from Utility.pulseCircleTest is added only for emergencies
                // that are not cancelled, and it is drawn after the marker.
                if (isForEmergency && !isCancelled) {
                    Utility.pulseCircleTest(context, googleMap, new LatLng(lat, lon));

                }
            });
        }
    }

    /**
     * Draws the drawable into a square ARGB_8888 bitmap whose side is the _16sdp dimension in
     * pixels, then wraps it for the map. Example: a 42 px dimension gives a 42 by 42 marker.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        // getDimensionPixelSize rounds the dimension to whole pixels, so the marker size depends
        // on screen density.
        int width = context.getResources().getDimensionPixelSize(R.dimen._16sdp);
        Canvas canvas = new Canvas();
        Bitmap smallMarkerBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(smallMarkerBitmap);
        drawable.setBounds(0, 0, width, width);
        drawable.draw(canvas);
        // The bitmap is wrapped as a map marker descriptor. Callers store it and reuse it for the
        // marker in the same map callback.
        return BitmapDescriptorFactory.fromBitmap(smallMarkerBitmap);
    }

    private JSONObject createMarkerWindowDetails(Double lat, Double lng, long emergencyCratedTime) {
        JSONObject strMarkerJson = new JSONObject();
        try {
            strMarkerJson.put("latitude", lat);
            strMarkerJson.put("longitude", lng);
            strMarkerJson.put("TIME", emergencyCratedTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strMarkerJson;
    }

    @Override
    public void onPdfItemListener(String url) {

    }
}
