package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.GroupByType;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds call card totals from the local database as lists of string maps for display. Every query
 * counts only headers with status 0. When SELECTED_DIVISION_ALL is false, it also restricts to
 * SELECTED_DIVISION.
 */
public class SspDb extends DbUtil {
    private final String TAG;

    /**
     * Totals per customer over call_card_hdr, with no salesman or date filter. Returns null with
     * no connection or on any error, and an empty vector when nothing matches.
     */
    public Vector<HashMap<String, String>> loadTotalCCByCust(Context context, String orderType) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null; // Return null if no database connection
        }

        Vector<HashMap<String, String>> callcardList = new Vector<>();
        try {
            String sql;
            // Any value other than "v", in any case, selects order type 'm'. A null orderType
            // throws inside the try, so null is returned.
            String ordType = " AND order_type = '" + (!orderType.equalsIgnoreCase("v") ? "m" : "v") + "' ";
            sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt),SUM(s.net_local_amt - s.tax_local_amt)" +
                  " FROM call_card_hdr AS s" +
                  " JOIN customer AS c ON s.customer_id = c.id" + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE s.division_id = " + MyApplication.SELECTED_DIVISION + " AND s.status = 0") : " WHERE s.status = 0") + ordType +
                  " GROUP BY s.customer_id" +
                  " ORDER BY c.code";

            Log.d(TAG, sql);
                        
            cursor = db.rawQuery(sql, null);

            // One symbol, from the currency with the lowest id, is applied to every row. It stays
            // empty if the currency table has no rows.
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            while (cursor.moveToNext()) {
                HashMap<String, String> hmCallCard = new HashMap<>();
                hmCallCard.put("code", cursor.getString(0));
                hmCallCard.put("company_name", cursor.getString(1) );
                // TotalAmt is the raw SQLite text of the sum. Only the taxable amount goes through
                // saveCurrencyDecimalPlace.
                hmCallCard.put("TotalAmt", cursor.getString(2));
                hmCallCard.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(3)));
                hmCallCard.put("symbol", symbol);
                callcardList.add(hmCallCard);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            if(cursorSymbol!=null && !cursorSymbol.isClosed())
                cursorSymbol.close();
        }

        return callcardList;
    }

    /**
     * Sums one day's call_card_hdr_c totals for the current user. Returns a single map keyed like
     * the per-customer rows, plus a "Total" label.
     */
    public HashMap<String, String> loadTotalSentCCAmount(Context context, int year, int month, int day, String orderType) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> callcardDetailList = null;
        try {
            String ordType;

            if (orderType.equalsIgnoreCase("v"))
                ordType = " AND order_type = 'v' ";
            else
                ordType = " AND order_type = 'm' ";
            String sql;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // month is taken as zero-based, so one is added before parsing. The parse and reformat
            // also zero-pad the parts, so month 0 and day 5 become "-01-05" to match the text that
            // date(doc_date) yields. SimpleDateFormat is lenient by default, so day 32 rolls into
            // the next month instead of throwing.
            Date date = sdf.parse(year + "-" + (month+1) +  "-" + day );
            sql = "SELECT SUM(net_local_amt),SUM(net_local_amt - tax_local_amt) " +
                  "FROM call_card_hdr_c " +
                  ((!MyApplication.SELECTED_DIVISION_ALL) ? ("WHERE division_id = " + MyApplication.SELECTED_DIVISION + " AND status = 0 ") : "WHERE status = 0 ") +
                  "AND salesman_id = " + MyApplication.USER_ID + ordType +
                  " AND date(doc_date) = '" + sdf.format(date) + "'";

            cursor = db.rawQuery(sql, null);
            // An aggregate with no GROUP BY always returns exactly one row. When nothing matches,
            // both SUMs are NULL, the check below skips the row, and the method returns an empty
            // map rather than null.
            int count = cursor.getCount();
            // Positions on the first row so the counted loop below can read before advancing.
            cursor.moveToFirst();
            
            if (count > 0)
                callcardDetailList = new HashMap<>();
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            for (int i = 0; i < count; i++) {
                // Guards against the all-NULL row that the aggregate returns when no call card
                // matches.
                if (cursor.getString(0) != null) {
                    callcardDetailList.put("TotalAmt", cursor.getString(0));
                    callcardDetailList.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1)));
                    callcardDetailList.put("Total", "Total");
                    callcardDetailList.put("symbol", symbol);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
            
        return callcardDetailList;
    }

    /**
     * Same per-customer totals as loadTotalCCByCust, but read from call_card_hdr_c for one day and
     * the current user.
     */
    public Vector<HashMap<String, String>> loadTotalSentCCByCust(Context context, int year, int month, int day, String orderType) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, String>> callcardList = null;
        try {
            String ordType;

            if (orderType.equalsIgnoreCase("v"))
                ordType = " AND order_type = 'v' ";
            else
                ordType = " AND order_type = 'm' ";
            String sql;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(year + "-" + (month+1) +  "-" + day );
            sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt),SUM(s.net_local_amt - s.tax_local_amt) " +
                    "FROM call_card_hdr_c AS s " +
                    "JOIN customer AS c ON s.customer_id = c.id" + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE s.division_id = " + MyApplication.SELECTED_DIVISION + " AND s.status = 0 ") : " WHERE s.status = 0 ")  +
                    "AND s.salesman_id = " + MyApplication.USER_ID + ordType +
                    " AND date(doc_date) = '" + sdf.format(date) + "'" +
                    " GROUP BY s.customer_id" +
                    " ORDER BY c.code";
            cursor = db.rawQuery(sql, null);
            // With GROUP BY, no matching rows means count is 0, so the list is never created and
            // null is returned. Callers get null both for "no data" and for an error.
            int count = cursor.getCount();
            cursor.moveToFirst();
            
            if (count > 0)
                callcardList = new Vector<>();
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            for (int i = 0; i < count; i++) {
                // Rows whose customer code is NULL are dropped.
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hmCallCard = new HashMap<>();
                    hmCallCard.put("code", cursor.getString(0));
                    hmCallCard.put("company_name", cursor.getString(1));
                    hmCallCard.put("TotalAmt", cursor.getString(2));
                    hmCallCard.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(3)));
                    hmCallCard.put("symbol", symbol);
                    callcardList.add(hmCallCard);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return callcardList;
    }
    
    public Vector<HashMap<String, String>> loadTotalCCByItemGroup(Context context, String orderType, GroupByType itemGrpBy) {
    	
    	HashMap<GroupByType, String> hashMapItemGrp = new HashMap<>();
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP, "Item Group");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP1, "Item Group 1");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP2, "Item Group 2");
    	
    	// A GroupByType missing from this map passes null on. The switch then throws inside the
    	// try, and the result is null.
    	return loadTotalCCByItemGroup(context, orderType, hashMapItemGrp.get(itemGrpBy));
    }
    
    /**
     * Load Total Call Card List by Item Group
     */
    public Vector<HashMap<String, String>> loadTotalCCByItemGroup(Context context, String orderType, String itemGrpBy) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null; // Return null if no database connection
        }

        Vector<HashMap<String, String>> callcardList = new Vector<>();
        try {
            String ordType;

            if (orderType.equalsIgnoreCase("v")) {
                ordType = " AND order_type = 'v' ";
            } else {
                // Any order type other than 'v' is counted here, not only 'm'. A NULL order_type
                // matches neither branch.
                ordType = " AND order_type != 'v' ";
            }

            String sql;

            String strItemGroup;
            // Labels must match exactly. Any other text, including a case variant, falls back to
            // the plain item group join. The sent variant compares case-insensitively.
            switch (itemGrpBy) {
                case "Item Group 1":
                    strItemGroup = " LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id";
                    break;
                case "Item Group 2":
                    strItemGroup = " LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id";
                    break;
                default:
                    strItemGroup = " LEFT JOIN item_group AS ig ON i.item_group_id = ig.id";
                    break;
            }

            // The LEFT JOIN to the item group lets items without a group collect into one row with
            // a NULL code. That row is kept here, but the sent variant skips it.
            sql = "SELECT ig.code, ig.description AS igCode, SUM(d.net_local_amt) , SUM(d.net_local_amt - d.tax_local_amt) " +
                  "FROM call_card_hdr AS h " +
                  "LEFT JOIN call_card_dtl AS d ON h.id = d.hdr_id " +
                  "LEFT JOIN item AS i ON i.id = d.item_id" + strItemGroup + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE h.division_id = " + MyApplication.SELECTED_DIVISION + " AND h.status = 0") : " WHERE h.status = 0") + " AND h.salesman_id = " + MyApplication.USER_ID + ordType +
                  " GROUP BY ig.code" +
                  " ORDER BY ig.code";
                            
            Log.d(TAG, sql);
                        
            cursor = db.rawQuery(sql, null);

            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            while (cursor.moveToNext()) {
                HashMap<String, String> hmCallCard = new HashMap<>();
                hmCallCard.put("code", cursor.getString(0));
                hmCallCard.put("description", cursor.getString(1));
                // Both amounts pass through displayCurrencyDecimalPlace, unlike the per-customer
                // methods, which keep TotalAmt raw.
                hmCallCard.put("TotalAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(2)));
                hmCallCard.put("TotalTaxableAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(3)));
                hmCallCard.put("symbol", symbol);
                callcardList.add(hmCallCard);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            if(cursorSymbol!=null && !cursorSymbol.isClosed())
                cursorSymbol.close();
        }

        return callcardList;
    }

    public Vector<HashMap<String, String>> loadTotalSentCCByItemGroup(Context context, int year, int month, int day, String orderType, GroupByType itemGrpBy) {
    	
    	HashMap<GroupByType, String> hashMapItemGrp = new HashMap<GroupByType, String>();
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP, "Item Group");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP1, "Item Group 1");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP2, "Item Group 2");
    	
    	return loadTotalSentCCByItemGroup(context, year, month, day, orderType, hashMapItemGrp.get(itemGrpBy));
    }
    
    /**
     * Sent-side totals per item group for one day, read from the _c header and detail tables.
     * Returns null when no group matches.
     */
    public Vector<HashMap<String, String>> loadTotalSentCCByItemGroup(Context context, int year, int month, int day, String orderType, String itemGrpBy) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null; // Return null if no database connection
        }

        Vector<HashMap<String, String>> callcardList = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(year + "-" + (month+1) +  "-" + day );

            // Starts from the non-'v' filter and switches only for "v", the same rule as the
            // unsent item group totals.
            String ordType = " AND order_type != 'v' ";
            if (orderType.equalsIgnoreCase("v")) {
                ordType = " AND order_type = 'v' ";
            }

            String sql;
            String strItemGroup = " LEFT JOIN item_group AS ig ON i.item_group_id = ig.id";
            
            if (itemGrpBy.compareToIgnoreCase("Item Group 1") == 0) {       // Group by Item Group 1
            	strItemGroup = " LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id";
            } else if (itemGrpBy.compareToIgnoreCase("Item Group 2") == 0) {   // Group by Item Group 2
            	strItemGroup = " LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id";
            }
            
            sql = "SELECT ig.code, ig.description AS igCode, SUM(d.net_local_amt) , SUM(d.net_local_amt - d.tax_local_amt) " +
                  "FROM call_card_hdr_c AS h " +
                  "LEFT JOIN call_card_dtl_c AS d ON h.id = d.hdr_id " +
                  "LEFT JOIN item AS i ON i.id = d.item_id" + strItemGroup + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE h.division_id = " + MyApplication.SELECTED_DIVISION + " AND h.status = 0 ") : " WHERE h.status = 0 ") +
                  "AND date(doc_date) = '" + sdf.format(date) + "' AND h.salesman_id = " + MyApplication.USER_ID + ordType +
                  " GROUP BY ig.code" +
                  " ORDER BY ig.code";

            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            
            if (count > 0)
                callcardList = new Vector<>();
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            for (int i = 0; i < count; i++) {
                // Skips the row for items without a group, so the sent totals leave those amounts
                // out.
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hmCallCard = new HashMap<>();
                    hmCallCard.put("code", cursor.getString(0));
                    hmCallCard.put("description", cursor.getString(1));
                    hmCallCard.put("TotalAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(2)));
                    hmCallCard.put("TotalTaxableAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(3)));
                    hmCallCard.put("symbol", symbol);
                    callcardList.add(hmCallCard);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return callcardList;
    }
    
    /**
     * Lists one customer's call_card_hdr_c headers, oldest id first. Amounts and discounts are
     * turned into decimal strings.
     */
    public Vector<?> loadPartialCallCardHeaderHistory(Context context, String divisionId, String customerId, String salesmanId){
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        // Returns null when no connection can be obtained.
        if (!initDbConnection(context))
            return null;

        Vector<HashMap<String, String>> header = new Vector<>();

        try {
            String sql;
            sql = "SELECT call_card_hdr_c.id, call_card_hdr_c.doc_code, call_card_hdr_c.doc_date, call_card_hdr_c.ref_code, call_card_hdr_c.net_amt, customer.code, customer.company_name, call_card_hdr_c.currency_id, " +
                  "call_card_hdr_c.disc_percent_01, call_card_hdr_c.disc_percent_02, call_card_hdr_c.disc_percent_03, call_card_hdr_c.disc_percent_04, call_card_hdr_c.disc_amt " +
                  "FROM call_card_hdr_c, customer ON " +
                  "call_card_hdr_c.customer_id = customer.id " +
                  "WHERE call_card_hdr_c.division_id = ? " +
                  "AND call_card_hdr_c.salesman_id = " + MyApplication.USER_ID + " " +
                  "AND call_card_hdr_c.customer_id = ? " +
                  "AND call_card_hdr_c.salesman_id = ? " +
                  "ORDER BY call_card_hdr_c.id ASC";
            
            Log.d(TAG, sql);
                        
            // Caller values are bound as arguments rather than concatenated into the SQL
            cursor = db.rawQuery(sql, new String[] {String.valueOf(divisionId), String.valueOf(customerId), String.valueOf(salesmanId)});
            
            while (cursor.moveToNext()){
                // Skips rows with a NULL id.
                if (cursor.getString(0) != null ) {
                    HashMap<String, String> headerItem = new HashMap<>();
                    headerItem.put("id", cursor.getString(0));
                    headerItem.put("doc_code", cursor.getString(1));
                    headerItem.put("doc_date", cursor.getString(2));
                    headerItem.put("ref_code", cursor.getString(3));
                    // getDouble followed by String.valueOf always shows a decimal point, so 10
                    // becomes "10.0" and 12.5 becomes "12.5".
                    headerItem.put("net_amt", String.valueOf(cursor.getDouble(4)));
                    headerItem.put("code", cursor.getString(5));
                    headerItem.put("company_name", cursor.getString(6));

                    String currencyId = cursor.getString(7);
                    String[] columnNames = {"symbol"};

                    // Looks up the symbol per row by that header's currency. When no currency has
                    // that id, the "symbol" key is left out of the map.
                    cursorSymbol = db.query("currency", columnNames, "id=" + currencyId, null, null, null, null);
					if(cursorSymbol.moveToFirst()) {
						headerItem.put("symbol", cursorSymbol.getString(0));
					}
                    headerItem.put("disc_percent_01", String.valueOf(cursor.getDouble(8)));
                    headerItem.put("disc_percent_02", String.valueOf(cursor.getDouble(9)));
                    headerItem.put("disc_percent_03", String.valueOf(cursor.getDouble(10)));
                    headerItem.put("disc_percent_04", String.valueOf(cursor.getDouble(11)));
                    headerItem.put("disc_amt", String.valueOf(cursor.getDouble(12)));
                    // Closed each row because the next row reassigns cursorSymbol. The finally
                    // block closes only the last one.
                    cursorSymbol.close();
                    header.add(headerItem);
                }
            }
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            if(cursorSymbol!=null && !cursorSymbol.isClosed())
                cursorSymbol.close();
        }

        return header;
    }
    
    
}
