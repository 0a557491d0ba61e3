/*
 * Map keys used to read each reference document row.
 */
package com.ixronex.ssp.specreqform.reference;

public class RefDocModel {
    public static final String ID = "id";
    public static final String DOC_CODE = "doc_code";
    public static final String DOC_DATE = "doc_date";
}
