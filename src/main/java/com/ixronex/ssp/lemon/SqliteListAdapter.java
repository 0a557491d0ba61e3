/*
 * Keeps rows as maps in a sliding window of pages over a query, tracked by topOffset and
 * bottomOffset in steps of dataLimit. Reaching the list bottom sets NEXT_PAGE and calls
 * onScrollToBottom, and a swipe refresh sets PREV_PAGE and calls onPullUpToRefresh. The caller
 * then queries at newDataOffset(), hands the rows to addDataList, which replaces, appends or
 * prepends by dataDirection, and calls notifyDataSetChanged. Each row's "index_field" feeds an
 * optional side bar, and the scroll position and topOffset can be saved to and restored from a
 * Bundle or SharedPreferences.
 */
package com.ixronex.ssp.lemon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqliteListAdapter extends BaseAdapter 
    implements SwipeRefreshLayout.OnRefreshListener, 
            AbsListView.OnScrollListener, IndexSideBar.SideBarListener {

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    public static final String STATE_DATA_OFFSET = "STATE_DATA_OFFSET";
    public static final String STATE_LIST_FIRST_VISIBLE_POS = "STATE_LIST_FIRST_VISIBLE_POS";
    public static final String STATE_LIST_TOP_PADDING = "STATE_LIST_TOP_PADDING";

    /**
     * Values of dataDirection, which tells addDataList and newDataOffset whether the next page
     * goes after, before or in place of the loaded rows.
     */
    public static final int PREV_PAGE = -1;
    public static final int SAME_PAGE = 0;
    public static final int NEXT_PAGE = 1;

    protected ListView listView;
    protected SwipeRefreshLayout swipeLayout;
    protected IndexSideBar indexSideBar;

    protected SqliteAdapterListener adapterListener;
    protected List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

    /**
     * The firstVisibleItem + visibleItemCount sum at which onScrollToBottom last fired, so one
     * bottom position fires only once until the item count changes.
     */
    private int listPreLastVisiblePos = 0;

    /**
     * topOffset is the query offset of the first loaded page and bottomOffset that of the last
     * loaded page.
     */
    private int dataLimit;
    private int topOffset = 0;
    private int bottomOffset = 0;

    /**
     * Position and pixel offset of the first visible row to restore; refreshListSelection stays
     * true until the user touch-scrolls or an earlier page is prepended.
     */
    private int listFirstVisiblePos = 0;
    private int listTopPadding = 0;
    private int dataDirection = SAME_PAGE;
    private boolean refreshListSelection = true;

    public SqliteListAdapter(ListView listView, SwipeRefreshLayout swipeLayout, IndexSideBar indexSideBar, int dataLimit){
        this.listView = listView;
        this.swipeLayout = swipeLayout;
        this.indexSideBar = indexSideBar;
        this.dataLimit = dataLimit;

        if ( this.indexSideBar != null ) {
            this.indexSideBar.setSideBarListener(this);
        }
    }

    public boolean getRefreshListSelection() {
        return refreshListSelection;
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

    public void setDataDirection(int currentPage) {
        if ( dataDirection != currentPage ) {
            this.dataDirection = currentPage;
        }
    }

    /**
     * A null list counts as empty; with SAME_PAGE an empty list still clears the rows, while with
     * NEXT_PAGE or PREV_PAGE it returns with nothing changed.
     */
    public void addDataList(List<Map<String, Object>> dataList) {
        if ( dataList == null ) {
            dataList = new ArrayList<Map<String, Object>>();
        }

        if ( dataDirection == SAME_PAGE ) {
            if ( indexSideBar != null ) {
                indexSideBar.clear();
            }

            this.dataList = dataList;
        } else if ( dataDirection == NEXT_PAGE ) {
            if ( dataList.size() != 0 ) {
                // Offsets move only when rows arrive, so an empty page leaves the next request at
                // the same offset.
                bottomOffset += dataLimit;
                this.dataList.addAll(dataList);
            } else {
                return;
            }
        } else if ( dataDirection == PREV_PAGE ) {
            if ( dataList.size() != 0 ) {
                topOffset -= dataLimit;

                if ( topOffset < 0 ) {
                    topOffset = 0;
                }

                this.dataList.addAll(0, dataList);

                // The old first row now sits at index dataLimit; with a limit of 20, position 19
                // puts the last prepended row at the top.
                listFirstVisiblePos = dataLimit - 1;
                listTopPadding = 0;
                refreshListSelection = true;
            } else {
                return;
            }
        }

        // Adds the index of every row, including rows added earlier; only SAME_PAGE clears the bar
        // first.
        if ( indexSideBar != null && this.dataList.size() > 0 ) {
            for ( Map<String, Object> data : this.dataList ) {
                String index = (String)data.get("index_field");
                if ( index != null ) {
                    indexSideBar.addIndex(index);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if ( indexSideBar != null ) {
            indexSideBar.notifyDataSetChanged();
        }
    }

    /**
     * Returns the offset for the next query, or -1 when the previous page is asked for at offset
     * 0. With a limit of 20, NEXT at bottomOffset 40 gives 60, and PREV at topOffset 10 gives 0.
     * SAME_PAGE collapses the window to the single page at topOffset and returns topOffset.
     */
    public int newDataOffset() {
        // Offsets change here only for SAME_PAGE; for NEXT and PREV addDataList moves them, so
        // calling this twice before new rows arrive gives the same offset.
        boolean hasLimit = true;
        int newDataOffset = topOffset;

        if ( dataDirection == NEXT_PAGE ) {
            newDataOffset = bottomOffset + dataLimit;
        } else if ( dataDirection == PREV_PAGE ) {
            if ( topOffset > 0 ) {
                newDataOffset = topOffset - dataLimit;

                if ( newDataOffset < 0 ) {
                    newDataOffset = 0;
                }
            } else {
                hasLimit = false;
            }
        } else if ( dataDirection == SAME_PAGE ) {
            bottomOffset = topOffset;
        }

        if ( !hasLimit ) {
            newDataOffset = -1;
        }

        return newDataOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    /**
     * Scroll and refresh callbacks reach this adapter only after this call; listView must be
     * non-null.
     */
    public void setAdapterListener(SqliteAdapterListener listener) {
        this.adapterListener = listener;

        listView.setOnScrollListener(this);

        if ( swipeLayout != null) {
            swipeLayout.setOnRefreshListener(this);
        }
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        return null;
    }

    /**
     * Turns the list-wide position into the offset of the page holding the first visible row plus
     * a position inside that page; dataLimit must be positive for the loops to end.
     */
    public void onDestroy() {
        listFirstVisiblePos = listView.getFirstVisiblePosition();

        View vi = listView.getChildAt(0);
        if ( vi != null ) {
            // Pixel offset of the first child below the list's top padding, for restoring the
            // exact scroll.
            listTopPadding = vi.getTop() - listView.getPaddingTop();
        } else {
            listTopPadding = 0;
        }

        int startOffset = topOffset;
        // With limit 20, topOffset 40 and first visible row 45: topOffset goes to 60 then 80, and
        // the loop below leaves the position at 5.
        if ( listFirstVisiblePos >= topOffset - startOffset + dataLimit ) {
            do {
                topOffset += dataLimit;
            } while( listFirstVisiblePos >= topOffset - startOffset + dataLimit );
        }

        if ( listFirstVisiblePos >= dataLimit ) {
            do {
                listFirstVisiblePos -= dataLimit;
            } while( listFirstVisiblePos >= dataLimit );
        }
    }

    /**
     * Stores the fields as they stand, so the page-relative values are saved only if onDestroy ran
     * first; commit writes synchronously.
     */
    public void onSaveSharedPreferences(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("DataOffset", topOffset);
        editor.putInt("ListFirstVisiblePos", listFirstVisiblePos);
        editor.putInt("ListTopPadding", listTopPadding);

        editor.commit();
    }

    public void onRestoreSharedPreferences(SharedPreferences sharedPreferences) {
        if ( sharedPreferences == null ) {
            return;
        }

        topOffset = sharedPreferences.getInt("DataOffset", 0);
        // The restored window is a single page starting at the saved offset; missing keys give 0.
        bottomOffset = topOffset;
        listFirstVisiblePos = sharedPreferences.getInt("ListFirstVisiblePos", 0);
        listTopPadding = sharedPreferences.getInt("ListTopPadding", 0);
    }

    /**
     * Unlike onDestroy, the position stays relative to the whole loaded list and listTopPadding is
     * not re-measured.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        listFirstVisiblePos = listView.getFirstVisiblePosition();

        savedInstanceState.putInt(STATE_DATA_OFFSET, topOffset);
        savedInstanceState.putInt(STATE_LIST_FIRST_VISIBLE_POS, listFirstVisiblePos);
        savedInstanceState.putInt(STATE_LIST_TOP_PADDING, listTopPadding);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if ( savedInstanceState == null ) {
            return;
        }

        // bottomOffset is left as is here, unlike the SharedPreferences restore; missing keys read
        // as 0.
        topOffset = savedInstanceState.getInt(STATE_DATA_OFFSET);
        listFirstVisiblePos = savedInstanceState.getInt(STATE_LIST_FIRST_VISIBLE_POS);
        listTopPadding = savedInstanceState.getInt(STATE_LIST_TOP_PADDING);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ( scrollState == SCROLL_STATE_TOUCH_SCROLL ) {
            refreshListSelection = false;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if ( adapterListener != null ) {
            int lastItem = firstVisibleItem + visibleItemCount;

            // The last row is visible; for example first 10, visible 8 and total 18 gives 18. A
            // non-empty next page raises the total, so the new bottom fires again.
            if ( lastItem == totalItemCount ) {
                if ( totalItemCount > 0 && listPreLastVisiblePos != lastItem) {
                    listPreLastVisiblePos = lastItem;

                    dataDirection = NEXT_PAGE;
                    adapterListener.onScrollToBottom();
                }
            }
        }
    }

    public void onRefresh() {
        if ( adapterListener != null ) {
            dataDirection = PREV_PAGE;
            adapterListener.onPullUpToRefresh();
        }
    }

    /**
     * Linear scan that selects the first row whose "index_field" equals index; no match leaves the
     * list unchanged. index must be non-null.
     */
    public void onIndexSelected(String index) {
        for ( int i = 0; i < dataList.size(); i++ ) {
            Map<String, Object> data = dataList.get(i);

            String temp = (String)data.get("index_field");

            if ( index.equals(temp) ) {
                listView.setSelection(i);
                return;
            }
        }
    }

    public IndexSideBar getIndexSideBar() {
        return indexSideBar;
    }
}
