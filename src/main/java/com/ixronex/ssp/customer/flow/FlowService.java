/*
 * Points MyApplication.VIEW_FLOW_INDEX at the sequence entry for a progress step, using either the
 * pre-sales or the van-sales lock and sequence arrays.
 */
package com.ixronex.ssp.customer.flow;

import com.ixronex.ssp.util.MyApplication;

public class FlowService {

    public void updatePreSalesFlow(int progress) {
        if (MyApplication.UI_LOCK != null && progress < MyApplication.UI_LOCK.length ) {
            // Only a lock of null, "0" or "1" moves the index; any other lock, or progress past
            // the lock array, leaves VIEW_FLOW_INDEX as it was.
            if((MyApplication.UI_LOCK[progress] == null )|| MyApplication.UI_LOCK[progress].equals("0") || MyApplication.UI_LOCK[progress].equals("1")) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[progress];
            }
        }
    }

    public void updateVanSalesFlow(int progress) {
        if((MyApplication.VAN_UI_LOCK != null &&  progress < MyApplication.VAN_UI_LOCK.length)) {
            if((MyApplication.VAN_UI_LOCK[progress] == null )|| MyApplication.VAN_UI_LOCK[progress].equals("0") || MyApplication.VAN_UI_LOCK[progress].equals("1")) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[progress];
            }
        }
    }

}
