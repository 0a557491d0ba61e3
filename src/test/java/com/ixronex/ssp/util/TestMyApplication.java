package com.ixronex.ssp.util;

import androidx.lifecycle.ViewModelProvider;

import org.acra.ACRA;

import java.lang.reflect.Field;

/**
 * Robolectric's stand-in for MyApplication in tests: a process runs onCreate once, but Robolectric
 * makes a new application for each test in the same class loader, so ACRA's record of the last one
 * is cleared before MyApplication sets it up again. So is the view model factory's, or the view
 * models of a later test would read an earlier application's preferences.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[] {"mApplication", "configProxy"}) {
                Field field = ACRA.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
