package com.ixronex.ssp.lemon;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expandable-list variant of the multi-page fragment. Subclasses must assign listView and
 * listAdapter before lifecycle callbacks run. swipeLayout may stay null.
 */
public class MultiPageExpandableListFragment extends Fragment implements MultiPageListFragment {

    protected ExpandableListView listView;
    protected SwipeRefreshLayout swipeLayout;

    // Keeps track of the listener used to load more data when list is scrolled to the bottom
    private OnLoadingDataListener mCallback;
    protected SqliteExpandableListAdapter listAdapter;

    public MultiPageExpandableListFragment() {
    }

    @Override
    public void onResumeFragment() {
        // Load first visible position of List
        listView.setSelectionFromTop(mCallback.getListFirstVisiblePos(), 0);

        // Load first visible position of sidebar
        IndexSideBar indexSideBar = listAdapter.getIndexSideBar();
        // Only lists that have an index sidebar restore its position.
        if (indexSideBar != null)
            indexSideBar.setSelectionFromTop(mCallback.getSideBarFirstVisiblePos(), 0);
    }

    @Override
    public void onPauseFragment() {
        // Save first visible position of List
        mCallback.setListFirstVisiblePos(listView.getFirstVisiblePosition());

        // Update first visible position of sidebar
        IndexSideBar indexSideBar = listAdapter.getIndexSideBar();
        if (indexSideBar != null)
            mCallback.setSideBarFirstVisiblePos(indexSideBar.getFirstVisiblePosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter must normalise its offset and position before they are written to
        // preferences; reversing these two calls saves stale values.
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
            // The host activity must implement OnLoadingDataListener, otherwise attaching throws
            // immediately.
            mCallback = (OnLoadingDataListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onLoadingData() {
        // Several fragments can react to one same-page reload. The query is sent only when the
        // first fragment with this class is the last entry in the host's list, so it runs once. If
        // the class is not found, i ends at size() and no load happens.
        if (listAdapter.getDataDirection() == SqliteExpandableListAdapter.SAME_PAGE) {
            ArrayList<MultiPageListFragment> listFragments = mCallback.getMultiPageListFragments();
            int i = 0;
            for (MultiPageListFragment listFragment : listFragments) {
                if (listFragment.getClass() == getClass()) break;
                i++;
            }
            if (i == listFragments.size() - 1) // Load only from the last fragment in the list
                mCallback.onLoadingData(listAdapter.getCount(), listAdapter.getDataDirection());
        } else {
            // Paging up or down always forwards the request.
            mCallback.onLoadingData(listAdapter.getCount(), listAdapter.getDataDirection());
        }
    }

    @Override
    public void notifyDataSetChanged(boolean isDbChanged) {

        // No rows changed, so only the spinner is stopped and the list keeps its position.
        if (isDbChanged == false) {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);

            return;
        }

        listAdapter.notifyDataSetChanged();

        // The adapter decides whether its stored position is reapplied. It stops doing so after a
        // touch scroll.
        if (listAdapter.getRefreshListSelection())
            listView.setSelectionFromTop(listAdapter.getListFirstVisiblePos(), listAdapter.getListTopPadding());

        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    @Override
    public void addDataList(List<Map<String, Object>> dataList) {
        listAdapter.addDataList(dataList);
    }

    @Override
    public int newDataOffset(int dataDirection) {
        // Must precede newDataOffset(), which reads the direction. A result of -1 signals there is
        // no earlier page.
        listAdapter.setDataDirection(dataDirection);
        // Get the next offset where the next data should be read
        return listAdapter.newDataOffset();
    }

    @Override
    public int getDataLimit() {
        return listAdapter.getDataLimit();
    }
}
