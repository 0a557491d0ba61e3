/*
 * Rates one item's stock at a location against its reorder level and shows the rating as a
 * coloured label in a panel. doInBackground takes the context, panel, item id and location code as
 * positional params. It reads the balance and reorder quantity from ProductDb and stores the
 * resulting level in invLevel. onPostExecute then redraws the panel on the main thread. The level
 * is one of four int constants; NO_LEVEL covers a zero reorder level and a balance that none of
 * the ProductReorderLevel checks accept.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.rallevia.frameworkui.base.BaseTheme;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.product.ProductReorderLevel;

import java.util.Map;

public class CheckInvLevelTask extends AsyncTask<Object, Void, Void> {
	private static final int NO_LEVEL = 0;
    private static final int GOOD_LEVEL = 1;
    private static final int LOW_LEVEL = 2;
    private static final int VERY_LOW_LEVEL = 3;

    private Context context;
    private ProductDb db;
    private LinearLayout stockPanel;
    
    private int invLevel;
    private String itemId;

    @Override
    protected Void doInBackground(Object... params) {
        // The params must be, in order, a Context, a LinearLayout, a String item id and a String
        // location code; a wrong type throws ClassCastException, and fewer than four throws an
        // index exception.
        context = (Context) params[0];
        stockPanel = (LinearLayout) params[1];
        itemId = (String) params[2];
        String locCode = (String) params[3];

        db = SFADatabase.getDao(ProductDb.class);
        // A missing balance row counts as a balance of 0.
        double invBalQty = 0;
        Map<String, String> invBal = db.findInvBalByLocationId(itemId, locCode);
        if (invBal != null) {
            invBalQty = toDouble(invBal.get("balance_qty"));
        }

        // A missing reorder row leaves 0, which getInvLevel turns into NO_LEVEL.
        double reorderLevelQty = 0;
        Map<String, String> reorder = db.getReorderInfo(itemId);
        if (reorder != null) {
            reorderLevelQty = toDouble(reorder.get("reorder_Level"));
        }

        invLevel = getInvLevel(invBalQty, reorderLevelQty);
        return null;
    }

    protected int getInvLevel(double invBalQty, double reorderLevel) {
        // A zero reorder level skips all checks; for example, a balance of 5 with a reorder level
        // of 0 gives NO_LEVEL.
        if (reorderLevel == 0) {
        	return NO_LEVEL;
        }

        // The checks run from most to least severe, so the first one that accepts decides the
        // level.
        if (ProductReorderLevel.isVeryLowLevel(invBalQty, reorderLevel)) {
            return VERY_LOW_LEVEL;
        } else if (ProductReorderLevel.isLowLevel(invBalQty, reorderLevel)) {
            return LOW_LEVEL;
        } else if (ProductReorderLevel.isGoodLevel(invBalQty, reorderLevel)) {
            return GOOD_LEVEL;
        }

        return NO_LEVEL;
    }

    /**
     * Any parse failure, including a null string, returns 0; for example "12.5" gives 12.5 and
     * "abc" gives 0.
     */
    private double toDouble(String val) {
        double res = 0;

        try {
            res = Double.parseDouble(val);
        } catch (Exception e) {}

        return res;
    }

    @Override
    protected void onPostExecute(Void param) {
    	updateBalanceUI();
	}
    
    private void updateBalanceUI() {
    	// With no panel, or a panel that is not visible, nothing is redrawn and any earlier label
    	// stays.
    	if (stockPanel == null || stockPanel.getVisibility() != View.VISIBLE) {
    		return;
    	}
    	
    	// Clears the previous label so that repeated runs do not stack labels.
    	stockPanel.removeAllViews();
    	
    	@ColorInt int foreColor;
    	@ColorInt int backColor;
    	String text;
    	
    	TextView textView = new TextView(context);
    	// Padding values are raw pixels.
    	textView.setPadding(5, 0, 5, 0);
    	
    	if (invLevel == NO_LEVEL) {
    		// NO_LEVEL shows the no_value text with the TextView's default colours.
    		text = context.getString(R.string.no_value);
    	} else {
    		foreColor = BaseTheme.getColor(context, com.rallevia.barcode.R.attr.colorInverse);
        	
        	if (invLevel == VERY_LOW_LEVEL) {
        		backColor = BaseTheme.getColor(context, com.rallevia.barcode.R.attr.colorError);
                text = "Very Low";
        	} else if (invLevel == LOW_LEVEL) {
        		backColor = BaseTheme.getColor(context, com.rallevia.barcode.R.attr.colorWarning);
                text = "Low";
        	} else {
        		// This branch covers GOOD_LEVEL, the only remaining level.
        		backColor = BaseTheme.getColor(context, com.rallevia.barcode.R.attr.colorSuccess);
                text = "Good";
        	}
        	
        	textView.setTextColor(foreColor);
        	textView.setBackgroundColor(backColor);
    	}

    	textView.setText(text);
        
        stockPanel.addView(textView);
    }
}
