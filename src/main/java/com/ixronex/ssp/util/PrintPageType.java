package com.ixronex.ssp.util;

/**
 * Page length of a USB dot-matrix printer, chosen by the moUsbPrintPage setting's code.
 */
public enum PrintPageType {
    DOT_MATRIX_11_INCH("11"),
    DOT_MATRIX_5_5_INCH("5.5");

    private final String code;

    PrintPageType(String code) {
        this.code = code;
    }

    /** The page type with the given code, or null when none has it. */
    public static PrintPageType findByCode(String code) {
        for (PrintPageType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
