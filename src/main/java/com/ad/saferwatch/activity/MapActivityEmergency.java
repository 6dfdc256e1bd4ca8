/*
 * Shows an incident location on a Google map, plus the submitter's location when one is given,
 * using details passed in the launching intent's extras. onCreate binds the header views and then
 * reads the extras into fields before it requests the map, so onMapReady can use them to place
 * markers. Each marker carries a JSON tag with a title, an address and an age line for the custom
 * info window. The incident marker decides the camera: it zooms to fit the geofence radius when
 * one is set, or to a fixed street-level zoom otherwise.
 */
package com.ad.saferwatch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Here to get emergency details from the bundle
 * Holding the respective details in the local variables and showing on map
 */

public class MapActivityEmergency extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    private TextView centerTxtVw;
    private TextView txtMapType;
    private GoogleMap map;
    /**
     * Circle currently drawn for the incident radius; kept so a redraw can remove the old one
     * first.
     */
    private Circle geoFenceLimits;
    private UserGeofence submitterLocation;
    private UserGeofence incidentGeofence;
    private String daysago = "";
    private String incidentTitle = "";
    /**
     * Incident radius taken from the incident geofence; 0 means no radius was given, which selects
     * the fixed-zoom branch in setIncidentMarker.
     */
    private int mapLocationRadius = 0;
    private String incidentaddress;
    private String comingFrom = "";
    private Timer t2ForUpdateEmergencyMapUI = new Timer();
    private final long DELAYT2 = 5000;
    private Marker markerForCheckTimer = null;
    private int callingTimes = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Views must be bound first because getBundleData writes the header text into centerTxtVw.
        initView();
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        ((TextView) findViewById(R.id.leftTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
        findViewById(R.id.map_type_parent).setOnClickListener(this);
        centerTxtVw = (TextView) findViewById(R.id.centerTxtVw);
        txtMapType = (TextView) findViewById(R.id.map_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.map_type_parent:
                if (map == null) {
                    return;
                }
                // The label names the type the user can switch to, not the current one: if it
                // reads the map label, the map goes to normal and the label changes to satellite,
                // and the other way round.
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            map = googleMap;
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(false);

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(getApplicationContext());
            map.setInfoWindowAdapter(markerInfoWindowAdapter);

            // A latitude of exactly 0.0 is treated as no location, so no submitter marker is
            // added.
            if (submitterLocation != null && submitterLocation.getLatitude() != 0.0) {

                LatLng submitterPosition = new LatLng(submitterLocation.getLatitude(), submitterLocation.getLongitude());

                String submitterLocationDetails = getResources().getString(R.string.submitter_location) + "\n" + submitterLocation.getAddress() + "\n" + daysago;
                // The cast assumes the pulse drawable is a bitmap drawable; a null result falls
                // through to the default coloured pin below.
                BitmapDrawable background = (BitmapDrawable) ContextCompat.getDrawable(MapActivityEmergency.this, R.drawable.ic_emergency_map_pluse);
                if (background != null) {
                    // comments: here reducing pulse icon size
                    Bitmap originalBitmap = background.getBitmap();
                    // Scales the pulse image to a square whose side comes from an integer
                    // resource. Filtering is off (false).
                    Bitmap scaled = Bitmap.createScaledBitmap(originalBitmap, this.getResources().getInteger(R.integer.EMERGENCY_MAP_MARKER_WIDTH_HEIGHT), this.getResources().getInteger(R.integer.EMERGENCY_MAP_MARKER_WIDTH_HEIGHT), false);

                    // Anchor 0.5/0.5 puts the centre of the pulse, not its bottom edge, on the
                    // submitter position.
                    map.addMarker(new MarkerOptions().position(submitterPosition).title(submitterLocationDetails).icon(BitmapDescriptorFactory.fromBitmap(scaled)).anchor(0.5f, 0.5f)).setTag(createMarkerWindowDetails(getResources().getString(R.string.submitter_location), submitterLocation.getAddress(), daysago));
                } else {
                    Marker marker = map.addMarker(new MarkerOptions().position(submitterPosition).title(submitterLocationDetails).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    marker.setTag(createMarkerWindowDetails(getResources().getString(R.string.submitter_location), submitterLocation.getAddress(), daysago));
                }

            }

            // The same zero-latitude rule applies to the incident; without an incident marker the
            // camera is never moved.
            if (incidentGeofence != null && incidentGeofence.getLatitude() != 0.0) {

                LatLng incidentPosition = new LatLng(incidentGeofence.getLatitude(), incidentGeofence.getLongitude());
                setIncidentMarker(incidentPosition);
            }
        }
    }

    public void getBundleData() {
        // The map fragment is looked up before the extras are read, but getMapAsync is called only
        // after all fields are filled. That way onMapReady sees the incident, submitter, title and
        // age values.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        Bundle geobundle = getIntent().getExtras();
        if (geobundle != null) {
            comingFrom = geobundle.getString("COMINGFROM");

            // The header is set to the incident address label only when extras exist; with no
            // extras the header keeps its layout text.
            centerTxtVw.setText(getResources().getString(R.string.incident_address));

            if (geobundle.getSerializable("INCIDENT_GEOFENCE") != null) {
                incidentGeofence = (UserGeofence) geobundle.getSerializable("INCIDENT_GEOFENCE");
                // getRadius is checked for null before unboxing into the int field; without the
                // check, a geofence with no radius would throw.
                if (incidentGeofence.getRadius() != null) {
                    mapLocationRadius = incidentGeofence.getRadius();
                }
                incidentaddress = incidentGeofence.getAddress();
            }

            if (geobundle.getSerializable("SUBMITTER_GEOFENCE") != null) {
                submitterLocation = (UserGeofence) geobundle.getSerializable("SUBMITTER_GEOFENCE");
            }

            if (geobundle.getString("INCIDENT_TITLE") != null) {
                incidentTitle = geobundle.getString("INCIDENT_TITLE");
            }
            if (geobundle.getString("DAYSAGO") != null) {
                daysago = geobundle.getString("DAYSAGO");
            }

        }

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Builds the marker tag from exactly three positional strings: title, address and extra text,
     * in that order. Fewer than three arguments throws an index exception, which the JSONException
     * handler does not catch.
     */
    private JSONObject createMarkerWindowDetails(String... input) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TITLE", input[0]);
            jsonObject.put("address", input[1]);
            jsonObject.put("EXTRA", input[2]);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    private void setIncidentMarker(final LatLng incidentPosition) {
        // Title lines are joined with newlines, for example "Fire", "Main St", "2 days ago" gives
        // a three-line title.
        String incidentDetails = incidentTitle + "\n" + incidentaddress + "\n" + daysago;
        final Marker incidentMarker = map.addMarker(new MarkerOptions().position(incidentPosition).title(incidentDetails).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
        incidentMarker.setTag(createMarkerWindowDetails(incidentTitle, incidentaddress, daysago));
        // Keeps a reference to the incident marker so other code can update its tag and info
        // window later.
        markerForCheckTimer = incidentMarker;
        // Waits for the first camera idle event, so the info window opens after the zoom animation
        // settles. The listener then removes itself so that later user pans do not reopen the
        // window.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                incidentMarker.showInfoWindow();
                map.setOnCameraIdleListener(null);
            }
        });
        // With a radius, any earlier circle is removed before a new one is added, so at most one
        // radius circle stays on the map.
        if (mapLocationRadius != 0) {
            if (geoFenceLimits != null) {
                geoFenceLimits.remove();
            }
            CircleOptions circleOptions = drawMarkerCircle(incidentPosition, map, mapLocationRadius);
            if (circleOptions != null) {
                try {
                    // A failure while adding the circle is only logged; the camera still animates
                    // to the incident.
                    geoFenceLimits = map.addCircle(circleOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The zoom level comes from the radius, so a larger geofence is framed at a wider
            // zoom.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    incidentPosition, getMapZoomLevel(mapLocationRadius)));

        } else {
            // Without a radius the zoom is fixed at 14. moveCamera jumps there at once, and the
            // following animateCamera call uses the same target.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(incidentPosition, 14.0f);
            map.moveCamera(cameraUpdate);

            // comments: Add animation to map
            map.animateCamera(cameraUpdate);
        }


    }

    private Timer initTimer(Timer t) {
        t.cancel();
        return new Timer();
    }

    private void startTimerT2() {
        initTimer(t2ForUpdateEmergencyMapUI).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    callingTimes++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            markerForCheckTimer.setTag(createMarkerWindowDetails(" timer" + callingTimes, incidentaddress, daysago));
                            markerForCheckTimer.showInfoWindow();

                        }
                    });


                    startTimerT2();
                } catch (Exception e) {
                    showLog("", "" + e.getMessage());
                }
            }
        }, DELAYT2);
    }
}
