/*
 * Supplies three dashboard guide pages, each pairing the shared user guide title with its own
 * description and image. getContent builds a new list on each call from the context held by
 * UserGuide.
 */
package com.ixronex.ssp.guide;

import android.content.Context;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.intrface.UserGuide;
import com.ixronex.ssp.widgets.IntroTab;

import java.util.ArrayList;
import java.util.List;

public class DashboardUserGuide extends UserGuide {
    public DashboardUserGuide(Context context) {
        super(context);
    }

    @Override
    public List<IntroTab> getContent() {
        String title  = this.context.getString(R.string.user_guide);
        String desc_1 = this.context.getString(R.string.user_guide_dashboard_1);
        String desc_2 = this.context.getString(R.string.user_guide_dashboard_2);
        String desc_3 = this.context.getString(R.string.user_guide_dashboard_3);
        // The order of the adds sets the page order, from the first dashboard page to the third.
        List<IntroTab> tabs = new ArrayList<>();
        tabs.add(new IntroTab(title, desc_1, R.mipmap.ug_dashboard_1));
        tabs.add(new IntroTab(title, desc_2, R.mipmap.ug_dashboard_2));
        tabs.add(new IntroTab(title, desc_3, R.mipmap.ug_dashboard_3));
        return tabs;
    }
}
