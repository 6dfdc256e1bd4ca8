/*
 * Reverse-geocodes a latitude and longitude with Android's Geocoder into a CurrentLocationDetail,
 * filled from the first address returned, and always stores the input coordinates on the result.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.ad.saferwatch.models.CurrentLocationDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

    /**
     * Get location detail by using latlong
     */
    public static CurrentLocationDetail getLocationDetailByLatLong(Context context, double latitude, double longitude){
        // Every text part starts empty, so a failed lookup or empty result still yields a detail
        // object with empty text and the given coordinates.
        String str_address = "";
        String str_city = "";
        String str_state = "";
        String str_country = "";
        String str_postal_code = "";
        String str_known_name = "";

        List<Address> list_addresses = new ArrayList<Address>();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Only one match is requested; any exception is printed and swallowed, leaving the
            // empty defaults in place.
            list_addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (list_addresses != null && list_addresses.size() > 0) {
                // Address getters can return null when that part is unknown, so these fields may
                // end up null rather than empty.
                str_address = list_addresses.get(0).getAddressLine(0);
                str_city = list_addresses.get(0).getLocality();
                str_state = list_addresses.get(0).getAdminArea();
                str_country = list_addresses.get(0).getCountryName();
                str_postal_code = list_addresses.get(0).getPostalCode();
                str_known_name = list_addresses.get(0).getFeatureName();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CurrentLocationDetail locationDetail = new CurrentLocationDetail(str_address, str_city, str_state, str_country, str_postal_code, str_known_name);
        locationDetail.setCurrentLatitude(latitude);
        locationDetail.setCurrrentLongitude(longitude);
        return locationDetail;
    }

}
