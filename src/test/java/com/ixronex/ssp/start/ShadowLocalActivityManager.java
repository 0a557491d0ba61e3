package com.ixronex.ssp.start;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Part of the host's stand-in (Robolectric stands in for the device): the device's
 * LocalActivityManager, through which a TabActivity's TabHost builds each tab's activity.
 * Its own bookkeeping (records, the current tab, what to pause, stop or destroy) runs as on the
 * device; only the steps that the device's ActivityThread performs, which Robolectric cannot,
 * are done here with Robolectric's ActivityController: the tab's activity is made from its
 * intent, attached with the group as its parent (getParent(), and starting and finishing through
 * the parent, as on a device), created, started and resumed, and its window handed back for the
 * TabHost to show; later it is paused, stopped, restarted and destroyed as the group asks.
 * Robolectric's own TabActivity, ActivityGroup, TabHost and TabSpec shadows keep a list of tabs
 * in place of the real classes and never come here, so the nested shadows below let the real
 * ones run. Register all five with @Config(shadows = ...), as StartDriver does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private static final String RECORD = "android.app.LocalActivityManager$LocalActivityRecord";
    private static final int INITIALIZING = 1, CREATED = 2, STARTED = 3, RESUMED = 4, DESTROYED = 5;

    @RealObject
    private LocalActivityManager realManager;
    private final Map<Object, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Implementation
    protected void moveToState(@ClassName(RECORD) Object r, int desiredState) {
        int state = ReflectionHelpers.getField(r, "curState");
        ActivityController<? extends Activity> controller = controllers.get(r);
        if (state == INITIALIZING) {
            Intent intent = ReflectionHelpers.getField(r, "intent");
            Bundle saved = ReflectionHelpers.getField(r, "instanceState");
            Activity parent = ReflectionHelpers.getField(realManager, "mParent");
            try {
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            // Attached as ActivityThread.startActivityNow does: the group is its parent and its
            // window's container, the record's id its embedded id (results come back under it).
            ReflectionHelpers.callInstanceMethod(controller, "attach", ClassParameter.from(Bundle.class, null));
            Activity child = controller.get();
            ReflectionHelpers.setField(child, "mParent", parent);
            ReflectionHelpers.setField(child, "mEmbeddedID", ReflectionHelpers.getField(r, "id"));
            child.getWindow().setContainer(parent.getWindow());
            shadowOf(child).setParent(parent);
            controllers.put(r, controller);
            controller.create(saved);
            ReflectionHelpers.setField(r, "activity", child);
            ReflectionHelpers.setField(r, "window", child.getWindow());
            ReflectionHelpers.setField(r, "instanceState", null);
            ReflectionHelpers.setField(r, "curState", STARTED);
            if (child.isFinishing()) {
                return;
            }
            controller.start();
            if (saved != null) {
                controller.restoreInstanceState(saved);
            }
            controller.postCreate(saved);
            if (desiredState == RESUMED) {
                controller.resume();
                ReflectionHelpers.setField(r, "curState", RESUMED);
            }
            return;
        }
        if (controller == null) {
            return; // not started yet, or destroyed
        }
        if (state == CREATED && desiredState > CREATED) {
            controller.restart();
            state = STARTED;
        }
        if (state == STARTED && desiredState == RESUMED) {
            controller.resume();
            ReflectionHelpers.setField(r, "instanceState", null);
            state = RESUMED;
        }
        if (state == RESUMED && desiredState < RESUMED) {
            performPause(r, ReflectionHelpers.getField(realManager, "mFinishing"));
            state = STARTED;
        }
        if (state == STARTED && desiredState == CREATED) {
            controller.stop();
            state = CREATED;
        }
        ReflectionHelpers.setField(r, "curState", state);
    }

    @Implementation
    protected void performPause(@ClassName(RECORD) Object r, boolean finishing) {
        // The device saves no state when pausing an activity newer than Honeycomb.
        controllers.get(r).pause();
    }

    @Implementation
    protected Window performDestroy(@ClassName(RECORD) Object r, boolean finish) {
        Window window = ReflectionHelpers.getField(r, "window");
        if (controllers.containsKey(r)) {
            moveToState(r, CREATED); // the device pauses and stops it first
            controllers.remove(r).destroy();
        }
        ReflectionHelpers.setField(r, "activity", null);
        ReflectionHelpers.setField(r, "window", null);
        if (finish) {
            ReflectionHelpers.setField(r, "instanceState", null);
        }
        ReflectionHelpers.setField(r, "curState", DESTROYED);
        return window;
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        List<?> records = ReflectionHelpers.getField(realManager, "mActivityArray");
        for (Object r : records) {
            performDestroy(r, finishing);
        }
        records.clear();
        ((Map<?, ?>) ReflectionHelpers.getField(realManager, "mActivities")).clear();
    }

    /** The real TabHost, which shows each tab's content (here, a tab's activity window). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The real TabSpec, which gives the real TabHost its indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The real ActivityGroup, which runs its LocalActivityManager along its own life. */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /** The real TabActivity, whose TabHost is its content and uses the group's manager. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }
}
