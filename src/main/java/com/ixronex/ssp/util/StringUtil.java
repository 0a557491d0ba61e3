/*
 * Small null-tolerant string helpers for defaults, joining and emptiness checks.
 */
package com.ixronex.ssp.util;

import java.util.Arrays;
import java.util.stream.Collectors;

public class StringUtil {
    
    public static String defaultIfEmpty(String str, String defaultStr) {
        // Treats whitespace-only text as empty, unlike isEmpty: defaultIfEmpty("  ", "x") gives
        // "x", while isEmpty("  ") is false.
        return (str == null || str.trim().isEmpty())?defaultStr:str;
    }

    public static String defaultIfNull(String str, String defaultStr) {
        return (str == null) ? defaultStr : str;
    }
    
    public static String append(String delimiter, String ... values) {
        // Skips null and blank values: append(", ", "a", null, " ", "b") gives "a, b".
        return Arrays.stream(values)
                .filter(value -> (value != null && !value.trim().isEmpty()))
                .collect(Collectors.joining(delimiter));
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.isEmpty());
    }
}
