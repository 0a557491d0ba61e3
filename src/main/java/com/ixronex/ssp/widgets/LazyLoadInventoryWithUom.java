/*
 * Loads an item's stock balance and reserved quantity in the background and shows both, converted
 * to one unit of measure, in a given LinearLayout. Raw quantities from SspDb are divided by the
 * unit's rate, formatted to two decimals with a trailing zero fraction removed, and suffixed with
 * the unit code. A balance of zero or less is wrapped in a red font tag. onPostExecute joins the
 * two strings into HTML and adds them as one TextView.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.UomObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.regex.Pattern;

public class LazyLoadInventoryWithUom extends AsyncTask<Object, Void, InventoryWrapper> {

    private Context ctx;
    private LinearLayout inventoryRoot;
    private String itemId;
    private UomObject smallestUom;
    private String vanLocationID = "";

    @Override
    protected InventoryWrapper doInBackground(Object... args) {
        ctx = (Context) args[0];
        inventoryRoot = (LinearLayout) args[1];
        itemId = inventoryRoot.getTag().toString();
        // Index 3 may hold a unit chosen by the caller; when it is null the item's unit is loaded
        // from the database instead. Index 2 is not read, and the item id comes from the layout's
        // tag.
        smallestUom = (UomObject) args[3];
        vanLocationID = (String) args[4];

        if (vanLocationID == null) {
            vanLocationID = "";
        }

        SspDb db = new SspDb(ctx);
        if (smallestUom == null) {
            smallestUom = db.loadItemMaxUomByItemId(ctx, itemId);
        }

        DecimalFormat df = new DecimalFormat("0.00");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // Regex for the locale's decimal separator followed by two zero digits at the end, so with
        // a dot separator 12.00 becomes "12" while 12.50 stays "12.50".
        String zeroFraction = Pattern.quote("" + dfs.getDecimalSeparator() + dfs.getZeroDigit() + dfs.getZeroDigit()) + "$";
        // Stays 1 when the rate cannot be parsed, leaving the quantities undivided.
        double uomRate = 1;
        try {
            uomRate = Double.parseDouble(smallestUom.getStrUomRate());
        } catch (Exception ex) {
        }

        double balanceQty = 0;
        double reservedQty = 0;
        String strBalanceQty = "";
        String strReservedQty = "";

        HashMap<String, String> items = db.loadTotalBalQtyByItemId(ctx, itemId, vanLocationID);
        if (items != null) {
            try {
                // A missing or unparseable value leaves the quantity at 0, which the next check
                // shows in red.
                balanceQty = Double.parseDouble(items.get("balance_qty"));
                reservedQty = Double.parseDouble(items.get("reserved_qty"));
            } catch (Exception e) {
            }

            // Example: balance 24 with rate 12 gives "2" plus the unit code; a balance of -6 with
            // the same rate gives "-0.50" wrapped in red.
            if (balanceQty <= 0) {
                strBalanceQty = "<font color='#FF0000'>" + df.format(balanceQty / uomRate).replaceAll(zeroFraction, "") + " " + smallestUom.getStrUomCode() + "</font>";
            } else {
                strBalanceQty = df.format(balanceQty / uomRate).replaceAll(zeroFraction, "") + " " + smallestUom.getStrUomCode();
            }

            strReservedQty = df.format(reservedQty / uomRate).replaceAll(zeroFraction, "") + " " + smallestUom.getStrUomCode();

        } else {
            // With no row found, both quantities are shown as 0 and the balance is still marked
            // red.
            strBalanceQty = "<font color='#FF0000'>0 " + smallestUom.getStrUomCode() + "</font>";
            strReservedQty = "0 " + smallestUom.getStrUomCode();
        }

        InventoryWrapper invObj = new InventoryWrapper();
        invObj.strBalanceQty = strBalanceQty;
        invObj.strReservedQty = strReservedQty;

        return invObj;
    }

    @Override
    protected void onPostExecute(InventoryWrapper invObj) {
        inventoryRoot.removeAllViews();

        if (inventoryRoot != null) {
            inventoryRoot.setVisibility(View.VISIBLE);

            TextView tvInv = new TextView(ctx);
            tvInv.setTextSize(16);

            // Balance and reserved quantity go on two lines split by a br tag, which Html.fromHtml
            // turns into a line break.
            String tt = inventoryRoot.getContext().getString(R.string.inv) + " " + invObj.strBalanceQty + "<br>" + inventoryRoot.getContext().getString(R.string.RESV) + " : " + invObj.strReservedQty;
            Spanned ss = Html.fromHtml(tt);
            tvInv.setText(ss);
            inventoryRoot.addView(tvInv);
        } else {
            inventoryRoot.setVisibility(View.INVISIBLE);
        }
    }
}
