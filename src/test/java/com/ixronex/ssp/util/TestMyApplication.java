package com.ixronex.ssp.util;

import android.os.AsyncTask;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import org.acra.ACRA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Robolectric's stand-in for MyApplication in tests: a process runs onCreate once, but Robolectric
 * makes a new application for each test in the same class loader, so ACRA's record of the last one
 * is cleared before MyApplication sets it up again. So are the view model factory's and the file
 * provider's, or a later test would read an earlier application's preferences and folders, and the
 * event bus, whose subscribers (an earlier test's screens, never stopped) would answer this test's
 * events. When a test ends, the background work it started ends first (see onTerminate).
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
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Robolectric ends each test's application here. The work the test started in the background
     * (AsyncTasks on either pool, frameworkui BackgroundTasks, the app's plain threads) ends first,
     * while the test's database is still open; what it posts to the screen is dropped with the
     * test's main looper. A load still running would post its result into the next test's main
     * looper, over that test's data.
     */
    @Override
    public void onTerminate() {
        try {
            long end = System.currentTimeMillis() + 60_000;
            for (int quiet = 0; quiet < 2; Thread.sleep(10)) {
                List<Object> running = running();
                quiet = running.isEmpty() ? quiet + 1 : 0;
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("Still running after the test: " + running);
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static List<Object> running() throws InterruptedException {
        List<Object> running = new ArrayList<>();
        // The serial pool runs in order, so a task queued now runs once those before it have ended.
        CountDownLatch serial = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(serial::countDown);
        if (!serial.await(100, TimeUnit.MILLISECONDS)) {
            running.add(AsyncTask.SERIAL_EXECUTOR);
        }
        // Any other thread in the app's code, unless it waits in its own Looper for messages (the
        // sync's threads do, for good). The start command's own thread (StartDriver.main) waits for the test.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            List<String> frames = Arrays.stream(thread.getValue())
                    .map(frame -> frame.getClassName() + "." + frame.getMethodName()).collect(Collectors.toList());
            if (thread.getKey() != Thread.currentThread()
                    && frames.stream().anyMatch(f -> (f.startsWith("com.ixronex.") || f.startsWith("com.rallevia.")) && !f.startsWith("com.ixronex.ssp.start."))
                    && frames.stream().noneMatch(f -> f.startsWith("android.os.MessageQueue.") && f.endsWith("next"))) {
                running.add(thread.getKey());
            }
        }
        return running;
    }
}
