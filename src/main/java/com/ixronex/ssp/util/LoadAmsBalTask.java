/*
 * Looks up an item's balance off the UI thread and shows it as one line of text in a given panel.
 * doInBackground unpacks its arguments, opens the database and builds the summary through the two
 * getAmsBal overloads. The first overload resolves the item's code and optional reference code,
 * and the second formats the balance for one code. onPostExecute then replaces the panel's
 * contents with a TextView holding that summary, so it relies on the fields filled in the
 * background step.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.ams.AmsDb;
import com.ixronex.ssp.ams.AmsInfo;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.uom.UomUtil;

import java.util.List;
import java.util.Map;

public class LoadAmsBalTask extends AsyncTask<Object, Void, Void>{
    protected LinearLayout panel;
    protected Context context; 
    protected AmsDb db;
    protected String summary;
    
    @Override
    protected Void doInBackground(Object... params) {
        // Arguments are positional: Context, item id, location id, target LinearLayout, then the
        // default price level, which must arrive as a Double so the cast can unbox it.
        context = (Context) params[0];
        String itemId = (String) params[1];
        String locationId = (String) params[2];
        this.panel = (LinearLayout) params[3];
        
        double dfltPriceLevel = (double) params[4];
        
        this.db = new AmsDb(context);
        
        
        summary = getAmsBal(locationId, itemId, dfltPriceLevel);
        
        return null;
    }
    
    /**
     * Joins the balance for the item's own code with the balance for its reference code, e.g. code
     * A1 with ref B1 gives "<qty> (A1), - (B1)". The second part is skipped when the ref code is
     * null or empty, equals the code ignoring case, or matches no item.
     */
    protected String getAmsBal(String locationId, String itemId, double dfltPriceLevel) {
        Map<String, String> item = db.findItemById(itemId);
        String code = item.get("code");
        String refCode = item.get("ref_code");
        StringBuilder builder = new StringBuilder();
        builder.append(getAmsBal(locationId, code, itemId, dfltPriceLevel));
        if (refCode != null && !refCode.isEmpty()) {
            if (!refCode.equalsIgnoreCase(code)) {
                Map<String, String> refItem = db.findItemByCode(refCode);
                if (refItem != null) {
                    builder.append(", " + getAmsBal(locationId, refCode, refItem.get("id"), dfltPriceLevel));
                }
            }
        }
        
        return builder.toString();
    }
    
    protected String getAmsBal(String locationId, String code, String itemId, double dfltPriceLevel) {
        StringBuilder builder = new StringBuilder();
        String str = null;
        AmsInfo amsInfo = db.getAmsInfo(locationId, code, dfltPriceLevel);
        
        Log.e("Debug", code + " : " + amsInfo.getAmsQty());
        // A zero or negative quantity prints "-" instead of a unit breakdown, and the code is
        // appended in parentheses either way.
        if (amsInfo.getAmsQty() > 0) {
            List<UomObject> uoms = db.loadItemUomsByItemId(itemId, true);
            Map<String, String> summary = UomUtil.summarizeQty(amsInfo.getAmsBal(), uoms, true);
            str = summary.get("SummaryQty");
            builder.append(str);
        }else {
            builder.append("-");
        }
        builder.append(" (" + code + ")");
        
        return builder.toString();
    }

    @Override
    protected void onPostExecute(Void result) {
        panel.removeAllViews();
        TextView view = new TextView(context);
        view.setText(this.summary);
        
        panel.addView(view);
    }
}
