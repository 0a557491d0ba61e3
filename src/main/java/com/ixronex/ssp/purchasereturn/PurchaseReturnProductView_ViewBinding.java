/*
 * Attaches the uomSpinner in a PurchaseReturnProductView to an item-selected listener that calls
 * the target's selectUomAction with the spinner and the chosen position. unbind detaches the
 * listener and drops both references.
 */
package com.ixronex.ssp.purchasereturn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class PurchaseReturnProductView_ViewBinding implements Unbinder {
    private PurchaseReturnProductView target;

    private View uomSpinner;

    @UiThread
    public PurchaseReturnProductView_ViewBinding(PurchaseReturnProductView target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseReturnProductView_ViewBinding(final PurchaseReturnProductView target, View source) {
        this.target = target;
        
        // findRequiredView throws if the layout has no uomSpinner, and the description names the
        // method that needed it.
        uomSpinner = Utils.findRequiredView(source, R.id.uomSpinner, "method 'selectUomAction'");
        ((AdapterView<?>) uomSpinner).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                // The spinner is cast to Spinner and passed with the selected position; the row id
                // is not used.
                target.selectUomAction(Utils.castParam(p0, "onItemSelected", 0, "selectUomAction", 0, Spinner.class), p2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared the first time.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target = null;

        ((AdapterView<?>) uomSpinner).setOnItemSelectedListener(null);
        uomSpinner = null;
    }
}
