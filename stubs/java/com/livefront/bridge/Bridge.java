// Stand-in for the livefront Bridge library (not served by the registry): keeps each target's
// saved state in memory, so only a small key travels in the system's Bundle. The handler given
// to initialize writes and reads the state.
package com.livefront.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class Bridge {
    private static final String KEY = "com.livefront.bridge.uuid";
    private static final Map<String, Bundle> STATES = new HashMap<>();
    private static final Map<Object, String> KEYS = new WeakHashMap<>();
    private static SavedStateHandler handler;

    private Bridge() {
    }

    public static synchronized void initialize(Context context, SavedStateHandler savedStateHandler) {
        handler = savedStateHandler;
    }

    public static synchronized void saveInstanceState(Object target, Bundle outState) {
        String key = KEYS.get(target);
        if (key == null) {
            key = UUID.randomUUID().toString();
            KEYS.put(target, key);
        }
        Bundle state = new Bundle();
        handler.saveInstanceState(target, state);
        STATES.put(key, state);
        outState.putString(KEY, key);
    }

    public static synchronized void restoreInstanceState(Object target, Bundle savedState) {
        String key = savedState == null ? null : savedState.getString(KEY);
        Bundle state = key == null ? null : STATES.get(key);
        if (state == null) return;
        KEYS.put(target, key);
        handler.restoreInstanceState(target, state);
    }

    /** Drops the state kept for the target; a later restore of that state finds nothing. */
    public static synchronized void clear(Object target) {
        String key = KEYS.remove(target);
        if (key != null) STATES.remove(key);
    }
}
