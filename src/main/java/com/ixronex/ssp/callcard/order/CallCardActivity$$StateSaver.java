/*
 * Copies the activity's selected tab index and eleven string fields into a Bundle and back, using
 * each field's name as its Bundle key. save and restore use identical keys, so a field added to
 * one must also be added to the other. Both methods go through one shared InjectionHelper built
 * over the BUNDLERS map. Nothing in this class adds to that map, since every field here is an int
 * or a String.
 */
package com.ixronex.ssp.callcard.order;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CallCardActivity$$StateSaver<T extends CallCardActivity> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.ixronex.ssp.callcard.order.CallCardActivity$$StateSaver", BUNDLERS);

    /**
     * Reads the fields as they are at call time, so the activity must fill the JSON strings and
     * ids before this runs.
     */
    @Override
    public void save(T target, Bundle state) {
        InjectionHelper helper = HELPER;

        helper.putInt(state, "navIndex", target.navIndex);
        helper.putString(state, "ccDtlJson", target.ccDtlJson);
        helper.putString(state, "divisionId", target.divisionId);
        helper.putString(state, "sysSettingJson", target.sysSettingJson);
        helper.putString(state, "ccStkJson", target.ccStkJson);
        helper.putString(state, "divLocId", target.divLocId);
        helper.putString(state, "userDivLocId", target.userDivLocId);
        helper.putString(state, "companyId", target.companyId);
        helper.putString(state, "userId", target.userId);
        helper.putString(state, "promotionAlertsJson", target.promotionAlertsJson);
        helper.putString(state, "ccHdrJson", target.ccHdrJson);
        helper.putString(state, "salesDtlJson", target.salesDtlJson);

    }

    /**
     * Overwrites every listed field with the Bundle's value for its key, including fields the
     * activity had already set.
     */
    @Override
    public void restore(T target, Bundle state) {
        InjectionHelper helper = HELPER;

        target.navIndex = helper.getInt(state, "navIndex");
        target.ccDtlJson = helper.getString(state, "ccDtlJson");
        target.divisionId = helper.getString(state, "divisionId");
        target.sysSettingJson = helper.getString(state, "sysSettingJson");
        target.ccStkJson = helper.getString(state, "ccStkJson");
        target.divLocId = helper.getString(state, "divLocId");
        target.userDivLocId = helper.getString(state, "userDivLocId");
        target.companyId = helper.getString(state, "companyId");
        target.userId = helper.getString(state, "userId");
        target.promotionAlertsJson = helper.getString(state, "promotionAlertsJson");
        target.ccHdrJson = helper.getString(state, "ccHdrJson");
        target.salesDtlJson = helper.getString(state, "salesDtlJson");

    }


}
