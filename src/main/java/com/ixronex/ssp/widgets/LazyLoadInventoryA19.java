/*
 * Looks up an item's balance and reserved quantities, the location code and up to two UOMs in the
 * background, then on the main thread writes a quantity summary into a stock panel and a reserve
 * panel. doInBackground stores its findings in fields instead of returning them, and onPostExecute
 * reads those fields, so the panels are updated only after the lookup finishes. Only panels that
 * are non-null and visible are changed.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevia.frameworkui.base.BaseTheme;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.uom.UomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LazyLoadInventoryA19 extends AsyncTask<Object, Void, Void> {
    private Context          context;
    private ProductDb        db;
    private LinearLayout     stockPanel;
    private LinearLayout     resrvPanel;
    private String           itemId;
    private String           locationCode;
    private double           balQty;
    private double           resrvQty;
    private List<UomObject>  uoms;

    @Override
    protected Void doInBackground(Object... params) {
        // Parameters by position: context, stock panel, reserve panel, item id, two UOMs that may
        // be null, location id and inventory location id.
        this.context = (Context) params[0];
        this.stockPanel = (LinearLayout) params[1];
        this.resrvPanel = (LinearLayout) params[2];
        this.itemId = (String) params[3];
        UomObject uom1 = (UomObject) params[4];
        UomObject uom2 = (UomObject) params[5];
        String locationId = (String) params[6];
        String invLocId = (String) params[7];

        db = SFADatabase.getDao(ProductDb.class);

        // A non-null inventory location id takes precedence for both the balance and the location
        // lookups; otherwise item id and location id are used.
        boolean useInvLocId = invLocId != null;

        Map<String, String> invBalMap = useInvLocId ? db.findInvBalByInvId(invLocId) : db.findInvBalByLocationId(itemId, locationId);

        Map<String, String> locationMap = useInvLocId ? db.findLocationByInvId(invLocId) : db.findLocationById(locationId);

        this.locationCode = locationMap != null ? locationMap.get("code") : null;

        boolean invBalFound = invBalMap != null;

        // A missing balance record or an unparsable value gives 0.
        balQty = invBalFound ? this.toDouble(invBalMap.get("balance_qty")) : 0;
        resrvQty = invBalFound ? this.toDouble(invBalMap.get("reserved_qty")) : 0;

        // find default uom
        if (uom1 == null || uom2 == null) {
            // When a UOM is missing, item UOMs are loaded with the flag false and, if none come
            // back, again with true; the first fills uom1 and the last fills uom2.
            List<UomObject> uomList = db.loadItemUomsByItemId(itemId, false);
            if (uomList.size() == 0) {
                uomList = db.loadItemUomsByItemId(itemId, true);
            }

            if (!uomList.isEmpty()) {
                if (uom1 == null) {
                    uom1 = uomList.get(0);
                }

                if (uom2 == null) {
                    uom2 = uomList.get(uomList.size() - 1);
                }
            }
        }

        this.uoms = new ArrayList<>();

        // If either UOM is still null the list stays empty and both panels show not_available;
        // codes equal ignoring case are added once.
        if (uom1 != null && uom2 != null) {
            uoms.add(uom1);
            if (!uom1.getStrUomCode().equalsIgnoreCase(uom2.getStrUomCode())) {
                uoms.add(uom2);
            }
        }

        return null;
    }

    private double toDouble(String val) {
        try {
            return Double.parseDouble(val);
        } catch (Exception e) { }
        return 0d;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.updateBalanceUI();
        this.updateReserveUI();
    }

    private void updateBalanceUI() {
        TextView balTV = this.updateUI(this.balQty, this.stockPanel, true);

        if (balTV != null) {
            this.updateAlertBalUI(this.balQty, balTV);
        }
    }

    private void updateReserveUI() {
        this.updateUI(this.resrvQty, this.resrvPanel, false);
    }

    private TextView updateUI(double qty, LinearLayout panel, boolean appendLoccode) {
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            panel.removeAllViews();

            String qtyStr = "";

            // A zero quantity shows not_available instead of a summary.
            if (qty == 0 || this.uoms.size() == 0) {
                qtyStr = this.context.getString(R.string.not_available);
            } else {
                qtyStr = UomUtil.summarizeQty(qty, this.uoms, true).get("SummaryQty");
            }

            // Only the balance panel passes true, so the location code is appended there alone.
            if (appendLoccode && this.locationCode != null) {
                qtyStr += " ("+this.locationCode+")";
            }

            TextView tv = new TextView(this.context);
            tv.setPadding(5, 0, 5, 0);
            tv.setText(qtyStr);
            panel.addView(tv);

            return tv;
        }

        return null;
    }

    private void updateAlertBalUI(double bal, TextView tv) {
        // Zero or negative balances get the theme's error color, so a zero balance shows
        // not_available in that color.
        if (bal <= 0) {
            tv.setTextColor(BaseTheme.getColor(this.context, com.rallevia.barcode.R.attr.colorError));
        }
    }
}
