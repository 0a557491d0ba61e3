/*
 * Two-phase row binding for a plain list adapter that is also its own scroll listener. getView
 * calls initLoad at once, then runs postLoad straight away or, while the list is flinging, queues
 * it in pendingTasks. Leaving the fling state runs every queued postLoad and clears the queue, so
 * rows bound during a fling get their deferred work once scrolling slows or stops.
 */
package com.ixronex.ssp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.HashMap;

public abstract class LazyLoadScrollAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    protected boolean canLoad;
    protected HashMap<View, PostLoadTask> pendingTasks = new HashMap<>();
    
    /**
     * Left empty; only scroll state changes drive loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        canLoad = scrollState == SCROLL_STATE_FLING;
        if (!canLoad) {
            for (PostLoadTask task : pendingTasks.values()) {
                task.execute();
            }
            // Cleared after the loop so each queued task runs once.
            pendingTasks.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = initLoad(position, convertView, parent);
        PostLoadTask task = new PostLoadTask(position, v, parent);
        if (!canLoad) {
                task.execute();
        } else {
            // Keyed by the row view, so a recycled row keeps only its latest pending task.
            pendingTasks.put(v, task);
        }
        return v;
    } 
    
    protected abstract View initLoad(int position, View view, ViewGroup parent);
    
    protected abstract void postLoad(int position, View view, ViewGroup parent);
    
    private class PostLoadTask {
        private int         position;
        private View        view;
        private ViewGroup 	parent;
        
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
