/*
 * Reads and writes van credit notes (rr_cn_hdr and rr_cn_dtl) and sales returns (sales_ret_hdr and
 * sales_ret_dtl) in the app's local SQLite database, using the connection field and query helpers
 * inherited from SspDb. Saving an edited credit note takes its line data from MyApplication's
 * static detail lists rather than from parameters. The loaders flatten each joined row into a
 * string map keyed by a model's CONTENT_URI plus "/" and the column name, for print and display
 * screens. Print counters are read and then written back, and voiding a note also deducts its
 * returned quantities from inventory. The final group of methods adapts these results, and
 * CreditNoteDb's, to the HashMap, ArrayList and Vector shapes that older callers expect.
 */
package com.ixronex.ssp.db;

import java.util.Vector;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.docfield.DocHdrFieldModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerCategory1Model;
import com.ixronex.ssp.model.CustomerCategory2Model;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemBarcodeModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods first reassign the inherited db field through getDbConnection or initDbConnection,
 * so each call replaces whatever connection an earlier call left there. The class also relies on
 * the inherited context, dateFormat, logQuery and the queryFor/toHashMap family of helpers.
 */
public class VanDb extends SspDb {
    /**
     * Tag used by the Log.e error paths. Several other log calls use their own literal tags
     * instead.
     */
    private final String TAG = "VanDb";

    /**
     * Read only by loadRrCnDtlByHdrId, which uses it to fetch the barcodes of each line's item and
     * unit.
     */
    private ProductDb productDb;

    /**
     * The superclass constructor keeps the context. The DAO is fetched once here, so detail loads
     * don't need to look it up again.
     */
    public VanDb(Context context) {
        super(context);
        productDb = SFADatabase.getDao(ProductDb.class);
    }

    /**
     * Answers whether a customer is blocked within one division, from the is_blocked column of
     * customer_division. It returns true only for a first matching row whose value is exactly the
     * text "1". No row, a "0", a database failure or any exception all give false, so a caller
     * can't tell "not blocked" apart from "couldn't check".
     */
    public boolean isBlackListedCustomer(Context context, String customer_id, String division_id){
        db = getDbConnection(context);
        // When no connection is available, a toast tells the user and the method reports the
        // customer as not blocked.
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return false;
        }
        Cursor c = null;
        try {
            boolean isBlocked = false;
            String query = "SELECT is_blocked FROM customer_division " +
                            "WHERE customer_id = ? AND " +
                            "division_id = ?";
            c = db.rawQuery(query, new String[]{customer_id, division_id});
            int count = c.getCount();
            String blacklistCheck = "";
            // moveToFirst runs before the count check. On an empty cursor it simply returns false,
            // and the count guard keeps getString from reading a row that doesn't exist.
            c.moveToFirst();
            if(count > 0){
                // Only the first row is read, even if the pair somehow matched several. A NULL
                // is_blocked comes back as null, which makes equals throw; the catch turns that
                // into false.
                blacklistCheck = c.getString(0);
                // The cursor is closed early on this path. The finally block checks isClosed, so
                // it doesn't close the cursor a second time.
                c.close();
                isBlocked = blacklistCheck.equals("1");
                if(isBlocked)return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if(c != null && !c.isClosed()){
                c.close();
            }
            if(db != null && db.isOpen()){
            }
        }

    }

    /**
     * Rewrites an existing credit note's header and brings its lines in line with
     * MyApplication.SALES_DETAIL_LIST and MyApplication.TO_DELETE_SALES_DETAIL_LIST, all inside
     * one transaction. Callers must fill both static lists before calling. The "id" entry of
     * cn_json names the rr_cn_hdr row to rewrite. On success it returns true. Any exception is
     * logged and rethrown after the transaction rolls back, so header and lines stay as they were.
     */
    public boolean updateVanCreditNote(Context context, HashMap<String, String> cn_json)throws Exception{
        db = getDbConnection(context);
        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }
        if(db != null){
            // Everything from here to setTransactionSuccessful commits or rolls back as one unit.
            // A bad amount on the last line therefore also undoes the header update and every
            // earlier line.
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                Map<String, String> _cn = null;

                // The same header id is the WHERE key for the header update and the hdr_id written
                // into every inserted line.
                String hdr_id = cn_json.get("id");
                values.put("company_id", cn_json.get("company_id"));
                values.put("division_id", cn_json.get("division_id"));
                // project_id is fixed at "1" whatever cn_json holds.
                values.put("project_id", "1");
                values.put("salesman_id", cn_json.get("salesman_id"));
                values.put("doc_date", cn_json.get("doc_date"));
                values.put("customer_id", cn_json.get("customer_id"));
                values.put("branch_id", cn_json.get("branch_id"));
                values.put("branch_code", cn_json.get("branch_code"));
                values.put("area_id", cn_json.get("area_id"));
                values.put("area_code", cn_json.get("area_code"));
                values.put("del_address_01", cn_json.get("del_address_01"));
                values.put("del_address_02", cn_json.get("del_address_02"));
                values.put("del_address_03", cn_json.get("del_address_03"));
                values.put("del_address_04", cn_json.get("del_address_04"));
                values.put("del_postcode", cn_json.get("del_postcode"));
                values.put("del_attention", cn_json.get("del_attention"));
                values.put("del_phone_01", cn_json.get("del_phone_01"));
                values.put("del_phone_02", cn_json.get("del_phone_02"));
                values.put("del_fax_01", cn_json.get("del_fax_01"));
                values.put("del_fax_02", cn_json.get("del_fax_02"));
                // The billing columns come from unprefixed keys (address_01, postcode, attention,
                // phone_01 and so on). The delivery columns above read del_-prefixed keys of the
                // same names.
                values.put("bill_address_01", cn_json.get("address_01"));
                values.put("bill_address_02", cn_json.get("address_02"));
                values.put("bill_address_03", cn_json.get("address_03"));
                values.put("bill_address_04", cn_json.get("address_04"));
                values.put("bill_postcode", cn_json.get("postcode"));
                values.put("bill_attention", cn_json.get("attention"));
                values.put("bill_phone_01", cn_json.get("phone_01"));
                values.put("bill_phone_02", cn_json.get("phone_02"));
                values.put("bill_fax_01", cn_json.get("fax_01"));
                values.put("bill_fax_02", cn_json.get("fax_02"));
                values.put("currency_id", cn_json.get("currency_id"));
                values.put("currency_rate", cn_json.get("currency_rate"));

                // A missing or unparseable currency_rate falls back to 1, so the local amounts
                // then equal the document amounts. A null rate makes parseDouble throw
                // NullPointerException, and the inner catch absorbs that too.
                double cur_rate = 1, order_local_amt;
                try {
                    cur_rate = Double.parseDouble(cn_json.get("currency_rate"));
                }catch (Exception ex){
                    cur_rate = 1;
                }
                // Each local amount is the document amount times the rate; for example, order_amt
                // "200" at rate "4.2" gives 840.0, which saveCurrencyDecimalPlace rounds for
                // storage. These four amounts have no fallback, unlike the rate, so a missing or
                // non-numeric value throws and rolls back the whole save.
                order_local_amt = Double.parseDouble(cn_json.get("order_amt"))*cur_rate;

                double net_amt = Double.parseDouble(cn_json.get("net_amt"))*cur_rate;
                double tax_local_amt = Double.parseDouble(cn_json.get("tax_amt"))*cur_rate;
                double disc_local_amt = Double.parseDouble(cn_json.get("disc_amt"))*cur_rate;

                values.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(order_local_amt));
                values.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(net_amt));
                values.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_local_amt));
                values.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(disc_local_amt));

                // The document-currency amounts are stored exactly as the caller's strings,
                // without conversion or rounding.
                values.put("order_amt", cn_json.get("order_amt"));
                values.put("net_amt", cn_json.get("net_amt"));
                values.put("disc_amt", cn_json.get("disc_amt"));
                values.put("tax_amt", cn_json.get("tax_amt"));

                values.put("tax_percent_01", cn_json.get("tax_percent_01"));
                values.put("ref_code", cn_json.get("ref_code"));
                values.put("description", cn_json.get("description"));
                values.put("remark_01", cn_json.get("remark_01"));
                values.put("remark_02", cn_json.get("remark_02"));

                // The header row is matched by id alone. The line writes below run whatever count
                // this update returns.
                db.update("rr_cn_hdr",values,"id=?",new String[]{hdr_id});
                int rowId = 0, total_updated = 0, total_deleted = 0;
                // line_no is renumbered from list position, so the first entry becomes 1.
                // Reordering the list rewrites the line_no of every line, including lines that
                // already exist.
                for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    _cn = MyApplication.SALES_DETAIL_LIST.get(i);
                    values = new ContentValues();

                    rowId = i+1;
                    values.put("line_no", rowId);
                    // hdr_id always comes from the header, never from the line map, so every line
                    // is attached to the note being saved.
                    values.put("hdr_id", hdr_id);
                    values.put("item_id", _cn.get("item_id"));
                    values.put("description", _cn.get("description"));
                    values.put("price", _cn.get("price"));
                    values.put("uom_id", _cn.get("uom_id"));
                    values.put("uom_rate", _cn.get("uom_rate"));
                    values.put("qty", _cn.get("qty"));
                    values.put("order_amt", _cn.get("order_amt"));
                    values.put("net_amt", _cn.get("net_amt"));
                    values.put("tax_amt", _cn.get("tax_amt"));
                    values.put("disc_amt", _cn.get("disc_amt"));
                    // Line local amounts use the same header rate, so 50.0 at rate 4.2 stores
                    // 210.0. A non-numeric line amount throws and rolls back the entire save.
                    double order_local = Double.parseDouble(_cn.get("order_amt"))*cur_rate;
                    double net_local = Double.parseDouble(_cn.get("net_amt"))*cur_rate;
                    double tax_local = Double.parseDouble(_cn.get("tax_amt"))*cur_rate;
                    double disc_local = Double.parseDouble(_cn.get("disc_amt"))*cur_rate;
                    values.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(order_local));
                    values.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(net_local));
                    values.put("tax_local_amt",MyApplication.saveCurrencyDecimalPlace(tax_local));
                    values.put("disc_local_amt",MyApplication.saveCurrencyDecimalPlace(disc_local));
                    values.put("disc_percent_01", _cn.get("disc_percent_01"));
                    values.put("disc_percent_02", _cn.get("disc_percent_02"));
                    values.put("disc_percent_03", _cn.get("disc_percent_03"));
                    values.put("disc_percent_04", _cn.get("disc_percent_04"));

                    // Discount tiers 05 to 08 default to "0.0" when the line map lacks them. Tiers
                    // 01 to 04 are copied as given, nulls included.
                    if(_cn.get("disc_percent_05") != null) values.put("disc_percent_05", _cn.get("disc_percent_05"));
                    else values.put("disc_percent_05", "0.0");

                    if(_cn.get("disc_percent_06") != null) values.put("disc_percent_06", _cn.get("disc_percent_06"));
                    else values.put("disc_percent_06", "0.0");

                    if(_cn.get("disc_percent_07") != null) values.put("disc_percent_07", _cn.get("disc_percent_07"));
                    else values.put("disc_percent_07", "0.0");

                    if(_cn.get("disc_percent_08") != null) values.put("disc_percent_08", _cn.get("disc_percent_08"));
                    else values.put("disc_percent_08", "0.0");

                    values.put("del_date", _cn.get("del_date"));

                    values.put("description", _cn.get("description"));
                    values.put("location_id", _cn.get("location_id"));
                    values.put("remark", _cn.get("remark"));

                    values.put("reason_id", _cn.get("reason_id"));

                    // Tax and userfield keys are written only when the map has them. On an update,
                    // an absent key therefore leaves the stored column as it was instead of
                    // setting it to NULL.
                    if(_cn.get("tax_group_id") != null)values.put("tax_group_id", _cn.get("tax_group_id"));
                    if(_cn.get("tax_id_01") != null)values.put("tax_id_01", _cn.get("tax_id_01"));
                    if(_cn.get("tax_id_02") != null)values.put("tax_id_02", _cn.get("tax_id_02"));
                    if(_cn.get("tax_id_03") != null)values.put("tax_id_03", _cn.get("tax_id_03"));
                    if(_cn.get("tax_id_04") != null)values.put("tax_id_04", _cn.get("tax_id_04"));

                    if(_cn.get("tax_percent_01") != null) values.put("tax_percent_01", _cn.get("tax_percent_01"));
                    if(_cn.get("tax_percent_02") != null) values.put("tax_percent_02", _cn.get("tax_percent_02"));
                    if(_cn.get("tax_percent_03") != null) values.put("tax_percent_03", _cn.get("tax_percent_03"));
                    if(_cn.get("tax_percent_04") != null) values.put("tax_percent_04", _cn.get("tax_percent_04"));

                    if(_cn.get("userfield_01") != null) values.put("userfield_01", _cn.get("userfield_01"));

                    // A line counts as already stored when it carries a non-blank hdr_id or id,
                    // and it is then updated by its id. Otherwise it is inserted with fresh
                    // created and updated stamps.
                    if((_cn.get("hdr_id") != null && !_cn.get("hdr_id").trim().isEmpty())
                            || (_cn.get("id") != null && !_cn.get("id").trim().isEmpty())){
                        String sl_id = _cn.get("id");

                        // The stamp is formatted with the inherited dateFormat and attributed to
                        // the logged-in MyApplication.USER_ID.
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        total_updated += db.update("rr_cn_dtl",values,"id=?",new String[]{sl_id});
                    }else{
                        values.put("hdr_id", hdr_id);
                        values.put("created", dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);

                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        // An insert adds one to total_updated whatever db.insert returns, while an
                        // update adds its affected-row count. The total is only logged.
                        db.insert("rr_cn_dtl",null,values);
                        total_updated++;
                    }
                }

                // Only entries with a non-blank id reach the delete; the rest are skipped without
                // notice. The deletes run after the upserts inside the same transaction.
                for(int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
                    _cn = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);

                    if((_cn.get("id") != null && !_cn.get("id").trim().isEmpty())){
                        String sl_id = _cn.get("id");
                        total_deleted += db.delete("rr_cn_dtl","id=?",new String[]{sl_id});
                    }
                }

                Log.v("total detail updated", ""+total_updated);
                Log.v("total deleted", ""+total_deleted);

                // This marks the transaction for commit. endTransaction in finally then commits,
                // or rolls back if an exception skipped this line.
                db.setTransactionSuccessful();

                Log.v("Save!", "Save sc");
            } catch (Exception ex) {
                Log.v(this.toString(), "" + ex);
                ex.printStackTrace();
                // The exception is rethrown after logging, so the caller sees the failure. The
                // finally block still ends the transaction, and with no successful mark that means
                // a rollback.
                throw ex;
            } finally {
                // endTransaction runs only on a connection that is still open. An unclosed
                // transaction would keep the connection locked for later calls.
                if(db != null && db.isOpen()){
                    db.endTransaction();
                }
            }
        }

        return true;
    }

    /**
     * Loads one credit-note header by id, together with its customer, branch, company, currency,
     * division, salesman and customer categories, as one flat map. The LEFT JOINs keep the header
     * even when a referenced row is missing; the values from that table are then null.
     */
    public Map<String, String> loadRrCnHdrByHdrId(String hdrId) {
        String query = "SELECT d.rr_code, d.cn_code, d.ref_code, d.doc_date, d.division_id, " +
                "d.branch_code, d.area_code, d.term_code, d.del_address_01, d.del_address_02, d.del_address_03," +
                "d.del_address_04, d.del_attention, d.del_phone_01, d.del_fax_01, d.disc_local_amt," +
                "d.tax_local_amt, d.order_local_amt, d.net_local_amt," +
                "d.remark_01, d.remark_02, d.userfield_01, c.company_name, c.company_name_01," +
                "c.code, c.ref_code, c.gst_reg_no, com.company_name, com.company_name_01, com.registration_no, " +
                "com.address_01, com.address_02, com.address_03, com.address_04, com.phone_01, " +
                "com.phone_02, com.fax_01, com.fax_02, com.remark, com.gst_reg_no, com.tin_no, " +
                "com.sst_no, com.new_ssm_no, cur.code, cur.description, d.bill_address_01, " +
                "d.bill_address_02, d.bill_address_03, d.bill_address_04, d.bill_attention, d.bill_phone_01, d.bill_fax_01, " +
                "d.status, div.code, div.ref_code, div.description, div.remark, div.userfield_01, " +
                "up.firstname, up.lastname, cc.code, cc.description, cc1.code, cc1.description, " +
                "cc2.code, cc2.description, cb.name " +
                "FROM rr_cn_hdr d " +
                "LEFT JOIN customer c ON c.id = d.customer_id " +
                "LEFT JOIN customer_branch cb on cb.id = d.branch_id " +
                "LEFT JOIN company com on com.id = d.company_id " +
                "LEFT JOIN currency cur on cur.id = d.currency_id " +
                "LEFT JOIN division div ON div.id = d.division_id " +
                "LEFT JOIN user_profiles up ON up.id = d.salesman_id " +
                "LEFT JOIN customer_category cc ON cc.id = c.category_id " +
                "LEFT JOIN customer_category_1 cc1 ON cc1.id = c.category_01_id " +
                "LEFT JOIN customer_category_2 cc2 ON cc2.id = c.category_02_id " +
                "WHERE d.id = ? ";
        // The header id is the only bind argument and fills the single placeholder in the WHERE
        // clause.
        final QueryParams params = new QueryParams(hdrId);

        // Columns are read by position, not by name. That is why same-named columns from different
        // tables, such as c.company_name and com.company_name, don't clash. Adding a column in the
        // middle of the SELECT shifts every later index in this mapper.
        return queryForModel(query, params.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put(RrCnHdrModel.CONTENT_URI + "/rr_code", cursor.getString(0));
            map.put(RrCnHdrModel.CONTENT_URI + "/cn_code", cursor.getString(1));
            map.put(RrCnHdrModel.CONTENT_URI + "/ref_code", cursor.getString(2));
            map.put(RrCnHdrModel.CONTENT_URI + "/doc_date", cursor.getString(3));
            map.put(RrCnHdrModel.CONTENT_URI + "/division_id", cursor.getString(4));
            map.put(RrCnHdrModel.CONTENT_URI + "/branch_code", cursor.getString(5));
            // area_code goes under a bare key, unlike the URI-prefixed keys around it, so readers
            // must ask for plain "area_code".
            map.put("area_code", cursor.getString(6));
            map.put(RrCnHdrModel.CONTENT_URI + "/term_code", cursor.getString(7));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_address_01", cursor.getString(8));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_address_02", cursor.getString(9));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_address_03", cursor.getString(10));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_address_04", cursor.getString(11));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_attention", cursor.getString(12));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_phone_01", cursor.getString(13));
            map.put(RrCnHdrModel.CONTENT_URI + "/del_fax_01", cursor.getString(14));

            // The four local amounts are read as doubles and passed through
            // displayCurrencyDecimalPlace, so the map holds display strings rather than raw stored
            // values.
            map.put(RrCnHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(15)));
            map.put(RrCnHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(16)));
            map.put(RrCnHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(17)));
            map.put(RrCnHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));

            map.put(RrCnHdrModel.CONTENT_URI + "/remark_01", cursor.getString(19));
            map.put(RrCnHdrModel.CONTENT_URI + "/remark_02", cursor.getString(20));
            map.put(RrCnHdrModel.CONTENT_URI + "/userfield_01", cursor.getString(21));

            // Customer, company, currency, division, salesman and category values share the map
            // under their own models' URI prefixes. This keeps, for example, the customer's and
            // the company's company_name apart.
            map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(22));
            map.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(23));
            map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(24));
            map.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(25));
            map.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(26));


            map.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(27));
            map.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(28));
            map.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(29));
            map.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(30));
            map.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(31));
            map.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(32));
            map.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(33));
            map.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(34));
            map.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(35));
            map.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(36));
            map.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(37));
            map.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(38));
            map.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(39));
            map.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(40));
            map.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(41));
            map.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(42));

            map.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(43));
            map.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(44));
            // The billing address comes from the note's own columns, not from the customer row, so
            // it prints as it was saved on the document.
            map.put(RrCnHdrModel.CONTENT_URI + "/bill_address_01", cursor.getString(45));
            map.put(RrCnHdrModel.CONTENT_URI + "/bill_address_02", cursor.getString(46));
            map.put(RrCnHdrModel.CONTENT_URI + "/bill_address_03", cursor.getString(47));
            map.put(RrCnHdrModel.CONTENT_URI + "/bill_address_04", cursor.getString(48));

            map.put(RrCnHdrModel.CONTENT_URI + "/bill_attention", cursor.getString(49));
            map.put(RrCnHdrModel.CONTENT_URI + "/bill_phone_01", cursor.getString(50));
            map.put(RrCnHdrModel.CONTENT_URI + "/bill_fax_01", cursor.getString(51));
            map.put(RrCnHdrModel.CONTENT_URI + "/status", cursor.getString(52));

            map.put(DivisionModel.CONTENT_URI + "/code", cursor.getString(53));
            map.put(DivisionModel.CONTENT_URI + "/ref_code", cursor.getString(54));
            map.put(DivisionModel.CONTENT_URI + "/description", cursor.getString(55));
            map.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(56));
            map.put(DivisionModel.CONTENT_URI + "/userfield_01", cursor.getString(57));

            map.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(58));
            map.put(UserProfilesModel.CONTENT_URI + "/lastname", cursor.getString(59));

            map.put(CustomerCategoryModel.CONTENT_URI + "/code", cursor.getString(60));
            map.put(CustomerCategoryModel.CONTENT_URI + "/description", cursor.getString(61));
            map.put(CustomerCategory1Model.CONTENT_URI + "/code", cursor.getString(62));
            map.put(CustomerCategory1Model.CONTENT_URI + "/description", cursor.getString(63));
            map.put(CustomerCategory2Model.CONTENT_URI + "/code", cursor.getString(64));
            map.put(CustomerCategory2Model.CONTENT_URI + "/description", cursor.getString(65));

            map.put(CustomerBranchModel.CONTENT_URI + "/name", cursor.getString(66));
            return map;
        });
    }

    /**
     * Loads a credit note's lines, with item, unit, tax group and reason details, one map per
     * line. Amounts here stay as the stored strings, whereas the header loader and the
     * sales-return loaders format them for display.
     */
    public List<Map<String, String>> loadRrCnDtlByHdrId(String hdrId)
    {
        String query = "SELECT d.line_no, d.item_id, d.uom_id," +
                "d.price, d.description," +
                "d.qty, d.batch_no, d.disc_percent_01, d.disc_percent_02, d.disc_percent_03, d.disc_percent_04," +
                "d.disc_percent_05, d.disc_percent_06, d.disc_percent_07, d.disc_percent_08," +
                "d.tax_local_amt, d.order_local_amt, d.net_local_amt," +
                "d.foc_flag,d.remark, i.code, i.description, i.description1," +
                "i.dimension, u.code, t.code, i.barcode, i.description1, r.code, r.description " +
                "FROM rr_cn_dtl d " +
                "LEFT JOIN item i ON i.id = d.item_id " +
                "LEFT JOIN uom u ON u.id = d.uom_id " +
                "LEFT JOIN tax_group t ON t.id = d.tax_group_id " +
                "LEFT JOIN reason r ON r.id = d.reason_id " +
                "WHERE d.hdr_id = ?";
        final QueryParams params = new QueryParams(hdrId);
        return queryForModels(query, params.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put(RrCnDtlModel.CONTENT_URI + "/line_no", cursor.getString(0));
            // item_id and uom_id are kept under bare keys for callers, and they also drive the
            // barcode lookup at the end of this mapper.
            String item_id = cursor.getString(1);
            String uom_id = cursor.getString(2);
            map.put("item_id", item_id);
            map.put("uom_id", uom_id);
            map.put(RrCnDtlModel.CONTENT_URI + "/price", cursor.getString(3));
            map.put(RrCnDtlModel.CONTENT_URI + "/description", cursor.getString(4));
            map.put(RrCnDtlModel.CONTENT_URI + "/qty", cursor.getString(5));
            map.put(RrCnDtlModel.CONTENT_URI + "/batch_no", cursor.getString(6));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_01", cursor.getString(7));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_02", cursor.getString(8));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_03", cursor.getString(9));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_04", cursor.getString(10));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_05", cursor.getString(11));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_06", cursor.getString(12));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_07", cursor.getString(13));
            map.put(RrCnDtlModel.CONTENT_URI + "/disc_percent_08", cursor.getString(14));
            // The local amounts are copied with getString, unformatted, so they show whatever
            // precision saveCurrencyDecimalPlace stored.
            map.put(RrCnDtlModel.CONTENT_URI + "/tax_local_amt", cursor.getString(15));
            map.put(RrCnDtlModel.CONTENT_URI + "/order_local_amt", cursor.getString(16));
            map.put(RrCnDtlModel.CONTENT_URI + "/net_local_amt", cursor.getString(17));
            // foc_flag and remark use bare keys, not the RrCnDtlModel prefix.
            map.put("foc_flag", cursor.getString(18));
            map.put("remark", cursor.getString(19));
            map.put(ItemModel.CONTENT_URI + "/code", cursor.getString(20));
            map.put(ItemModel.CONTENT_URI + "/description", cursor.getString(21));
            map.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(22));
            map.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(23));
            map.put(UomModel.CONTENT_URI + "/code", cursor.getString(24));
            map.put(TaxGroupModel.CONTENT_URI + "/code", cursor.getString(25));
            // The item's own barcode column is kept here separately from the joined per-unit
            // barcodes added below.
            map.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(26));
            map.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(27));
            map.put(ReasonModel.CONTENT_URI + "/code", cursor.getString(28));
            map.put(ReasonModel.CONTENT_URI + "/description", cursor.getString(29));

            // One extra query per line fetches the barcodes productDb holds for this item and
            // unit. They are joined with ", ", so codes A1 and A2 become "A1, A2", and an empty
            // list gives an empty string.
            List<String> barcodes = productDb.getUomBarcodes(item_id, uom_id);
            map.put(ItemBarcodeModel.CONTENT_URI + "/barcode", TextUtils.join(", ", barcodes));

            return map;
        });
    }

    /**
     * Sums a credit note's lines per tax group, for the tax table of a printout. It returns null
     * when no connection can be opened. On a query error it logs and returns the rows built so
     * far, which may be none.
     */
    public List<Map<String, String>> getVanCNGstSummary(String salesinv_id) {
        if(!initDbConnection()) return null;
        List<Map<String, String>> mapList = new ArrayList<Map<String,String>>();
        Cursor c = null;
        try{
            // taxable is the post-discount, pre-tax total per group; lines with order 100 and
            // discount 10 and with order 50 and discount 0 in one group give 140. Lines with no
            // tax group form a single group whose code, description and rate are null.
            String sql = "SELECT " +
                    "SUM(dtl.order_amt - dtl.disc_amt) AS taxable, " +
                    "SUM(dtl.tax_amt) AS tax_amt, " +

                    "tax.code, " +
                    "tax.description, " +
                    "tax.rate, " +
                    "tax.inclusive " +
                    "FROM rr_cn_dtl dtl " +
                    "LEFT JOIN tax_group tax ON tax.id = dtl.tax_group_id " +
                    "WHERE dtl.hdr_id = ? GROUP BY dtl.tax_group_id";
            // The parameter is named salesinv_id, but it is matched against rr_cn_dtl.hdr_id, so
            // callers pass the credit note's header id.
            c = db.rawQuery(sql, new String[]{salesinv_id});
            int row = c.getCount();
            c.moveToFirst();

            // The loop walks exactly getCount rows starting from moveToFirst. Moving to the next
            // row before adding the map is harmless, because the map already holds this row's
            // values.
            for(int j = 0; j < row; j ++){
                Map<String, String> map = new ArrayMap<>();
                // Both sums are formatted for display, while the rate and inclusive flag are
                // passed through as stored strings.
                map.put(TaxGroupModel.CONTENT_URI + "/_taxable", MyApplication.displayCurrencyDecimalPlace(c.getDouble(0)));
                map.put(TaxGroupModel.CONTENT_URI + "/_tax_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(1)));

                map.put(TaxGroupModel.CONTENT_URI + "/_tax_code", c.getString(2));
                map.put(TaxGroupModel.CONTENT_URI + "/_tax_description", c.getString(3));
                map.put(TaxGroupModel.CONTENT_URI + "/_tax_rate", c.getString(4));
                map.put(TaxGroupModel.CONTENT_URI + "/_tax_inclusive", c.getString(5));

                c.moveToNext();

                mapList.add(map);
            }
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally{
            if(c != null && !c.isClosed()){
                c.close();
            }
        }

        return mapList;
    }

    /**
     * Voids a credit note: it sets the header status to "1" and takes each line's returned
     * quantity back out of inventory, all in one transaction. It returns true only after a commit.
     * A failure is printed, gives false, and rolls back every change. A null connection shows a
     * toast and also returns false.
     */
    public boolean voidVanCreditNote(Context context, String cn_id) throws Exception{
        db = getDbConnection(context);
        boolean isVoid = false;
        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(db != null){
            Cursor c = null, d = null;
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("status", "1");
                // The status change runs first but is part of the same transaction, so it is
                // undone if any inventory step fails.
                db.update("rr_cn_hdr",values,"id = ?",new String[]{cn_id});

                //check inventory and deduct the returned qty
                String query = "SELECT item_id,location_id, batch_no, uom_id, uom_rate, qty " +
                        "FROM rr_cn_dtl dt INNER JOIN rr_cn_hdr dh ON dh.id = dt.hdr_id AND dh.id = ?";
                // The INNER JOIN with dh.id = ? restricts rows to this note's lines. A note with
                // no lines still has its status changed and commits.
                c = db.rawQuery(query, new String[]{cn_id});
                int num = c.getCount();
                c.moveToFirst();

                for(int i = 0; i < num; i++){
                    String inventory_item_id = c.getString(0), inventory_id = "";
                    String inventory_location_id = c.getString(1);
                    String inventory_batch_no = c.getString(2);
                    String uom = c.getString(3);
                    int uom_rate = c.getInt(4);
                    int ctn_and_loose = c.getInt(5);

                    // Base units to deduct are units per uom times qty, so 3 cartons at a uom_rate
                    // of 12 gives 36.
                    int total = uom_rate * ctn_and_loose;//calculate quantity here
                    int balance = 0;
                    List<String> inventory_args = new ArrayList<>();
                    String inventory_query = "SELECT id,balance_qty FROM inventory WHERE item_id = ? AND ";
                    inventory_args.add(inventory_item_id);
                    // batch_no is used as a filter only when the line has a non-empty one.
                    // Otherwise any batch of the item at that location can match.
                    if(inventory_batch_no != null && !inventory_batch_no.equals("")){
                        inventory_query += "batch_no = ? AND ";
                        inventory_args.add(inventory_batch_no);
                    }
                    // When several inventory rows match, ordering by balance_qty DESC and reading
                    // the first row deducts from the one with the largest balance.
                    inventory_query += "location_id = ? ORDER BY balance_qty DESC";
                    inventory_args.add(inventory_location_id);

                    d = db.rawQuery(inventory_query, inventory_args.toArray(new String[0]));
                    int inventory_row_count = d.getCount();
                    d.moveToFirst();

                    // A balance_qty of 100 less 36 stores 64, and the subtraction isn't clamped,
                    // so 20 less 36 stores -16. A line with no matching inventory row deducts
                    // nothing and the void still succeeds.
                    if(inventory_row_count > 0){
                        inventory_id = d.getString(0);
                        balance = d.getInt(1) - total;

                        values = new ContentValues();
                        values.put("balance_qty", balance);

                        db.update("inventory",values,"id=?",new String[]{inventory_id});
                    }
                    // d is closed on every pass because the next pass reassigns it. The finally
                    // block closes the last one if an exception cuts the loop short.
                    d.close();
                    c.moveToNext();
                }

                isVoid = true;
                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch (Exception ex) {
                ex.printStackTrace();
                // Returning from the catch still runs finally. There the transaction ends without
                // being marked successful, so the status change and the deductions are rolled
                // back.
                return isVoid;
            } finally {
                if(d != null && !d.isClosed()){
                    d.close();
                }
                if(c != null && !c.isClosed()){
                    c.close();
                }
                if(db != null && db.isOpen()){
                    db.endTransaction();
                }
            }
        }

        return isVoid;
    }

    /**
     * Loads one sales-return header by id, with the customer and its billing address, a custom
     * customer field, category, company, division, currency, branch, salesman and the document's
     * extra user fields, flattened into one display map. The LEFT JOINs keep the header when a
     * referenced row is absent.
     */
    public Map<String, String> loadSalesRetHdrByHdrId(String hdrId) {
        String query = "SELECT d.division_id, d.doc_code, d.ref_code, " +
                "d.doc_date, d.branch_code, d.area_code, d.del_address_01, " +
                "d.del_address_02, d.del_address_03, d.del_address_04, d.del_attention, " +
                "d.del_phone_01, d.del_fax_01, " +
                "d.disc_local_amt, d.tax_local_amt, d.order_local_amt, d.net_local_amt, " +
                "d.disc_amt, d.tax_amt, d.order_amt, d.net_amt, d.remark_01, d.remark_02, " +
                "d.userfield_01, c.company_name, c.company_name_01,c.code, " +
                "c.ref_code, c.gst_reg_no," +
                "c.address_01, c.address_02, c.address_03, c.address_04, " +
                "com.company_name, com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02," +
                "com.address_03, com.address_04, com.phone_01," +
                "com.phone_02, com.fax_01," +
                "com.fax_02, com.remark, com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no, " +
                "cur.code, cur.description, d.status, d.is_printed, " +
                "div.code, div.description, div.remark, " +
                "cc.code, cc.description, cl.usertext_01, " +
                "b.name, up.phone, up.firstname, up.lastname, " +
                "f.userfield_01, f.userfield_02, f.userfield_03, f.userfield_04, f.userfield_05, " +
                "f.userfield_06, f.userfield_07, f.userfield_08, f.userfield_09, f.userfield_10, " +
                "f.usertext_01, f.usertext_02, f.usertext_03, f.usertext_04, f.usertext_05, " +
                "f.usertext_06, f.usertext_07, f.usertext_08, f.usertext_09, f.usertext_10 " +
                "FROM sales_ret_hdr d " +
                "LEFT JOIN customer c ON c.id = d.customer_id " +
                "LEFT JOIN customer_field cl ON cl.customer_id = c.id " +
                "LEFT JOIN customer_category cc ON cc.id = c.category_id " +
                "LEFT JOIN company com on com.id = d.company_id " +
                "LEFT JOIN division div on div.id = d.division_id " +
                "LEFT JOIN currency cur on cur.id = d.currency_id " +
                "LEFT JOIN customer_branch b ON b.id = d.branch_id " +
                "LEFT JOIN user_profiles up ON up.id = d.salesman_id " +
                "LEFT JOIN doc_hdr_field f ON f.doc_id = d.id AND f.table_name = 'sales_ret_hdr'" +
                "WHERE d.id = ? ";
        // The header id is the single bind argument for the WHERE clause.
        final QueryParams params = new QueryParams(hdrId);

        // The doc_hdr_field join also filters on table_name 'sales_ret_hdr', because doc_id alone
        // doesn't say which document table a field row belongs to.
        return queryForMap(query, params.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put(SalesRetHdrModel.CONTENT_URI + "/division_id", cursor.getString(0));
            map.put(SalesRetHdrModel.CONTENT_URI + "/doc_code", cursor.getString(1));
            map.put(SalesRetHdrModel.CONTENT_URI + "/ref_code", cursor.getString(2));
            map.put(SalesRetHdrModel.CONTENT_URI + "/doc_date", cursor.getString(3));
            // branch_code and area_code go under bare keys, unlike the SalesRetHdrModel-prefixed
            // keys around them.
            map.put("branch_code", cursor.getString(4));
            map.put("area_code", cursor.getString(5));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_address_01", cursor.getString(6));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_address_02", cursor.getString(7));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_address_03", cursor.getString(8));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_address_04", cursor.getString(9));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_attention", cursor.getString(10));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_phone_01", cursor.getString(11));
            map.put(SalesRetHdrModel.CONTENT_URI + "/del_fax_01", cursor.getString(12));

            // Both the local and the document-currency amounts are formatted for display, eight
            // values in all, read from columns 13 to 20.
            map.put(SalesRetHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(13)));
            map.put(SalesRetHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(14)));
            map.put(SalesRetHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(15)));
            map.put(SalesRetHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(16)));

            map.put(SalesRetHdrModel.CONTENT_URI + "/disc_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(17)));
            map.put(SalesRetHdrModel.CONTENT_URI + "/tax_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));
            map.put(SalesRetHdrModel.CONTENT_URI + "/order_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(19)));
            map.put(SalesRetHdrModel.CONTENT_URI + "/net_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(20)));

            map.put(SalesRetHdrModel.CONTENT_URI + "/remark_01", cursor.getString(21));
            map.put(SalesRetHdrModel.CONTENT_URI + "/remark_02", cursor.getString(22));
            map.put(SalesRetHdrModel.CONTENT_URI + "/userfield_01", cursor.getString(23));

            map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(24));
            map.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(25));
            map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(26));
            map.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(27));
            map.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(28));

            // The customer's own address lines are included here, which the credit-note header
            // loader does not include.
            map.put(CustomerModel.CONTENT_URI + "/address_01", cursor.getString(29));
            map.put(CustomerModel.CONTENT_URI + "/address_02", cursor.getString(30));
            map.put(CustomerModel.CONTENT_URI + "/address_03", cursor.getString(31));
            map.put(CustomerModel.CONTENT_URI + "/address_04", cursor.getString(32));

            map.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(33));
            map.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(34));
            map.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(35));
            map.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(36));
            map.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(37));
            map.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(38));
            map.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(39));
            map.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(40));
            map.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(41));
            map.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(42));
            map.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(43));
            map.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(44));
            map.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(45));
            map.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(46));
            map.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(47));
            map.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(48));

            map.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(49));
            map.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(50));
            // is_printed is the same counter that getSRPrintCount reads and
            // increaseSalesRetIsPrinted raises.
            map.put(SalesRetHdrModel.CONTENT_URI + "/status", cursor.getString(51));
            map.put(SalesRetHdrModel.CONTENT_URI + "/is_printed", cursor.getString(52));

            map.put(DivisionModel.CONTENT_URI + "/code", cursor.getString(53));
            map.put(DivisionModel.CONTENT_URI + "/description", cursor.getString(54));
            map.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(55));

            map.put(CustomerCategoryModel.CONTENT_URI + "/code", cursor.getString(56));
            map.put(CustomerCategoryModel.CONTENT_URI + "/description", cursor.getString(57));
            map.put(CustomerFieldModel.CONTENT_URI + "/usertext_01", cursor.getString(58));

            map.put(CustomerBranchModel.CONTENT_URI + "/name", cursor.getString(59));
            map.put(UserProfilesModel.CONTENT_URI + "/phone", cursor.getString(60));
            map.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(61));
            map.put(UserProfilesModel.CONTENT_URI + "/lastname", cursor.getString(62));

            // The user fields start at column 63 and are read in the order of
            // DocHdrFieldModel.USERFIELDS and then USERTEXTS. Those arrays must list names in the
            // same order as the ten userfield and ten usertext columns of the SELECT; with ten
            // USERFIELDS entries, the first usertext is read from column 73.
            int index = 63;
            for (String userfield : DocHdrFieldModel.USERFIELDS) {
                map.put(DocHdrFieldModel.CONTENT_URI + "/" + userfield, cursor.getString(index++));
            }

            for (String usertext : DocHdrFieldModel.USERTEXTS) {
                map.put(DocHdrFieldModel.CONTENT_URI + "/" + usertext, cursor.getString(index++));
            }

            return map;
        });
    }

    /**
     * Loads a sales return's lines, one map per line, with item, unit, tax group, location and
     * reason details. Both the local and the document amounts are formatted for display. Barcodes
     * are not fetched per line here; loadUomBarcodesBySalesRetHdrId gathers them in a single
     * query.
     */
    public List<Map<String, String>> loadSalesRetDtlByHdrId(String hdrId)
    {
        String query = "SELECT d.line_no, d.item_id, d.uom_id," +
                "d.price, d.description," +
                "d.qty, d.batch_no, d.expiry_date, " +
                "d.disc_percent_01, d.disc_percent_02, d.disc_percent_03, d.disc_percent_04," +
                "d.disc_percent_05, d.disc_percent_06, d.disc_percent_07,d.disc_percent_08, " +
                "d.tax_local_amt, d.order_local_amt,d.net_local_amt, " +
                "d.tax_amt, d.order_amt, d.net_amt, " +
                "d.remark, i.code, i.description, i.description1, i.barcode, i.dimension, " +
                "u.code, t.code, l.code, r.code, r.description " +
                "FROM sales_ret_dtl d " +
                "LEFT JOIN item i ON i.id = d.item_id " +
                "LEFT JOIN uom u ON u.id = d.uom_id " +
                "LEFT JOIN tax_group t on t.id = d.tax_group_id " +
                "LEFT JOIN location l on l.id = d.location_id " +
                "LEFT JOIN reason r ON r.id = d.reason_id " +
                "WHERE d.hdr_id = ?";
        // The header id fills the single placeholder that selects this return's lines.
        final QueryParams params = new QueryParams(hdrId);

        return queryForListMap(query, params.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put(SalesRetDtlModel.CONTENT_URI + "/line_no", cursor.getString(0));
            // item_id and uom_id use bare keys. Joined with "#", they form the keys of the map
            // that loadUomBarcodesBySalesRetHdrId returns.
            map.put("item_id", cursor.getString(1));
            map.put("uom_id", cursor.getString(2));
            map.put(SalesRetDtlModel.CONTENT_URI + "/price", cursor.getString(3));
            map.put(SalesRetDtlModel.CONTENT_URI + "/description", cursor.getString(4));
            map.put(SalesRetDtlModel.CONTENT_URI + "/qty", cursor.getString(5));
            map.put(SalesRetDtlModel.CONTENT_URI + "/batch_no", cursor.getString(6));
            // expiry_date is carried as stored, unformatted, next to batch_no.
            map.put(SalesRetDtlModel.CONTENT_URI + "/expiry_date", cursor.getString(7));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_01", cursor.getString(8));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_02", cursor.getString(9));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_03", cursor.getString(10));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_04", cursor.getString(11));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_05", cursor.getString(12));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_06", cursor.getString(13));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_07", cursor.getString(14));
            map.put(SalesRetDtlModel.CONTENT_URI + "/disc_percent_08", cursor.getString(15));

            // Six amounts, read from columns 16 to 21, are read as doubles and turned into display
            // strings.
            map.put(SalesRetDtlModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(16)));
            map.put(SalesRetDtlModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(17)));
            map.put(SalesRetDtlModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));

            map.put(SalesRetDtlModel.CONTENT_URI + "/tax_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(19)));
            map.put(SalesRetDtlModel.CONTENT_URI + "/order_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(20)));
            map.put(SalesRetDtlModel.CONTENT_URI + "/net_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(21)));

            map.put("remark", cursor.getString(22));
            map.put(ItemModel.CONTENT_URI + "/code", cursor.getString(23));
            map.put(ItemModel.CONTENT_URI + "/description", cursor.getString(24));
            map.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(25));
            map.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(26));
            map.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(27));
            map.put(UomModel.CONTENT_URI + "/code", cursor.getString(28));
            map.put(TaxGroupModel.CONTENT_URI + "/code", cursor.getString(29));
            // The location code comes from the line's own location_id, so lines of one return can
            // show different locations.
            map.put(LocationModel.CONTENT_URI + "/code", cursor.getString(30));
            map.put(ReasonModel.CONTENT_URI + "/code", cursor.getString(31));
            map.put(ReasonModel.CONTENT_URI + "/description", cursor.getString(32));
            return map;
        });
    }

    /**
     * Gathers the barcodes of every item and unit pair on a sales return's lines in one query. The
     * map is keyed "item_id#uom_id", so item 15 in unit 3 becomes "15#3". It returns null when no
     * connection can be opened. On an error it logs and returns what it has gathered so far.
     */
    public Map<String, List<String>> loadUomBarcodesBySalesRetHdrId(String hdrId) {
        if(!initDbConnection()) return null;

        Cursor cursor = null;
        Map<String, List<String>> itemUomBarcodes = new HashMap<>();
        try{
            String query = "SELECT d.item_id, d.uom_id, ib.barcode " +
                    "FROM sales_ret_dtl d " +
                    "LEFt JOIN item_barcode ib ON ib.item_id = d.item_id AND ib.uom_id = d.uom_id " +
                    "WHERE d.hdr_id = ?";
            String[] params = {hdrId};

            logQuery(query, params);
            cursor = db.rawQuery(query, params);
            // moveToNext on a fresh cursor moves to the first row, so no separate moveToFirst is
            // needed, and an empty result skips the loop.
            while ( cursor.moveToNext() ) {
                String key = cursor.getString(0) + "#" + cursor.getString(1);
                String barcode = cursor.getString(2);

                List<String> barcodes = itemUomBarcodes.get(key);
                // Because of the LEFT JOIN, a line with no barcodes still yields one row with a
                // null barcode, so every pair on the return gets a key, possibly holding an empty
                // list.
                if ( barcodes == null ) {
                    barcodes = new ArrayList<>();
                    itemUomBarcodes.put(key, barcodes);
                }

                // Blank barcodes are dropped. Duplicates, as when the same pair appears on two
                // lines and joins the same barcodes twice, are added only once.
                if ( barcode != null && !barcode.trim().isEmpty() && !barcodes.contains(barcode) )
                    barcodes.add(barcode);
            }

        }catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if ( cursor != null && !cursor.isClosed() )
                cursor.close();
        }

        return itemUomBarcodes;
    }

    /**
     * Returns a sales return's is_printed counter. It returns -1 when the connection fails (after
     * a toast), when the id matches no row, or when the query throws.
     */
    public int getSRPrintCount(Context context, String salesretid) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return -1;
        }
        Cursor cursor = null;
        try{
            String query = "SELECT d.is_printed FROM sales_ret_hdr d WHERE d.id = ?";
            String[] params = {salesretid};
            cursor = db.rawQuery(query, params);
            if (cursor.moveToNext()) {
                // Returning from inside try still runs finally, so the cursor is closed on this
                // path too.
                return cursor.getInt(0);
            }
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return -1;
    }


    /**
     * Adds one to a sales return's is_printed counter by reading it and writing it back in two
     * statements. An unknown id changes nothing, and errors are only logged, so the caller gets no
     * signal either way.
     */
    public void increaseSalesRetIsPrinted(String sales_ret_id) {
        if(!initDbConnection()) return;

        Cursor c = null;
        try {
            String query = "SELECT d.is_printed FROM sales_ret_hdr d WHERE d.id = ?";
            c = db.rawQuery(query, new String[]{sales_ret_id});

            if(c.moveToNext()){
                String get_print_count = c.getString(0);
                int print_count = 0;
                // A NULL or empty counter starts from 0, so the first print stores 1, and a stored
                // 2 becomes 3.
                if(get_print_count != null && !get_print_count.equals("")){
                    print_count = c.getInt(0);
                }
                ContentValues values = new ContentValues();
                print_count += 1;//add count
                values.put("is_printed", print_count);
                db.update("sales_ret_hdr",values,"id=?",new String[]{sales_ret_id});
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if ( c != null && !c.isClosed() )
                c.close();
        }
    }


    /**
     * Counterpart of increaseSalesRetIsPrinted for credit notes, working on
     * rr_cn_hdr.is_cn_printed. The connection is opened from the instance's own context. An
     * unknown id changes nothing, and errors are only logged.
     */
    public void increaseCNIsPrinted(Context context, String cn_id) {
        if(!initDbConnection(this.context)) return;

        Cursor c = null;
        try {
            String query = "SELECT d.is_cn_printed FROM rr_cn_hdr d WHERE d.id = ?";
            String[] params = {cn_id};
            logQuery(query, params);
            c = db.rawQuery(query, params);
            int num = c.getCount();
            c.moveToFirst();
            // The count check guards the read. moveToFirst on an empty cursor is harmless, and
            // nothing is written.
            if(num > 0){
                String get_print_count = c.getString(0);
                int print_count = 0;
                // The same NULL-or-empty rule applies: the first print stores 1.
                if(get_print_count != null && !get_print_count.equals("")){
                    print_count = c.getInt(0);
                }
                ContentValues values = new ContentValues();
                print_count += 1;//add count
                values.put("is_cn_printed", print_count);
                // The same single-element params array serves both as the SELECT argument and as
                // the WHERE argument of the update.
                db.update("rr_cn_hdr",values,"id=?",params);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if ( c != null && !c.isClosed() )
                c.close();
        }
    }


    /**
     * Returns a credit note's is_cn_printed counter. It returns -1 when no connection can be
     * opened, when the id matches no row, or when the query throws.
     */
    public int getCNPrintCount(String cn_id) {
        if(!initDbConnection(context)) return -1;

        Cursor c = null;
        try {
            String query = "SELECT d.is_cn_printed FROM rr_cn_hdr d WHERE d.id = ?";
            String[] params = {cn_id};
            logQuery(query, params);
            c = db.rawQuery(query, params);

            // The body returns on the first row, so the loop acts like an if, and at most one row
            // is read.
            while (c.moveToNext()){
                return c.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if ( c != null && !c.isClosed() )
                c.close();
        }
        return -1;
    }

	// The legacy print screens' forms: a context first, HashMap and ArrayList results.

	public HashMap<String, String> loadRrCnHdrByHdrId(Context context, String hdrId) {
		// Runs the newer header loader and converts its map with the inherited toHashMap for
		// callers typed to HashMap.
		return toHashMap(loadRrCnHdrByHdrId(hdrId));
	}

	public ArrayList<HashMap<String, String>> loadRrCnDtlByHdrId(Context context, String hdrId) {
		// toHashMaps fills the fresh ArrayList passed as its second argument with the list that
		// the newer line loader returns.
		return toHashMaps(loadRrCnDtlByHdrId(hdrId), new ArrayList<>());
	}

	public ArrayList<HashMap<String, String>> getVanCNGstSummary(Context context, String hdrId) {
		// Adapts the tax summary for older callers. The newer method returns null when no
		// connection can be opened, and that null is passed into toHashMaps.
		return toHashMaps(getVanCNGstSummary(hdrId), new ArrayList<>());
	}

	public HashMap<String, String> loadSalesRetHdrByHdrId(Context context, String hdrId) {
		// Same conversion as the credit-note header, applied to the sales-return header map.
		return toHashMap(loadSalesRetHdrByHdrId(hdrId));
	}

	public ArrayList<HashMap<String, String>> loadSalesRetDtlByHdrId(Context context, String hdrId) {
		// The sales-return lines pass through toHashMaps into a new ArrayList, just as the
		// credit-note lines do.
		return toHashMaps(loadSalesRetDtlByHdrId(hdrId), new ArrayList<>());
	}

	public void increaseSalesRetIsPrinted(Context context, String hdrId) {
		// Delegates to the single-argument form, which opens its own connection through
		// initDbConnection.
		increaseSalesRetIsPrinted(hdrId);
	}

	/**
	 * A new credit note, its lines from MyApplication.SALES_DETAIL_LIST; id is the document_no row
	 * whose number advances.
	 */
	public boolean insertVanCreditNote(Map<String, String> header, DocumentType type, int runningNo, String id, String remark) throws Exception {
		// Builds a fresh CreditNoteDb on the instance context, passes it header and id, and
		// returns its result. Any exception it throws propagates, per the throws clause.
		return new CreditNoteDb(context).insert(header, id);
	}

	public boolean insertVanCreditNote(Context context, Map<String, String> header, DocumentType type, int runningNo, String id, String remark) throws Exception {
		// Same as the form above, except that CreditNoteDb is built on the context the caller
		// passes in.
		return new CreditNoteDb(context).insert(header, id);
	}

	public HashMap<String, String> loadVanCNHeaderById(String id) {
		// Looks the header up through CreditNoteDb.find on the instance context and converts the
		// result with toHashMap.
		return toHashMap(new CreditNoteDb(context).find(id));
	}

	public HashMap<String, String> loadVanCNHeaderById(Context context, String id) {
		// Same lookup as above, built on the caller's context.
		return toHashMap(new CreditNoteDb(context).find(id));
	}

	public <M extends Map<String, String>> Vector<M> loadVanCreditNoteDetailsById(Context context, String hdrId) {
		// The element type M is chosen by the caller. toVector turns CreditNoteDb's detail list
		// into the Vector that older screens use.
		return toVector(new CreditNoteDb(context).findDetails(hdrId));
	}

	public Vector<HashMap<String, String>> loadPartialRrCnHdr(Context context, String divisionId) {
		// The division's headers come from CreditNoteDb.findByDivision with its flag argument set
		// to false, and are collected into a new Vector of HashMaps.
		return toHashMaps(new CreditNoteDb(context).findByDivision(divisionId, false), new Vector<>());
	}

	public Vector<HashMap<String, String>> loadPartialRrCnHdrByCust(Context context, String divisionId, String customerId) {
		// CreditNoteDb.findByCustomerId takes the customer id first and the division id second,
		// the reverse of this method's own parameter order, with its flag argument set to false.
		return toHashMaps(new CreditNoteDb(context).findByCustomerId(customerId, divisionId, false), new Vector<>());
	}
}
