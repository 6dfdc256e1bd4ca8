/*
 * Stores two public locations and opens the alert location subscription screen with three location
 * ids. It checks that only the two stored ones are listed, in the order given. Tapping the first
 * row and saving sends that location's id to a local server. The test waits until the database
 * shows that location subscribed, then checks that the other stays unsubscribed. The after-method
 * deletes just these two rows by id and leaves any other locations in place.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.responsemodel.HeadQuarterResponce;
import com.ad.saferwatch.responsemodel.LocationResponce;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscribeAndManageAlertLocationActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The database helper outlives a test, so the rows added here go again.
     */
    @After
    public void removeTheLocations() {
        DatabaseHelper.getInstance(context).deleteRecordFromTable("location", "location_id", "gate-north");
        DatabaseHelper.getInstance(context).deleteRecordFromTable("location", "location_id", "gate-south");
    }

    @Test
    public void subscribesThePickedLocationAndMarksItSubscribed() throws Exception {
        DatabaseHelper database = DatabaseHelper.getInstance(context);
        database.insertLocationInDataBase("location", location("gate-north", "North Gate"));
        database.insertLocationInDataBase("location", location("gate-south", "South Gate"));

        try (ScreenTestServer server = new ScreenTestServer("{\"status_code\":200}")) {
            // Started as AlertFragment starts it for an alert sent to several locations.
            Intent intent = new Intent(context, SubscribeAndManageAlertLocationActivity.class)
                    .putExtra("ALL_LOCATION", new ArrayList<>(Arrays.asList("gate-south", "gate-north", "gate-unknown")));
            SubscribeAndManageAlertLocationActivity activity = Robolectric.buildActivity(SubscribeAndManageAlertLocationActivity.class, intent)
                    .create().start().postCreate(null).resume().get();
            RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
            // The stored locations only, in the order given.
            assertEquals(2, recyclerView.getAdapter().getItemCount());

            // Measuring and laying out creates the row views, so getChildAt(0) is the first row
            // rather than null.
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, 1080, 1920);
            // Joins the first row, South Gate.
            recyclerView.getChildAt(0).performClick();
            activity.findViewById(R.id.btnSave).performClick();
            // The wait polls the database rather than the network, so it ends only after the reply
            // has been handled and the change stored.
            ScreenTestServer.idleUntil(() -> database.getLocationByLocationId("gate-south").subscribed == 1);

            assertEquals("/api/latest/subscribeunsubscribepublicorganizations", server.path());
            // With one row picked, subscribe_loc_ids holds a single id with no separator.
            assertEquals("gate-south", new JSONObject(server.body()).getString("subscribe_loc_ids"));
            assertEquals(1, database.getLocationByLocationId("gate-south").subscribed);
            // The unpicked row stays at 0, so only the tapped location was subscribed.
            assertEquals(0, database.getLocationByLocationId("gate-north").subscribed);
        }
    }

    /**
     * Fills only the fields the test relies on: id, name, a public type and an empty headquarter
     * object.
     */
    private static LocationResponce location(String id, String name) {
        LocationResponce location = new LocationResponce(0);
        location.locationID = id;
        location.locationName = name;
        location.locationType = "public";
        location.headquarter = new HeadQuarterResponce();
        return location;
    }
}
