/*
 * Static helpers for TextView and EditText text, view visibility and enabled state, string
 * truncation and short-lived status messages. Most overloads funnel into setText(TextView, String,
 * boolean), show(View, boolean, boolean) or enable(View[], boolean). showStatus keeps at most one
 * pending clear per TextView in a weak map, so a newer message cancels the older timer instead of
 * being wiped early by it.
 */
package com.ixronex.ssp.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewUtil {
    private static final int ELLIPSIS_DEFAULT_LENGTH = 100;
    private static final int STATUS_DURATION = 3000;
    /**
     * Keys are held weakly, so a TextView that becomes unreachable elsewhere drops out; an entry
     * is removed when its clear runs or replaced by the next showStatus call.
     */
    private static final Map<TextView, Runnable> pendingClears = new WeakHashMap<>();

    public static void setText(TextView view, String text) {
        // Null or empty text hides the view with GONE; anything else shows it.
        setText(view, text, !emptyText(text));
    }

    protected static boolean emptyText(String text) {
        return text == null || text.isEmpty();
    }

    public static void setText(TextView view, String text, String defText) {
        // If text is null or empty, defText is shown instead; if defText is also empty, the view
        // ends up hidden.
        setText(view, emptyText(text) ? defText : text);
    }

    public static void setText(TextView view, String text, boolean visible) {
        if (visible) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    public static void setText(EditText textTxt, String val) {
        // setText is skipped when the content already matches, so text watchers and the cursor
        // position are left untouched; val must not be null.
        if (!val.equals(textTxt.getText().toString())) {
            textTxt.setText(val);
        }
    }

    public static void hide(List<View> views) {
        show(views.toArray(new View[0]), false);
    }

    public static void hide(View... views) {
        show(views, false);
    }

    public static void show(List<View> views) {
        show(views.toArray(new View[0]), true);
    }

    public static void show(View... views) {
        show(views, true);
    }

    public static void show(View view, boolean show) {
        show(view, show, true);
    }

    public static void show(View[] views, boolean show) {
        show(views, show, true);
    }

    public static void show(View[] views, boolean show, boolean gone) {
        for (View view : views) {
            show(view, show, gone);
        }
    }

    public static void show(View view, boolean show, boolean gone) {
        // The gone flag picks GONE, which frees the layout space, over INVISIBLE, which keeps it;
        // the shorter overloads pass true.
        view.setVisibility(show ? View.VISIBLE : gone ? View.GONE : View.INVISIBLE);
    }

    public static void disable(View... views) {
        enable(views, false);
    }

    public static void enable(View... views) {
        enable(views, true);
    }

    public static void enable(View[] views, boolean e) {
        for (View view : views) {
            view.setEnabled(e);
        }
    }

    public static String ellipsis(String text) {
        return ellipsis(text, ELLIPSIS_DEFAULT_LENGTH);
    }

    public static String ellipsis(String text, int length) {
        // Cuts to length characters, trims, then adds "...", so the result can be up to length + 3
        // long: "Hi there you" with length 3 gives "Hi " then "Hi...". Null text throws.
        return text.length() > length ? text.substring(0, length).trim() + "..." : text;
    }

    public static void showStatus(TextView textView, String msg) {
        // A null or empty message clears the view at once.
        if (msg != null && !msg.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);

            // Each call replaces any pending clear with its own clear after 3000 ms.
            Runnable previous = pendingClears.remove(textView);
            if (previous != null) {
                textView.removeCallbacks(previous);
            }
            // The runnable drops its own map entry before clearing, so a finished clear is never
            // cancelled later.
            Runnable clear = () -> {
                pendingClears.remove(textView);
                clearStatus(textView);
            };
            pendingClears.put(textView, clear);
            textView.postDelayed(clear, STATUS_DURATION);
        } else {
            clearStatus(textView);
        }
    }

    /**
     * Empties the text and collapses the view in one step.
     */
    private static void clearStatus(TextView textView) {
        textView.setText("");
        textView.setVisibility(View.GONE);
    }
}
