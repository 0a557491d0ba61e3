package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.summary.SummaryCriteria;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads sales orders, invoices and sales summaries from the local database. Each row is returned
 * as a map of strings keyed by the names the screens read.
 */
public class SspDb extends DbUtil {
    private final String TAG;

    /**
     * Returns this customer's sales orders in one division, oldest id first. Returns null when
     * there is no connection, when nothing matches, and when the query fails, so callers can't
     * tell these apart.
     */
    public Vector<?> loadPartialSalesHeaderByCust(Context ctx,String DivisionID,String CustomerID){
        db = this.getDbConnection(ctx);
        if(db == null){
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }
        Vector recordSet = null;
        try{
            String sql = "SELECT sales_odr_hdr.id, sales_odr_hdr.doc_code, sales_odr_hdr.doc_date, ";
            sql += "sales_odr_hdr.net_amt, customer.code, customer.company_name, sales_odr_hdr.currency_id, ";
            sql += "sales_odr_hdr.disc_percent_01, sales_odr_hdr.disc_percent_02, "; 
            sql += "sales_odr_hdr.disc_percent_03, sales_odr_hdr.disc_percent_04, ";
            sql += "sales_odr_hdr.disc_amt, sales_odr_hdr.status, sales_odr_hdr.customer_id ";
            sql += "FROM sales_odr_hdr, customer ON sales_odr_hdr.customer_id = customer.id ";
            sql += "WHERE ";
            sql += "sales_odr_hdr.division_id = ?";
            sql += " AND sales_odr_hdr.customer_id = ?";
            sql += " ORDER BY sales_odr_hdr.id ASC";
            
            // String.valueOf turns a null id into the text "null", which matches no row.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(DivisionID), String.valueOf(CustomerID)});
            int totalRec = cursor.getCount();
            cursor.moveToFirst();
            if(totalRec > 0){
                recordSet = new Vector();
            }

            for(int i = 0; i < totalRec; i++){
                if(cursor.getString(0) != null){
                
                    HashMap<String, String> hash = new HashMap();
                    hash.put("id", cursor.getString(0));      
                    hash.put("doc_code", cursor.getString(1));   
                    hash.put("doc_date", cursor.getString(2));   
                    hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    hash.put("code", cursor.getString(4));
                    hash.put("company_name", cursor.getString(5));
                    String temp = cursor.getString(6);
                    String[] returnStr = {"symbol"};
                    // Looks up the currency symbol once per row. The "symbol" key is set only when
                    // a currency row is found. A null currency_id builds "id=null", which matches
                    // nothing.
                    Cursor tempCursor = db.query("currency", returnStr, "id=" + temp, null, null, null, null);
                    if(tempCursor.moveToFirst())
                    	hash.put("symbol", tempCursor.getString(0));
                    hash.put("disc_percent_01", String.valueOf(cursor.getDouble(7)));
                    hash.put("disc_percent_02", String.valueOf(cursor.getDouble(8)));
                    hash.put("disc_percent_03", String.valueOf(cursor.getDouble(9)));
                    hash.put("disc_percent_04", String.valueOf(cursor.getDouble(10)));
                    hash.put("disc_amt", String.valueOf(cursor.getDouble(11)));
                    // String.valueOf keeps a null status or customer_id as the text "null", not as
                    // a missing value.
                    hash.put("status", String.valueOf(cursor.getString(12)));
                    hash.put("customer_id", String.valueOf(cursor.getString(13)));
                    tempCursor.close();
                    recordSet.add(i, hash);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            if(db != null)
            	db.isOpen();
        }
        return recordSet;
    }

    /**
     * Same order list as above, but it filters by customer only, in every division. It has no
     * status or customer_id keys.
     */
    public List<Map<String, String>> loadPartialSalesHeaderByCust(String customerId){
        String sql = "SELECT sales_odr_hdr.id, sales_odr_hdr.doc_code, sales_odr_hdr.doc_date, ";
        sql += "sales_odr_hdr.net_amt, customer.code, customer.company_name, sales_odr_hdr.currency_id, ";
        sql += "sales_odr_hdr.disc_percent_01, sales_odr_hdr.disc_percent_02, ";
        sql += "sales_odr_hdr.disc_percent_03, sales_odr_hdr.disc_percent_04, ";
        sql += "sales_odr_hdr.disc_amt ";
        sql += "FROM sales_odr_hdr, customer ON sales_odr_hdr.customer_id = customer.id ";
        sql += "WHERE ";
        sql += "sales_odr_hdr.customer_id = ?";
        sql += " ORDER BY sales_odr_hdr.id ASC";

        return this.queryForModels(sql, new QueryParams(customerId).toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("id", cursor.getString(0));
            hash.put("doc_code", cursor.getString(1));
            hash.put("doc_date", cursor.getString(2));
            hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
            hash.put("code", cursor.getString(4));
            hash.put("company_name", cursor.getString(5));

            String temp = cursor.getString(6);
            String[] returnStr = {"symbol"};
            Cursor tempCursor = db.query("currency", returnStr, "id=" + temp, null, null, null, null);
            if(tempCursor.moveToFirst()) {
              hash.put("symbol", tempCursor.getString(0));
            }
            tempCursor.close();

            hash.put("disc_percent_01", String.valueOf(cursor.getDouble(7)));
            hash.put("disc_percent_02", String.valueOf(cursor.getDouble(8)));
            hash.put("disc_percent_03", String.valueOf(cursor.getDouble(9)));
            hash.put("disc_percent_04", String.valueOf(cursor.getDouble(10)));
            hash.put("disc_amt", String.valueOf(cursor.getDouble(11)));

            return hash;
        });
    }
    
    // Get Item Price History by Customer and Division ID, and Item ID 
    public Vector<HashMap<String,String>> loadItemPriceHistoryByCustDivItemID(Context ctx,String ItemID,String CustomerID, String DivisionID, String BranchID){
        db = this.getDbConnection(ctx);
        if(db == null){
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }
        Vector<HashMap<String,String>> recordSet = null;
        HashMap<String,String> hash;
        try{
        	String sql = "SELECT do_inv_dtl.item_id, currency.symbol, do_inv_dtl.price, ";
        	sql += "do_inv_dtl.net_local_amt, do_inv_dtl.disc_local_amt, ";
            sql += "do_inv_dtl.qty, uom.code, do_inv_hdr.inv_code, ";
            sql += "do_inv_hdr.doc_date, do_inv_dtl.tax_amt, tax_group.code, tax_group.rate, do_inv_dtl.id, ";
            sql += "do_inv_dtl.disc_percent_01, do_inv_dtl.disc_percent_02, do_inv_dtl.disc_percent_03, do_inv_dtl.disc_percent_04 ";
            sql += "FROM do_inv_dtl ";
            sql += "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id ";
            sql += "JOIN uom ON do_inv_dtl.uom_id = uom.id ";
            sql += "JOIN currency ON do_inv_hdr.currency_id = currency.id ";
            sql += "LEFT JOIN tax_group ON do_inv_dtl.tax_group_id = tax_group.id ";
            sql += "WHERE do_inv_hdr.division_id = ?";
            sql += " AND do_inv_hdr.customer_id = ?";
            sql += " AND do_inv_dtl.item_id = ?";
            sql += " AND do_inv_hdr.branch_id = ?";
            // Only invoices with status 4 are counted. The sales history and all summary queries
            // below use the same filter.
            sql += " AND do_inv_hdr.status = 4";
            sql += " ORDER BY do_inv_hdr.doc_date DESC";
            
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(DivisionID), String.valueOf(CustomerID),
                    String.valueOf(ItemID), String.valueOf(BranchID)});
            int totalRec = cursor.getCount();
            cursor.moveToFirst();
            if(totalRec > 0){
                recordSet = new Vector<>();
            }
            
            for(int i = 0; i < totalRec; i++){
                if(cursor.getString(0) != null){
                    hash = new HashMap<>();
                    hash.put("item_id", cursor.getString(0));
                    hash.put("symbol", cursor.getString(1));
                    hash.put("price", cursor.getString(2));
                    hash.put("net_local_amt", cursor.getString(3));
                    hash.put("disc_local_amt", cursor.getString(4));
                    hash.put("qty", cursor.getString(5));
                    // "code" here holds the unit-of-measure code, not a customer or item code.
                    hash.put("code", cursor.getString(6));
                    hash.put("inv_code", cursor.getString(7));
                    hash.put("doc_date", cursor.getString(8));
                    // The column is tax_amt but the key is tax_local_amt. Callers read it by the
                    // key.
                    hash.put("tax_local_amt", cursor.getString(9));
                    hash.put("TAX_CODE", cursor.getString(10));
                    hash.put("TAX_RATE", cursor.getString(11));
                    hash.put("INVOICE_DTL_ID", cursor.getString(12));
                    hash.put("disc_percent_01", cursor.getString(13));
                    hash.put("disc_percent_02", cursor.getString(14));
                    hash.put("disc_percent_03", cursor.getString(15));
                    hash.put("disc_percent_04", cursor.getString(16));
                    recordSet.add(i, hash);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            if(db != null)
            	db.isOpen();
        }
        return recordSet;
    }
    
    // get Qty Sold by Customer and Division ID, and Item ID for the current and previous 3 months 
    public Vector<HashMap<String,String>> loadItemSalesHistoryByCustDivItemID(Context ctx, String ItemID, String CustomerID, String DivisionID, String BranchID){
        db = this.getDbConnection(ctx);
        if(db == null){
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }
        Vector<HashMap<String,String>> recordSet = new Vector<>();
        HashMap<String,String> hash;
        try{
        	Date currentDate = new Date();
        	Date previousMonthA = new Date();
        	Date previousMonthB = new Date();
        	Date previousMonthC = new Date();
        	
        	// Keys are Calendar.MONTH values (0–11), in insertion order from this month back. For
        	// example, run on 2024-03-15 the keys are 2, 1, 0, 11. The output rows keep that
        	// order, newest month first. Four consecutive months never share a month number, so
        	// keying by month alone cannot mix them up.
        	LinkedHashMap<Integer, Double> historyMap = new LinkedHashMap<>();
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(currentDate);
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	// Each earlier month is moved back first and then set to day 1, so a day like the 31st
        	// is clamped by add() before it is reset. Minutes and seconds are not cleared, but
        	// these dates are only formatted by day or used for their month.
        	cal.setTime(previousMonthA);
        	cal.add(Calendar.MONTH, -1);
        	cal.set(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY,0);
        	Date previousMonthADate = cal.getTime();
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	cal.setTime(previousMonthB);
        	cal.add(Calendar.MONTH, -2);
        	cal.set(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY,0);
        	Date previousMonthBDate = cal.getTime();
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	cal.setTime(previousMonthC);
        	cal.add(Calendar.MONTH, -3);
        	cal.set(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY,0);
        	Date previousMonthCDate = cal.getTime();
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	// Digits are not pattern letters, so "00:00:00" is literal text. Every formatted value
        	// has a midnight time, e.g. "2023-12-01 00:00:00".
        	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

        	// The quantity is multiplied by uom_rate so lines entered in different units add up in
        	// one unit.
        	String sql = "SELECT do_inv_dtl.item_id, do_inv_hdr.doc_date, (do_inv_dtl.qty * do_inv_dtl.uom_rate) AS total_qty ";
            sql += "FROM do_inv_dtl ";
            sql += "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id ";
            sql += " WHERE do_inv_hdr.division_id = ?";
            sql += " AND do_inv_hdr.branch_id = ?";
            sql += " AND do_inv_hdr.status = 4";
            sql += " AND do_inv_hdr.inv_code != ''";
            sql += " AND do_inv_hdr.customer_id = ?";
            sql += " AND do_inv_dtl.item_id = ?";
            // The dates go into the SQL as text, and doc_date is compared as a string. This orders
            // correctly only because "yyyy-MM-dd HH:mm:ss" text sorts in time order. With the
            // example above, the range is '2023-12-01 00:00:00' to '2024-03-15 00:00:00'.
            sql += " AND (do_inv_hdr.doc_date <= '" + fmt.format(currentDate) +
                    "' AND do_inv_hdr.doc_date >= '" + fmt.format(previousMonthCDate) + "')";
            sql += " ORDER BY do_inv_hdr.doc_date";
            
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(DivisionID), String.valueOf(BranchID),
                    String.valueOf(CustomerID), String.valueOf(ItemID)});
            int totalRec = cursor.getCount();
            cursor.moveToFirst();

            for(int i = 0; i < totalRec; i++){
                if(cursor.getString(0) != null){
                	
                  cursor.getString(0);
                  String docDate = cursor.getString(1);
                  double qty = cursor.getDouble(2);
                  
                  // The parse must match the literal " 00:00:00", so doc_date must carry a
                  // midnight time. Any other time makes parse throw, and the whole method returns
                  // null.
                  cal.setTime(fmt.parse(docDate));
                  int month = cal.get(Calendar.MONTH);
                  
                  // The date range keeps every row inside the four months that are already keys,
                  // so get() finds a value here.
                  qty = historyMap.get(month) + qty;
                  historyMap.put(month, qty);
                }
                cursor.moveToNext();
            }
            cursor.close();
              
            Iterator<Map.Entry<Integer, Double>> it = historyMap.entrySet().iterator();
            while(it.hasNext()){
            	hash = new HashMap<>();
            	Map.Entry<Integer, Double> pair = it.next();
            	int month = pair.getKey();
            	// Each key is matched against the four dates to get its year as well, e.g. month
            	// 11 becomes "Dec 2023". The label stays empty only if no date matches.
            	String monthLabel = "";
            	SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
            	cal = Calendar.getInstance();
            	cal.setTime(previousMonthCDate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	cal.setTime(previousMonthBDate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	cal.setTime(previousMonthADate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	cal.setTime(currentDate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	hash.put("MONTH", monthLabel);
            	hash.put("TOTAL_QTY", pair.getValue().toString());
            	recordSet.add(hash);
            }
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            if(db != null)
            	db.isOpen();
        }
        return recordSet;
    }
    
    private String getCurrencySymbol(){
    	// Takes the symbol of the lowest-id currency for every summary, whatever each invoice's
    	// currency is. Returns an empty string when the table is empty.
    	String symbol = queryForModel("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null, cursor -> cursor.getString(0));

    	return (symbol != null ? symbol : "");
    }

    /**
     * Each where.add with a "?" is followed straight away by its addParam. The placeholders and
     * bound values must stay in the same order.
     */
    public Map<String, String> findTotalSales(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();
        List<String> where = new ArrayList<>();
        QueryParams param = new QueryParams();
        if(criteria.getDivisionId() != null){
            where.add("division_id = ?");
            param.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("status = 4");
        where.add("salesman_id = ?");
        param.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("order_type = ?");
        }else{
            where.add("order_type != ?");
        }
        // "v" is bound in both branches. Either exactly the "v" orders are selected, or, for any
        // other type including null, they are all left out.
        param.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(doc_date) = ?");
            param.addParam(criteria.getDate());
        }

        where.add("inv_code <> ''");

        // Only "c" or "r" narrow by sales type. Null or any other value applies no sales-type
        // filter.
        if(Arrays.asList("c", "r").contains(criteria.getSalesType())){
            where.add("sales_type = ?");
            param.addParam(criteria.getSalesType());
        }


        // An aggregate without GROUP BY always returns one row. IFNULL turns the sums over no rows
        // into 0 instead of NULL.
        String sql = "SELECT IFNULL(SUM(net_local_amt), 0), IFNULL(SUM(net_local_amt - tax_local_amt), 0)" +
                " FROM do_inv_hdr WHERE " + String.join(" AND ", where);
        return this.queryForModel(sql, param.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("TotalAmt", cursor.getString(0));
            hash.put("TotalTaxableAmt", cursor.getString(1));
            hash.put("symbol", symbol);

            return hash;
        });
    }

    public List<Map<String, String>> findSalesByCust(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();
        List<String> where = new ArrayList<>();
        QueryParams param = new QueryParams();
        if(criteria.getDivisionId() != null){
            where.add("h.division_id = ?");
            param.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("h.status = 4");
        where.add("h.salesman_id = ?");
        param.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("h.order_type = ?");
        }else{
            where.add("h.order_type != ?");
        }
        param.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(h.doc_date) = ?");
            param.addParam(criteria.getDate());
        }
        where.add("h.inv_code <> ''");

        if(Arrays.asList("c", "r").contains(criteria.getSalesType())){
            where.add("h.sales_type = ?");
            param.addParam(criteria.getSalesType());
        }


        String sql = "SELECT c.code, c.company_name, SUM(h.net_local_amt) , SUM(h.net_local_amt - h.tax_local_amt)" +
                " FROM do_inv_hdr AS h JOIN customer AS c ON h.customer_id = c.id " +
                "WHERE " + String.join(" AND ", where) + "GROUP BY h.customer_id ORDER BY c.code";
        return this.queryForModels(sql, param.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("code", cursor.getString(0));
            hash.put("company_name", cursor.getString(1));
            hash.put("TotalAmt", cursor.getString(2));
            hash.put("TotalTaxableAmt", cursor.getString(3));
            hash.put("symbol", symbol);

            return hash;
        });
    }

    /**
     * Totals come from detail lines, grouped by item code when the criteria says "Item" and by
     * item group code for any other value.
     */
    public List<Map<String, String>> findSalesByItem(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();
        List<String> where = new ArrayList<>();
        QueryParams param = new QueryParams();
        if(criteria.getDivisionId() != null){
            where.add("h.division_id = ?");
            param.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("h.status = 4");
        where.add("h.salesman_id = ?");
        param.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("h.order_type = ?");
        }else{
            where.add("h.order_type != ?");
        }
        param.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(h.doc_date) = ?");
            param.addParam(criteria.getDate());
        }

        where.add("h.inv_code <> ''");

        if(Arrays.asList("c", "r").contains(criteria.getSalesType())){
            where.add("h.sales_type = ?");
            param.addParam(criteria.getSalesType());
        }
        String selectFrom, groupBy;
        if(!"Item".equalsIgnoreCase(criteria.getGroupBy())){
            selectFrom = "ig.code, ig.description, ";
            groupBy = "ig.code";
        }else{
            selectFrom = "i.code, i.description, ";
            groupBy = "i.code";
        }


        String join;
        // "Item Group" and any unrecognised value fall back to item_group. The ig join is added
        // even when grouping by item, where its columns are not selected.
        if("Item Group 1".equalsIgnoreCase(criteria.getGroupBy())){
            join = "LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id ";
        }else if("Item Group 2".equalsIgnoreCase(criteria.getGroupBy())){
            join = "LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id ";
        }else{
            join = "LEFT JOIN item_group AS ig ON i.item_group_id = ig.id ";
        }


        // LEFT JOINs keep lines whose item or group is missing. They are summed together under a
        // null code.
        String sql = "SELECT " + selectFrom + " SUM(d.net_local_amt) , SUM(d.net_local_amt - d.tax_local_amt)" +
                " FROM do_inv_hdr AS h LEFT JOIN do_inv_dtl AS d ON h.id = d.hdr_id LEFT JOIN item AS i ON i.id = d.item_id " +
                join + "WHERE " + String.join(" AND ", where) + " GROUP BY " + groupBy + " ORDER BY " + groupBy;
        return this.queryForModels(sql, param.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("code", cursor.getString(0));
            hash.put("description", cursor.getString(1));
            hash.put("TotalAmt", cursor.getString(2));
            hash.put("TotalTaxableAmt", cursor.getString(3));
            hash.put("symbol", symbol);

            return hash;
        });
    }

    /**
     * Returns one row per item or group and customer pair, ordered by header code, then customer
     * code. The rows come sorted so they can be shown under each header.
     */
    public List<Map<String, String>> findSalesByItemGroup(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();

        List<String> where = new ArrayList<>();
        QueryParams params = new QueryParams();

        List<String> joins = new ArrayList<>();
        joins.add("LEFT JOIN do_inv_dtl AS d ON h.id = d.hdr_id");
        joins.add("LEFT JOIN item AS i ON i.id = d.item_id");
        joins.add("LEFT JOIN customer AS c ON h.customer_id = c.id");

        if(criteria.getDivisionId() != null){
            where.add("h.division_id = ?");
            params.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("h.status = 4");
        where.add("h.salesman_id = ?");
        params.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("order_type = ?");
        }else{
            where.add("order_type != ?");
        }
        params.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(h.doc_date) = ?");
            params.addParam(criteria.getDate());
        }

        where.add("h.inv_code <> ''");

        String headerColCode, headerColDesc, groupByCol;
        // For "Item" no ig join is added below, because only i columns are selected.
        if("Item".equalsIgnoreCase(criteria.getGroupBy())){
            headerColCode = "i.code";
            headerColDesc = "i.description";

            groupByCol = "i.id, c.id";
        }else{
            headerColCode = "ig.code";
            headerColDesc = "ig.description";

            groupByCol = "ig.id, c.id";
        }

        // The ig alias is joined only for these three group names.
        if("Item Group 1".equalsIgnoreCase(criteria.getGroupBy())){
            joins.add("LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id");
        }else if("Item Group 2".equalsIgnoreCase(criteria.getGroupBy())){
            joins.add("LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id");
        }else if("Item Group".equalsIgnoreCase(criteria.getGroupBy())){
            joins.add("LEFT JOIN item_group AS ig ON i.item_group_id = ig.id");
        }

        String groupByQuery = " GROUP BY " + groupByCol + " ORDER BY headerCode, c.code";

        String sql = "SELECT " + headerColCode + " as headerCode, " + headerColDesc + " as headerDesc, " +
                "c.code, c.company_name, SUM(d.net_local_amt), SUM(d.net_local_amt - d.tax_local_amt) AS total_net_local_amt_excl_tax " +
                "FROM do_inv_hdr AS h " +
                (joins.isEmpty()? "" : TextUtils.join(" ", joins) + " ") +
                "WHERE " + TextUtils.join(" AND ", where) + groupByQuery;
        return this.queryForModels(sql, params.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            String headerCode = cursor.getString(0);
            String headerDesc = cursor.getString(1);
            // Lines whose item has no group come back with null header columns, shown as the text
            // "Null".
            hash.put("HdrLblCode", headerCode != null? headerCode: "Null");
            hash.put("HdrLblDescription", headerDesc != null? headerDesc: "Null");

            // Customer keys are built from CustomerModel.CONTENT_URI plus "/code" and
            // "/company_name". Readers must build the same strings.
            hash.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
            hash.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(3));
            hash.put("TotalAmt", cursor.getString(4));
            hash.put("TotalTaxableAmt", cursor.getString(5));
            hash.put("symbol", symbol);

            return hash;
        });
    }
}
