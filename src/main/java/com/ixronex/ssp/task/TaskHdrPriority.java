/*
 * Maps numeric task priorities 0 to 4 to their string resource labels. The map is built on first
 * use and then reused, and both getLabel overloads resolve the label through it with the given
 * Context.
 */
package com.ixronex.ssp.task;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.activities.R;

import java.util.Map;

public class TaskHdrPriority {
    public static final int LOWEST = 0;
    public static final int LOW = 1;
    public static final int MEDIUM = 2;
    public static final int HIGH = 3;
    public static final int URGENT = 4;

    private static Map<Integer, Integer> labelMap;

    static private Map<Integer, Integer> getLabelMap() {
        if (labelMap == null) {
            labelMap = new ArrayMap<>();
            labelMap.put(LOWEST, R.string.lowest);
            labelMap.put(LOW, R.string.low);
            labelMap.put(MEDIUM, R.string.medium);
            labelMap.put(HIGH, R.string.high);
            labelMap.put(URGENT, R.string.urgent);
        }

        return labelMap;
    }

    public static String getLabel(Context context, String priority) {
        // Parses the text first, so "3" gives the HIGH label. Non-numeric or null text throws
        // NumberFormatException.
        return getLabel(context, Integer.parseInt(priority));
    }

    public static String getLabel(Context context, Integer priority) {
        // A priority outside 0 to 4 has no map entry; unboxing the null resource id for getString
        // then throws NullPointerException.
        return context.getString(TaskHdrPriority.getLabelMap().get(priority));
    }


}
