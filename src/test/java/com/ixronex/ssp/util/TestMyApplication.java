package com.ixronex.ssp.util;

import org.acra.ACRA;

import java.lang.reflect.Field;

/**
 * Robolectric's stand-in for MyApplication in tests: a process runs onCreate once, but Robolectric
 * makes a new application for each test in the same class loader, so ACRA's record of the last one
 * is cleared before MyApplication sets it up again.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
