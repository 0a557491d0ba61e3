/*
 * Adds a free-goods rule to promotion order handling: the quantity entitled is derived from the
 * header's min_qty and foc_qty, and validation requires the chosen free quantity to match it
 * exactly.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Application;

import com.rallevia.frameworkui.error.ErrorMessage;

public class QtyFocFlexiViewModel extends PromoOrderViewModel {
    public QtyFocFlexiViewModel(Application application) {
        super(application);
    }

    @Override
    protected ErrorMessage validateError() {
        ErrorMessage err = super.validateError();

        if (err == null) {
            // Runs only when base validation passed and some free quantity is entitled; error 2
            // receives the chosen total first, then the entitled amount.
            if (info.getEntitledFoc() > 0 && info.getTotalFoc() != info.getEntitledFoc()) {
                err = new ErrorMessage(2);
                err.addParam(info.getTotalFoc());
                err.addParam(info.getEntitledFoc());
            }
        }

        return err;
    }

    @Override
    protected PromoOrderInfo calcInfo() {
        PromoOrderInfo info = super.calcInfo();

        int minQty   = toInt(header.get("min_qty"));
        int focQty   = toInt(header.get("foc_qty"));

        // Integer division drops leftovers: for min_qty 10, foc_qty 2 and total 25, the result is
        // 25/10=2, times 2 is 4. A min_qty of 0 yields 0 and avoids dividing by zero.
        info.setEntitledFoc(minQty > 0 ? info.getTotalQty() / minQty * focQty : 0);
        return info;
    }
}
