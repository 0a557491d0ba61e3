package com.ixronex.ssp.intrface;

import android.content.Context;

import com.ixronex.ssp.widgets.IntroTab;

import java.util.List;

/**
 * A screen's user guide: the pages that the intro dialog shows.
 */
public abstract class UserGuide {
    protected Context context;

    public UserGuide(Context context) {
        this.context = context;
    }

    public abstract List<IntroTab> getContent();
}
