/*
 * Adapts a list of M to data-binding rows, delegating inflation, one-time row setup, per-bind
 * rendering, background post tasks and search filtering to strategies passed to the constructor.
 * getFilter builds a Filter that narrows the base list oList into the displayed list mList and
 * then hands that result to the post-filter callback. Each ViewHolder also serves as the
 * SimpleRowData of its row: it tracks the bound position, whether rendering is in progress and the
 * post tasks it started, which it cancels before every rebind.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerViewAdapter<M, V extends ViewDataBinding> extends RecyclerViewAdapter<M> implements Filterable {

    /**
     * Captured from the parent in onCreateViewHolder before the holder is built, because a holder
     * without a binding needs it for its placeholder View.
     */
    protected Context context;

    /**
     * Held without type arguments, so calls on these strategies are unchecked.
     */
    protected SimpleLayoutRenderer layoutRenderer;
    protected SimpleRowConfigurer rowConfigurer;
    protected SimpleRowRenderer rowRenderer;
    protected SimplePostRowRenderer postRowRenderer;
    protected SimpleDataFilter dataFilter;
    protected SimplePostDataFilter postDataFilter;

    public SimpleRecyclerViewAdapter(
            final SimpleLayoutRenderer<V> layoutRenderer,
            final SimpleRowConfigurer<M, V> rowConfigurer,
            final SimpleRowRenderer<M, V> rowRenderer,
            final SimplePostRowRenderer<M, V> postRowRenderer,
            final SimpleDataFilter<M> dataFilter,
            final SimplePostDataFilter<M> postDataFilter) {
        this.layoutRenderer = layoutRenderer;
        this.rowConfigurer = rowConfigurer;
        this.rowRenderer = rowRenderer;
        this.postRowRenderer = postRowRenderer;
        this.dataFilter = dataFilter;
        this.postDataFilter = postDataFilter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        // A missing renderer or a null result both give a null binding.
        final ViewDataBinding binding = layoutRenderer != null ? layoutRenderer.getLayout(parent) : null;
        return new SimpleRecyclerViewAdapter.ViewHolder(binding);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filter) {
                // Runs on Filter's worker thread; each kept item must pass dataFilter with the
                // whole search text.
                String searchKey = filter.toString();
                final List<M> list;
                if (dataFilter == null) {
                    // With no data filter the displayed list becomes oList itself, not a copy.
                    list = oList;
                } else {
                    list = new ArrayList<>();
                    for (M t : oList) {
                        if (dataFilter.filter(searchKey, t)) {
                            list.add(t);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Replaces the displayed list on the UI thread and redraws, then lets the post
                // filter act on the same list object.
                mList = (List<M>) results.values;
                notifyDataSetChanged();
                if (postDataFilter != null) {
                    postDataFilter.postFilter(mList);
                }
            }
        };
    }

    /**
     * Inner class so it can read the adapter's strategies and items; its V parameter is separate
     * from the adapter's V.
     */
    public class ViewHolder<V extends ViewDataBinding> extends RecyclerViewAdapter.ViewHolder implements SimpleRowData<M> {

        private V binding;

        private int position;

        protected boolean updating;

        private List<SimpleAsyncTask> postTasks;

        public ViewHolder(V binding) {
            // With no binding the row is a bare View, and rendering strategies then receive a null
            // binding.
            super(binding != null ? binding.getRoot() : new View(context));
            this.binding = binding;
            this.updating = false;

            // Runs once per holder, not per bind, so click handlers set here must read position or
            // data at event time.
            initUI();
        }

        public V getBinding() {
            return binding;
        }

        protected void initUI() {
            if (binding != null) {
                binding.getRoot().setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        // Passes the position stored by the most recent updateUI.
                        onItemClickListener.onClick(SimpleRecyclerViewAdapter.this, position);
                    }
                });
            }
            if (rowConfigurer != null) {
                rowConfigurer.configure(binding, this);
            }
        }

        @Override
        public void updateUI(int position) {
            // Stored first so getCurrentPosition and getCurrentData called during renderRow see
            // the new row.
            this.position = position;

            // Tasks from the previous item are cancelled before rendering so they stop working on
            // this reused binding.
            cancelPostTasks();
            if (rowRenderer != null) {
                final M o = getItem(position);
                // isUpdating reports true only while renderRow runs, so callbacks fired by
                // rendering can tell the change came from it.
                updating = true;
                rowRenderer.renderRow(position, o, binding, this);
                updating = false;
            }
            schedulePostTasks();
        }

        @Override
        public M get(int position) {
            return getItem(position);
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public M getCurrentData() {
            return get(getCurrentPosition());
        }

        @Override
        public List<SimpleAsyncTask> getPostTasks() {
            return postTasks;
        }

        public void setPostTasks(List<SimpleAsyncTask> postTasks) {
            this.postTasks = postTasks;
        }

        @Override
        public boolean isUpdating() {
            return updating;
        }

        @Override
        public boolean hasPrev() {
            return position > 0;
        }

        @Override
        public boolean hasNext() {
            // For example with 5 items, position 4 has no next row.
            return position < getItemCount() - 1;
        }

        /**
         * Cancels with interruption and drops the list, so a holder without a post renderer ends
         * with no tasks.
         */
        protected void cancelPostTasks() {
            if (postTasks != null && !postTasks.isEmpty()) {
                for (AsyncTask asyncTask : postTasks) {
                    asyncTask.cancel(true);
                }
            }
            postTasks = null;
        }

        /**
         * AsyncTask.execute runs an instance only once, so the post renderer must return new task
         * instances on each bind.
         */
        protected void schedulePostTasks() {
            if (postRowRenderer != null) {
                final M o = getItem(position);
                setPostTasks(postRowRenderer.getPostTasks(o, binding, this));
            }
            if (postTasks != null && !postTasks.isEmpty()) {
                for (SimpleAsyncTask asyncTask : postTasks) {
                    asyncTask.execute();
                }
            }
        }
    }
}
