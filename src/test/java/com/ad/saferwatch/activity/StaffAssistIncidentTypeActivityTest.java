/*
 * Stores four incident types, opens the staff-assist type screen for a location of one
 * organization, and checks which types its adapter offers and in what order. Only types with
 * category 7 and the location's organization are expected. They are expected in ascending display
 * order.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaffAssistIncidentTypeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The database helper outlives a test, so the types added here go again.
     */
    @After
    public void removeTheIncidentTypes() {
        DatabaseHelper.getInstance(context).deleteAllRecordsFromTable("incident");
    }

    @Test
    public void offersTheStaffAssistTypesOfTheLocationsOrganizationInDisplayOrder() {
        IncidentTypeRes stored = new IncidentTypeRes();
        // Fire has the right organization but category 3, and Escort has category 7 but org-2, so
        // each one tests a single filter on its own.
        stored.incidentsList.add(incident("1", "Fire", "3", "org-1", 1));
        stored.incidentsList.add(incident("2", "Medical help", "7", "org-1", 2));
        stored.incidentsList.add(incident("3", "Spill", "7", "org-1", 1));
        stored.incidentsList.add(incident("4", "Escort", "7", "org-2", 0));
        DatabaseHelper.getInstance(context).insertIncidentType(stored);

        LocationProfileRes location = new LocationProfileRes();
        location.locationId = "loc-1";
        location.organizationId = "org-1";
        location.name = "North Gate";
        Intent intent = new Intent(context, StaffAssistIncidentTypeActivity.class).putExtra("LOCATION_SELECTED", location);
        // Only onCreate is driven; the adapter data is read directly, so no layout or resume is
        // needed.
        StaffAssistIncidentTypeActivity activity = Robolectric.buildActivity(StaffAssistIncidentTypeActivity.class, intent).create().get();

        List<String> titles = new ArrayList<>();
        for (Incidents shown : activity.getStaffAssistIncidentTypeAdapter().getData()) {
            titles.add(shown.getTitle());
        }
        // Spill, with display order 1, comes before Medical help, with 2, which is the reverse of
        // insertion order and so shows the sort.
        assertEquals(List.of("Spill", "Medical help"), titles);
    }

    private static Incidents incident(String id, String title, String category, String organizationId, int displayOrder) {
        Incidents incident = new Incidents();
        incident.setId(id);
        incident.setTitle(title);
        incident.setCategory(category);
        incident.setOrganizationId(organizationId);
        incident.setDisplayOrder(displayOrder);
        return incident;
    }
}
