/*
 * Checks that JFileUtils.getPathFromUri turns a file Uri back into the same path, including the
 * space in the name, which Uri.fromFile stores encoded.
 */
package com.ad.saferwatch.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JFileUtilsTest {

    @Test
    public void returnsThePathBehindAFileUri() {
        File file = new File("/storage/emulated/0/Music/my recording.m4a");
        assertEquals(file.getPath(), JFileUtils.getPathFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
    }
}
