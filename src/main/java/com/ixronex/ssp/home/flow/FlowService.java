/*
 * Picks out which home-screen views should be disabled by matching each view's tag against a list
 * read once from system settings at construction, so later settings changes are not seen by this
 * instance.
 */
package com.ixronex.ssp.home.flow;

import android.view.View;

import com.ixronex.ssp.settings.SysSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowService {
    private SysSettings sysSettings;
    private List<String> moHomeDs;

    public FlowService(SysSettings pSysSettings) {
        sysSettings = pSysSettings;
        moHomeDs = sysSettings.getMoHomeDs();
    }

    public List<View> getDisabledViews(Map<String, View> views) {
        List<View> disableViews = new ArrayList<>();

        views.forEach((tag, view) -> {
            if (moHomeDs.contains(tag)) {
                disableViews.add(view);
            }
        });

        return disableViews;
    }
}
