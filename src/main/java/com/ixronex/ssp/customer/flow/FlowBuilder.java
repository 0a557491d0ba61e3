/*
 * Builds three comma-separated flow strings: UI index, sequence and lock. build uses a custom flow
 * from three system settings when all are set. Otherwise it asks the FlowStrategy for the flow of
 * the configured flow id and clears each step whose action is "0". Either way, every list is then
 * padded up to length, with "-10" for index and "0" for seq and lock.
 */
package com.ixronex.ssp.customer.flow;

import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FlowBuilder {
    private static final String TAG = FlowBuilder.class.getSimpleName();
    private static final boolean debug = true;
    private FlowConfig config;
    private FlowStrategy strategy;
    /**
     * Entry count every flow list is padded to; applyActions, and sanitize when it rebuilds, also
     * cut longer lists to this many.
     */
    private int length;

    public FlowBuilder(FlowConfig config, FlowStrategy strategy, int length) {
        this.config = config;
        this.strategy = strategy;
        this.length = length;
    }

    private void debug(String message) {
        Log.e(TAG, message);
    }

    public String[] build() {
       String[] flowData = this.config.getCustomFlow();

        // The custom flow is used only when all three settings are present; one missing value
        // falls back wholly to the strategy flow, and actions apply only on that path.
        if (flowData[0] != null && flowData[1] != null && flowData[2] != null){
            debug("Custom flow loaded");
            debug(this.config.getcFlowIndexKey()+": "+flowData[0]);
            debug(this.config.getcFlowSeqKey()+": "+flowData[1]);
            debug(this.config.getcFlowLockKey()+": "+flowData[2]);
        } else {
            int flowId = this.config.getFlowId();
            String[] actions = this.config.getActions();

            flowData = this.strategy.getFlow(flowId);

            debug("Flow Id: "+flowId);
            debug("UI Index: "+flowData[0]);
            debug("UI Seq: "+flowData[1]);
            debug("UI Lock: "+flowData[2]);

            flowData = this.applyActions(flowData, actions, this.length);

            debug("Actions: "+ TextUtils.join(",", actions));
            debug("UI Index: "+flowData[0]);
            debug("UI Seq: "+flowData[1]);
            debug("UI Lock: "+flowData[2]);
        }

        // sanitize compares character counts with length, while fillFlow counts entries. So with
        // length 5, "1,2,3" (five characters) passes sanitize unchanged, and only fillFlow pads
        // it, to "1,2,3,-10,-10".
        flowData = this.sanitize(flowData, this.length);
        flowData = this.fillFlow(flowData, this.length);

        debug("Final values");
        debug("UI Index: "+flowData[0]);
        debug("UI Seq: "+flowData[1]);
        debug("UI Lock: "+flowData[2]);

        return flowData;
    }

    /**
     * Makes all four lists exactly length entries, then clears step i wherever action i is "0".
     * Missing actions are padded with "0", so with no actions every step is cleared. Example:
     * length 3, index "5,6,7", actions "1,0" gives "5,-10,-10".
     */
    private String[] applyActions(String[] flowData, String[] actions, int length) {
        String[] index  = flowData[0].split(",");
        String[] seq    = flowData[1].split(",");
        String[] lock   = flowData[2].split(",");

        index   = this.fill(index, "-10", length);
        seq     = this.fill(seq, "0", length);
        lock    = this.fill(lock, "0", length);

        actions = this.fill(actions, "0", length);

        // A disabled action ("0") clears the matching flow step
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].equalsIgnoreCase("0")) {
                index[i] = "-10";
                seq[i] = "0";
                lock[i] = "0";
            }
        }

        return new String[]{ TextUtils.join(",", index), TextUtils.join(",", seq), TextUtils.join(",", lock) };
    }

    /**
     * Rebuilds the lists at exactly length entries when any string has fewer characters than
     * length; length 4 with index "1,2" gives "1,2,-10,-10".
     */
    private String[] sanitize(String[] flowData, int length) {
        if (flowData[0].length() < length
            || flowData[1].length() < length
            || flowData[2].length() < length) { //length not enough
            String[] index  = flowData[0].split(",");
            String[] seq    = flowData[1].split(",");
            String[] lock   = flowData[2].split(",");

            index   = this.fill(index, "-10", length);
            seq     = this.fill(seq, "0", length);
            lock    = this.fill(lock, "0", length);

            return new String[]{ TextUtils.join(",", index), TextUtils.join(",", seq), TextUtils.join(",", lock) };
        }

        return flowData;
    }

    /**
     * Pads each list to at least length entries, never cuts, and writes into the passed array.
     */
    private String[] fillFlow(String[] flowData, int length) {
        flowData[0] = this.fill(flowData[0], "-10", length);
        flowData[1] = this.fill(flowData[1], "0", length);
        flowData[2] = this.fill(flowData[2], "0", length);

        return flowData;
    }

    /**
     * Returns items itself when the size already matches; otherwise a new array of exactly length,
     * so longer input is cut and shorter input filled with defValue.
     */
    private String[] fill(String[] items, String defValue, int length) {
        if (items.length == length) {
            return items;
        }

        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            ret.add(i < items.length? items[i] : defValue);
        }
        return ret.toArray(new String[0]);
    }

    /**
     * Pads only: a list already at or above length is joined back unchanged.
     */
    private String fill(String item, String defValue, int length) {
        String[] items = item.split(",");
        if (items.length < length) {
           items = this.fill(items, defValue, length);
        }

        return TextUtils.join(",", items);
    }

    /**
     * build reads entries 0, 1 and 2 of the result as index, seq and lock.
     */
    public interface FlowStrategy {
        String[] getFlow(int flowId);

    }

    /**
     * Holds the settings keys for one flow: three for the custom flow, one for the flow id and one
     * for the comma-separated actions.
     */
    public static class FlowConfig {
        protected String cFlowIndexKey;
        protected String cFlowSeqKey;
        protected String cFlowLockKey;
        protected String flowIdKey;
        protected String actionsKey;

        private SysSettings sysSettings;

        public FlowConfig(String cFlowIndexKey, String cFlowSeqKey, String cFlowLockKey, String flowIdKey, String actionsKey) {
            this.cFlowIndexKey = cFlowIndexKey;
            this.cFlowSeqKey = cFlowSeqKey;
            this.cFlowLockKey = cFlowLockKey;
            this.flowIdKey = flowIdKey;
            this.actionsKey = actionsKey;

            this.sysSettings = new SysSettings();
        }

        public String getcFlowIndexKey() {
            return cFlowIndexKey;
        }

        public String getcFlowSeqKey() {
            return cFlowSeqKey;
        }

        public String getcFlowLockKey() {
            return cFlowLockKey;
        }

        public String[] getCustomFlow() {
            String[] keys = new String[]{ cFlowIndexKey, cFlowSeqKey, cFlowLockKey };
            List<String> flowData = new ArrayList<>();
            for (int i = 0; i < 3; i++){
                String key = keys[i];
                flowData.add(MyApplication.SYSTEM_SETTINGS.get(key));
            }

            return flowData.toArray(new String[0]);
        }

        public int getFlowId() {
            // When isMoIsGeneral is set, the flow id is 0 and flowIdKey is not read.
            if (this.sysSettings.isMoIsGeneral()){
                return 0;
            }
            return MyApplication.getSystemSettingsInt(flowIdKey, 0);
        }

        public String[] getActions() {
            String sActions = MyApplication.getSystemSettings(actionsKey, "");
            if (TextUtils.isEmpty(sActions)) {
                return new String[0];
            }
            return sActions.split(",");
        }

    }

}
