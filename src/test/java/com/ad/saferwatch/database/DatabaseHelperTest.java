/*
 * Round-trips one location through the DatabaseHelper singleton. The location table starts empty,
 * and a LocationResponce with its headquarters radius and add-on flags is inserted. Reading it
 * back by its id must return the same name, latitude, organization and flags, with exactly one row
 * in the table.
 */
package com.ad.saferwatch.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad.saferwatch.responsemodel.Addons;
import com.ad.saferwatch.responsemodel.HeadQuarterResponce;
import com.ad.saferwatch.responsemodel.LocationResponce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void storesAndReadsBackALocationInTheCopiedAssetDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper database = DatabaseHelper.getInstance(context);
        // Checking for an empty table first is what lets the row count of 1 at the end show that
        // the insert added exactly one row.
        assertFalse(database.ifTableContainsRow("location"));

        LocationResponce location = new LocationResponce(0);
        location.locationID = "loc-1";
        location.locationName = "North Gate";
        location.locationType = "public";
        location.latitude = 40.5;
        location.longitude = -74.25;
        location.organizationId = "org-7";
        location.status = 1;
        location.headquarter = new HeadQuarterResponce();
        location.headquarter.headQuarterRadius = 300;
        Addons addons = new Addons();
        addons.tipster = true;
        location.setAddons(addons);
        database.insertLocationInDataBase("location", location);

        LocationResponce stored = database.getLocationByLocationId("loc-1");
        assertEquals("North Gate", stored.locationName);
        assertEquals(40.5, stored.latitude, 0);
        assertEquals("org-7", stored.organizationId);
        assertTrue(stored.getAddons().tipster);
        // emergency is never set on the Addons, so reading it back false shows that an unset flag
        // is stored as false.
        assertFalse(stored.getAddons().emergency);
        assertEquals(1, database.getRowCountFromTable("location"));
    }
}
