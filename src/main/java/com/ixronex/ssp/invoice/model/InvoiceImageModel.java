/*
 * Column-name constants for invoice image records: id, hdr_id, picture, thumbnail, remark and
 * attachment type, plus four numbered user columns each for userfield, userdate, useryesno and
 * usernumber. Callers use these names as keys instead of spelling the column strings themselves.
 */
package com.ixronex.ssp.invoice.model;

public class InvoiceImageModel {
    public static final String ID = "id";
    public static final String HDR_ID = "hdr_id";
    public static final String PICTURE = "picture";
    public static final String THUMBNAIL = "thumbnail";
    public static final String REMARK = "remark";
    public static final String ATTACHMENT_TYPE = "attachment_type";

    /**
     * Constant names use a plain number while the column names use two digits, so USERFIELD_1 is
     * "userfield_01" and USERNUMBER_4 is "usernumber_04".
     */
    public static final String USERFIELD_1 = "userfield_01";
    public static final String USERFIELD_2 = "userfield_02";
    public static final String USERFIELD_3 = "userfield_03";
    public static final String USERFIELD_4 = "userfield_04";

    public static final String USERDATE_1 = "userdate_01";
    public static final String USERDATE_2 = "userdate_02";
    public static final String USERDATE_3 = "userdate_03";
    public static final String USERDATE_4 = "userdate_04";

    public static final String USERYESNO_1 = "useryesno_01";
    public static final String USERYESNO_2 = "useryesno_02";
    public static final String USERYESNO_3 = "useryesno_03";
    public static final String USERYESNO_4 = "useryesno_04";

    public static final String USERNUMBER_1 = "usernumber_01";
    public static final String USERNUMBER_2 = "usernumber_02";
    public static final String USERNUMBER_3 = "usernumber_03";
    public static final String USERNUMBER_4 = "usernumber_04";
}
