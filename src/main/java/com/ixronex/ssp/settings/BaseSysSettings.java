/*
 * Gives typed read access to system settings kept in the shared static map
 * MyApplication.SYSTEM_SETTINGS. load() fills that map from SysSettingDb.loadAll(), and every
 * getter reads it, so values only show up after load() has run. Higher-level getters build on
 * getString and getStrings, and each handles missing or malformed values with a fallback rather
 * than an exception.
 */
package com.ixronex.ssp.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class BaseSysSettings {
    private static final String TAG = "SysSettings";
    protected Context context;
    
    public BaseSysSettings() {
        this(null);
    }
    
    public BaseSysSettings(Context context) {
        this.context = context;
    }
    
    public void load() {
        // Replaces the whole shared map at once, and the getters cache nothing, so reads see new
        // values at once; loadAll() returns null if its connection fails, which leaves the map
        // null.
        MyApplication.SYSTEM_SETTINGS = SFADatabase.getDao(SysSettingDb.class).loadAll();
    }
    
    public String getString(String key) {
        return MyApplication.SYSTEM_SETTINGS.get(key);
    }
    
    /**
     * defValue only stands in for a missing key; when defValue is null the result is the same as
     * getString(key).
     */
    public String getString(String key, String defValue) {
        String val = MyApplication.SYSTEM_SETTINGS.get(key);
            
        if (val == null && defValue != null) {
            val = defValue;
        }
        
        return val;
    }
    
    /**
     * There are three outcomes: null when the key is absent, an empty list when the value is blank
     * or whitespace, and otherwise the split pieces. TextUtils.split treats delimiters as a
     * regular expression and does not trim pieces, so "A, B" split on "," gives "A" and " B".
     */
    public List<String> getStrings(String key, String delimiters) {
        String val = getString(key);
        List<String> collection = null;
        
        if (val != null) {
            collection = new ArrayList<>();
            
            if (!val.trim().isEmpty()) {
                Collections.addAll(collection, TextUtils.split(val, delimiters));
            }
        }
        
        return collection;
    }
    
    /**
     * The supplier is called only when the key is absent; a blank value still yields an empty
     * list, not the default.
     */
    public List<String> getStrings(String key, String delimiters, Supplier<List<String>> defaultSupplier) {
        List<String> collection = getStrings(key, delimiters);
        
        if (collection == null) {
            collection = defaultSupplier.get();
        }
        
        return collection;
    }
    
    /**
     * Missing or unparseable values both return defValue, and only the unparseable case logs a
     * warning; for example "12" gives 12, while "12.5" or " 12" gives defValue, because parseInt
     * rejects decimals and spaces.
     */
    public int getInt(String key, int defValue) {
        String val = getString(key);
        
        if (val != null) {
            try {
                return Integer.parseInt(val);
            } catch(NumberFormatException ex) {
                Log.w(TAG, "Unable to parse "+key+" to integer. Using default value "+defValue);
            }
        }
        
        return defValue;
    }
    
    /**
     * Unlike getInt, Double.parseDouble ignores surrounding whitespace, so " 3.5 " parses to 3.5.
     */
    public double getDouble(String key, double defValue) {
        String val = getString(key);
        
        if (val != null) {
            try {
                return Double.parseDouble(val);
            } catch(NumberFormatException ex) {
                Log.w(TAG, "Unable to parse "+key+" to double. Using default value "+defValue);
            }
        }
        
        return defValue;
    }
    
    public boolean isNotNullAndEquals(String key, String compareVal) {
        String val = getString(key);
        // The comparison ignores case, and a missing key or a null compareVal always gives false.
        return (val != null && compareVal != null && compareVal.equalsIgnoreCase(val));
    }
    
    /**
     * An absent key counts as a match, so this is true for unset settings; when the key is present
     * and compareVal is null, it is false.
     */
    public boolean isNullOrEquals(String key, String compareVal) {
        String val = getString(key);
        return (val == null || (compareVal != null && compareVal.equalsIgnoreCase(val)));
    }
    
    /**
     * Elements must match exactly, with case and whitespace counted, unlike the case-insensitive
     * equals helpers; an absent key gives false.
     */
    public boolean contains(String key, String compareVal, String delimiters) {
        boolean has = false;
        List<String> collection = getStrings(key, delimiters);
        
        if (collection != null) {
            has = collection.contains(compareVal);
        }
        
        return has;
    }
}
