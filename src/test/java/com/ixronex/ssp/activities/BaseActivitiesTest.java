/*
 * Robolectric tests of AreasActivity. It should host an AreasFragment in R.id.fragment under the
 * Area title and apply the theme stored under the Theme preference. It should be recreated when
 * that preference changes while the activity is paused. showLoading should show and hide the view
 * with id loading.
 */
package com.ixronex.ssp.activities;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.area.AreasActivity;
import com.ixronex.ssp.area.AreasFragment;
import com.ixronex.ssp.util.ThemeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The legacy base classes as their screens use them: a fragment screen hosts the fragment it
 * names under the user's theme, and picks up a theme changed while it was away.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    @Test
    public void fragmentScreenHostsItsFragmentUnderTheUsersTheme() {
        // commit writes synchronously, so the Dark theme is stored before setup creates the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Theme", ThemeType.Dark.toString()).commit();
        AreasActivity activity = Robolectric.buildActivity(AreasActivity.class).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(fragment instanceof AreasFragment);
        assertEquals(activity.getString(R.string.Area), activity.getTitle().toString());
        assertEquals(R.style.AppTheme_Dark, shadowTheme(activity));
    }

    @Test
    public void aThemeChangedMeanwhileRecreatesTheScreen() {
        // setup drives the activity through create, start and resume.
        ActivityController<AreasActivity> controller = Robolectric.buildActivity(AreasActivity.class).setup();
        AreasActivity first = controller.get();
        // The preference changes between pause and resume, the case this test's name describes.
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(first).edit().putString("Theme", ThemeType.Dark.toString()).commit();
        controller.resume();
        first.refreshTheme();
        // Idling the main looper runs work posted to it, such as a requested recreation, before
        // the asserts.
        ShadowLooper.idleMainLooper();

        assertNotSame(first, controller.get());
        assertEquals(R.style.AppTheme_Dark, shadowTheme(controller.get()));
    }

    @Test
    public void showLoadingTogglesTheLoadingView() {
        AreasActivity activity = Robolectric.buildActivity(AreasActivity.class).setup().get();
        // The test adds a plain view with id loading to the fragment container, so showLoading has
        // a view to act on.
        View loading = new View(activity);
        loading.setId(R.id.loading);
        ((android.view.ViewGroup) activity.findViewById(R.id.fragment)).addView(loading);

        activity.showLoading(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());
        activity.showLoading(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    private static int shadowTheme(android.app.Activity activity) {
        // callGetThemeResId returns the theme resource id last passed to setTheme on the activity.
        return org.robolectric.Shadows.shadowOf(activity).callGetThemeResId();
    }
}
