/*
 * Exercises BackgroundTask built through its Builder. It checks the order of the pre, background
 * and post steps, that cancelling a running task skips post, and that a background exception skips
 * post and is rethrown on the main thread. The tests poll, because the background step runs on
 * another thread.
 */
package com.rallevia.frameworkui.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so that
     * work posted to the main thread runs. If the task never finishes it returns quietly and
     * leaves the assertions to fail.
     */
    private static void awaitFinished(BackgroundTask<?, ?, ?, ?> task) throws InterruptedException {
        for (int i = 0; i < 500 && task.getStatus() != BackgroundTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runsPreThenBackgroundThenPostWithTheResultAndACancelledTaskSkipsPost() throws Exception {
        List<String> steps = new ArrayList<>();
        BackgroundTask<String, Integer, Void, Integer> task = new BackgroundTask.Builder<String, Integer, Void, Integer, BackgroundTask<String, Integer, Void, Integer>>()
                .model("m")
                .pre(t -> steps.add("pre"))
                .doInBackground((t, params) -> params[0] + params[1])
                .post((t, result) -> steps.add(t.getModel() + result))
                .build();
        // The background step sums 2 and 3 to get 5, and post prefixes the model m, so the steps
        // read pre then m5.
        task.execute(2, 3);
        awaitFinished(task);
        assertEquals(List.of("pre", "m5"), steps);

        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<String> posted = new ArrayList<>();
        BackgroundTask<Void, Void, Void, String> slow = new BackgroundTask.Builder<Void, Void, Void, String, BackgroundTask<Void, Void, Void, String>>()
                .doInBackground((t, params) -> {
                    started.countDown();
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // cancel interrupts the worker
                    }
                    return "late";
                })
                .post((t, result) -> posted.add(result))
                .build();
        slow.execute();
        // Cancels only once the worker is inside doInBackground, so the task is cancelled mid-run.
        // Releasing the latch afterwards lets the step return "late", which must not reach post.
        started.await(5, TimeUnit.SECONDS);
        slow.cancel();
        release.countDown();
        awaitFinished(slow);
        assertEquals(List.of(), posted);
    }

    @Test
    public void aFailingBackgroundStepSkipsPostAndIsRethrownOnTheMainThread() throws Exception {
        IllegalStateException failure = new IllegalStateException("no connection");
        List<String> posted = new ArrayList<>();
        BackgroundTask<Void, Void, Void, String> task = new BackgroundTask.Builder<Void, Void, Void, String, BackgroundTask<Void, Void, Void, String>>()
                .doInBackground((t, params) -> {
                    throw failure;
                })
                .post((t, result) -> posted.add(String.valueOf(result)))
                .build();
        task.execute();
        RuntimeException thrown = null;
        try {
            // The failure is rethrown while the main looper is idled, so it escapes from
            // awaitFinished, and assertSame requires the very object that was thrown.
            awaitFinished(task);
        } catch (RuntimeException e) {
            thrown = e;
        }
        assertSame(failure, thrown);
        assertEquals(List.of(), posted);
    }
}
