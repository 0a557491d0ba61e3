/*
 * Marker strings of the form <#NAME#>. START_ and END_ pairs bracket a region such as bold,
 * centered, barcode, QR code, image or underlined text. The rest mark single points such as line
 * feeds, the paper cut, page mode, or where the detail, reference and GST sections go.
 */
package com.ixronex.ssp.printing;

public class PrintTags {
    final public static String LINE_FEED = "<#LINE_FEED#>";
    final public static String DETAILS_SECTION = "<#DETAILS_SECTION#>";
    final public static String REFS_SECTION = "<#REFS_SECTION#>";
    final public static String GST_SECTION = "<#GST_SECTION#>";
    final public static String CARRIAGE_RETURN = "<#CARRIAGE_RETURN#>";
    final public static String PAPER_CUT = "<#PAPER_CUT#>";
    /**
     * NEWLINE alone lacks the # delimiters, so a search for <#...#> markers will not match it.
     */
    final public static String NEWLINE = "<NEWLINE>";
    final public static String START_BARCODE = "<#START_BARCODE#>";
    final public static String END_BARCODE = "<#END_BARCODE#>";
    final public static String START_BOLD = "<#START_BOLD#>";
    final public static String END_BOLD = "<#END_BOLD#>";
    final public static String START_CENTER = "<#START_CENTER#>";
    final public static String END_CENTER = "<#END_CENTER#>";
    final public static String START_QRCODE = "<#START_QRCODE#>";
    final public static String END_QRCODE = "<#END_QRCODE#>";
    final public static String START_IMAGE = "<#START_IMAGE#>";
    final public static String END_IMAGE = "<#END_IMAGE#>";
    final public static String START_UNDERLINE = "<#START_UNDERLINE#>";
    final public static String END_UNDERLINE = "<#END_UNDERLINE#>";

    final public static String CPI10 = "<#CPI10#>"; // 10 characters per inch
    final public static String CPI15 = "<#CPI15#>"; // 15 characters per inch
    final public static String FULLPAGE = "<#FULLPAGE#>";
    final public static String END_FORM = "<#END_FORM#>";
}
