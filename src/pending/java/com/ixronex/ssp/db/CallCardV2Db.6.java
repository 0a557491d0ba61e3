package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.QtyUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallCardV2Db extends SspDb {
  private StkDb stkDb;

  // Rounds the net amount to the nearest five cents and adds a price adjustment line for the difference.
  private boolean checkRounding(ContentValues cc, ArrayList<ContentValues> invoices) {
    // Converts to whole cents and truncates; for example, 12.34 becomes 1234. The adjustment only
    // happens when the adjustment item below exists. The method always returns true.
    int amt = (int)(cc.getAsDouble("net_amt") * 100) ;
    double rounding = 0.0;

    // This is the last cent digit. Digits 1–4 round down and 6–9 round up to a multiple of ten
    // cents. Digits 0 and 5 leave the amount unchanged. A negative amount gives a negative
    // remainder, so it matches neither branch.
    rounding = amt % 10;

    String moAdjustmentCode = MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode");

    if (moAdjustmentCode != null && !moAdjustmentCode.equals("")) {
      String query = "SELECT id,code,description,uom_id FROM item WHERE code = ? AND is_service_item = 1 AND useryesno_03 = 1";

      Cursor c = db.rawQuery(query, new String[] { moAdjustmentCode });
      int count = c.getCount();
      c.moveToFirst();

      if (count > 0) {
        boolean build=false;

        ContentValues inv = new ContentValues();

        inv.put("item_id",c.getString(0));
        inv.put("description",c.getString(2));
        inv.put("uom_id",c.getString(3));
        inv.put("qty","1");
        inv.put("price","0.00");
        inv.put("tax_amt","0.00");
        inv.put("tax_local_amt","0.00");
        inv.put("foc_flag",2);


        if (rounding > 0 && rounding <= 4) {
          amt = (int) (amt - rounding);
          // Gives a negative adjustment; for example, 12.34 gives -0.04 and a net of 12.30.
          double am = ((rounding / 100) * -1);

          inv.put("order_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(am));

          build=true;

        }
        if (rounding > 5 && rounding <= 9) {
          amt += 10;
          amt = (int) (amt - rounding);
          // For example, 12.37 gives +0.03 and a net of 12.40.
          double am = ((10.0 - rounding) / 100);

          inv.put("order_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(am));
          build=true;
        }

        if (build) {
          double currentRate = cc.getAsDouble("currency_rate");
          double net_amount = amt / 100.0;

          cc.put("net_amt", MyApplication.saveCurrencyDecimalPlace(net_amount));
          // The local net is the rounded net times the currency rate.
          cc.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((net_amount * currentRate)));
          invoices.add(inv);
        }
      }
    }

    return true;
  }

  private String findInvIdByLocationAndItem(String item_id, String location_id) {
    return queryForModel("SELECT id " +
                    "FROM inventory " +
                    "WHERE item_id = ? " +
                      "AND location_id = ? " +

                "ORDER BY balance_qty DESC",
        new QueryParams(item_id, location_id).toParams(),
        cursor -> cursor.getString(0));
  }

  private void updateInvBalQty(String inv_id, double bal_qty) {
    ContentValues cv = new ContentValues();

    cv.put("balance_qty", bal_qty);

    QueryParams qp = new QueryParams(inv_id);

    db.update("inventory", cv, "id = ?", qp.toParams());
  }

  /**
   * Quantities are converted to base units as uom_rate × qty; for example, 2 × 12 gives 24. A
   * matched stock row is always reduced. doDec only controls whether a missing row is created.
   */
  private void updateInventory(ContentValues cc, List<ContentValues> invoices, boolean doDec) {
    String company_id = cc.getAsString("company_id");

    for (ContentValues inv: invoices) {
      Map<String, String> stock = null;
      String item_id = inv.getAsString("item_id");
      String location_id = inv.getAsString("location_id");
      double qty = inv.getAsDouble("qty");
      double ttl_qty = (inv.getAsDouble("uom_rate") * qty);

      if (qty == 0) continue;


      String inv_id = inv.getAsString(InventoryModel.CONTENT_URI+"/id");

      // An id of "0" counts as no id, so the item, company and location lookup is used instead.
      if (inv_id != null && !"0".equals(inv_id)) {
        stock = stkDb.find(inv_id);
      }

      if (stock == null) {
        stock = stkDb.find(item_id, company_id, location_id);
        if (stock != null) {
          inv.put("batch_no", stock.get("batch_no"));
        }
      }


      if (stock == null) {
        // The new row starts at the negative quantity. Without doDec, the line leaves stock
        // untouched.
        if (doDec) {
          stock = new ArrayMap<>();

          stock.put("item_id", item_id);
          stock.put("company_id", company_id);
          stock.put("location_id", location_id);
          stock.put("balance_qty", String.valueOf(-ttl_qty));

          stkDb.createTempInventory(stock);
        }
        continue;
      }

      double bal_qty = QtyUtil.toDouble(stock.get("balance_qty"));

      stkDb.updateInvBal(stock.get("id"), bal_qty - ttl_qty);
    }
  }
}
