/*
 * Type names shared by descriptors and views; they equal the column-name prefixes.
 */
package com.ixronex.ssp.docfield;

public class DocFieldType {
    public static final String USERTEXT = "usertext";
    public static final String USERFIELD = "userfield";
}
