/*
 * Shows a Google map with the nearby locations' boundaries drawn as closed, randomly coloured
 * outlines, plus markers for the device's last known and latest reported positions. onCreate
 * prepares a density-scaled marker icon, requests the map asynchronously and starts location
 * monitoring. onMapReady then draws the outlines from StaticConstant.userNearestLocation, places
 * the last-known marker and draws any stored update. Location updates can arrive before the map is
 * ready, so locationUpdated only stores the result, and setLocationUpdate draws once both the map
 * and a result exist. The map field is shared by all drawing methods and stays null until
 * onMapReady.
 */
package com.ad.saferwatch.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RndActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Latest result passed to locationUpdated, kept so onMapReady can draw it if it arrived before
     * the map was ready.
     */
    LocationResult locationResult;
    MarkerOptions markerOptions;
    private GoogleMap map;
    private DisplayMetrics metrics;
    private Bitmap markerIconBitmap;
    /**
     * marker holds the location-update marker so each update replaces the previous one;
     * currentMarker is the one replaced by initMarker.
     */
    private Marker marker, currentMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rnd);

        metrics = getResources().getDisplayMetrics();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_blue_map_new);
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // Scales the icon to a 38 dp square in pixels without filtering; for example, a density of
        // 2.0 gives 76 x 76.
        markerIconBitmap = Bitmap.createScaledBitmap(b, (int) (38 * metrics.density), (int) (38 * metrics.density), false);


        App.CurrentContext = this;
        MapsInitializer.initialize(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // Drawing waits for onMapReady; if the fragment is not found, onMapReady is never
            // called and map stays null.
            mapFragment.getMapAsync(this);
        }

        startLocationMonitoring();
    }

    /**
     * Replaces any previous currentMarker with a centred icon marker at latLng and opens its info
     * window; while map is null the old marker is still removed but nothing new is added.
     */
    private void initMarker(LatLng latLng, String locationName) {

        if (currentMarker != null) {
            currentMarker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(locationName)
                .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));

        markerOptions.anchor(0.5f, 0.5f);

        if (map != null) {
            currentMarker = map.addMarker(markerOptions);
            currentMarker.showInfoWindow();
            map.getUiSettings().setZoomGesturesEnabled(true);
        }

    }

    /**
     * Draws one location's boundary as a polyline in a random opaque colour, with a titled marker
     * on the first vertex. The first point is appended again at the end, so vertices A, B, C
     * become A-B-C-A and the outline closes. An empty list draws nothing.
     */
    private void drawPolygon(LocationResponce locationResponce, List<LatLng> points) {

        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        PolylineOptions polylineOptions = new PolylineOptions().width(10).color(color);

        if(points.size() == 0)
            return;

        LatLng startPoint = null;
        for (int j = 0; j < points.size(); j++) {

            LatLng obj = points.get(j);
            polylineOptions.add(obj);

            if(j == 0)
                startPoint = obj;
        }


        map.addMarker(new MarkerOptions().position(startPoint).title(locationResponce.locationName));

        polylineOptions.add(startPoint);
        map.addPolyline(polylineOptions);
    }

    /**
     * Converts each location's headquarter polygon vertices to LatLng points in order and draws
     * them, so each location gets its own outline and colour.
     */
    private void prepareLocationPolygones() {
        if (!StaticConstant.userNearestLocation.isEmpty()) {

            for (LocationResponce locationRes : StaticConstant.userNearestLocation) {

                List<LatLng> latLngPoints = new ArrayList<>();

                for (int j = 0; j < locationRes.headquarter.polygone.size(); j++) {
                    latLngPoints.add(new LatLng(locationRes.headquarter.polygone.get(j).polygonLat, locationRes.headquarter.polygone.get(j).polygonLng));
                }

                drawPolygon(locationRes, latLngPoints);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Outlines are drawn first, then the last-known position is requested, then any location
        // result that arrived before the map is drawn.
        prepareLocationPolygones();

        setLastKnowLocation();

        setLocationUpdate();
    }

    @Override
    public void locationUpdated(LocationResult locationResult) {
        this.locationResult = locationResult;

        setLocationUpdate();
    }

    /**
     * Called when user get location update
     */
    private void setLocationUpdate() {


        // Does nothing until both the map and a location result exist; a result stored earlier is
        // drawn later from onMapReady.
        if (map != null && locationResult != null) {

            // Removing the old marker keeps a single update marker on the map.
            if (marker != null)
                marker.remove();


            //This is to put the marker in a certain location
            markerOptions = new MarkerOptions()
                    .position(
                            new LatLng(
                                    locationResult.getLastLocation().getLatitude(),
                                    locationResult.getLastLocation().getLongitude()
                            ));

            markerOptions.title("From Location update");
            marker = map.addMarker(markerOptions);

            map.getUiSettings().setZoomGesturesEnabled(true);

        }
    }

    private void setLastKnowLocation() {

        int permissionState1 = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        int permissionState2 = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // Returns unless fine or coarse location is granted; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (permissionState1 != 0 && permissionState2 != 0) {
            return;
        }

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The last location can be null, for example with no recent fix, and then
                        // nothing is drawn. This marker is not stored, so a later call would add
                        // another one.
                        if (location != null && map != null) {
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(
                                            new LatLng(
                                                    location.getLatitude(),
                                                    location.getLongitude()
                                            ))
                                    .title("From Last Location")
                                    .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));

                            markerOptions.anchor(0.5f, 0.5f);

                            map.addMarker(markerOptions);

                            // moveCamera centres at zoom 14 at once; animateCamera then targets
                            // the same position and zoom.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14.0f));
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14.0f));

                            map.getUiSettings().setZoomGesturesEnabled(true);
                        }
                    }
                });
    }
}
