/*
 * Loads an item's inventory balance and reserved quantity off the UI thread and shows them in a
 * layout. doInBackground takes the context, target layout and ids from its argument array and
 * looks up the balance row by inventory id. It divides both quantities by the smallest UOM's rate
 * and formats them as HTML-ready strings in an InventoryWrapper. onPostExecute then replaces the
 * layout's children with one TextView built from those strings, reading fields that doInBackground
 * set on the same instance.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.UomObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;
import java.util.regex.Pattern;

public class LazyLoadInventoryById extends AsyncTask<Object, Void, InventoryWrapper> {
    private Context ctx;
    private LinearLayout inventoryRoot;
    private String itemId;
    private String customerId;
    private String divisionId;
    private String inventoryID;
    private UomObject smallestUom;

    @Override
    protected InventoryWrapper doInBackground(Object... args) {

        // Arguments are positional: 0 context, 1 target layout, 3 customer id, 4 division id, 5
        // smallest UomObject (may be null), 6 inventory id; the item id comes from the layout's
        // tag.
        ctx = (Context) args[0];
        inventoryRoot = (LinearLayout) args[1];
        itemId = inventoryRoot.getTag().toString();
        customerId = (String) args[3];
        divisionId = (String) args[4];
        smallestUom = (UomObject) args[5];
        inventoryID = (String) args[6];

        String strBalanceQty = "";
        String strReservedQty = "";

        // With no UOM supplied, quantities are shown unscaled, with rate 1 and code UNIT.
        if (smallestUom == null) {
            smallestUom = new UomObject("", "UNIT", "1", "0.00");
        }

        DecimalFormat df = new DecimalFormat("0.00");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // Regex for the locale's decimal separator plus two zero digits at the end, quoted so the
        // separator matches literally; stripping it turns 12.00 into 12 while 12.50 stays as is.
        String zeroFraction = Pattern.quote("" + dfs.getDecimalSeparator() + dfs.getZeroDigit() + dfs.getZeroDigit()) + "$";
        // Stays 1 if the rate string can't be parsed, so quantities are then shown unconverted.
        double uomRate = 1;
        try {
            uomRate = Double.parseDouble(smallestUom.getStrUomRate());
        } catch (Exception e) {
        }

        SspDb db = new SspDb(ctx);

        Map<String, String> invBal = db.findInvBalByInvId(inventoryID);// balance from db. unit uom
        if (invBal != null) {

            // get total qtybalance
            double totalQty = 0;
            double reservedQty = 0;

            try {
                totalQty = Double.parseDouble(invBal.get("balance_qty"));
                reservedQty = Double.parseDouble(invBal.get("reserved_qty"));
            } catch (Exception e) {// unparsable quantities fall back to 0
            }

            // Zero or negative balances are wrapped in a font colour tag; a positive balance of 24
            // with rate 12 formats as 2.00 and is shown as 2 followed by the UOM code.
            if (totalQty <= 0) {
                strBalanceQty = "<font color='#FF0000'>" + df.format(totalQty / uomRate).replaceAll(zeroFraction, "") + " " + smallestUom.getStrUomCode() + "</font>";
            } else {
                strBalanceQty = df.format(totalQty / uomRate).replaceAll(zeroFraction, "") + " " + smallestUom.getStrUomCode();
            }

            strReservedQty = df.format(reservedQty / uomRate).replaceAll(zeroFraction, "") + " " + smallestUom.getStrUomCode();

        } else {
            // With no balance row, both lines show 0, and the balance gets the same colour tag as
            // a non-positive one.
            strBalanceQty = "<font color='#FF0000'>" + 0 + " " + smallestUom.getStrUomCode() + "</font>";
            strReservedQty = "0 " + smallestUom.getStrUomCode();
        }

        InventoryWrapper iw = new InventoryWrapper();
        iw.strBalanceQty = strBalanceQty;
        iw.strReservedQty = strReservedQty;
        return iw;
    }

    @Override
    protected void onPostExecute(InventoryWrapper result) {
        // Clearing first means repeated loads into the same layout don't stack TextViews.
        inventoryRoot.removeAllViews();
        if (inventoryRoot != null) {
            inventoryRoot.setVisibility(View.VISIBLE);
            TextView inv = new TextView(ctx);
            // Label and balance go on one line and the reserved label and quantity on the next;
            // fromHtml applies the font tag built in doInBackground.
            inv.setText(Html.fromHtml(inventoryRoot.getContext().getString(R.string.inv) + " " + result.strBalanceQty + "<br>" + inventoryRoot.getContext().getString(R.string.RESV) + " : " + result.strReservedQty));
            inventoryRoot.addView(inv);
        } else {
            inventoryRoot.setVisibility(View.INVISIBLE);
        }
    }
}
