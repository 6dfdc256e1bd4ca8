/*
 * Checks that a language stored through LocaleHelper is read back and, once applied, becomes the
 * first locale of the application's resource configuration.
 */
package com.ad.saferwatch;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void chosenLanguageIsKeptAndAppliedToTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application starts in English, so the later Spanish checks show that the setting
        // really changed.
        assertEquals("en", LocaleHelper.getLanguage(context));

        LocaleHelper.setLanguage(context, "es");
        LocaleHelper.setLocale(context, LocaleHelper.getLanguage(context));

        assertEquals("es", LocaleHelper.getLanguage(context));
        assertEquals("es", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
