/*
 * Lock levels, each with an int code. A static map from code to constant is built once when the
 * class loads and is used by fromInt for reverse lookup, where unknown codes fall back to NO_LOCK.
 */
package com.ixronex.ssp.util;

import java.util.HashMap;
import java.util.Map;

public enum DMSFlowLockType {
    NO_LOCK(0), FULL_LOCK(1), PARTIAL_LOCK(2);

    private int value;
    private static final Map<Integer, DMSFlowLockType> intToTypeMap = new HashMap<Integer, DMSFlowLockType>();

    DMSFlowLockType(int i) {
        this.value = i;
    }

    static {
        for (DMSFlowLockType type : DMSFlowLockType.values()) {
            intToTypeMap.put(type.value, type);
        }
    }

    public int getValue() {
        return this.value;
    }

    /**
     * For example, fromInt(2) gives PARTIAL_LOCK, while fromInt(5) or fromInt(-1) gives NO_LOCK.
     */
    public static DMSFlowLockType fromInt(int i) {
        DMSFlowLockType type = intToTypeMap.get(i);
        if (type == null) {
            type = DMSFlowLockType.NO_LOCK;
        }
        return type;
    }
}
