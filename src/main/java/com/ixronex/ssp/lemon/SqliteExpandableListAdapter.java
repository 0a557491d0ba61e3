/*
 * Shows a flat list of row maps as childless groups of an ExpandableListView, and tracks a window
 * into a larger data set with topOffset and bottomOffset in steps of dataLimit. Scrolling to the
 * bottom sets NEXT_PAGE and pull-to-refresh sets PREV_PAGE, and each then calls the listener. The
 * caller reads newDataOffset, runs its query and passes the rows to addDataList, which replaces,
 * appends or prepends them and moves the offsets. onDestroy folds the scroll position into
 * topOffset, and the save and restore methods persist the offset and position. An optional
 * IndexSideBar is filled from each row's "index_field" and jumps to the first matching row.
 */
package com.ixronex.ssp.lemon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqliteExpandableListAdapter extends BaseExpandableListAdapter implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
        IndexSideBar.SideBarListener {
    // Data variables
    protected List<Map<String, Object>> dataList;
    /**
     * Page size: the rows asked for per query and the step both offsets move by.
     */
    private int dataLimit;
    /**
     * Data-set offset of the first loaded row; addDataList clamps it at 0.
     */
    private int topOffset;
    /**
     * Offset of the last page appended; a NEXT_PAGE query starts one dataLimit past it.
     */
    private int bottomOffset;

    // List variables
    protected ExpandableListView listView;
    protected SwipeRefreshLayout swipeLayout;

    /**
     * Last-visible position that last triggered a next-page request, so the same bottom does not
     * request twice.
     */
    private int listPreLastVisiblePos;
    /**
     * Row position and pixel offset that fragments pass to setSelectionFromTop after a reload.
     */
    private int listFirstVisiblePos;
    private int listTopPadding;
    /**
     * True until the user touch-scrolls; fragments restore the selection only while it is true.
     */
    private boolean refreshListSelection;

    // Data direction
    private int dataDirection;
    public static final String STATE_DATA_OFFSET = "STATE_DATA_OFFSET";
    public static final String STATE_LIST_FIRST_VISIBLE_POS = "STATE_LIST_FIRST_VISIBLE_POS";
    public static final String STATE_LIST_TOP_PADDING = "STATE_LIST_TOP_PADDING";
    /**
     * Direction values for the next load; PREV_PAGE prepends, SAME_PAGE replaces and NEXT_PAGE
     * appends.
     */
    public static final int PREV_PAGE = -1;
    public static final int SAME_PAGE = 0;
    public static final int NEXT_PAGE = 1;

    //Listener
    protected SqliteAdapterListener adapterListener;

    // Index variables
    protected IndexSideBar indexSideBar;

    public SqliteExpandableListAdapter() {
        dataList = new ArrayList<Map<String, Object>>();

        // List variables
        listPreLastVisiblePos = 0;

        dataLimit = 20;
        // Data variables
        topOffset = 0;
        bottomOffset = 0;

        listPreLastVisiblePos = 0;
        listFirstVisiblePos = 0;
        listTopPadding = 0;
        refreshListSelection = true;

        dataDirection = SAME_PAGE; //Set the current Data Offset Page
    }

    /**
     * listView must not be null, because setAdapterListener, onDestroy and onSaveInstanceState
     * dereference it. swipeLayout and indexSideBar may be null.
     */
    public SqliteExpandableListAdapter(ExpandableListView listView, SwipeRefreshLayout swipeLayout, IndexSideBar indexSideBar, int dataLimit) {
        dataList = new ArrayList<Map<String, Object>>();

        // List variables
        this.listPreLastVisiblePos = 0;

        this.listView = listView;
        this.swipeLayout = swipeLayout;
        this.indexSideBar = indexSideBar;
        this.dataLimit = dataLimit;

        // Data variables
        topOffset = 0;
        bottomOffset = 0;

        // List variables
        listFirstVisiblePos = 0;
        listTopPadding = 0;
        refreshListSelection = true;

        dataDirection = SAME_PAGE; //Set the current Data Offset Page

        if (indexSideBar != null)
            indexSideBar.setSideBarListener(this); // Assign listener to itself to handle when user selects index
    }

    public boolean getRefreshListSelection() {
        return this.refreshListSelection;
    }

    public int getListFirstVisiblePos() {
        return listFirstVisiblePos;
    }

    public int getListTopPadding() {
        return listTopPadding;
    }

    public int getDataLimit() {
        return dataLimit;
    }

    public int getDataDirection() {
        return dataDirection;
    }

    public void setDataDirection(int direction) {
        // Callers set SAME_PAGE for a new search, which starts again from the first page. A load
        // that sets no direction, such as the first one after a restore, keeps the restored offset.
        if (direction == SAME_PAGE) topOffset = 0;
        if (dataDirection == direction) return;

        dataDirection = direction;
    }

    public void addDataList(List<Map<String, Object>> dataList) {
        // A null list is treated as empty, so with SAME_PAGE the shown rows are cleared.
        if (dataList == null) dataList = new ArrayList<Map<String, Object>>();

        if (dataDirection == SAME_PAGE) { //Same Offset Page
            if (indexSideBar != null) indexSideBar.clear(); // Only clear index here only when it revert to original page

            // The list reference is replaced and the offsets are not moved; newDataOffset already
            // set bottomOffset to topOffset.
            this.dataList = dataList;
        } else if (dataDirection == NEXT_PAGE) { //Next Offset Page
            // An empty next page leaves bottomOffset and the index untouched, so the window does
            // not move past the end.
            if (dataList.size() == 0) return; //Skip the next page is no data.

            // With dataLimit 20 and bottomOffset 40, this becomes 60, the offset newDataOffset
            // queried.
            bottomOffset += dataLimit;
            this.dataList.addAll(dataList);
        } else if (dataDirection == PREV_PAGE) { //Prev Offset Page
            if (dataList.size() == 0) return;

            // With topOffset 20 and dataLimit 20 this gives 0. A restored offset such as 10 would
            // go to -10, and the clamp brings it back to 0.
            topOffset -= dataLimit;
            if (topOffset < 0) topOffset = 0;

            this.dataList.addAll(0, dataList);

            // Selects the last row of a full prepended page, which sits just above the row that
            // was first before. With dataLimit 20 that is position 19.
            listFirstVisiblePos = dataLimit - 1;
            listTopPadding = 0;

            // Makes the next notifyDataSetChanged in the fragment apply this selection even after
            // a touch scroll.
            refreshListSelection = true;
        }

        // Walks the whole list, not only the new rows, so addIndex is called again for rows
        // already indexed. Rows without an index_field are skipped.
        if (indexSideBar != null && this.dataList.size() > 0) {
            for (Map<String, Object> data : this.dataList) {
                String indexField = (String) data.get("index_field");
                if (indexField != null) {
                    indexSideBar.addIndex(indexField); // Add into the search index list
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Update each group title below the side bar
        if (indexSideBar != null) {
            indexSideBar.notifyDataSetChanged();
        }
    }

    /**
     * Returns the query offset for the current direction, or -1 when there is no earlier page.
     * With a page size of 20 and bottomOffset 40, NEXT_PAGE gives 60. With topOffset 20, PREV_PAGE
     * gives 0. SAME_PAGE returns the topOffset held before the call, such as one restored from
     * preferences, and sets bottomOffset to it.
     */
    public int newDataOffset() {
        int newDataOffset = topOffset;
        boolean noRefresh = false;
        if (dataDirection == NEXT_PAGE) {
            newDataOffset = bottomOffset + dataLimit; //Increase the page
        } else if (dataDirection == PREV_PAGE) {
            // -1 tells the caller there is no earlier page to load.
            if (topOffset <= 0) { //No page before this page
                newDataOffset = 0;
                noRefresh = true;
            } else { //Have page before this page
                newDataOffset = topOffset - dataLimit; //Decrease the page
                // Keeps a partial first page in range: topOffset 10 with dataLimit 20 gives 0, not
                // -10.
                if (newDataOffset < 0) newDataOffset = 0;
            }
        } else if (dataDirection == SAME_PAGE) {
            // Later NEXT_PAGE offsets count from the reloaded first page.
            bottomOffset = topOffset;
        }

        if (noRefresh) return -1;

        return newDataOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    /**
     * Needs listView set by the four-argument constructor. Pull-to-refresh is wired only when a
     * swipeLayout was given.
     */
    public void setAdapterListener(SqliteAdapterListener listener) {
        this.adapterListener = listener;
        listView.setOnScrollListener(this);
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public int getGroupCount() {
        // Each row is one group, and getChildrenCount gives every group zero children.
        return dataList.size();
    }

    @Override
    public Object getGroup(int i) {
        return dataList.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public int getChildrenCount(int i) {
        return 0;
    }

    @Override
    public Object getChild(int i, int i2) {
        return null;
    }

    @Override
    public long getChildId(int i, int i2) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View getChildView(int i, int i2, boolean b, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return false;
    }

    public void onDestroy() {

        // Records the first visible row and its pixel offset below the list's top padding, so
        // setSelectionFromTop can restore it exactly.
        listFirstVisiblePos = listView.getFirstVisiblePosition();
        View itemView = listView.getChildAt(0);
        listTopPadding = (itemView == null) ? 0 : itemView.getTop() - listView.getPaddingTop();

        // Adjust the high data offset
        if (listFirstVisiblePos >= dataLimit) {
            topOffset += listFirstVisiblePos / dataLimit * dataLimit;
        }

        // Adjust the List position
        if (listFirstVisiblePos >= dataLimit) {
            do {
                listFirstVisiblePos -= dataLimit;
            } while (listFirstVisiblePos >= dataLimit);
        }
    }

    public void onSaveSharedPreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // These preference keys differ from the STATE_ Bundle keys, so the two stores do not share
        // values.
        editor.putInt("DataOffset", topOffset);
        editor.putInt("ListFirstVisiblePos", listFirstVisiblePos);
        editor.putInt("ListTopPadding", listTopPadding);
        // commit writes synchronously, before onDestroy returns.
        editor.commit();
    }

    public void onRestoreSharedPreferences(SharedPreferences prefs) {
        if (prefs == null) return;

        topOffset = prefs.getInt("DataOffset", 0);
        // The restored window starts empty at the saved page, so the first SAME_PAGE load queries
        // from topOffset.
        bottomOffset = topOffset;
        listFirstVisiblePos = prefs.getInt("ListFirstVisiblePos", 0);
        listTopPadding = prefs.getInt("ListTopPadding", 0);
    }

    public void onSaveInstanceState(Bundle savedState) {
        // Only the position is read from the view; listTopPadding keeps the value last set by
        // onDestroy or a restore.
        listFirstVisiblePos = listView.getFirstVisiblePosition();

        savedState.putInt(STATE_DATA_OFFSET, topOffset);
        savedState.putInt(STATE_LIST_FIRST_VISIBLE_POS, listFirstVisiblePos);
        savedState.putInt(STATE_LIST_TOP_PADDING, listTopPadding);
    }

    public void onRestoreInstanceState(Bundle savedState) {
        if (savedState == null) return;

        // Unlike the preference restore, this leaves bottomOffset unchanged.
        topOffset = savedState.getInt(STATE_DATA_OFFSET);
        listFirstVisiblePos = savedState.getInt(STATE_LIST_FIRST_VISIBLE_POS);
        listTopPadding = savedState.getInt(STATE_LIST_TOP_PADDING);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // Only a prepended previous page sets this back to true.
            refreshListSelection = false;
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Determine whether to fetch more data
        if (adapterListener == null) return;

        // One past the last visible index. With first 10, 10 visible and 20 in total, this gives
        // 20, so the bottom is reached.
        int lastVisiblePos = firstVisibleItem + visibleItemCount;

        if (lastVisiblePos == totalItemCount && totalItemCount > 0) {

            // Request the next page only once per last visible position
            if (totalItemCount >= dataLimit - 1 && listPreLastVisiblePos != lastVisiblePos) {
                listPreLastVisiblePos = lastVisiblePos;
                dataDirection = NEXT_PAGE;
                adapterListener.onScrollToBottom();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (adapterListener == null) return;

        // Set before the callback, so the caller's newDataOffset computes the earlier page.
        dataDirection = PREV_PAGE;
        adapterListener.onPullUpToRefresh();
    }

    public int getCount() {
        return dataList.size();
    }

    @Override
    public void onIndexSelected(String index) {

        // Jumps to the first row whose index_field equals index; with no match the list does not
        // move.
        for (int i = 0; i < dataList.size(); i++) {
            if (index.equals((String) dataList.get(i).get("index_field"))) {
                listView.setSelection(i);
                break;
            }
        }
    }

    public IndexSideBar getIndexSideBar() {
        return indexSideBar;
    }
}
