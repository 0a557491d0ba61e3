/*
 * Formats a batch for display as its batch number, followed by a bar and the display form of its
 * expiry date when one is set, or an empty string when there is no batch number.
 */
package com.ixronex.ssp.product.batch;

import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class BatchNo {
    /**
     * Expiry value treated as no expiry date; it is matched as exact text, so any other form of
     * the same moment is still displayed.
     */
    private static final String DEFAULT_DATE = "1970-01-01 00:00:00";

    public BatchNo() {
        super();
    }

    public static String displayBatchInfo(Map<String, String> batch) {
        return displayBatchInfo(batch.get("batch_no"), batch.get("expiry_date"));
    }

    public static String displayBatchInfo(String batchNo, String expiryDate) {
        StringBuilder output = new StringBuilder();

        // Without a batch number nothing is shown, even when an expiry date exists.
        if (batchNo != null && !batchNo.isEmpty()) {
            output.append(batchNo);

            String dDate = displayExpiryDate(expiryDate);
            if (dDate != null && !dDate.isEmpty()) {
                output.append("   |   ");
                output.append(dDate);
            }
        }

        return output.toString();
    }

    public static String displayExpiryDate(String expiryDate) {
        if (expiryDate != null && !expiryDate.isEmpty() && !DEFAULT_DATE.equals(expiryDate)) {
            return MyApplication.getDisplayDate(expiryDate);
        }

        return "";
    }
}
