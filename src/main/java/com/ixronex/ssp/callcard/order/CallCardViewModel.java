/*
 * Assigns line numbers to the call card and sales detail lists, which live in static fields on
 * MyApplication and are read and rewritten here directly. A system setting, read once at
 * construction, chooses the ordering: either by the time each line was added, with FOC-only lines
 * moved last, or by item code. Both lists share one numbering sequence. resetDetails replaces the
 * shared lists with new empty ones, and resetItems asks a CallCardActivity host to reload its
 * items.
 */
package com.ixronex.ssp.callcard.order;

import android.app.Activity;
import android.content.Context;

import com.ixronex.ssp.comparer.CallCardLineByItemCode;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CallCardViewModel {
    protected Activity activity;
    protected Context context;
    protected SysSettings sysSettings;
    /**
     * Fixed when the object is built, so a later change to the setting needs a new instance to
     * take effect.
     */
    protected boolean moSortByInputSeq;

    public CallCardViewModel(Activity activity) {
        this.activity = activity;
        this.context = activity;
        // Runs inside the constructor, so any override of initProperties runs before a subclass's
        // own field initializers.
        initProperties();
    }

    protected void initProperties() {
        this.sysSettings = new SysSettings(context);
        this.moSortByInputSeq = sysSettings.isMoSortByInputSeq();
    }

    public void sort() {
        if (moSortByInputSeq) {
            sortByInputSeq();
        } else {
            sortByItemCode();
        }
    }

    /**
     * Gathers every non-empty _time_added value from both lists, but marks FOC-only lines only in
     * the call card list. Each line's number is its time's position in the final ordering plus
     * one.
     */
    protected void sortByInputSeq() {
        List<String> times = new ArrayList<>();
        List<String> focOnlyTimes = new ArrayList<>();
        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            String timeAdded = detail.get(CallCardDtlModel.CONTENT_URI + "/_time_added");
            if (timeAdded != null && !timeAdded.equals("")) {
                times.add(timeAdded);
                if (hasFocOnly(detail)) {
                    focOnlyTimes.add(timeAdded);
                }
            }
        }

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);

            String timeAdded = detail.get(CallCardDtlModel.CONTENT_URI + "/_time_added");
            if (timeAdded != null && !timeAdded.equals("")) times.add(timeAdded);
        }

        // Times sort as plain strings, so their format must also sort correctly as text. Example:
        // call card lines at 10:01 (FOC-only) and 10:03, and a sales line at 10:02, sort to
        // [10:01, 10:02, 10:03]; after the move this becomes [10:02, 10:03, 10:01], giving line
        // numbers 1, 2 and 3 in that order.
        Collections.sort(times);
        Collections.sort(focOnlyTimes);

        // FOC-only lines are numbered after all other lines
        times.removeIf(s -> focOnlyTimes.contains(s));
        // Appending the sorted FOC-only times keeps them last and in their own time order.
        times.addAll(focOnlyTimes);

        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            // A line with a missing or empty time gets indexOf -1 plus 1, which is 0. Lines with
            // equal times share the number of the first match.
            int lineNo = times.indexOf(detail.get(CallCardDtlModel.CONTENT_URI + "/_time_added")) + 1;
            detail.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNo));
        }

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);

            int lineNo = times.indexOf(detail.get(CallCardDtlModel.CONTENT_URI + "/_time_added")) + 1;
            detail.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNo));
        }
    }

    /**
     * Only the call card list is reordered. The sales list keeps its existing order and continues
     * the numbering, so with three call card lines the sales lines start at 4.
     */
    protected void sortByItemCode() {
        Collections.sort(MyApplication.CALLCARD_DETAIL_LIST, new CallCardLineByItemCode());

        int lineNo = 1;

        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
            detail.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNo++));
        }

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
            detail.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNo++));
        }
    }

    /**
     * A line is FOC-only when it has a FOC quantity and no order quantity in any UOM slot.
     */
    protected boolean hasFocOnly(Map<String, String> detail) {
        return hasFoc(detail) && !hasQty(detail);
    }

    protected boolean hasFoc(Map<String, String> detail) {
        String focQty = detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
        // Only checks that the key is present; an empty or "0" value still counts as FOC.
        return focQty != null;
    }

    /**
     * Checks the order quantity key for each filled UOM slot. The loop does not stop at the first
     * hit, but the result is the same.
     */
    protected boolean hasQty(Map<String, String> detail) {
        boolean hasQty = false;
        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
            String uomCode = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
            if (uomCode == null) continue;

            String qty = detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode);
            if (qty != null) {
                hasQty = true;
            }
        }

        return hasQty;
    }

    public void resetItems() {
        // Does nothing when the host activity is not a CallCardActivity.
        if (activity instanceof CallCardActivity) ((CallCardActivity) activity).loadItems();
    }

    public void resetDetails() {
        // Assigns new list objects rather than clearing the old ones, so anything still holding a
        // reference to an old list keeps its old contents.
        MyApplication.CALLCARD_DETAIL_LIST = new ArrayList<>();
        MyApplication.SALES_DETAIL_LIST = new ArrayList<>();
        MyApplication.CALLCARD_STOCKS = new ArrayList<>();
        MyApplication.PROMOTION_ACTIONS = new ArrayList<>();
    }
}
