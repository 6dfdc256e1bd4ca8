/*
 * Checks that ImageUtil.getImageResourceIdFromName maps a drawable name to its R.drawable id and
 * gives 0 for a name with no drawable, using Robolectric's application context for the resource
 * lookup.
 */
package com.ad.saferwatch.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ad.saferwatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    @Test
    public void findsADrawableByItsName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.header_back, ImageUtil.getImageResourceIdFromName(context, "header_back"));
        assertEquals(0, ImageUtil.getImageResourceIdFromName(context, "no_such_drawable"));
    }
}
