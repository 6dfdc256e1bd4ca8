/*
 * The map asks getInfoWindow first and falls back to getInfoContents whenever a marker's window
 * opens. Each call inflates a new view and fills its three lines through setLine. The marker's tag
 * decides where the text comes from.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;

/**
 * Info window for the app's map markers. A marker tagged with the JSON of createMarkerWindowDetails
 * shows its "TITLE", "address" and "EXTRA" (the time) on three lines; an untagged marker shows its
 * own title. Empty lines are left out.
 */
public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null keeps the map's own window frame around getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The view is inflated without a parent, because the map takes the returned view and draws
        // it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_marker_info_window, null);
        String title = marker.getTitle();
        String address = "";
        String extra = "";
        // A tag of any other type, or no tag, keeps the marker's own title and leaves the address
        // and extra empty, so only the title line shows.
        if (marker.getTag() instanceof JSONObject) {
            JSONObject details = (JSONObject) marker.getTag();
            // optString returns an empty string for a missing key, so a tag without "address"
            // hides that line instead of failing.
            title = details.optString("TITLE");
            address = details.optString("address");
            extra = details.optString("EXTRA");
        }
        setLine(view.findViewById(R.id.infoTitleTxt), title);
        setLine(view.findViewById(R.id.infoAddressTxt), address);
        setLine(view.findViewById(R.id.infoExtraTxt), extra);
        return view;
    }

    private void setLine(TextView textView, String text) {
        textView.setText(text);
        // Empty or null text hides the line entirely, so no blank gap is left between the other
        // lines.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
