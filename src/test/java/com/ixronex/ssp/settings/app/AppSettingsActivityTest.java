/*
 * Checks that choosing a language in the app settings restarts LandingActivity and switches the
 * settings activity's resources to that language's locale.
 */
package com.ixronex.ssp.settings.app;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.settings.Settings;
import com.ixronex.ssp.util.Language;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void choosingALanguageRestartsTheLandingInIt() {
        MyApplication.SYSTEM_SETTINGS = new HashMap<>(); // a signed-in user's settings, none set
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The language is chosen by writing Settings.LOCALE into the default preferences, not by
        // touching the screen. The checks below depend on the activity reacting to that write.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Settings.LOCALE, Language.ZH_CN.toString()).commit();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), started.getComponent().getClassName());
        // The configuration's locale has to equal the Locale that Language.ZH_CN maps to.
        assertEquals(Language.ZH_CN.getLocale(), activity.getResources().getConfiguration().locale);
    }
}
