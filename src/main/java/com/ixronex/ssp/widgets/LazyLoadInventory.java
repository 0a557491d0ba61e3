/*
 * Reads an item's balance and reserved quantities at one location from SspDb in the background,
 * formats both in the smallest UOM as HTML text, and shows them as two lines in the given layout.
 * Parameters are positional: context, layout, customer id at index 3, division id, smallest UOM
 * and location id; the item id is taken from the layout's tag instead.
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

public class LazyLoadInventory extends AsyncTask<Object, Void, InventoryWrapper> {
    protected Context ctx;
    protected LinearLayout inventoryRoot;
    protected String itemId;
    protected String customerId;
    protected String divisionId;
    protected UomObject smallestUom;
    protected String locationID;

    @Override
    protected InventoryWrapper doInBackground(Object... params) {
        this.ctx = (Context) params[0];
        this.inventoryRoot = (LinearLayout) params[1];
        this.itemId = this.inventoryRoot.getTag().toString();
        this.customerId = (String) params[3];
        this.divisionId = (String) params[4];
        this.smallestUom = (UomObject) params[5];
        this.locationID = (String) params[6];

            // Fallback UOM with rate 1 and code UNIT, used both as the divisor and as the unit
            // suffix.
            if (this.smallestUom == null) {
                this.smallestUom = new UomObject("", "UNIT", "1", "0.00");
            }
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            // Matches a trailing decimal separator plus two locale zero digits, so "2.00" shows as
            // "2".
            String zeroFraction = Pattern.quote("" + dfs.getDecimalSeparator() + dfs.getZeroDigit() + dfs.getZeroDigit()) + "$";
            SspDb db = new SspDb(this.ctx);

            double balQty;
            String strBalQty;
            String strResvQty;

            double uomRate = 1;

            // An unparseable rate leaves the divisor at 1.
            try {
                uomRate = Double.parseDouble(this.smallestUom.getStrUomRate());
            } catch(Exception e) {
            }

            Map<String, String> item = db.findInvBalByLocationId(itemId, locationID);

            if ( item != null ) {
                balQty = 0;
                double resrvQty = 0;
                // If the balance fails to parse both stay 0; if only the reserve fails, the parsed
                // balance is kept.
                try {
                    balQty = Double.parseDouble(item.get("balance_qty"));
                    resrvQty = Double.parseDouble(item.get("reserved_qty"));
                } catch (Exception e) {
                }


                // Example: balance 24 with rate 12 shows "2" plus the UOM code; zero or negative
                // balances are wrapped in a red font tag.
                if (balQty <= 0) {
                    strBalQty = "<font color='#FF0000'>" + df.format(balQty / uomRate).replaceAll(zeroFraction, "") + " " + this.smallestUom.getStrUomCode() + "</font>";
                } else {
                    strBalQty = df.format(balQty / uomRate).replaceAll(zeroFraction, "") + " " + this.smallestUom.getStrUomCode();
                }
                strResvQty = df.format(resrvQty / uomRate).replaceAll(zeroFraction, "") + " " + this.smallestUom.getStrUomCode();
            } else {
                // With no record for the item and location, both lines show 0 and the balance is
                // red.
                strBalQty = "<font color='#FF0000'>" + "0 " + this.smallestUom.getStrUomCode() + "</font>";
                strResvQty = "0 " + this.smallestUom.getStrUomCode();
            }
            InventoryWrapper w = new InventoryWrapper();
            w.strBalanceQty = strBalQty;
            w.strReservedQty = strResvQty;
            return w;
    }

    @Override
    protected void onPostExecute (InventoryWrapper w) {
        this.inventoryRoot.removeAllViews();

            if (this.inventoryRoot != null) {
                this.inventoryRoot.setVisibility(View.VISIBLE);
                TextView tv1 = new TextView(this.ctx);
                // The strings hold HTML font tags, so they are rendered through Html.fromHtml with
                // a line break between balance and reserve.
                tv1.setText(Html.fromHtml(inventoryRoot.getContext().getString(R.string.inv) + " " + w.strBalanceQty + "<br>" + inventoryRoot.getContext().getString(R.string.RESV) + " : " + w.strReservedQty));
                inventoryRoot.addView(tv1);
            } else
                this.inventoryRoot.setVisibility(View.INVISIBLE);
    }
}
