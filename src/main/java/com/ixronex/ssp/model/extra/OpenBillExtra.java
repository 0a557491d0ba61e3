/*
 * Groups four string constants used as keys; the class holds no state or behaviour.
 */
package com.ixronex.ssp.model.extra;

public class OpenBillExtra {
    public static final String MULTI_SELECT = "MultiSelect";
    public static final String REF_DO = "RefDO";
    public static final String DOC_TYPE = "DocType";
    public static final String REF = "Ref";
}
