/*
 * Reads item pricing data from the local SQLite database and returns each result row as a map from
 * string keys to string values. One query lists past invoice lines for an item, customer, division
 * and branch, for the price history screen. Another lists the item prices in a price group that
 * are valid today. Both rely on the inherited database helpers: the history query uses the
 * inherited connection and cursor, and the price-group query uses the inherited query-and-map
 * helper.
 */
package com.ixronex.ssp.itemprice;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ItemPriceDb extends SspDb {
    private static final String TAG = ItemPriceDb.class.getSimpleName();

    public ItemPriceDb(Context context) {
        super(context);
    }

    /**
     * Returns the matching invoice lines sorted by document date and then invoice code, both in
     * the same direction chosen by isDesc. Returns an empty list when nothing matches. Returns
     * null when the connection cannot be opened or the query throws. Lines with no matching uom or
     * currency row are dropped by the inner joins. Lines with no tax group are kept, with null tax
     * columns.
     */
    public List<Map<String, String>> loadItemPriceHistory(String item_id, String customer_id, String divisionId, String branch_id, boolean isDesc) {
        if(initDbConnection()) {
            List<Map<String, String>> items = new ArrayList<>();
            String SQL = "SELECT do_inv_dtl.item_id, currency.symbol, do_inv_dtl.price, do_inv_dtl.order_local_amt, " +
                    "do_inv_dtl.net_local_amt, do_inv_dtl.disc_local_amt, do_inv_dtl.qty, uom.code, do_inv_hdr.inv_code, " +
                    "do_inv_hdr.doc_date, do_inv_dtl.tax_amt, tax_group.code, tax_group.rate, tax_group.inclusive, do_inv_dtl.id, " +
                    "do_inv_dtl.disc_percent_01, do_inv_dtl.disc_percent_02, do_inv_dtl.disc_percent_03, " +
                    "do_inv_dtl.disc_percent_04, do_inv_dtl.disc_percent_05, do_inv_dtl.disc_percent_06, " +
                    "do_inv_dtl.disc_percent_07, do_inv_dtl.disc_percent_08, do_inv_dtl.useryesno_01 " +
                    "FROM do_inv_dtl " +
                    "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id " +
                    "JOIN uom ON do_inv_dtl.uom_id = uom.id " +
                    "JOIN currency ON do_inv_hdr.currency_id = currency.id " +
                    "LEFT JOIN tax_group ON do_inv_dtl.tax_group_id = tax_group.id " +
                    "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.customer_id = ? AND do_inv_dtl.item_id = ? " +
                    "AND do_inv_hdr.branch_id = ? " +
                    "AND do_inv_hdr.status = ? ORDER BY do_inv_hdr.doc_date " + (isDesc ? "DESC" : "ASC") + ", do_inv_hdr.inv_code " + (isDesc ? "DESC" : "ASC");
            // Values are bound in the order of the placeholders: division, customer, item, branch,
            // then the fixed header status "4".
            String[] params = {divisionId, customer_id, item_id, branch_id, "4"};
            Cursor cs = null;

            try {
                logQuery(SQL, params);
                cs = db.rawQuery(SQL, params);

                while (cs.moveToNext()) {
                    // Each row becomes its own map keyed by position in the SELECT list. Callers
                    // read these keys by name, so the column order and the keys must change
                    // together.
                    Map<String, String> item = new ArrayMap<>();
                    item.put("item_id", cs.getString(0));
                    item.put("symbol", cs.getString(1));
                    item.put("price", cs.getString(2));
                    item.put("order_local_amt", cs.getString(3));
                    item.put("net_local_amt", cs.getString(4));
                    item.put("disc_local_amt", cs.getString(5));
                    item.put("qty", cs.getString(6));
                    // "code" holds the uom code, not the invoice code, which is under "inv_code".
                    item.put("code", cs.getString(7));
                    item.put("inv_code", cs.getString(8));
                    item.put("doc_date", cs.getString(9));
                    // The tax_amt column is exposed under the key "tax_local_amt".
                    item.put("tax_local_amt", cs.getString(10));
                    // These three tax values are null when the LEFT JOIN found no tax group.
                    item.put("TAX_CODE", cs.getString(11));
                    item.put("TAX_RATE", cs.getString(12));
                    item.put("TAX_INCLUSIVE", cs.getString(13));
                    item.put("INVOICE_DTL_ID", cs.getString(14));
                    item.put("disc_percent_01", cs.getString(15));
                    item.put("disc_percent_02", cs.getString(16));
                    item.put("disc_percent_03", cs.getString(17));
                    item.put("disc_percent_04", cs.getString(18));
                    item.put("disc_percent_05", cs.getString(19));
                    item.put("disc_percent_06", cs.getString(20));
                    item.put("disc_percent_07", cs.getString(21));
                    item.put("disc_percent_08", cs.getString(22));
                    item.put("useryesno_01", cs.getString(23));
                    items.add(item);

                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
                // The cursor is still closed by the finally block before null reaches the caller.
                return null;
            } finally {
                if(cs != null && !cs.isClosed()) {
                    cs.close();
                }
            }
            return items;
        }
        return null;
    }

    /**
     * Lists the prices in a price group whose validity range contains today. BETWEEN is inclusive,
     * so prices starting or ending today are included. The LEFT JOINs keep a price even when its
     * item, uom or currency row is missing; those looked-up values then come back null.
     */
    public List<Map<String, String>> findByPriceGroupId(String priceGroupId) {
        Date today = new Date();
        String sql = "SELECT ip.id, ip.item_id, ip.uom_id, ip.unit_price, ip.currency_id, i.code, i.description, uom.code, c.symbol FROM item_price ip " +
                "LEFT JOIN item i ON i.id = ip.item_id " +
                "LEFT JOIN uom uom ON uom.id = ip.uom_id " +
                "LEFT JOIN currency c ON c.id = ip.currency_id " +
                "WHERE ip.price_group_id = ? AND ? BETWEEN ip.valid_from AND ip.valid_to";

        // Today's date is converted with the app's save-date format so that it compares correctly
        // with the stored valid_from and valid_to text.
        QueryParams params = new QueryParams(priceGroupId, MyApplication.getSaveDate(today));

        return queryForModels(sql, params.toParams(), c -> {
            ArrayMap<String, String> row = new ArrayMap<>();
            // Key names are listed in the same order as the selected columns. The joined columns
            // are prefixed with model content URIs, so the item code and the uom code do not
            // collide.
            map(c, row, new String[] {
                    "id",
                    "item_id",
                    "uom_id",
                    "unit_price",
                    "currency_id",
                    ItemModel.CONTENT_URI + "/code",
                    ItemModel.CONTENT_URI + "/description",
                    UomModel.CONTENT_URI + "/code",
                    CurrencyModel.CONTENT_URI + "/symbol"
            });
            return row;
        });
    }
}
