/*
 * Reads the system_settings table through the SspDb base class, using queryForMap, queryForModels
 * and its db handle. Rows are found by code and narrowed by division_id and user_id, where the
 * fallback lookups use "0" as the unscoped value. The class offers single-row lookups, a
 * user-then-division-then-global effective lookup, a bulk code-to-setting map that
 * BaseSysSettings.load() caches, and the labels of the document header fields.
 */
package com.ixronex.ssp.settings;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SysSettingDb extends SspDb {    
    private final String TAG = "SysSettingDb";
    
    public SysSettingDb(Context context) {
        super(context);
    }
    
    public boolean isNoTax(String docType) {
        // This is true only when a row exists for this code with division_id equal to docType and
        // its setting equals "1".
        Map<String, String> rec = findSysSetting("setTaxNone", docType);
        return isNotNullAndEquals(rec, "1");
    }
    public double getMinOrderAmt(String docType) {
        // Returns 0 when there is no row for the division or when the setting fails to parse as a
        // double.
        Map<String, String> rec = findSysSetting("intgRitmaMinOrder", docType);
        double minOrderAmt = 0;
        if (rec != null) {
            try {
                minOrderAmt = Double.parseDouble(rec.get("setting"));
            } catch (NumberFormatException ex) {
                Log.w(TAG, ex.getMessage(), ex);
            }
        }
        return minOrderAmt;
    }
    private boolean isNotNullAndEquals(Map<String, String> rec, String value) {
        // equalsIgnoreCase(null) returns false, so a row whose setting is null counts as not equal
        // instead of throwing.
        return rec != null && value.equalsIgnoreCase(rec.get("setting"));
    }

    /**
     * Matches on code alone, across all divisions and users.
     */
    public Map<String, String> findSysSetting(String code) {
        String[] fields = {"id", "code", "description", "division_id", "setting"};
        String where = "code = ?";
        String[] params = new QueryParams(code).toParams();
        
        return queryForMap("system_settings", fields, where, params, null);
    }
    
    public Map<String, String> findSysSetting(String code, String docType) {
        String[] fields = {"id", "code", "description", "division_id", "setting"};
        String where = "code = ? AND division_id = ?";
        // docType is bound to division_id, so document types and divisions share one column here.
        String[] params = {code, docType};
        
        return queryForMap("system_settings", fields, where, params, null);
    }

    /**
     * Tries up to three scopes, and the first match wins: user-specific with division "0", then
     * division-specific with user "0", then global with both "0". For code X, user "u1" and
     * docType "D", it queries (X,u1,0), then (X,0,D), then (X,0,0). A null userId or docType skips
     * its step, and the result is null if no scope matches.
     */
    public String findEffSysSetting(String code, String docType, String userId) {
        String[] fields = {"id", "code", "description", "division_id", "setting"};
        String where= "code = ? AND user_id = ? AND division_id = ?";
        Map<String, String> rec = null;
        if (userId != null) {
            rec = queryForMap("system_settings", fields, where, new QueryParams(code, userId, "0").toParams(), null);
        }
        
        if (rec == null && docType != null) {
            rec = queryForMap("system_settings", fields, where, new QueryParams(code, "0", docType).toParams(), null);
        }
        
        if (rec == null) {
            rec = queryForMap("system_settings", fields, where, new QueryParams(code, "0", "0").toParams(), null);
        }
        
        String val = null;
        if (rec != null) {
            val = rec.get("setting");
        }
        
        return val;
    }
    
    public HashMap<String, String> loadAll() {
        // Returns null when no connection can be opened, but an empty map when the table has no
        // rows.
        if (!initDbConnection()) {
            return null;
        }
        
        Cursor cursor = null;
        HashMap<String, String> settings = new HashMap<>();
        try {
            String[] fields = {"code", "setting"};
            // Sorting by user_id descending makes the first row seen for each code the one that
            // wins; division_id plays no part, so rows from different divisions compete only on
            // user_id.
            cursor = db.query("system_settings", fields, null, null, null, null, "user_id DESC");

            String code;
            String val;

            while (cursor.moveToNext()) {
                code = cursor.getString(0);
                val = cursor.getString(1);

                //Keep the first row per code (highest user_id)
                if (!settings.containsKey(code)) {
                    settings.put(code, val);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            // This runs on every path; cursor is still null if db.query itself threw.
            closeCursors(cursor);
        }

        return settings;
    }

    /**
     * Builds 20 codes, dhf_usertext_01 to dhf_usertext_10 and dhf_userfield_01 to
     * dhf_userfield_10. Locale.US keeps the zero-padded digits in ASCII whatever the device locale
     * is.
     */
    private List<String> getDocFieldCodes() {
        List<String> list = new ArrayList<>();

        for (int i = 1; i <= 10; i++) {
            list.add(String.format(Locale.US, "dhf_usertext_%02d", i));
            list.add(String.format(Locale.US, "dhf_userfield_%02d", i));
        }

        return list;
    }
    
    public List<Map<String, String>> getEnabledDocFields() {
        List<String> codes = getDocFieldCodes();
        // The IN clause is sized to the code count, and its placeholders are bound from the same
        // list in the same order; only codes that have a row in the table come back.
        String sql = "SELECT code, description FROM system_settings WHERE "+QueryUtil.in("code", codes.size());
        QueryParams params = new QueryParams();
        params.addParams(codes);

        return queryForModels(sql, params.toParams(), (cursor) -> {
            Map<String, String> docFld = new ArrayMap<>();
            docFld.put("code", cursor.getString(0));
            docFld.put("description", cursor.getString(1));
            return docFld;
        });
    }

    public Map<String, String> getDocFieldLabelMap() {
        Map<String, String> labelMap = new HashMap<>();
        List<Map<String, String>> docFields = getEnabledDocFields();

        for (Map<String, String> docFld : docFields) {
            // If a code appears in more than one row, the later row's description replaces the
            // earlier one.
            labelMap.put(docFld.get("code"), docFld.get("description"));
        }

        return labelMap;
    }
}
