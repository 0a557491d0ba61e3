package com.ixronex.ssp.util;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import org.acra.ACRA;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric's stand-in for MyApplication in tests: a process runs onCreate once, but Robolectric
 * makes a new application for each test in the same class loader, so ACRA's record of the last one
 * is cleared before MyApplication sets it up again. So are the view model factory's and the file
 * provider's, or a later test would read an earlier application's preferences and folders, and the
 * event bus, whose subscribers (an earlier test's screens, never stopped) would answer this test's
 * events.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Background tasks an earlier test queued (list rows' lazy loads) end first, on that test's
        // data, rather than under this test's application and its crash handler.
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(5, java.util.concurrent.TimeUnit.SECONDS);
            for (String name : new String[] {"mApplication", "configProxy"}) {
                Field field = ACRA.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
