/*
 * Shows a submitter location and an incident location on a Google Map, using Serializable extras
 * passed in the intent. onCreate binds the views, requests the map asynchronously, then copies the
 * extras into fields; onMapReady reads those fields to place markers. When SHOULD_HIDE_MARKER is
 * set, the submitter's exact point is hidden. The map instead shows a 300 m circle with a 1×1 px
 * marker, whose info window opens on any tap inside the circle. The incident gets a visible marker
 * and an optional radius circle, and then the camera is moved to it. A header control switches the
 * map between normal and satellite.
 */
package com.ad.saferwatch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.MarkerInfoWindowAdapter;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * MapActivity
 * -------------------------------------------------------------------------------------------------
 * This Activity is used for managing Map
 * Implements View.OnClickListener,OnMapReadyCallback
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {

    private GoogleMap map;
    private TextView centerTxtVw;
    private TextView txtMapType;
    private UserGeofence submitterLocation, incidentGeofence;
    /**
     * Defaults to empty so marker titles never contain "null" when DAYSAGO is missing.
     */
    private String daysago = "";
    private String incidentTitle = "";
    private String comingFrom = "";
    /**
     * Stays 0 when the incident has no radius; 0 means no circle and a fixed zoom of 14.
     */
    private int mapLocationRadius = 0;
    /**
     * Holds the incident circle so a later call to setIncidentMarker can remove it before drawing
     * a new one.
     */
    private Circle geoFenceLimits;
    private String incidentaddress;
    /**
     * Read from extras with Bundle.getBoolean, so it is false when the key is absent.
     */
    private boolean SHOULD_HIDE_MARKER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        // Must follow initView, because getBundleData writes to centerTxtVw, which initView
        // assigns.
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        (findViewById(R.id.rightTxtVw)).setVisibility(View.GONE);
        (findViewById(R.id.leftTxtVw)).setOnClickListener(this);
        ((TextView) (findViewById(R.id.leftTxtVw))).setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
        findViewById(R.id.map_type_parent).setOnClickListener(this);
        centerTxtVw = findViewById(R.id.centerTxtVw);
        txtMapType = findViewById(R.id.map_type);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (null != mapFragment)
            mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.map_type_parent:
                // Ignores taps until onMapReady has stored the map.
                if (this.map == null) return;
                // The label names the type the tap will switch away to. Example: it reads Map, a
                // tap sets MAP_TYPE_NORMAL and relabels it Satellite; the next tap sets satellite
                // and relabels it Map.
                if (TextUtils.equals(txtMapType.getText().toString(), getResources().getString(R.string.tv_map))) {
                    txtMapType.setText(getResources().getString(R.string.type_satellite));
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    txtMapType.setText(getResources().getString(R.string.tv_map));
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                break;
        }
    }

    /**
     * Called once the map is available. Configures the map and adds the submitter
     * and incident markers, then moves the camera to them.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (googleMap != null) {
            this.map = googleMap;

            this.map.getUiSettings().setZoomGesturesEnabled(true);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(getApplicationContext());
            this.map.setInfoWindowAdapter(markerInfoWindowAdapter);
            // A latitude of exactly 0 is treated as "no location", so no submitter marker is
            // drawn.
            if (submitterLocation != null && submitterLocation.getLatitude() != 0) {
                final LatLng latLng = new LatLng(submitterLocation.getLatitude(), submitterLocation.getLongitude());
                String markerTitle = getResources().getString(R.string.submitter_location) + "\n" + submitterLocation.getAddress() + "\n" + daysago;

                if (SHOULD_HIDE_MARKER) {
                    // CircleOptions radius is in metres, so this draws a 300 m circle around the
                    // hidden point.
                    CircleOptions circleOptions = drawMarkerCircle(latLng, this.map, 300);
                    if (circleOptions != null) {
                        // Exceptions from addCircle are swallowed, so the marker below is still
                        // added.
                        try {
                            this.map.addCircle((circleOptions));
                        } catch (Exception e) {
                        }
                    }
                    // Only city, state and pin are shown; the street address is left out when the
                    // marker is hidden.
                    String locationTxt = submitterLocation.getCity() + ", " + submitterLocation.getState() + " " + submitterLocation.getPin();
                    String title = getString(R.string.exact_location_map) + "\n" + locationTxt;
                    BitmapDrawable bitmapdraw = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_blue_map_new);
                    Bitmap b = bitmapdraw.getBitmap();
                    // Scaling the icon to 1×1 px makes the marker nearly invisible while still
                    // allowing its info window to open.
                    Bitmap smallMarker = Bitmap.createScaledBitmap(b, 1, 1, false);
                    Marker mapMarker = this.map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(title)
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                    );
                    mapMarker.setTag(createMarkerWindowDetails(getResources().getString(R.string.submitter_location), title, daysago));
                    this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng clickedPoint) {
                            if (circleOptions == null) return;
                            LatLng cp = circleOptions.getCenter();
                            double r = circleOptions.getRadius();
                            float[] results = new float[1];
                            // distanceBetween writes the distance in metres into results[0].
                            // Example: with r = 300, a tap 250 m from the centre opens the window,
                            // and a tap 310 m away does nothing.
                            Location.distanceBetween(clickedPoint.latitude, clickedPoint.longitude, cp.latitude, cp.longitude, results);
                            float distanceInMeters = results[0];
                            boolean isInside = distanceInMeters < r;
                            if (isInside) mapMarker.showInfoWindow();

                        }
                    });

                } else {
                    this.map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(markerTitle)
                            .icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)))
                            .setTag(createMarkerWindowDetails(getResources().getString(R.string.submitter_location),
                                    submitterLocation.getAddress(),
                                    daysago));
                }
                // The camera moves to the submitter only when opened from the user detail screen.
                // It zooms to 16 for the hidden-marker circle and to 14 otherwise.
                if (TextUtils.equals(comingFrom, "USERDETAILSCREEN")) {
                    if (SHOULD_HIDE_MARKER) {
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 16.0f);
                        this.map.moveCamera(center);
                        this.map.animateCamera(center);
                    } else {
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
                        this.map.moveCamera(center);
                        this.map.animateCamera(center);
                    }
                }
            }
            // Runs after the submitter block. setIncidentMarker always moves the camera, so when
            // both locations are present the incident view wins.
            if (incidentGeofence != null && incidentGeofence.getLatitude() != 0) {
                final LatLng latLng = new LatLng(incidentGeofence.getLatitude(), incidentGeofence.getLongitude());
                setIncidentMarker(latLng);
            }
        }
    }

    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // comingFrom may become null if the key is missing; TextUtils.equals handles null.
            comingFrom = bundle.getString("COMINGFROM");
            SHOULD_HIDE_MARKER = bundle.getBoolean("SHOULD_HIDE_MARKER");
            if (bundle.getSerializable("INCIDENT_GEOFENCE") != null) {
                incidentGeofence = (UserGeofence) bundle.getSerializable("INCIDENT_GEOFENCE");
            }
            if (TextUtils.equals(comingFrom, "USERDETAILSCREEN")) {
                centerTxtVw.setText(getResources().getString(R.string.tv_address));
            } else {
                centerTxtVw.setText(getResources().getString(R.string.incident_address));
            }
            if (incidentGeofence != null) {
                // getRadius() is boxed, so it is checked for null before unboxing into the int
                // field.
                if (incidentGeofence.getRadius() != null)
                    mapLocationRadius = incidentGeofence.getRadius();
                incidentaddress = incidentGeofence.getAddress();
            }
            if (bundle.getSerializable("SUBMITTER_GEOFENCE") != null) {
                submitterLocation = (UserGeofence) bundle.getSerializable("SUBMITTER_GEOFENCE");
            }
            if (bundle.getString("INCIDENT_TITLE") != null) {
                incidentTitle = bundle.getString("INCIDENT_TITLE");
            }
            if (bundle.getString("DAYSAGO") != null) {
                daysago = bundle.getString("DAYSAGO");
            }
        }
    }

    /**
     * Expects at least three items, in the order title, address, extra; fewer throws
     * ArrayIndexOutOfBoundsException. JSONObject.put with a null value removes the key, so a null
     * address leaves "address" out.
     */
    private JSONObject createMarkerWindowDetails(String... items) {
        JSONObject markerobject = new JSONObject();
        try {
            markerobject.put("TITLE", items[0]);
            markerobject.put("address", items[1]);
            markerobject.put("EXTRA", items[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return markerobject;
    }

    private void setIncidentMarker(final LatLng latLng) {
        String incidentupdate = incidentTitle + "\n" + incidentaddress + "\n" + daysago;
        final Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .title(incidentupdate)
                .icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));

        marker.setTag(createMarkerWindowDetails(incidentTitle, incidentaddress, daysago));
        // Reopens the incident info window every time the camera comes to rest, including after
        // the animation below. It replaces any earlier camera-idle listener.
        map.setOnCameraIdleListener(marker::showInfoWindow);
        if (mapLocationRadius != 0) {
            // Removes the previous incident circle so repeated calls do not stack circles.
            if (geoFenceLimits != null) geoFenceLimits.remove();
            CircleOptions circleOptions = drawMarkerCircle(latLng, map, mapLocationRadius);
            if (circleOptions != null) {
                try {
                    geoFenceLimits = map.addCircle((circleOptions));
                } catch (Exception ignored) {
                }
            }
            // The zoom level comes from the geofence radius, so the circle stays in view.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getMapZoomLevel(mapLocationRadius)));
        } else {
            // With no radius, the camera uses the same fixed zoom of 14 as the plain submitter
            // view.
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(latLng, 14.0f);
            map.moveCamera(center);
            map.animateCamera(center);
        }
    }

}
