package com.ixronex.ssp.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import ssp.server.BackOffice;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the back-office stand-in, launches the manifest's launcher activity under
 * Robolectric and lets a user drive it from standard input, one command a line:
 * tap ID|TEXT, type ID TEXT, pick ID INDEX, back, show, quit. After each step it prints what the
 * screen shows and saves it as target/screen-N.png. The host's part only: started activities are
 * launched, finished ones closed with their result handed back; the tabs of a TabActivity are
 * built by ShadowLocalActivityManager (tests that go through the driver register it too).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp", shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class,
        com.ixronex.ssp.printing.PdfDocumentStandIn.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int step;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Result result = JUnitCore.runClasses(StartDriver.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String url = BackOffice.start(Integer.getInteger("start.port", 8080), Path.of("stubs/server/data"), Path.of("target/server-uploads"));
        System.out.println("Back-office stand-in: sync URL " + url + "index.php");
        startApp();
        show();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                switch (cmd[0]) {
                    case "tap": tap(line.trim().substring(4).trim()); break;
                    case "type": type(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "pick": ((AdapterView<?>) find(cmd[1])).setSelection(Integer.parseInt(cmd[2])); break;
                    case "back": back(); break;
                    case "show": break;
                    case "quit": case "exit": return;
                    default: System.out.println("? commands: tap ID|TEXT, type ID TEXT, pick ID INDEX, back, show, quit"); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            show();
        }
        BackOffice.stop();
    }

    /** Launches the manifest's launcher activity and runs it until its screen settles (tests use this too). */
    public void startApp() throws Exception {
        RuntimeEnvironment.setQualifiers("w411dp-h800dp"); // the phone of the start command, for tests too
        // The device's user has allowed what the manifest asks for, as on the system's permission dialog.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        launch(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name), -1);
        settle();
    }

    /**
     * The user's path through the landing's sync tab, into the first start's database ssp.db: the
     * stand-in's sync URL (3G, the first connection), the user and password, Sync, then OK.
     */
    public void sync(String url, String user, String password) throws InterruptedException {
        tap("Sync");
        type("ThreeG_url", url + "index.php");
        type("username", user);
        type("password", password);
        tap("btnSync");
        tap("OK");
    }

    /** Types the user and password on the login tab and taps Login. */
    public void login(String user, String password) throws InterruptedException {
        type("txtUsername", user);
        type("txtPassword", password);
        tap("btnLogin");
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void tap(String key) throws InterruptedException {
        View v = null;
        // As a user waits for what is still on its way (a sync's closing dialog on a loaded machine), a few more settles first.
        for (int i = 0; v == null; i++) {
            try {
                v = find(key);
            } catch (IllegalArgumentException e) {
                if (i == 10) throw e;
                settle();
            }
        }
        click(reach(v, key));
        settle();
    }

    public void type(String id, String text) {
        ((TextView) reach(find(id), id)).setText(text);
    }

    /** As a finger does: scrolls the view's scrolling parents (and lists) to it; refuses it if it stays off the screen. */
    private static View reach(View v, String key) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, screen.widthPixels, screen.heightPixels)) {
            throw new IllegalStateException(key + " is off the screen: no finger reaches it");
        }
        return v;
    }

    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            requestCodes.push(requestCode);
        } catch (ClassNotFoundException e) {
            System.out.println("! no such activity: " + intent.getComponent().getClassName());
        }
    }

    /** Runs the main looper until the screen stops changing, following started and finished activities. */
    public void settle() throws InterruptedException {
        // The phone has a GPS fix (at the first sample customer), sent to whatever listens for one.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.1478);
        fix.setLongitude(101.712);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        String last = null;
        for (int same = 0, n = 0; same < 5 && n < 600 && !stack.isEmpty(); n++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Activity top = stack.peek().get();
            // A frame drawn, as on a screen: it also moves what scrolls or slides (a drawer).
            top.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent, next.requestCode);
            } else if (tab(top) != null && tab(top).isFinishing() && !top.isFinishing()) {
                top.finishFromChild(tab(top)); // where a tab's finish() goes on a device
            } else if (top.isFinishing()) {
                close();
            }
            String now = screen();
            same = now.equals(last) && next == null ? same + 1 : 0;
            last = now;
            Thread.sleep(100);
        }
    }

    private void close() {
        ActivityController<? extends Activity> done = stack.pop();
        int requestCode = requestCodes.pop();
        ShadowActivity result = shadowOf(done.get());
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
            Activity below = stack.peek().get();
            if (requestCode >= 0 && tab(below) != null) {
                // A tab's request goes out through the host under the tab's embedded id, and ActivityGroup hands the result to
                // that tab (shown under the picker); Robolectric's receiveResult keeps no id and its dispatch passes the group's by.
                ReflectionHelpers.callInstanceMethod(below, "dispatchActivityResult", ClassParameter.from(String.class, ((android.app.ActivityGroup) below).getLocalActivityManager().getCurrentId()),
                        ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, result.getResultCode()), ClassParameter.from(Intent.class, result.getResultIntent()),
                        ClassParameter.from(android.app.ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
            } else if (requestCode >= 0) {
                shadowOf(below).receiveResult(done.getIntent(), result.getResultCode(), result.getResultIntent());
            }
            stack.peek().restart().resume();
        }
    }

    public void back() throws InterruptedException {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dismiss();
        } else {
            // The shown tab's activity holds the focus, so Back goes to it first.
            (tab(top()) != null ? tab(top()) : top()).onBackPressed();
        }
        settle();
    }

    /** The activity of a TabActivity's shown tab. */
    private static Activity tab(Activity group) {
        return group instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) group).getCurrentActivity() : null;
    }

    private Dialog dialog() {
        Dialog latest = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && owner(d.getContext()) == top()) {
                latest = d;
            }
        }
        return latest;
    }

    /** The activity on the stack that shows a context's dialogs (a tab's activity: its group). */
    private static Activity owner(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? ((Activity) c).isChild() ? owner(((Activity) c).getParent()) : (Activity) c : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(stack.peek().get().getWindow().getDecorView());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            roots.add(0, dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** A shown view by id name, else by its text (a dialog's views first, then what is on the screen). */
    public View find(String key) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = res.getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        id = id != 0 ? id : res.getIdentifier(key, "id", "android");
        for (View root : roots()) {
            // On the screen first, then scrolled out of sight.
            for (boolean onScreen : new boolean[] {true, false}) {
                List<View> all = new ArrayList<>();
                collect(root, all, onScreen);
                for (View t : all) {
                    if (id != 0 && t.getId() == id) {
                        return t;
                    }
                }
                // The last one drawn is on top (a drawer's item over the tab bar).
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i) instanceof TextView && key.equalsIgnoreCase(((TextView) all.get(i)).getText().toString().trim())) {
                        return all.get(i);
                    }
                }
            }
        }
        throw new IllegalArgumentException("nothing shown called " + key);
    }

    /** Clicks the view, or its nearest clickable parent (a tab's label, a menu item's text), or a list's row. */
    private static void click(View v) {
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) {
            if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof android.widget.AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            c = (View) c.getParent();
        }
        (c.isClickable() ? c : v).performClick();
    }

    private static boolean visible(View v) {
        try {
            return v.getGlobalVisibleRect(new android.graphics.Rect());
        } catch (RuntimeException e) {
            return false; // its window closed meanwhile (a dismissed dialog)
        }
    }

    private static void collect(View v, List<View> out, boolean onScreen) {
        // On the screen: a pager's other pages are laid out beside it, out of sight.
        if (!v.isShown() || onScreen && !visible(v)) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, onScreen);
            }
        }
    }

    /** The shown texts: one line each, "[id] text", fields as "[id] «text»", empty fields by their hint. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        List<View> roots = roots();
        for (View root : roots) {
            List<View> all = new ArrayList<>();
            collect(root, all, true);
            for (View v : all) {
                String id = v.getId() > 0xffffff ? "[" + name(v.getId()) + "] " : "";
                if (v instanceof EditText) {
                    CharSequence hint = ((EditText) v).getHint();
                    sb.append("  ").append(id).append("«").append(((EditText) v).getText()).append("»")
                            .append(hint != null ? " (" + hint + ")" : "").append('\n');
                } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    sb.append("  ").append(id).append(((TextView) v).getText()).append('\n');
                } else if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedItem() != null) {
                    sb.append("  ").append(id).append("▾ ").append(((AdapterView<?>) v).getSelectedItem()).append('\n');
                }
            }
            sb.append(root == roots.get(roots.size() - 1) ? "" : "  ---- under the dialog ----\n");
        }
        return sb.toString();
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toHexString(id);
        }
    }

    /** Prints the screen and saves it as target/screen-N.png, drawn whole (tests that slide a pager call it). */
    public void show() throws Exception {
        settle();
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        Activity top = stack.peek().get();
        File png = new File("target/screen-" + (step++) + ".png");
        System.out.println("== " + top.getClass().getSimpleName() + " (" + png + ")");
        System.out.print(screen());
        System.out.flush();

        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            canvas.clipRect(0, 0, d.getWidth(), d.getHeight());
            canvas.drawColor(Color.WHITE);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
