/*
 * Opens the alert-update screen against a local server that returns one alert and one update, then
 * checks the request the screen sent and that its list shows both entries. The ScreenTestServer is
 * opened first, so the server address and the Wi-Fi state are in place before the screen starts.
 * The test then pumps the main looper until the list fills, because the reply arrives
 * asynchronously.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertViewUpdateActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheAlertAndItsUpdates() throws Exception {
        // The update carries the alert's report_id of 42, the same as the alertId extra, so both
        // entries belong to the alert being viewed.
        String reply = "{\"status_code\":200,"
                + "\"alert\":{\"report_id\":42,\"category\":2,\"alert_description\":\"Road closed\",\"created_datetime\":\"2024-01-01 10:00:00\"},"
                + "\"updates\":[{\"report_id\":42,\"alert_description\":\"Road open again\",\"created_datetime\":\"2024-01-01 12:00:00\"}]}";
        try (ScreenTestServer server = new ScreenTestServer(reply)) {
            // Started as AlertFragment starts it.
            Intent intent = new Intent(context, AlertViewUpdateActivity.class)
                    .putExtra("COMINGFROM", "ALERTFRAGMENT")
                    .putExtra("alertId", 42);
            AlertViewUpdateActivity activity = Robolectric.buildActivity(AlertViewUpdateActivity.class, intent)
                    .create().start().postCreate(null).resume().get();
            RecyclerView alertUpdateRv = activity.findViewById(R.id.alertUpdateRv);
            // The wait is capped at ten seconds. If the count never reaches 2, the loop just ends
            // and the assertions below report the failure.
            ScreenTestServer.idleUntil(() -> alertUpdateRv.getAdapter().getItemCount() == 2);

            assertEquals("/api/latest/v2getalertupdates", server.path());
            // The int extra 42 is expected in the request body as the string "42".
            assertEquals("42", new JSONObject(server.body()).getString("report_id"));
            // The alert itself comes first, then its update.
            assertEquals(2, alertUpdateRv.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, alertUpdateRv.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.noUpdateTxt).getVisibility());
        }
    }
}
