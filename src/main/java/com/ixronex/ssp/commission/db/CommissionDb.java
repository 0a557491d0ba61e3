/*
 * Reads commission data from local tables into string maps keyed by column name. Reports from
 * commission_reporting come in two forms. A full report, either the latest or one chosen by id,
 * includes computed totals of the five net sales and five commission amounts; a summary list is
 * ordered newest first. commission_hdr and commission_dtl supply a header and its tiers with a
 * positive rate, and getCommissionPrevNext orders report ids by month to find the neighbours of a
 * given report. Every query goes through the inherited queryForMap or queryForListMap with a
 * mapper from cursor to map.
 */
package com.ixronex.ssp.commission.db;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.SspDb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionDb extends SspDb {
    public CommissionDb(Context context) {
        super(context);
    }
    
    /**
     * Sorting descending puts the report with the latest month_to_date first in the result handed
     * to queryForMap.
     */
    public Map<String, String> getLatestCommissionReport() {
        // Column 21 is the sum of the five nett_sales_amt columns and column 27 is the sum of the
        // five commission_amt columns; for net sales of 100, 200, 0, 0 and 50 the first sum is
        // 350. In SQL, a NULL in any of the five makes its sum NULL.
        final String query = "SELECT h.id, h.month_to_date, h.commission_id, h.total_sales, h.qualify_amt, h.qualify_amt_1, h.qualify_amt_2, h.qualify_amt_3, h.qualify_amt_4, h.qualify_amt_5, h.payable_rate, h.payable_rate_1, h.payable_rate_2, h.payable_rate_3, h.payable_rate_4, h.payable_rate_5, h.nett_sales_amt_1, h.nett_sales_amt_2, h.nett_sales_amt_3, h.nett_sales_amt_4, h.nett_sales_amt_5, (h.nett_sales_amt_1+h.nett_sales_amt_2+h.nett_sales_amt_3+h.nett_sales_amt_4+h.nett_sales_amt_5), h.commission_amt_1, h.commission_amt_2, h.commission_amt_3, h.commission_amt_4, h.commission_amt_5, (h.commission_amt_1+h.commission_amt_2+h.commission_amt_3+h.commission_amt_4+h.commission_amt_5) FROM commission_reporting h ORDER BY month_to_date DESC";
        // The query has no placeholders, so the parameter array is empty.
        final String[] params = new String[]{};

        return this.queryForMap(query, params, (cursor) -> {
            Map<String, String> map = new HashMap<>();
            // Cursor indexes follow the order of the SELECT list, so adding or moving a column
            // means renumbering every later getString call.
            map.put("id", cursor.getString(0));
            map.put("month_to_date", cursor.getString(1));
            map.put("commission_id", cursor.getString(2));
            map.put("total_sales", cursor.getString(3));
            map.put("qualify_amt", cursor.getString(4));
            map.put("qualify_amt_1", cursor.getString(5));
            map.put("qualify_amt_2", cursor.getString(6));
            map.put("qualify_amt_3", cursor.getString(7));
            map.put("qualify_amt_4", cursor.getString(8));
            map.put("qualify_amt_5", cursor.getString(9));
            map.put("payable_rate", cursor.getString(10));
            map.put("payable_rate_1", cursor.getString(11));
            map.put("payable_rate_2", cursor.getString(12));
            map.put("payable_rate_3", cursor.getString(13));
            map.put("payable_rate_4", cursor.getString(14));
            map.put("payable_rate_5", cursor.getString(15));
            map.put("nett_sales_amt_1", cursor.getString(16));
            map.put("nett_sales_amt_2", cursor.getString(17));
            map.put("nett_sales_amt_3", cursor.getString(18));
            map.put("nett_sales_amt_4", cursor.getString(19));
            map.put("nett_sales_amt_5", cursor.getString(20));
            // The computed sums have no column name, so they are stored under the keys TotalSV and
            // TotalComm.
            map.put("TotalSV", cursor.getString(21));
            map.put("commission_amt_1", cursor.getString(22));
            map.put("commission_amt_2", cursor.getString(23));
            map.put("commission_amt_3", cursor.getString(24));
            map.put("commission_amt_4", cursor.getString(25));
            map.put("commission_amt_5", cursor.getString(26));
            map.put("TotalComm", cursor.getString(27));
            return map;
        });
    }

    /**
     * Uses the same columns and keys as getLatestCommissionReport, restricted to the row whose id
     * equals the given id.
     */
    public Map<String, String> getCommissionReport(String id) {
        final String query = "SELECT h.id, h.month_to_date, h.commission_id, h.total_sales, h.qualify_amt, h.qualify_amt_1, h.qualify_amt_2, h.qualify_amt_3, h.qualify_amt_4, h.qualify_amt_5, h.payable_rate, h.payable_rate_1, h.payable_rate_2, h.payable_rate_3, h.payable_rate_4, h.payable_rate_5, h.nett_sales_amt_1, h.nett_sales_amt_2, h.nett_sales_amt_3, h.nett_sales_amt_4, h.nett_sales_amt_5, (h.nett_sales_amt_1+h.nett_sales_amt_2+h.nett_sales_amt_3+h.nett_sales_amt_4+h.nett_sales_amt_5), h.commission_amt_1, h.commission_amt_2, h.commission_amt_3, h.commission_amt_4, h.commission_amt_5, (h.commission_amt_1+h.commission_amt_2+h.commission_amt_3+h.commission_amt_4+h.commission_amt_5) FROM commission_reporting h WHERE id = ? ";
        // The id is bound as a query parameter rather than joined into the SQL text.
        final String[] params = new String[]{id};

        return this.queryForMap(query, params, (cursor) -> {
            Map<String, String> map = new HashMap<>();
            map.put("id", cursor.getString(0));
            map.put("month_to_date", cursor.getString(1));
            map.put("commission_id", cursor.getString(2));
            map.put("total_sales", cursor.getString(3));
            map.put("qualify_amt", cursor.getString(4));
            map.put("qualify_amt_1", cursor.getString(5));
            map.put("qualify_amt_2", cursor.getString(6));
            map.put("qualify_amt_3", cursor.getString(7));
            map.put("qualify_amt_4", cursor.getString(8));
            map.put("qualify_amt_5", cursor.getString(9));
            map.put("payable_rate", cursor.getString(10));
            map.put("payable_rate_1", cursor.getString(11));
            map.put("payable_rate_2", cursor.getString(12));
            map.put("payable_rate_3", cursor.getString(13));
            map.put("payable_rate_4", cursor.getString(14));
            map.put("payable_rate_5", cursor.getString(15));
            map.put("nett_sales_amt_1", cursor.getString(16));
            map.put("nett_sales_amt_2", cursor.getString(17));
            map.put("nett_sales_amt_3", cursor.getString(18));
            map.put("nett_sales_amt_4", cursor.getString(19));
            map.put("nett_sales_amt_5", cursor.getString(20));
            map.put("TotalSV", cursor.getString(21));
            map.put("commission_amt_1", cursor.getString(22));
            map.put("commission_amt_2", cursor.getString(23));
            map.put("commission_amt_3", cursor.getString(24));
            map.put("commission_amt_4", cursor.getString(25));
            map.put("commission_amt_5", cursor.getString(26));
            map.put("TotalComm", cursor.getString(27));
            return map;
        });
    }

    /**
     * Returns the commission_hdr row for the given id, with its code and description.
     */
    public Map<String, String> getCommissionHdr(String hdrId) {
        final String query = "SELECT h.id, h.code, h.description FROM commission_hdr h WHERE h.id = ?";
        final String params[] = new String[]{hdrId};

        return this.queryForMap(query, params, (cursor) -> {
            Map<String, String> map = new HashMap<>();

            map.put("id", cursor.getString(0));
            map.put("code", cursor.getString(1));
            map.put("description", cursor.getString(2));

            return map;
        });
    }

    public List<Map<String, String>> getCommissionDtls(String hdrId) {
        // Keeps only tiers of the given header with a payable_rate above zero, ordered from the
        // highest qualify_amt down; a detail with a rate of 0 or less is dropped.
        final String query = "SELECT h.id, h.code, h.description, h.qualify_amt, h.payable_rate, h.qualify_amt_1, h.qualify_amt_2, h.qualify_amt_3, h.qualify_amt_4, h.qualify_amt_5, h.payable_rate_1, h.payable_rate_2, h.payable_rate_3, h.payable_rate_4, h.payable_rate_5 FROM commission_dtl h WHERE h.hdr_id = ? AND h.payable_rate > 0 ORDER BY h.qualify_amt DESC ";
        final String params[] = new String[]{hdrId};

        return this.queryForListMap(query, params, (cursor) -> {
            Map<String, String> map = new HashMap<>();

            map.put("id", cursor.getString(0));
            map.put("code", cursor.getString(1));
            map.put("description", cursor.getString(2));
            map.put("qualify_amt", cursor.getString(3));
            map.put("payable_rate", cursor.getString(4));
            map.put("qualify_amt_1", cursor.getString(5));
            map.put("qualify_amt_2", cursor.getString(6));
            map.put("qualify_amt_3", cursor.getString(7));
            map.put("qualify_amt_4", cursor.getString(8));
            map.put("qualify_amt_5", cursor.getString(9));
            map.put("payable_rate_1", cursor.getString(10));
            map.put("payable_rate_2", cursor.getString(11));
            map.put("payable_rate_3", cursor.getString(12));
            map.put("payable_rate_4", cursor.getString(13));
            map.put("payable_rate_5", cursor.getString(14));

            return map;
        });
    }

	public List<Map<String,String>> getCommissions() {
        // Summary rows, newest month first; the fourth column sums the five commission amounts and
        // is stored as Commission, while total_sales is stored as Sales.
        final String query = "SELECT h.id, h.month_to_date, h.payable_rate, (h.commission_amt_1+h.commission_amt_2+h.commission_amt_3+h.commission_amt_4+h.commission_amt_5), h.total_sales FROM commission_reporting h ORDER BY h.month_to_date DESC ";
        final String params[] = new String[]{};

        return this.queryForListMap(query, params, (cursor) -> {
            Map<String, String> map = new HashMap<>();

            map.put("id", cursor.getString(0));
            map.put("month_to_date", cursor.getString(1));
            map.put("payable_rate", cursor.getString(2));
            map.put("Commission", cursor.getString(3));
            map.put("Sales", cursor.getString(4));

            return map;
        });
    }

    /**
     * Finds the reports before and after the given id in month order. With ids A, B, C in
     * ascending month_to_date, B gives Prev A and Next C, A gives only Next B, and C gives only
     * Prev B. The result is empty when fewer than two reports exist or the id is not found.
     */
    public Map<String, String> getCommissionPrevNext(String id) {
        // Ascending order makes Prev the earlier month and Next the later one.
        final String query = "SELECT h.id FROM commission_reporting h ORDER BY h.month_to_date ASC ";
        final String params[] =  new String[]{};

        List<Map<String, String>> reports = this.queryForListMap(query, params, (cursor) -> {
            Map<String, String> map = new HashMap<>();
            map.put("id", cursor.getString(0));
            return map;
        });

        // Holds at most the two keys Prev and Next, and a key is absent when the report sits at
        // that end of the list.
        Map<String, String> prevNext = new ArrayMap<>();
        if (reports.size() > 1 ) { //Must at least have 2 records
            // -1 means the id was not found.
            int index = -1;
            for(int i = 0; i < reports.size(); i++) {
                Map<String, String> report = reports.get(i);
                // Matching ignores case and keeps scanning, so if ids repeat the last match wins;
                // the id argument must not be null.
                if (id.equalsIgnoreCase(report.get("id"))) {
                    index = i; //Current index
                }
            }

            // The two end cases are split off because index-1 or index+1 would fall outside the
            // list there.
            if (index >= 0 ) {
                if (index == 0 ) { //index 0
                    prevNext.put("Next", reports.get(index+1).get("id"));
                } else if (index == (reports.size()-1) ) { //last index
                    prevNext.put("Prev",reports.get(index-1).get("id"));
                } else {
                    prevNext.put("Prev", reports.get(index-1).get("id"));
                    prevNext.put("Next", reports.get(index+1).get("id"));
                }
            }
        }

        return prevNext;
    }
}
