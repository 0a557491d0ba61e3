/*
 * Static helpers over open bill document type codes: one maps a code to a readable name, and the
 * other says whether that type can be overdue.
 */
package com.ixronex.ssp.openbill;

public class OpenBillDocType {
    public static String getDocTypeName(String docType) {
        // Paired codes share one name. An unknown code is returned unchanged, so "ZZ" yields "ZZ",
        // and a null docType throws NullPointerException in the string switch.
        switch (docType) {
            case "IN":
            case "XI":
                return "Invoice";
            case "CS":
                return "Cash Sales Invoice";
            case "CN":
            case "XC":
                return "Credit Note";
            case "DN":
            case "XD":
                return "Debit Note";
            case "SR":
                return "Sales Return";
            case "RE":
            case "XP":
                return "Collection";
        }

        return docType;
    }

    public static boolean canOverdue(String docType) {
        // Only CS, IN and XI return true; notes, returns and collections return false.
        switch (docType) {
            case "CS":
            case "IN":
            case "XI":
                return true;
        }
        return false;
    }
}
