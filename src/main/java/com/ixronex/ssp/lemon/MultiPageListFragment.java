/*
 * Contract between a paged list fragment and its host activity. The fragment reports load requests
 * and list positions through OnLoadingDataListener. The host feeds rows back with addDataList and
 * notifyDataSetChanged, and gets the query window from newDataOffset and getDataLimit.
 */
package com.ixronex.ssp.lemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MultiPageListFragment {
    // Callback for loading paged data and keeping list positions

    public interface OnLoadingDataListener {
        void onLoadingData(int numberOfRows, int dataDirection);

        int getListFirstVisiblePos();

        void setListFirstVisiblePos(int listFirstVisiblePos);

        int getSideBarFirstVisiblePos();

        void setSideBarFirstVisiblePos(int sideBarFirstVisiblePos);

        ArrayList<MultiPageListFragment> getMultiPageListFragments();
    }

    void onLoadingData();

    void notifyDataSetChanged(boolean isDbChanged);

    void addDataList(List<Map<String, Object>> dataList);

    int newDataOffset(int dataDirection);

    void onResumeFragment();

    void onPauseFragment();

    int getDataLimit();
}
