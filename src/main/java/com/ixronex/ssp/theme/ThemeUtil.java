/*
 * Picks a style resource from the theme name stored in default shared preferences under "Theme"
 * and applies it to an activity. getTheme reads the name and falls back to Light's name when none
 * is stored. The getThemeResId overloads map it to MyTheme styles for a plain Activity and to
 * AppTheme styles for an AppCompatActivity, and any value other than Dark's name gives the light
 * style.
 */
package com.ixronex.ssp.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.ThemeType;

/**
 To implement dynamic theme for android apps.
 */
public class ThemeUtil {
    private static final String THEME = "Theme";

    public static int getThemeResId(String theme) {
        int resId;

        if (ThemeType.Dark.toString().equals(theme)) {
            resId = R.style.MyThemeDark;
        } else {
            resId = R.style.MyThemeLight;
        }

        return resId;
    }

    public static int getAppCompatThemeResId(String theme) {
        int resId;

        if (ThemeType.Dark.toString().equals(theme)) {
            resId = R.style.AppTheme_Dark;
        } else {
            resId = R.style.AppTheme_Light;
        }

        return resId;
    }

    /**
     * Overloads are chosen by the declared type at the call site, so an AppCompatActivity held in
     * an Activity variable gets the MyTheme style.
     */
    public static int getThemeResId(Activity activity) {
        String theme = getTheme(activity);
        return getThemeResId(theme);
    }

    public static int getThemeResId(AppCompatActivity activity) {
        String theme = getTheme(activity);
        return getAppCompatThemeResId(theme);
    }

    public static ThemeType getThemeType(Context context) {
        String theme = getTheme(context);
        // Unlike the getThemeResId paths, valueOf throws IllegalArgumentException when the stored
        // string matches no ThemeType constant.
        return ThemeType.valueOf(theme);
    }

    public static String getTheme(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(THEME, ThemeType.Light.toString());
    }

    //TODO: do we need to save preference in this method ?
    public static void applyTheme(Activity activity) {
        activity.setTheme(getThemeResId(activity));
    }

    //TODO: do we need to save preference in this method ?
    public static void applyTheme(AppCompatActivity activity) {
        activity.setTheme(getThemeResId(activity));
    }
}
