/*
 * Numeric ids for the call card's item view modes, with a lookup from each id to its mipmap icon
 * resource.
 */
package com.ixronex.ssp.callcard.order;

import com.ixronex.ssp.activities.R;

public class ViewMode {
    public static final int VIEW_ALL_ITEMS = 0;
    public static final int VIEW_CURRENT_ITEMS = 1;
    /**
     * Values do not follow declaration order (favorite is 6 while latest is 5), so code must
     * compare by constant, not by position.
     */
    public static final int VIEW_FAVORITE_ITEMS = 6;
    public static final int VIEW_HISTORY_ITEMS = 2;
    public static final int VIEW_OTHER_ITEMS = 3;
    public static final int VIEW_STOCK_ITEMS = 4;
    public static final int VIEW_LATEST_ITEMS = 5;

    public static Integer getIcon(int viewMode) {
        switch (viewMode) {
            case ViewMode.VIEW_ALL_ITEMS:
                return R.mipmap.view_all;
            case ViewMode.VIEW_CURRENT_ITEMS:
                return R.mipmap.view_current;
            case ViewMode.VIEW_FAVORITE_ITEMS:
                return R.mipmap.view_favorite;
            case ViewMode.VIEW_HISTORY_ITEMS:
                return R.mipmap.view_history;
            case ViewMode.VIEW_OTHER_ITEMS:
                return R.mipmap.view_other;
            case ViewMode.VIEW_STOCK_ITEMS:
                return R.mipmap.view_stock;
            case ViewMode.VIEW_LATEST_ITEMS:
                return R.mipmap.view_latest;
            // Any id outside the seven constants yields null rather than an icon, so callers must
            // check before using the result.
            default:
                return null;
        }
    }
}
