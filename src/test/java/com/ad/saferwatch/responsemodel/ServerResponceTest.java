/*
 * Feeds bare status_code JSON through Gson into ServerResponce and checks how each code is
 * classed: only 200 of the two tried counts as success, 504 and 301 ask for auto logout, 806 and
 * 601 for a pop-up, 816 is already claimed, and 838 and 839 mean an emergency cancel while 847 is
 * the video cancel only.
 */
package com.ad.saferwatch.responsemodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerResponceTest {

    /**
     * Building the reply from JSON rather than by setters also exercises the status_code field
     * mapping.
     */
    private static ServerResponce parse(int code) {
        return new Gson().fromJson("{\"status_code\":" + code + "}", ServerResponce.class);
    }

    @Test
    public void statusCodesSortRepliesIntoSuccessLogoutAndPopUp() {
        assertTrue(parse(200).isSuccess());
        assertFalse(parse(201).isSuccess());
        assertTrue(parse(504).autoLogout());
        assertTrue(parse(301).autoLogout());
        assertFalse(parse(200).autoLogout());
        assertTrue(parse(806).showPopUp());
        assertTrue(parse(601).showPopUp());
        assertTrue(parse(816).alreadyClaimed());
        assertTrue(parse(838).isEmergencyCanceled());
        assertTrue(parse(839).isEmergencyCanceled());
        assertFalse(parse(847).isEmergencyCanceled());
        assertTrue(parse(847).isVideoEmergencyCanceled());
    }
}
