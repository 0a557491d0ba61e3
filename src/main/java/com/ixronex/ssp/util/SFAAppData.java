/*
 * Keeps a single process-wide map of Serializable values by string key, created on the first
 * getInstance call.
 */
package com.ixronex.ssp.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SFAAppData {
    public static SFAAppData instance;
    protected Map<String, Serializable> data = new HashMap<>();

    public static SFAAppData getInstance() {
        if (instance == null) {
            instance = new SFAAppData();
        }
        return instance;
    }

    /**
     * A later put under the same key replaces the earlier value, and get returns null for absent
     * keys.
     */
    public void put(String key, Serializable data) {
        this.data.put(key, data);
    }

    public Serializable get(String key) {
        return data.get(key);
    }

    public Serializable remove(String key) {
        return data.remove(key);
    }

    public void clear() {
        data.clear();
    }
}
