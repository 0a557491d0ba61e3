/*
 * Builds a two-tab screen titled from a string resource: a history tab and a current tab. Each tab
 * is labelled with a month range taken from a date pair that AmsDb returns.
 */
package com.ixronex.ssp.ams;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TabsActivity;

import org.joda.time.DateTime;

public class AmsTabActivity extends TabsActivity {
    protected AmsDb db;

    @Override
    protected void preInitUI() {
        super.preInitUI();

        setTitle(R.string.ams_bal);
        tabMode = 1;
        db = new AmsDb(this);
    }

    @Override
    protected void setupTabs() {
        DateTime[] dates = db.getHistFromAndTo();
        DateTime[] currDates = db.getCurrentFromAndTo();

        addTab(getDateRange(dates), new AmsHistFragment(), R.mipmap.list);
        addTab(getDateRange(currDates), new AmsCurrentFragment(), R.mipmap.home);
    }

    /**
     * Uses dates[0] as from and dates[1] as to, both formatted as short month names. When both
     * give the same text, only one is shown. For example, Jan and Mar give "Jan - Mar", and Jan
     * and Jan give "Jan".
     */
    protected String getDateRange(DateTime[] dates) {
        StringBuilder text = new StringBuilder();
        String from = dates[0].toString("MMM");
        text.append(from);
        String to = dates[1].toString("MMM");
        if (!from.equalsIgnoreCase(to)) {
            text.append(" - " + to);
        }
        return text.toString();
    }
}
