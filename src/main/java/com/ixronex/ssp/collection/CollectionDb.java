/*
 * Stores and reads debtor collections (customer payments) in the local SQLite database. A
 * collection is a header row in debtor_payment_hdr, knock-off lines in debtor_payment_ref and
 * attachments in debtor_payment_image. insertPayment and updatePayment each run one transaction
 * and take the header fields from a map. They take the knock-off lines from the static
 * MyApplication.PAYMENT_LIST and TO_DELETE_PAYMENT_LIST, so callers must fill those lists first.
 * The load*Ref methods merge unsettled debtor_trans rows with status-4 source documents not yet in
 * debtor_trans, skip doc_no duplicates and sort with a caller comparator. getRefDoc and the
 * *TotalAmt methods resolve document numbers into amounts.
 */
package com.ixronex.ssp.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.util.DebtorPaymentDate;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Extends SspDb, which supplies the db handle, dateFormat, initDbConnection and the
 * queryForModel/queryForModels/logQuery/closeCursors helpers used throughout.
 */
public class CollectionDb extends SspDb {
    private static final String TAG = CollectionDb.class.getSimpleName();
    /**
     * Only the readers that call initDbConnection(ctx) use this field; the other methods call the
     * no-argument initDbConnection.
     */
    private Context ctx;

    public CollectionDb(Context ctx){
        super(ctx);
        this.ctx = ctx;
    }

    /**
     * Returns one header row by primary key through the inherited queryForModel. Only the listed
     * columns come back. division_id, salesman_id, net_payment_amt, dn_refs and usernumber_01,
     * which insertPayment writes, are not in the result, so a caller editing from this map must
     * supply them itself.
     */
    public Map<String, String> findById(String id) {
        String table = "debtor_payment_hdr";
        String[] columns = {"id", "doc_code", "doc_date", "company_id", "customer_id", "payment_type", "cheque_no", "description", "currency_id", "currency_rate", "bank_charge_amt", "payment_amt", "payment_local_amt", "total_ko_amt", "balance_amt", "balance_local_amt", "status", "remark", "payment_method_id", "user_field_01", "user_field_02", "user_field_03", "user_field_04", "cheque_date", "ref_no_02", "userdate_01", "useryesno_01", "is_printed"};

        String selection = "id = ?";

        QueryParams queryParams = new QueryParams(id);

        return queryForModel(table, columns, selection, queryParams.toParams(), null);
    }

    public List<Map<String, String>> findDetailsByHdrId(String hdrId) {
        // The comma join with an ON clause acts as an inner join in SQLite. A line whose document
        // has no debtor_trans row with the same doc_id and doc_type is left out. Matching on
        // doc_type as well matters because the same doc_id can appear under different document
        // types.
        String query = "SELECT debtor_payment_ref.id, debtor_payment_ref.hdr_id, debtor_payment_ref.doc_type, debtor_payment_ref.doc_id, debtor_payment_ref.ko_amt, debtor_payment_ref.ko_local_amt, debtor_trans.doc_no, debtor_trans.doc_date, debtor_trans.amt, debtor_trans.paid_amt, debtor_trans.customer_id, debtor_trans.paid_local_amt, debtor_trans.local_amt, debtor_trans.sign FROM debtor_payment_ref, debtor_trans ON debtor_payment_ref.doc_id = debtor_trans.id AND debtor_payment_ref.doc_type = debtor_trans.doc_type WHERE debtor_payment_ref.hdr_id = ? ORDER BY debtor_payment_ref.id ASC";

        QueryParams queryParams = new QueryParams(hdrId);

        return queryForModels(query, queryParams.toParams(), (Cursor cursor) -> {
            // A new random UUID is made for every row on every call, so the value differs between
            // calls and is never stored in the database.
            String uuid = String.valueOf(UUID.randomUUID());

            Map<String, String> map = new ArrayMap<>();
            map.put("UUID", uuid);
            map.put("id", cursor.getString(0));
            map.put("hdr_id", cursor.getString(1));
            map.put("doc_type", cursor.getString(2));
            map.put("doc_id", cursor.getString(3));
            map.put("ko_amt", String.valueOf(cursor.getDouble(4)));
            map.put("ko_local_amt", String.valueOf(cursor.getDouble(5)));
            map.put("doc_no", cursor.getString(6));
            map.put("doc_date", cursor.getString(7));

            // Balance here is the plain foreign-currency difference amt minus paid_amt, with no
            // sign applied. For example, amt 500 and paid_amt 200 give "300.0". This differs from
            // the local-currency, sign-adjusted Balance built by the loaders below.
            double amt = Double.parseDouble(cursor.getString(8));
            map.put("amt", String.valueOf(cursor.getDouble(8)));
            double paid_amt = cursor.getDouble(9);
            map.put("paid_amt", String.valueOf(cursor.getDouble(9)));

            double balance = amt - paid_amt;
            map.put("Balance", String.valueOf(balance));

            map.put("customer_id", cursor.getString(10));
            map.put("paid_local_amt", String.valueOf(cursor.getDouble(11)));
            map.put("local_amt", String.valueOf(cursor.getDouble(12)));
            map.put("sign", cursor.getString(13));

            return map;
        });
    }

    /**
     * Returns every attachment row for a header, or an empty list when there are none. Unlike the
     * helper-based readers, it queries db directly and returns null when anything throws.
     */
    public List<Map<String, String>> getDebtorPaymentImages(String id){
        List<Map<String, String>> list = null;
        Cursor cursor = null;

        initDbConnection(ctx);

        try {
            list = new ArrayList<>();
            String tableName = "debtor_payment_image";

            String[] columns = {"id", "hdr_id", "remark", "attachment_type", "thumbnail", "picture", "created", "createdby", "updated", "updatedby"};

            String selection = "hdr_id = ? ";
            String[] restrictions = new String[] {id};

            cursor = db.query(tableName, columns, selection, restrictions, null, null, null);

            while (cursor.moveToNext()){
                // Every column, including thumbnail and picture, is read with getString, so the
                // maps hold text values only.
                Map<String, String> map= new android.util.ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("hdr_id", cursor.getString(1));
                map.put("remark", cursor.getString(2));
                map.put("attachment_type", cursor.getString(3));
                map.put("thumbnail", cursor.getString(4));
                map.put("picture", cursor.getString(5));
                map.put("created", cursor.getString(6));
                map.put("createdby", cursor.getString(7));
                map.put("updated", cursor.getString(8));
                map.put("updatedby", cursor.getString(9));

                list.add(map);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Null, as opposed to an empty list, tells the caller that the read failed rather than
            // that no attachments exist.
            list = null;
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Inserts a header from the payment map and one debtor_payment_ref row per entry of
     * MyApplication.PAYMENT_LIST. It then sets the document_no running number, stores the images
     * and adds a mobile_sync row, all in one transaction. It returns false only when the
     * connection cannot be opened. Any exception is logged and rethrown after the rollback.
     */
    public boolean insertPayment(Map<String,String> payment, List<Map<String,String>> images, DocumentType doctype, int runningNo, String id, String remark) throws Exception {
        if(!initDbConnection()){
            return false;
        }

        if(db != null)
        {
            // Every write below shares this transaction. If any step throws, endTransaction runs
            // without setTransactionSuccessful and rolls everything back, including the
            // running-number update, so no document number is used up by a failed save.
            db.beginTransaction();
            try
            {
                ContentValues cv = new ContentValues();
                cv.put("company_id", payment.get("company_id"));
                // project_id is always stored as "1", both here and in updatePayment, whatever the
                // payment map holds.
                cv.put("project_id", "1");
                cv.put("division_id", payment.get("division_id"));
                cv.put("salesman_id", payment.get("salesman_id"));
                cv.put("doc_code", payment.get("doc_code"));
                cv.put("customer_id", payment.get("customer_id"));
                cv.put("currency_id", payment.get("currency_id"));
                cv.put("currency_rate", payment.get("currency_rate"));
                cv.put("doc_date", payment.get("doc_date"));
                cv.put("payment_amt", payment.get("payment_amt"));
                cv.put("payment_local_amt", payment.get("payment_local_amt"));
                cv.put("balance_amt", payment.get("balance_amt"));
                cv.put("balance_local_amt", payment.get("balance_local_amt"));
                cv.put("bank_charge_amt", payment.get("bank_charge_amt"));
                cv.put("description", payment.get("description"));
                cv.put("cheque_date", payment.get("cheque_date"));
                cv.put("cheque_no", payment.get("cheque_no"));
                cv.put("payment_type", payment.get("payment_type"));
                cv.put("payment_method_id", payment.get("payment_method_id"));
                cv.put("net_payment_amt", payment.get("net_payment_amt"));
                // New collections start at status 0. voidCollection later writes "1", and
                // findCollections filters on "-1".
                cv.put("status", 0);
                cv.put("remark", payment.get("remark"));
                cv.put("ref_no_02", payment.get("ref_no_02"));
                cv.put("user_field_01", payment.get("user_field_01"));
                cv.put("user_field_02", payment.get("user_field_02"));
                cv.put("user_field_03", payment.get("user_field_03"));
                cv.put("user_field_04", payment.get("user_field_04"));
                cv.put("userdate_01", payment.get("userdate_01"));
                cv.put("useryesno_01", payment.get("useryesno_01"));
                cv.put("usernumber_01", payment.get("usernumber_01"));
                cv.put("dn_refs", payment.get("dn_refs"));
                cv.put("created", dateFormat.format(new Date()));
                cv.put("createdby", MyApplication.USER_ID);
                cv.put("updated", dateFormat.format(new Date()));
                cv.put("updatedby", MyApplication.USER_ID);

                // SQLiteDatabase.insert returns the new row id, or -1 on error. The value is
                // written back into the caller's payment map as "id", so after this call the map
                // identifies the stored header.
                long debitorPaymentHdrId = db.insert("debtor_payment_hdr", null, cv);
                payment.put("id", debitorPaymentHdrId + "");
                // Knock-off lines come from the shared static PAYMENT_LIST, not from a parameter.
                // The list must hold the lines of this payment before the call, and this method
                // does not clear it.
                for( int i = 0; i < MyApplication.PAYMENT_LIST.size(); i++){
                    Map<String,String> paymentDetails = MyApplication.PAYMENT_LIST.get(i);
                    cv = new ContentValues();
                    cv.put("hdr_id", debitorPaymentHdrId);
                    cv.put("doc_id", paymentDetails.get("doc_id"));
                    cv.put("doc_type", paymentDetails.get("doc_type"));
                    cv.put("ko_amt", paymentDetails.get("ko_amt"));
                    cv.put("ko_local_amt", paymentDetails.get("ko_local_amt"));
                    cv.put("sign", paymentDetails.get("sign"));
                    cv.put("created", dateFormat.format(new Date()));
                    cv.put("createdby", MyApplication.USER_ID);
                    cv.put("updated", dateFormat.format(new Date()));
                    cv.put("updatedby", MyApplication.USER_ID);

                    db.insert("debtor_payment_ref", null, cv);
                }

                String sql;
                String newRemark = "";

                // A null remark and the literal text "null" (any case) both become an empty string
                // before being stored on the document_no row.
                if (remark != null) {
                    newRemark = remark.equalsIgnoreCase("null") ? "" : remark;
                }

                cv = new ContentValues();
                // The caller passes the running number the new doc_code was built from, and the
                // next value is stored. For example, runningNo 41 stores 42 on the document_no row
                // matching doctype and id.
                cv.put("running_no", runningNo+1);
                cv.put("remark", newRemark);
                sql = "doc_type='" + doctype.toString() + "' AND id='" + id + "'";

                db.update("document_no", cv, sql, null);
                // allowDelete is false because a freshly inserted header cannot have stored images
                // to remove. Records without an "id" are inserted and records with one are
                // updated.
                updatePaymentImages(String.valueOf(debitorPaymentHdrId), images, false);


                // Records the document in mobile_sync by type and id. Other queries in this class
                // join mobile_sync on doc_id and doc_type to tell whether a document has such a
                // row.
                cv = new ContentValues();
                cv.put("doc_type", doctype.toString());
                cv.put("doc_id", debitorPaymentHdrId);
                db.insert("mobile_sync", null, cv);

                db.setTransactionSuccessful();
            }
            catch(Exception ex)
            {
                Log.e(TAG, ex.getMessage(), ex);
                throw ex;
            }
            finally
            {
                // endTransaction is called only on an open database, since calling it on a closed
                // one would throw from the finally block and hide the original exception.
                if(db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }
        return true;
    }

    /**
     * Rewrites the header matched by payment's "id", then reconciles its lines against
     * PAYMENT_LIST and TO_DELETE_PAYMENT_LIST and replaces the image set, in one transaction.
     * Unlike insertPayment, it leaves status, created, userdate_01 and usernumber_01 untouched. It
     * also does not touch document_no or mobile_sync.
     */
    public boolean updatePayment(Map<String,String> payment, List<Map<String,String>> images){
        if(!initDbConnection()){
            return false;
        }

        db.beginTransaction();
        try
        {
            ContentValues cv = new ContentValues();
            String id = payment.get("id");
            cv.put("company_id", payment.get("company_id"));
            cv.put("project_id", "1");
            cv.put("division_id", payment.get("division_id"));
            cv.put("salesman_id", payment.get("salesman_id"));
            cv.put("doc_code", payment.get("doc_code"));
            cv.put("customer_id", payment.get("customer_id"));
            cv.put("currency_id", payment.get("currency_id"));
            cv.put("currency_rate", payment.get("currency_rate"));
            cv.put("doc_date", payment.get("doc_date"));
            cv.put("payment_amt", payment.get("payment_amt"));
            cv.put("payment_method_id", payment.get("payment_method_id"));
            cv.put("payment_local_amt", payment.get("payment_local_amt"));
            cv.put("balance_amt", payment.get("balance_amt"));
            cv.put("balance_local_amt", payment.get("balance_local_amt"));
            cv.put("bank_charge_amt", payment.get("bank_charge_amt"));
            cv.put("description", payment.get("description"));
            cv.put("cheque_date", payment.get("cheque_date"));
            cv.put("cheque_no", payment.get("cheque_no"));
            cv.put("payment_type", payment.get("payment_type"));
            cv.put("net_payment_amt", payment.get("net_payment_amt"));
            cv.put("remark", payment.get("remark"));
            cv.put("ref_no_02", payment.get("ref_no_02"));
            cv.put("user_field_01", payment.get("user_field_01"));
            cv.put("user_field_02", payment.get("user_field_02"));
            cv.put("user_field_03", payment.get("user_field_03"));
            cv.put("user_field_04", payment.get("user_field_04"));
            cv.put("useryesno_01", payment.get("useryesno_01"));
            cv.put("dn_refs", payment.get("dn_refs"));
            cv.put("updated", dateFormat.format(new Date()));
            cv.put("updatedby", MyApplication.USER_ID);

            // The id is placed straight into the where clause, so payment must hold the numeric
            // header id that insertPayment wrote back.
            db.update("debtor_payment_hdr", cv, "id=" + id, null);

            Map<String, String> paymentDetails;
            int updated = 0;
            for( int i = 0; i < MyApplication.PAYMENT_LIST.size(); i++) {
                paymentDetails = MyApplication.PAYMENT_LIST.get(i);
                cv = new ContentValues();

                // A line counts as already stored when either hdr_id or id is non-blank, and it is
                // then updated by its id. Lines loaded through findDetailsByHdrId carry both keys,
                // while lines added in the editor carry neither and go to the insert branch.
                if ( (paymentDetails.get("hdr_id") != null && !paymentDetails.get("hdr_id").trim().isEmpty())
                    || (paymentDetails.get("id") != null && !paymentDetails.get("id").trim().isEmpty()) ) {
                    String detailId = paymentDetails.get("id");
                    String[] cols = new String[]{"ko_amt", "ko_local_amt"};
                    // Reads the currently stored knock-off amounts of the line. If no row has this
                    // id, getString on the empty cursor throws, and the whole update rolls back.
                    Cursor c = db.query("debtor_payment_ref",cols , "id=" + detailId, null, null, null,null);

                    c.moveToFirst();

                    Double reg_ko_amt = Double.parseDouble(c.getString(0));
                    Double reg_ko_local_amt = Double.parseDouble(c.getString(1));
                    c.close();

                    cv.put("doc_id", paymentDetails.get("doc_id"));
                    cv.put("doc_type", paymentDetails.get("doc_type"));
                    // Only the document reference, the amounts and the update stamp change for an
                    // existing line. Its sign, hdr_id and created fields keep their stored values.
                    cv.put("ko_amt", paymentDetails.get("ko_amt"));
                    cv.put("ko_local_amt", paymentDetails.get("ko_local_amt"));
                    cv.put("updated", dateFormat.format(new Date()));
                    cv.put("updatedby", MyApplication.USER_ID);

                    updated += db .update("debtor_payment_ref", cv, "id=" + detailId, null);
                } else {
                    cv.put("doc_id", paymentDetails.get("doc_id"));
                    cv.put("doc_type", paymentDetails.get("doc_type"));
                    cv.put("ko_amt", paymentDetails.get("ko_amt"));
                    cv.put("ko_local_amt", paymentDetails.get("ko_local_amt"));
                    cv.put("sign", paymentDetails.get("sign"));
                    // New lines are attached to the header being edited, using the id from the
                    // payment map.
                    cv.put("hdr_id", id);
                    cv.put("created", dateFormat.format(new Date()));
                    cv.put("createdby", MyApplication.USER_ID);
                    cv.put("updated", dateFormat.format(new Date()));
                    cv.put("updatedby", MyApplication.USER_ID);

                    db.insert("debtor_payment_ref", null, cv);
                }
            }

            int deleted = 0;
            // Entries without an id were never saved, so they are skipped. Only stored lines are
            // removed from debtor_payment_ref.
            for( int i = 0; i < MyApplication.TO_DELETE_PAYMENT_LIST.size(); i++) {
                paymentDetails = MyApplication.TO_DELETE_PAYMENT_LIST.get(i);

                if ( paymentDetails.get("id") != null && !paymentDetails.get("id").trim().isEmpty() ) {
                    String detailId = paymentDetails.get("id");
                    String docId = paymentDetails.get("doc_id");
                    String docType = paymentDetails.get("doc_type");

                    // These parses need ko_amt, ko_local_amt, paid_amt and paid_local_amt in every
                    // deletion entry. A missing or non-numeric value throws NumberFormatException
                    // and rolls back the whole update.
                    Double reg_ko_amt = Double.parseDouble(paymentDetails.get("ko_amt"));
                    Double reg_ko_local_amt = Double.parseDouble(paymentDetails.get("ko_local_amt"));
                    Double paid_amt = Double.parseDouble(paymentDetails.get("paid_amt"));
                    Double paid_local_amt = Double.parseDouble(paymentDetails.get("paid_local_amt"));

                    deleted += db.delete("debtor_payment_ref", "id=" + detailId, null);
                }
            }

            Log.v("total detail updated", "" + updated);
            Log.v("total deleted", "" + deleted);

            // allowDelete is true here, so any stored attachment of this header that is absent
            // from the images list is removed.
            updatePaymentImages(id, images, true);

            db.setTransactionSuccessful();
        }
        catch(Exception ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
            throw ex;
        }
        finally
        {
            if(db != null && db.isOpen()) {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * Splits the records by whether they carry an "id": records with an id are updated in place,
     * and records without one are inserted for header id. When allowDelete is set, stored rows of
     * the header whose id is not among the kept ids are deleted first. The delete must come before
     * the inserts, because new rows have ids that are not in keepIds and would otherwise be
     * removed at once.
     */
    private void updatePaymentImages(String id, List<Map<String, String>> all, boolean allowDelete) {
        List<String> keepIds = new ArrayList<>();
        List<Map<String, String>> edit = new ArrayList<>();
        List<Map<String, String>> create = new ArrayList<>();
        String table = "debtor_payment_image";
        ContentValues values;
        String selection;
        String[] args;

        // The list must not be null; iterating a null list throws, and in the calling methods that
        // rolls back the transaction.
        for(Map<String, String> record : all) {
            String attId = record.get("id");

            if(attId != null) {
                keepIds.add(attId);
                edit.add(record);
            }else{
                create.add(record);
            }
        }

        // delete missing records
        if(allowDelete) {
            // The kept ids are joined as a comma list. For example, ids 3 and 7 give "id NOT IN
            // (3,7)". With no kept ids SQLite evaluates "id NOT IN ()" as true, so every image of
            // the header is deleted.
            selection = "hdr_id = ? AND id NOT IN (" + TextUtils.join(",", keepIds) + ") ";
            args = new String[]{id};

            db.delete(table, selection, args);
        }

        // insert new records
        for(Map<String, String> record: create) {
            values = new ContentValues();
            values.put("hdr_id", id);
            values.put("attachment_type", record.get("attachment_type"));
            values.put("remark", record.get("remark"));
            values.put("thumbnail", record.get("thumbnail"));
            values.put("picture", record.get("picture"));
            values.put("created", dateFormat.format(new Date()));
            values.put("createdby", MyApplication.USER_ID);
            values.put("updated", dateFormat.format(new Date()));
            values.put("updatedby", MyApplication.USER_ID);
            db.insert(table, null, values);
        }

        // update existing records
        for(Map<String, String> record: edit) {
            selection = "id = ? ";
            args = new String[]{record.get("id")};

            values = new ContentValues();
            values.put("remark", record.get("remark"));
            values.put("thumbnail", record.get("thumbnail"));
            values.put("picture", record.get("picture"));
            values.put("updated", dateFormat.format(new Date()));
            values.put("updatedby", MyApplication.USER_ID);

            db.update(table, values, selection, args);
        }
    }

    /**
     * Lists a customer's debtor_trans rows whose amt differs from paid_amt. Each row is enriched
     * with the salesman username, the delivery-order code and due date, and the project code. The
     * list is sorted with comp. It returns null on any error.
     */
    public List<Map<String, Object>> loadOutstandingDebtorTrans(String customerId, String divisionId, String docType, Comparator<Map<String, Object>> comp){
        initDbConnection(ctx);
        Cursor cursor = null;
        List<Map<String, Object>> list = new ArrayList<>();
        double balance;

        try
        {
            // A null division or the value "0" means no division filter.
            boolean hasDivision = divisionId != null && !divisionId.equals("0");
            boolean hasDocType = docType != null;
            String doCondition = "";

            // "DO" lists invoices that have a delivery order
            if("DO".equalsIgnoreCase(docType)) {
                docType = "IN";
                doCondition = "AND do.do_code IS NOT NULL ";
            }

            // The UNION subquery tags each source header table with its document type, so the
            // project lookup reads the table that matches dt.doc_type: do_inv_hdr for IN,
            // rr_cn_hdr for CN and debtor_payment_hdr for RE. Rows of other types get a null
            // project.
            String sql = "SELECT dt.id, dt.customer_id, dt.customer_code, dt.customer_name, dt.term_day, " +
                    "dt.doc_type, dt.doc_id, dt.doc_no, dt.doc_date, " +
                    "dt.currency_code, dt.currency_rate, " +
                    "dt.amt, dt.paid_amt, dt.due_date, dt.local_amt, " +
                    "dt.paid_local_amt, dt.sign, dt.term_code, dt.description, " +
                    "dt.remark, dt.ref_no_01, u.username, do.do_code, do.due_date, p.code FROM debtor_trans dt " +
                    "LEFT JOIN user_ref u " +
                    "ON u.id = dt.salesman_id " +
                    "LEFT JOIN do_inv_hdr do " +
                    "ON dt.doc_no = do.inv_code " +
                    "AND dt.doc_type = 'IN' " +
                    "LEFT JOIN (" +
                    "SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr " +
                    "UNION " +
                    "SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr " +
                    "UNION " +
                    "SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr " +
                    ") dr " +
                    "ON dr.id = dt.doc_id " +
                    "AND dr.doc_type = dt.doc_type " +
                    "LEFT JOIN project p ON p.id = dr.project_id " +
                    "WHERE dt.customer_id = ? " +
                    "AND dt.amt <> dt.paid_amt " +
                    (hasDivision? " AND dt.division_id = ? " : "") +
                    (hasDocType? " AND dt.doc_type = ? " : "") +
                    doCondition;

            // Parameters are added in the same order as their placeholders appear: customer, then
            // division if used, then doc type if used.
            QueryParams queryParams = new QueryParams();
            queryParams.addParam(customerId);
            if(hasDivision) queryParams.addParam(divisionId);
            if(hasDocType) queryParams.addParam(docType);

            logQuery(sql, queryParams);

            cursor = db.rawQuery(sql, queryParams.toParams());

            while (cursor.moveToNext()) {
                Map<String, Object> map = new android.util.ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("customer_id", cursor.getString(1));
                map.put("customer_code", cursor.getString(2));
                map.put("customer_name", cursor.getString(3));
                map.put("term_day", cursor.getString(4));
                map.put("doc_type", cursor.getString(5));
                map.put("doc_id", cursor.getString(6));
                map.put("doc_no", cursor.getString(7));
                map.put("doc_date", cursor.getString(8));
                map.put("currency_code", cursor.getString(9));
                map.put("currency_rate", cursor.getString(10));
                map.put("amt", String.valueOf(cursor.getDouble(11)));
                map.put("paid_amt", String.valueOf(cursor.getDouble(12)));
                map.put("due_date", cursor.getString(13));

                double local_amt = cursor.getDouble(14);
                double paid_local_amt = cursor.getDouble(15);

                map.put("local_amt", String.valueOf(local_amt));
                map.put("paid_local_amt", String.valueOf(paid_local_amt));
                int sign = cursor.getInt(16);
                map.put("sign", String.valueOf(sign));
                map.put("term_code", cursor.getString(17));
                map.put("description", cursor.getString(18));
                map.put("remark", cursor.getString(19));
                map.put("ref_no_01", cursor.getString(20));
                map.put("username", cursor.getString(21));
                map.put("do_code", cursor.getString(22));
                map.put("DODueDate", cursor.getString(23));

                // Balance is the local-currency remainder, flipped by the negated sign. For
                // example, local_amt 1000 and paid_local_amt 400 give 600 with sign -1, and -600
                // with sign 1.
                balance = (local_amt - paid_local_amt) * sign * -1;
                map.put("Balance", String.valueOf(balance));
                map.put("project", cursor.getString(24));

                list.add(map);
            }

            // Sorting is skipped only for an empty result; otherwise comp decides the order the
            // caller sees.
            if (list.size() > 0){
                Collections.sort(list, comp);
            }

            return list;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Like loadOutstandingDebtorTrans, but the document type is required, and rows carry no
     * project or ref_no_01. It joins the user table instead of user_ref. It returns null when the
     * connection fails or the query throws.
     */
    public List<Map<String, Object>> loadDebtorTransByDocType(String customerId, String location, String docType){
        if(!initDbConnection()){
            return null;
        }
        Cursor cursor = null;
        List<Map<String, Object>> list;
        double balance;

        try
        {
            // A location of null or "0" means no division filter.
            boolean usingLocation = (location != null && !location.equals("0"));

            List<Object> param = new ArrayList<>();
            param.add(docType);
            param.add(customerId);

            // docType is bound twice: once in the delivery-order join condition and once in the
            // where clause. The param list is built in that placeholder order: docType,
            // customerId, optional location, docType.
            String sql = "SELECT dt.id, dt.customer_id, dt.customer_code, " +
                    " dt.customer_name, dt.term_day, dt.doc_type, dt.doc_id, " +
                    " dt.doc_no, dt.doc_date, dt.currency_code, dt.currency_rate, " +
                    " dt.amt, dt.paid_amt, dt.due_date, dt.local_amt, " +
                    " dt.paid_local_amt, dt.sign, dt.term_code, dt.description, " +
                    " dt.remark, u.username, do.do_code, do.due_date " +
                    " FROM debtor_trans dt " +
                    "LEFT JOIN user u " +
                    "ON u.id = dt.salesman_id " +
                    " LEFT JOIN do_inv_hdr do ON dt.doc_no = do.inv_code AND dt.doc_type = ? " +
                    "WHERE dt.customer_id = ? " +
                    "AND dt.amt <> dt.paid_amt" +
                    (usingLocation? " AND dt.division_id = ? " : "") +
                    " AND dt.doc_type = ?";

            if(usingLocation)
                param.add(location);

            param.add(docType);

            Log.d(TAG, sql);

            // All collected parameters are Strings, so converting the Object list into a String
            // array succeeds.
            cursor = db.rawQuery(sql, param.toArray(new String[0]));

            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Map<String, Object> map = new android.util.ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("customer_id", cursor.getString(1));
                map.put("customer_code", cursor.getString(2));
                map.put("customer_name", cursor.getString(3));
                map.put("term_day", cursor.getString(4));
                map.put("doc_type", cursor.getString(5));
                map.put("doc_id", cursor.getString(6));
                map.put("doc_no", cursor.getString(7));
                map.put("doc_date", cursor.getString(8));
                map.put("currency_code", cursor.getString(9));
                map.put("currency_rate", cursor.getString(10));
                map.put("amt", String.valueOf(cursor.getDouble(11)));
                map.put("paid_amt", String.valueOf(cursor.getDouble(12)));
                map.put("due_date", cursor.getString(13));

                double local_amt = cursor.getDouble(14);
                double paid_local_amt = cursor.getDouble(15);

                map.put("local_amt", String.valueOf(local_amt));
                map.put("paid_local_amt", String.valueOf(paid_local_amt));
                int sign = cursor.getInt(16);
                map.put("sign", String.valueOf(sign));
                map.put("term_code", cursor.getString(17));
                map.put("description", cursor.getString(18));
                map.put("remark", cursor.getString(19));
                map.put("username", cursor.getString(20));
                map.put("do_code", cursor.getString(21));
                map.put("DODueDate", cursor.getString(22));

                // Same sign rule as the outstanding loader: the local remainder is multiplied by
                // the negated sign.
                balance = (local_amt - paid_local_amt) * sign * -1;
                map.put("Balance", String.valueOf(balance));

                list.add(map);
            }

            return list;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Starts from the unsettled IN rows of debtor_trans. It then adds status-4 invoices from
     * do_inv_hdr that have an IN mobile_sync row and whose inv_code is not already in the list.
     * The combined list is sorted with comp. The added maps carry no sign, paid_amt or currency
     * fields, only the keys set below.
     */
    public List<Map<String, Object>> loadInvoiceRef(String customerId, String location, Comparator<Map<String, Object>> comp){
        if(!initDbConnection()){
            return null;
        }

        Cursor cursor = null;

        List<Map<String, Object>> list = loadDebtorTransByDocType(customerId, location, "IN");
        Set<String> doc_no_set = new HashSet<String>();

        // create hashset of doc_no to indicate it has exists
        for (Map<String, Object> invoiceTran : list) {
            // doc_no is the de-duplication key, so an invoice already in debtor_trans is never
            // added a second time from do_inv_hdr.
            doc_no_set.add(invoiceTran.get("doc_no").toString());
        }

        try
        {
            List<Object> param = new ArrayList<>();
            param.add("IN");
            param.add(customerId);

            boolean usingLocation = (location != null && !location.equals("0"));

            // A LEFT JOIN to mobile_sync combined with "ms.id is not null" keeps only invoices
            // that have a mobile_sync row of type IN.
            String sql = "SELECT h.id, h.inv_code, h.net_local_amt, h.doc_date, u.username, t.code, h.due_date, h.ref_code " +
                    "FROM do_inv_hdr h " +
                    "LEFT JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN user u ON u.id = h.salesman_id " +
                    "LEFT JOIN terms t ON t.id = h.term_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = ? " +
                    "WHERE h.customer_id = ? " +
                    "AND ms.id is not null " +
                    "AND h.status = 4 " +
                    (usingLocation? " AND h.division_id = ? " : "");

            if(usingLocation)
                param.add(location);

            Log.d(TAG, sql);

            cursor = db.rawQuery(sql, param.toArray(new String[0]));

            String doc_id;
            String doc_no;
            Map<String, Object> map;

            while (cursor.moveToNext()) {
                doc_id = cursor.getString(0);
                doc_no = cursor.getString(1);

                if (!doc_no_set.contains(doc_no)) {
                    map = new HashMap<>();
                    map.put("doc_id", doc_id);
                    map.put("doc_no", doc_no);
                    map.put("doc_type", "IN");
                    // For headers not yet in debtor_trans nothing has been paid, so both Balance
                    // and local_amt are the invoice's net_local_amt, kept as the raw column
                    // string.
                    map.put("Balance", cursor.getString(2)); //Same as local_amt
                    map.put("local_amt", cursor.getString(2));
                    map.put("doc_date", cursor.getString(3));
                    map.put("username", cursor.getString(4));
                    map.put("term_code", cursor.getString(5));
                    map.put("due_date", cursor.getString(6));
                    map.put("ref_no_01", cursor.getString(7));
                    // The added rows carry a fixed Attachments count of "0".
                    map.put("Attachments", "0");

                    list.add(map);
                }
            }

            //sorting debtor_trans before return
            if(list.size() > 0){
                Collections.sort(list, comp);
            }

            return list;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally
        {
            closeCursors(cursor);
        }
    }

    /**
     * Same merge as loadInvoiceRef, but for credit notes from rr_cn_hdr, matched by cn_code and
     * mobile_sync type CN.
     */
    public List<Map<String, Object>> loadCreditNoteRef(String customerId, String location, Comparator<Map<String, Object>> comp){
        if(!initDbConnection()){
            return null;
        }

        Cursor cursor = null;

        List<Map<String, Object>> list = loadDebtorTransByDocType(customerId, location, "CN");
        Set<String> doc_no_set = new HashSet<String>();

        // create hashset of doc_no to indicate it has exists
        for (Map<String, Object> invoiceTran : list) {
            doc_no_set.add(invoiceTran.get("doc_no").toString());
        }

        try
        {
            List<Object> param = new ArrayList<>();
            param.add("CN");
            param.add(customerId);

            boolean usingLocation = (location != null && !location.equals("0"));

            String sql = "SELECT h.id, h.cn_code, h.net_local_amt, h.doc_date, u.username, t.code, h.due_date, h.ref_code " +
                    "FROM rr_cn_hdr h " +
                    "LEFT JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN user u ON u.id = h.salesman_id " +
                    "LEFT JOIN terms t ON t.id = h.term_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = ? " +
                    "WHERE h.customer_id = ? " +
                    "AND ms.id is not null " +
                    "AND h.status = 4 " +
                    (usingLocation? " AND h.division_id = ? " : "");

            if(usingLocation)
                param.add(location);

            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, param.toArray(new String[0]));

            String doc_id;
            String doc_no;
            Map<String, Object> map;

            while (cursor.moveToNext()) {
                doc_id = cursor.getString(0);
                doc_no = cursor.getString(1);

                if (!doc_no_set.contains(doc_no)) {
                    map = new HashMap<>();
                    map.put("doc_id", doc_id);
                    map.put("doc_no", doc_no);
                    map.put("doc_type", "CN");
                    // Credit notes reduce what the customer owes, so a "-" is put before the
                    // amount text. For example, "250.0" becomes "-250.0" for both Balance and
                    // local_amt.
                    map.put("Balance", "-" + cursor.getString(2)); //Same as local_amt
                    map.put("local_amt", "-" + cursor.getString(2));
                    map.put("doc_date", cursor.getString(3));
                    map.put("username", cursor.getString(4));
                    map.put("term_code", cursor.getString(5));
                    map.put("due_date", cursor.getString(6));
                    map.put("ref_no_01", cursor.getString(7));
                    map.put("Attachments", "0");

                    list.add(map);
                }
            }

            //sorting debtor_trans before return
            if(list.size() > 0){
                Collections.sort(list, comp);
            }

            return list;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally
        {
            closeCursors(cursor);
        }
    }

    /**
     * Same merge for debit notes from debtor_dn_hdr, with one difference: there is no "ms.id is
     * not null" test, so the mobile_sync join does not filter and every status-4 debit note of the
     * customer is a candidate.
     */
    public List<Map<String, Object>> loadDebitNoteRef(String customerId, String location, Comparator<Map<String, Object>> comp){
        if(!initDbConnection()){
            return null;
        }

        Cursor cursor = null;
        List<Map<String, Object>> list;

        list = loadDebtorTransByDocType(customerId, location, "DN");
        Set<String> doc_no_set = new HashSet<String>();

        // create hashset of doc_no to indicate it has exists
        for (Map<String, Object> invoiceTran : list) {
            doc_no_set.add(invoiceTran.get("doc_no").toString());
        }

        try
        {
            List<Object> param = new ArrayList<>();
            param.add("DN");
            param.add(customerId);

            boolean usingLocation = (location != null && !location.equals("0"));

            // actual_amt comes from order_local_amt and is exposed as ActualAmt; net_local_amt
            // feeds Balance and local_amt.
            String sql = "SELECT h.id, h.doc_code, h.net_local_amt, h.doc_date, u.username, t.code, h.due_date, order_local_amt as actual_amt " +
                    "FROM debtor_dn_hdr h " +
                    "LEFT JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN user u ON u.id = h.salesman_id " +
                    "LEFT JOIN terms t ON t.id = h.term_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = ? " +
                    "WHERE h.customer_id = ? " +
                    " AND h.status = 4 " +
                    (usingLocation? " AND h.division_id = ? " : "");

            if(usingLocation)
                param.add(location);

            Log.d(TAG, sql + "\n"+ param);

            cursor = db.rawQuery(sql, param.toArray(new String[0]));

            String doc_id;
            String doc_no;
            Map<String, Object> map;

            while (cursor.moveToNext()) {
                doc_id = cursor.getString(0);
                doc_no = cursor.getString(1);

                if (!doc_no_set.contains(doc_no)) {
                    map = new HashMap<>();
                    map.put("doc_id", doc_id);
                    map.put("doc_no", doc_no);
                    map.put("doc_type", "DN");
                    map.put("Balance", "-" + cursor.getString(2)); //Same as local_amt
                    map.put("local_amt", "-" + cursor.getString(2));
                    map.put("doc_date", cursor.getString(3));
                    map.put("username", cursor.getString(4));
                    map.put("term_code", cursor.getString(5));
                    map.put("due_date", cursor.getString(6));
                    // ActualAmt is stored as a Double object, not a String like the other values
                    // in these maps.
                    map.put("ActualAmt", cursor.getDouble(7));
                    map.put("Attachments", "0");

                    list.add(map);
                }
            }

            //sorting debtor_trans before return
            if(list.size() > 0){
                Collections.sort(list, comp);
            }

            return list;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally
        {
            closeCursors(cursor);
        }
    }

    /**
     * Lists collection headers with customer code, name and currency symbol, newest id first.
     * allSales true selects only status -1, and false selects every other status. The division
     * filter applies when divisionId is set and ignoreDivision is false. The customer filter
     * applies when customerId is set.
     */
    public List<Map<String, String>> findCollections(String divisionId, Boolean ignoreDivision, String customerId, boolean allSales){
        if(!initDbConnection(context)){
            return null;
        }

        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        Map<String, String> map;
        String sql;

        try {
            List<String> where = new ArrayList<>();
            QueryParams queryParams = new QueryParams();

            where.add(allSales ? "h.status = ?" : "h.status <> ?");
            queryParams.addParam("-1");

            if (divisionId != null && !ignoreDivision) {
                where.add("h.division_id = ?");
                queryParams.addParam(divisionId);
            }

            if (customerId != null) {
                where.add("h.customer_id = ?");
                queryParams.addParam(customerId);
            }

            // Header columns are read with getString, so the amounts keep whatever text form
            // SQLite converts them to.
            sql = "SELECT h.id, h.doc_code, " +
                "h.doc_date, h.payment_type, " +
                "h.payment_amt, h.balance_amt, " +
                "h.status, c.code, c.company_name, h.currency_id, h.customer_id, h.userdate_01 " +
                "FROM debtor_payment_hdr h " +
                "LEFT JOIN customer c ON h.customer_id = c.id " +
                (!where.isEmpty() ? "WHERE " + TextUtils.join("AND ", where) : "") +
                "ORDER BY h.id DESC" ;

            logQuery(sql, queryParams);

            cursor = db.rawQuery(sql, queryParams.toParams());

            while (cursor.moveToNext()) {

                map = new HashMap<>();
                map.put("id", cursor.getString(0));
                map.put("doc_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                map.put("payment_type", cursor.getString(3));
                map.put("payment_amt", cursor.getString(4));
                map.put("balance_amt", cursor.getString(5));
                map.put("status", cursor.getString(6));
                map.put("code", cursor.getString(7));
                map.put("company_name", cursor.getString(8));

                String currencyId = cursor.getString(9);

                map.put("customer_id", cursor.getString(10));
                map.put("userdate_01", cursor.getString(11));

                // EffDate is userdate_01 when it is set and non-empty, otherwise doc_date. For
                // example, an empty userdate_01 makes EffDate equal the document date.
                map.put("EffDate", map.get("userdate_01") == null || map.get("userdate_01").isEmpty() ?  map.get("doc_date") :  map.get("userdate_01"));

                String[] columns_debtor = {"symbol"};
                // Looks up the currency symbol with one extra query per header. When no currency
                // row matches, the "symbol" key is simply absent from that map.
                Cursor currencyCursor = db.query("currency", columns_debtor, "id=" + currencyId, null, null, null, null);
                if (currencyCursor.moveToFirst()) {
                    map.put("symbol", currencyCursor.getString(0));
                }
                currencyCursor.close();
                list.add(map);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            list = null;
        }
        finally {
            closeCursors(cursor);
        }

        return list;
    }

    /**
     * Sums payment_local_amt per payment type for the current user, and for the selected division
     * unless all divisions are chosen, over an inclusive date range. A failed query is only
     * logged, and the summary object is still returned, with no totals set by this method.
     */
    public CollectionSummaryObject getCollectionSummary(DateTime fromDate, DateTime toDate, DebtorPaymentDate docUserDate) {
        Cursor cursor = null;
        CollectionSummaryObject collectionSummaryObject;

        if(!initDbConnection(ctx)){
            return null;
        }

        collectionSummaryObject = new CollectionSummaryObject();

        try {
            // Joda months run 1 to 12, while getSaveDate is given a month reduced by one. For
            // example, month 3 is passed as 2.
            String fFromDate = MyApplication.getSaveDate(fromDate.getYear(), fromDate.getMonthOfYear() - 1, fromDate.getDayOfMonth());
            String tToDate = MyApplication.getSaveDate(toDate.getYear(), toDate.getMonthOfYear() - 1, toDate.getDayOfMonth());

            // The inner join to customer leaves out payments whose customer row is missing. The
            // mobile_sync join decides which date column applies in DOC mode.
            String sql = "SELECT h.payment_type, SUM(h.payment_local_amt) " +
                    "FROM debtor_payment_hdr AS h " +
                    "JOIN customer AS c ON h.customer_id = c.id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE' ";

            if (!MyApplication.SELECTED_DIVISION_ALL) {
                sql = sql + "WHERE h.division_id = " + MyApplication.SELECTED_DIVISION + " AND h.salesman_id = " + MyApplication.USER_ID;
            } else {
                sql = sql + "WHERE h.salesman_id = " + MyApplication.USER_ID;
            }

            // In DOC mode, headers with a mobile_sync row are filtered on userdate_01 and those
            // without one on doc_date. The other mode always filters on userdate_01. Both bounds
            // are inclusive.
            if(docUserDate == DebtorPaymentDate.DOC) {
                sql = sql + " AND ((ms.id is not null AND date(h.userdate_01) >= '" + fFromDate + "' AND date(h.userdate_01) <= '" + tToDate + "') " +
                        " OR (ms.id is null AND date(h.doc_date) >= '" + fFromDate + "' AND date(h.doc_date) <= '" + tToDate + "'))";
            } else  {
                sql = sql + " AND date(h.userdate_01) >= '" + fFromDate + "' AND date(h.userdate_01) <= '" + tToDate + "'";
            }

            sql = sql + " GROUP BY h.payment_type " +
                    "ORDER BY c.code";

            String[] params = {};
            logQuery(sql, params);

            cursor = db.rawQuery(sql, params);

            while (cursor.moveToNext()) {
                String paymentType = cursor.getString(0);
                double totalPaid = cursor.getDouble(1);

                // Type codes are matched without regard to case: q feeds the cheque total, o the
                // online total, and every other code the cash total.
                if ("q".equalsIgnoreCase(paymentType)) { //Cheque
                    collectionSummaryObject.setTotalCheque(totalPaid);
                } else if("o".equalsIgnoreCase(paymentType)){ // Online
                    collectionSummaryObject.setTotalOnline(totalPaid);
                }else {//Cash
                    collectionSummaryObject.setTotalCash(totalPaid);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return collectionSummaryObject;
    }

    /**
     * Adds up the amt of every invoice number that getRefDoc can resolve, skipping unresolved
     * numbers. amt is amt minus paid_amt when the invoice is in debtor_trans, and net_local_amt
     * otherwise. For example, outstanding amounts of 100 and 50 give 150.
     */
    public double getInvTotalAmt(String[] docNos) {
        double total = 0d;
        List<Map<String, String>> list = getRefDoc(docNos, "IN");

        total = list.stream().mapToDouble(approval -> Double.parseDouble(approval.get("amt"))).sum();

        return total;
    }

    /**
     * Credit-note counterpart of getInvTotalAmt. The sum uses the unsigned amounts, since
     * getRefDoc adds no minus sign.
     */
    public double getCNTotalAmt(String[] docNos) {
        double total = 0d;
        List<Map<String, String>> list = getRefDoc(docNos, "CN");

        total = list.stream().mapToDouble(approval -> Double.parseDouble(approval.get("amt"))).sum();

        return total;
    }

    /**
     * Debit notes have no fallback in getRefDoc, so only numbers found in debtor_trans add to this
     * total.
     */
    public double getDNTotalAmt(String[] docNos) {
        double total = 0d;
        List<Map<String, String>> list = getRefDoc(docNos, "DN");

        total = list.stream().mapToDouble(approval -> Double.parseDouble(approval.get("amt"))).sum();

        return total;
    }

    /**
     * Resolves each number in turn and drops the ones that yield no map, so the result can be
     * shorter than docNos. It returns null only when the connection cannot be opened.
     */
    public List<Map<String, String>> getRefDoc(String[] docNos, String docType) {
        List<Map<String, String>> list;

        if(!initDbConnection()){
            return null;
        }

        list = new ArrayList<>();

        for (String docNo : docNos) {
            Map<String, String> map = getRefDoc(docNo, docType);
            if(map != null) {
                list.add(map);
            }
        }

        return list;
    }

    /**
     * Looks first in debtor_trans, where amt is the unpaid part amt minus paid_amt. IN and CN
     * numbers missing there fall back to their synced source headers. For invoices, shipment date
     * and ref_code are then merged from do_inv_hdr, which replaces the empty ref_code the
     * debtor_trans query returns.
     */
    public Map<String, String> getRefDoc(String docNo, String docType) {
        String query;
        Map<String, String> map;

        // ref_code is selected as an empty constant so that all three reference queries share the
        // column order that parseRef expects.
        query = "SELECT dt.doc_no, dt.doc_date, dt.amt - dt.paid_amt, '' AS ref_code FROM debtor_trans dt WHERE dt.doc_type = ? AND dt.doc_no = ? ";

        QueryParams queryParams = new QueryParams(docType, docNo);

        map = queryForModel(query, queryParams.toParams(), this::parseRef);

        if(map == null) {
            if("IN".equalsIgnoreCase(docType)) {
                map = getInvRefDoc(docNo);
            }else if("CN".equalsIgnoreCase(docType)) {
                map = getCNRefDoc(docNo);
            }
        }

        if("IN".equalsIgnoreCase(docType)) {
            Map<String, String> trnMap = getInvRefInfo(docNo);
            if(map != null && trnMap != null) {
                map.putAll(trnMap);
            }
        }

        return map;
    }

    public Map<String, String> getInvRefDoc(String docNo) {
        // Only invoices with an IN mobile_sync row are returned; the amount is the full
        // net_local_amt.
        return queryForModel("SELECT t.inv_code, t.doc_date, t.net_local_amt, t.ref_code FROM do_inv_hdr t LEFT JOIN mobile_sync s ON s.doc_id = t.id AND s.doc_type = ? WHERE t.inv_code = ? AND s.id IS NOT NULL ", new QueryParams("IN", docNo).toParams(), this::parseRef);
    }

    public Map<String, String> getCNRefDoc(String docNo) {
        // Same lookup for credit notes in rr_cn_hdr, requiring a CN mobile_sync row.
        return queryForModel("SELECT t.cn_code, t.doc_date, t.net_local_amt, t.ref_code FROM rr_cn_hdr t LEFT JOIN mobile_sync s ON s.doc_id = t.id AND s.doc_type = ? WHERE t.cn_code = ? AND s.id IS NOT NULL ", new QueryParams("CN", docNo).toParams(), this::parseRef);
    }

    public Map<String, String> getInvRefInfo(String invoiceNo) {
        // Unlike getInvRefDoc, this does not require a mobile_sync row. It returns
        // ref_shipment_date and ref_code for merging into an invoice reference.
        return queryForModel("SELECT t.shipment_date, t.ref_code FROM do_inv_hdr t WHERE t.inv_code = ? ", new QueryParams(invoiceNo).toParams(), (Cursor cursor) -> {
            Map<String, String> tempMap = new android.util.ArrayMap<>();
            tempMap.put("ref_shipment_date", cursor.getString(0));
            tempMap.put("ref_code", cursor.getString(1));
            return tempMap;
        });
    }


    /**
     * Shared row mapper for the reference queries: column 0 is the number, 1 the date, 2 the
     * amount and 3 ref_code. The amount is read as a double and stored as its String form.
     */
    protected Map<String, String> parseRef(Cursor cursor) {
        Map<String, String> tempMap = new android.util.ArrayMap<>();
        tempMap.put("doc_no", cursor.getString(0));
        tempMap.put("doc_date", cursor.getString(1));
        tempMap.put("amt", String.valueOf(cursor.getDouble(2)));
        tempMap.put("ref_code", cursor.getString(3));

        return tempMap;
    }

    /**
     * Marks the header with status "1". It returns true even when no row has this id, because the
     * update count is not checked. It returns false only when the connection fails or the update
     * throws.
     */
    public boolean voidCollection(String id){
        if(!initDbConnection()){
            return false;
        }

        try {

            ContentValues cv = new ContentValues();
            cv.put("status", "1");
            db.update("debtor_payment_hdr", cv, "id = " + id, null);
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            return false;
        }finally {
            closeCursors((Cursor) null);
        }
        return true;
    }

    /**
     * Returns id and code of the company's payment methods for the given division together with
     * those stored under division 0, which therefore apply to every division.
     */
    public List<Map<String, String>> findPaymentMethods(String companyId, String divisionId) {
        String table = "payment_method";
        String[] columns = {"id", "code"};

        String selection = "company_id = ? AND division_id IN (0, ?)";

        QueryParams queryParams = new QueryParams(companyId, divisionId);

        return queryForModels(table, columns, selection, queryParams.toParams(), null);
    }
}
