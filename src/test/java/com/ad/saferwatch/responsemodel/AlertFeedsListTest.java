/*
 * Parses small JSON objects with Gson into AlertFeedsList and checks which centre view
 * getCenterViewLogic picks: a type 1 media item gives IMAGES, a type 3 item alone falls back to
 * MAP for a geofence with coordinates, a 0,0 geofence gives NOLATLONG, and an empty object gives
 * HIDEVIEW.
 */
package com.ad.saferwatch.responsemodel;

import static org.junit.Assert.assertEquals;


import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertFeedsListTest {

    @Test
    public void theCardCentreShowsMediaOtherThanAudioElseTheIncidentPlace() {
        Gson gson = new Gson();
        String place = "\"incident_geofence\":{\"address\":\"12 Mill Lane\",\"latitude\":40.713,\"longitude\":-74.007}";

        assertEquals("IMAGES", gson.fromJson("{\"media\":[{\"type\":1,\"s3key\":\"a.jpg\"}]," + place + "}", AlertFeedsList.class).getCenterViewLogic());
        assertEquals("MAP", gson.fromJson("{\"media\":[{\"type\":3,\"s3key\":\"a.mp3\"}]," + place + "}", AlertFeedsList.class).getCenterViewLogic());
        // Both the address and the zero coordinates change here, so this case doesn't show which
        // of them leads to NOLATLONG.
        assertEquals("NOLATLONG", gson.fromJson("{\"incident_geofence\":{\"address\":\"Unknown Location\",\"latitude\":0.0,\"longitude\":0.0}}", AlertFeedsList.class).getCenterViewLogic());
        assertEquals("HIDEVIEW", gson.fromJson("{}", AlertFeedsList.class).getCenterViewLogic());
    }
}
