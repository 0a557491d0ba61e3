package com.ixronex.ssp.lemon;

import android.app.Activity;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages rows through the host activity, which must implement OnLoadingDataListener. Subclasses
 * must assign listAdapter before any lifecycle callback runs. swipeLayout is optional.
 */
public class MultiPageBaseListFragment extends ListFragment implements MultiPageListFragment {

    protected SwipeRefreshLayout swipeLayout;

    // Keeps track of the listener used to load more data when list is scrolled to the bottom
    private OnLoadingDataListener mCallback;
    protected SqliteListAdapter listAdapter;

    public MultiPageBaseListFragment() {
    }

    @Override
    public void onResumeFragment() {
        // Load first visible position of List
        getListView().setSelectionFromTop(mCallback.getListFirstVisiblePos(), 0);

        // Load first visible position of sidebar
        IndexSideBar indexSideBar = listAdapter.getIndexSideBar();
        // A sidebar index is optional; lists without one restore only the row position.
        if (indexSideBar != null)
            indexSideBar.setSelectionFromTop(mCallback.getSideBarFirstVisiblePos(), 0);
    }

    @Override
    public void onPauseFragment() {
        // Save first visible position of List
        mCallback.setListFirstVisiblePos(getListView().getFirstVisiblePosition());

        // Update first visible position of sidebar
        IndexSideBar indexSideBar = listAdapter.getIndexSideBar();
        if (indexSideBar != null)
            mCallback.setSideBarFirstVisiblePos(indexSideBar.getFirstVisiblePosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter captures and normalises the scroll position first. Saving before this call
        // would store stale offsets.
        listAdapter.onDestroy();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        listAdapter.onSaveSharedPreferences(prefs);
    }

    // Triggered when fragment is attached to activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception

        try {
            // The cast fails at attach time, not later, when the host activity lacks the listener
            // interface.
            mCallback = (OnLoadingDataListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onLoadingData() {
        // On a same-page reload, several fragments may call this. Only the fragment whose class
        // matches the last entry of the host's list issues the load. For example, with three
        // fragments, only the one at index 2 loads. If no class matches, i equals size() and
        // nothing loads.
        if (listAdapter.getDataDirection() == 0) { // Same page
            ArrayList<MultiPageListFragment> listFragments = mCallback.getMultiPageListFragments();
            int i = 0;
            for (MultiPageListFragment listFragment : listFragments) {
                if (listFragment.getClass() == getClass()) break;
                i++;
            }
            if (i == listFragments.size() - 1) // Load only from the last fragment in the list
                mCallback.onLoadingData(listAdapter.getCount(), listAdapter.getDataDirection());
        } else {
            // Next-page and previous-page requests always go through, from any fragment.
            mCallback.onLoadingData(listAdapter.getCount(), listAdapter.getDataDirection());
        }
    }

    @Override
    public void notifyDataSetChanged(boolean isDbChanged) {

        // Nothing was changed, so only the refresh spinner is stopped.
        if (isDbChanged == false) {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);

            return;
        }

        listAdapter.notifyDataSetChanged();

        // Reapplies the position the adapter computed, for example after a previous page was
        // prepended. This stays off once the user has dragged the list.
        if (listAdapter.getRefreshListSelection())
            getListView().setSelectionFromTop(listAdapter.getListFirstVisiblePos(), listAdapter.getListTopPadding());

        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    @Override
    public void addDataList(List<Map<String, Object>> dataList) {
        listAdapter.addDataList(dataList);
    }

    @Override
    public int newDataOffset(int dataDirection) {
        // The direction must be set first, because the adapter's offset calculation branches on
        // it. A result of -1 means there is no earlier page to load.
        listAdapter.setDataDirection(dataDirection);
        // Get the next offset where the next data should be read
        return listAdapter.newDataOffset();
    }

    @Override
    public int getDataLimit() {
        return listAdapter.getDataLimit();
    }
}
