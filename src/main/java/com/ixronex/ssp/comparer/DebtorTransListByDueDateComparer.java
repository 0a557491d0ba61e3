/*
 * Orders debtor transaction maps by due_date, parsed with MyApplication.SAVE_DATE_FORMAT, earliest
 * first; entries without a due date go after those that have one.
 */
package com.ixronex.ssp.comparer;

import android.util.Log;

import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class DebtorTransListByDueDateComparer implements Comparator<Map<String, Object>> {
    private static final String TAG = DebtorTransListByDueDateComparer.class.getSimpleName();

    @Override
    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
        String lhsDue = (String) lhs.get("due_date");
        String rhsDue = (String) rhs.get("due_date");

        if (lhsDue != null && rhsDue != null) {
            // Both dates default to the current time, so a side that fails to parse is compared as
            // now and the error is only logged.
            Date l = new Date();
            Date r = new Date();

            SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

            try {
                l = formatter.parse(lhsDue);
                r = formatter.parse(rhsDue);
            } catch (ParseException ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }

            return l.compareTo(r);
        } else if (lhsDue == null && rhsDue == null) {
            return 0;
        } else if (lhsDue == null) {
            // Only lhs lacks a date here, so it sorts after rhs.
            return 1;
        } else {
            return -1;
        }
    }
}
