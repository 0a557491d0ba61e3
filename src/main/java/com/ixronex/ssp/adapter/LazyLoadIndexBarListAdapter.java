/*
 * Defers the second phase of binding group rows in an expandable, index-barred list while the list
 * is flinging. getGroupView runs initLoad at once and wraps postLoad in a task, which either runs
 * immediately or waits in pendingTasks. onScrollStateChanged records whether the list is flinging,
 * and on any other state it runs and clears every waiting task. Group binds are also counted; when
 * autoGc is on, an idle state after more than GC_LIMIT binds calls System.gc.
 */
package com.ixronex.ssp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixronex.ssp.lemon.SqliteExpandableListAdapter;
import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.HashMap;

public abstract class LazyLoadIndexBarListAdapter extends SqliteExpandableListAdapter {
    private static final int GC_LIMIT       = 25;
    
    protected boolean canLoad;
    private int count = 0;
    private boolean autoGc = true;
    /**
     * Waiting postLoad tasks, at most one per row view; filled only while flinging and emptied on
     * the next non-fling state.
     */
    protected HashMap<View, PostLoadTask> pendingTasks = new HashMap<>();
    
    public LazyLoadIndexBarListAdapter(ExpandableListView listview, SwipeRefreshLayout refreshLayout, IndexSideBar indexSidebar, int resView) {
        super(listview, refreshLayout, indexSidebar, resView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // True only during a fling, so idle and touch scrolling let postLoad run straight away.
        canLoad = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
        
        if (!canLoad) {
            for (PostLoadTask task : pendingTasks.values()) {
                task.execute();
            }
            pendingTasks.clear();
        }
        
        if (autoGc) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Example: after 26 binds the next idle state collects and resets count to 0; at
                // exactly 25 nothing happens.
                if (count > GC_LIMIT) {
                    System.gc();
                    count = 0;
                }
            }
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = initLoad(groupPosition, convertView, parent);

        PostLoadTask task = new PostLoadTask(groupPosition, v, parent);

        if (!canLoad) {
            task.execute();
        } else {
            // Keyed by the row view, so a later bind into the same view replaces its
            // earlier queued task.
            pendingTasks.put(v, task);
        }
        
        // Counts every bind, deferred or not; only the idle collection resets it.
        count++;
        
        return v;
    } 
    
    public void setAutoGc(boolean autoGc) {
        this.autoGc = autoGc;
    }
    
    protected abstract View initLoad(int position, View view, ViewGroup parent);
    
    protected abstract void postLoad(int position, View view, ViewGroup parent);
    
    private class PostLoadTask {
        private int         position;
        private View        view;
        private ViewGroup   parent;
        
        public PostLoadTask(int position, View view, ViewGroup parent) {
            this.position = position;
            this.view     = view;
            this.parent   = parent;
        }
        
        public void execute() {
            postLoad(position, view, parent);
        }
    }
}
