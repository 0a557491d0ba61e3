package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallCardV2Db extends SspDb {
    private final String TAG;

    /**
     * Returns one map per tax group on the invoice's delivery order lines. Returns null when there
     * is no connection, and an empty or partial list when there are no rows or the query fails.
     */
    public List<Map<String,String>> getGstSummary(String invHdrId){
        boolean initialized = initDbConnection();
        if(initialized == false){
    	  return null;
    	}
        
        List<Map<String,String>> gstSummaryList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Taxable amount is order amount minus discount. The LEFT JOIN keeps lines whose tax
            // group is missing, so their code, description, rate and inclusive values come back
            // null.
            String query = "SELECT SUM(dtl.order_amt - dtl.disc_amt) AS taxable, SUM(dtl.tax_amt) AS tax_amt, tax.code, tax.description, tax.rate, tax.inclusive FROM do_inv_dtl dtl"
                    +" LEFT JOIN tax_group tax"
                    +" ON tax.id = dtl.tax_group_id"
                    +" WHERE dtl.hdr_id = ?"
                    +" GROUP BY dtl.tax_group_id";

            cursor = db.rawQuery(query, new String[]{invHdrId});
            while (cursor.moveToNext()) {
                Map<String,String> gstSummary = new ArrayMap<>();
                // Keys are prefixed with TaxGroupModel.CONTENT_URI, so readers must build the same
                // keys.
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_taxable", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(0)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(1)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_code", cursor.getString(2));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_description", cursor.getString(3));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_rate", cursor.getString(4));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_inclusive", cursor.getString(5));
                gstSummaryList.add(gstSummary);
            }
        } catch (Exception ex) {
        	Log.e(TAG, ex.getMessage(), ex);
        } finally {
        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }

        return gstSummaryList;
    }

    public List<String> loadBalanceHistoryV2(String itemId, String customerId, String divisionId, double uomRate){
        boolean initialized = initDbConnection();

        if(initialized == false){
            return null;
        }

        List<String> ccList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Takes up to four of the most recent call card headers, by highest id first, for this
            // customer, item and division. Each sum converts quantities to base units by
            // multiplying with their UOM rate.
            String query = "SELECT ch.id as hdr_id, SUM(loose_balance_qty * loose_uom_rate), SUM(loose_shelf_qty * loose_uom_rate), SUM(case_balance_qty * case_uom_rate), SUM(case_shelf_qty * case_uom_rate), cd.description FROM call_card_dtl_c cd"
                    +" INNER JOIN call_card_hdr_c ch"
                    +" on ch.id = cd.hdr_id AND ch.customer_id = ? AND cd.item_id = ? AND ch.division_id = ?"
                    +" GROUP BY ch.id"
                    +" ORDER BY ch.id DESC LIMIT 4";
            String[] args = new String[]{customerId, itemId, divisionId};

            logQuery(query, args);

            DecimalFormat df = new DecimalFormat("0.00");

            cursor = db.rawQuery(query, args);
            while (cursor.moveToNext()) {
                int looseBal = cursor.getInt(1);
                int looseShelf = cursor.getInt(2);
                int caseBal = cursor.getInt(3);
                int caseShelf = cursor.getInt(4);

                // Only positive parts are added, so a negative balance or shelf quantity never
                // lowers the total.
                int ccStock = 0;

                if(looseBal > 0){
                    ccStock = looseBal;
                }
                if(looseShelf > 0){
                    ccStock = ccStock + looseShelf;
                }
                if(caseBal > 0){
                    ccStock = ccStock + caseBal;
                }
                if(caseShelf > 0){
                    ccStock = ccStock + caseShelf;
                }

                // Headers with no positive stock are left out, so the list can be shorter than
                // four and its positions don't line up with specific headers.
                if(ccStock > 0){
                    // Converts base units into the caller's UOM. For example, 30 base units at
                    // uomRate 12 gives 2.5, shown as "2.50"; 24 at 12 gives "2.00", which the
                    // regex trims to "2".
                    double ccStockDb = ccStock/uomRate;
                    ccList.add(df.format(ccStockDb).replaceAll("\\.00$", ""));
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return ccList;
    }

    /**
     * Same result shape and keys as getGstSummary, but built from call card lines.
     */
    public List<Map<String,String>> getCCGstSummary(String hdrId){
        boolean initialized = initDbConnection();
        if(initialized == false){
            return null;
        }

        List<Map<String,String>> gstSummaryList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT SUM(dtl.order_amt - dtl.disc_amt) AS taxable, SUM(dtl.tax_amt) AS tax_amt, tax.code, tax.description, tax.rate, tax.inclusive FROM call_card_dtl dtl"
                    +" LEFT JOIN tax_group tax"
                    +" ON tax.id = dtl.tax_group_id"
                    +" WHERE dtl.hdr_id = ?"
                    +" GROUP BY dtl.tax_group_id";

            cursor = db.rawQuery(query, new String[]{hdrId});
            int rCount = cursor.getCount();
            // Loops by row count after moving to the first row, so an empty result adds nothing.
            cursor.moveToFirst();

            for (int i = 0; i < rCount; i++) {
                Map<String,String> gstSummary = new ArrayMap<>();
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_taxable", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(0)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(1)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_code", cursor.getString(2));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_description", cursor.getString(3));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_rate", cursor.getString(4));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_inclusive", cursor.getString(5));
                cursor.moveToNext();
                gstSummaryList.add(gstSummary);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return gstSummaryList;
    }

    //------------------------GET DO INV HDR ID BY INV CODE------------------------
    public String loadDoInvHdrIdByInvCode(Context context, String invCode) {
        db = getDbConnection(context);
        if(db == null){
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            String query = "SELECT d.id FROM do_inv_hdr d WHERE d.inv_code = ?";
            Cursor c = db.rawQuery(query,new String[]{invCode});
            int rRep=c.getCount();
            c.moveToFirst();
            // The count is checked before reading because getString on an empty cursor throws.
            if(rRep>0) {
                return c.getString(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    //------------------------GET DO INV HDR ID BY DO CODE------------------------
    public String loadDoInvHdrIdByDoCode(Context context, String doCode) {
        db = getDbConnection(context);
        if(db == null){
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            String query = "SELECT d.id FROM do_inv_hdr d WHERE d.do_code = ?";
            Cursor c = db.rawQuery(query,new String[]{doCode});
            int rRep=c.getCount();
            c.moveToFirst();
            if(rRep>0) {
                return c.getString(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * is_invoice_printed holds a print count. A null or empty value counts as 0, and each call
     * stores the count plus one. If no header matches, nothing is written.
     */
    public void increaseInvoiceIsPrinted(String hdrId){
        boolean initialized = initDbConnection();

        if(initialized == false){
            return;
        }

        Cursor cursor = null;

        try {
            String queryI = "SELECT d.is_invoice_printed FROM do_inv_hdr d WHERE d.id = ?";

            cursor = db.rawQuery(queryI, new String[]{hdrId});
            if (cursor.moveToNext()) {
                int noOfPrintedCount = 0;

                String tmp = cursor.getString(0);
                if(tmp == null || tmp.equals("")){
                    noOfPrintedCount = 0;
                }else{
                    noOfPrintedCount = cursor.getInt(0);
                }
                ContentValues values = new ContentValues();

                int newCount = noOfPrintedCount + 1;
                values.put("is_invoice_printed", newCount);
                db.update("do_inv_hdr",values,"id=?",new String[]{hdrId});
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 when there is no connection, the query fails or no row matches, so that case
     * stays apart from a real count of 0.
     */
    public int getDebtorPaymentPrintCount(Context context, String paymentHdrId) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return -1;
        }
        Cursor c = null;
        int isPrinted = -1;
        try {
            String query = "SELECT d.is_printed FROM debtor_payment_hdr d WHERE d.id = ?";
            c = db.rawQuery(query, new String[]{paymentHdrId});
            if (c.moveToNext()) {
                isPrinted  = c.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return -1;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return isPrinted;
    }

    /**
     * Increments is_printed the same way as increaseInvoiceIsPrinted. It writes a print history
     * entry only when the header row exists.
     */
    public void increaseDebtorPaymentHdrIsPrinted(String paymentHdrId, String repId) {
        boolean initialized = initDbConnection();

        if (!initialized) {
            return;
        }

        Cursor c = null;

        try {
            String queryI = "SELECT d.is_printed FROM debtor_payment_hdr d WHERE d.id = ?";

            c = db.rawQuery(queryI, new String[]{paymentHdrId});
            if (c.moveToNext()) {
                int noOfPrintedCount = 0;

                String tmp = c.getString(0);
                if (tmp == null || tmp.equals("")) {
                    noOfPrintedCount = 0;
                } else {
                    noOfPrintedCount = c.getInt(0);
                }
                ContentValues values = new ContentValues();

                int newCount = noOfPrintedCount + 1;
                values.put("is_printed", newCount);
                db.update("debtor_payment_hdr", values, "id=?", new String[]{paymentHdrId});

                // Runs after the update, so the history entry is skipped if the update throws.
                addPrintHist(paymentHdrId, "RE", repId);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }
}
