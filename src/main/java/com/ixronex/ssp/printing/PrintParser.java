/*
 * Base helpers that copy values from a source header map into a row map under new keys and fill in
 * defaults for missing values. initHeader starts each row with the current time, formatted as a
 * timestamp by PrintingUtil.
 */
package com.ixronex.ssp.printing;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintParser {
    protected Context context;
    protected PrintingUtil printingUtil;

    public PrintParser(Context context) {
        this.context = context;
        this.printingUtil = new PrintingUtil(this.context);
    }

    protected void bind(Map<String, String> row, String key, Map<String, String> header, String headerKey) {
        bind(row, key, header, headerKey, "");
    }

    protected void bind(Map<String, String> row, String key, Map<String, String> header, String headerKey, String defValue) {
        String val = header.get(headerKey);
        // A missing key stores defValue, but a value that is present and empty is kept as it is.
        row.put(key, val != null? val : defValue);
    }

    /**
     * Joins only the non-null, non-empty values in key order: keys A, B, C with A=x, B empty, C=y
     * and delimiter ", " give "x, y". If no value qualifies, defValue is stored instead.
     */
    protected void bind(Map<String, String> row, String key, Map<String, String> header, String[] keys, String defValue, String delimeter) {
        List<String> vals = new ArrayList<>();

        for (String k : keys) {
            String temp = header.get(k);
            if (temp != null && !temp.isEmpty()) {
                vals.add(temp);
            }
        }
        String val = !vals.isEmpty()? TextUtils.join(delimeter, vals) : defValue;

        row.put(key, val);
    }

    protected Map<String, String> initHeader() {
        Map<String, String> row = new HashMap<>();

        row.put("PRINT_TIMESTAMP", printingUtil.formatTimestamp(new Date()));

        return row;
    }
}
