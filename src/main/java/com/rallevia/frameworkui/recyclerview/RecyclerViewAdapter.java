/*
 * Abstract recycler adapter that holds its items and can reserve an optional header slot and
 * footer slot. Binding item holders is split into an immediate updateUI and a deferred lazyLoad:
 * lazyLoad runs at once while the list is idle, and otherwise the holder is queued until
 * getScrollListener's listener sees scrolling stop. The scroll listener must be added to the
 * RecyclerView, or idle stays true.
 */
package com.rallevia.frameworkui.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerViewAdapter<I> extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public interface OnItemClickListener {
        void onClick(RecyclerViewAdapter recyclerViewAdapter, int index);
    }

    protected OnItemClickListener onItemClickListener;

    protected List<I> oList;
    /**
     * Both fields start as the same list. Mutators write oList and point mList back at it, so any
     * other list assigned to mList is dropped by the next mutation.
     */
    protected List<I> mList = oList = new ArrayList<>();

    protected View header;
    protected View footer;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public I getItem(int position) {
        return mList.get(position);
    }

    public void setData(Collection<I> collection) {
        oList.clear();
        oList.addAll(collection);
        mList = oList;
        notifyDataSetChanged();
    }

    public void clear() {
        oList.clear();
        mList = oList;
        notifyDataSetChanged();
    }

    public void add(I item) {
        oList.add(item);
        mList = oList ;
        notifyDataSetChanged();
    }

    public void remove(int index) {
        oList.remove(index);
        mList = oList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the header and footer slots: three items plus both views gives 5.
        int size = mList.size();
        if (header != null) {
            size ++;
        }
        if (footer != null) {
            size ++;
        }
        return size;
    }

    public int size() {
        return this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && header != null) {
            return TYPE_HEADER;
        } else if (footer != null && position == (getItemCount() - 1)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewAdapter.ViewHolder) {
            RecyclerViewAdapter.ViewHolder itemHolder = (RecyclerViewAdapter.ViewHolder) holder;
            // The adapter position is passed as-is, so with a header the first item arrives as
            // position 1.
            itemHolder.updateUI(position);
            if (idle) {
                itemHolder.lazyLoad();
                lazyLoadList.remove(itemHolder);
            } else {
                // Queued at most once, so a rebind during scrolling does not load twice.
                if (!lazyLoadList.contains(itemHolder)) {
                    lazyLoadList.add(itemHolder);
                }
            }
        }
    }

    public void setHeader(View view) {
        header = view;
    }

    public void setFooter(View view) {
        footer = view;
    }

    /**
     * Inner class rather than static, so instances need an enclosing adapter; only holders of this
     * type take part in updateUI and lazy loading.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void updateUI(int position) {}
        public void lazyLoad() {}
    }

    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private boolean idle = true;
    private List<ViewHolder> lazyLoadList = new ArrayList<>();

    /**
     * Returns a new listener on each call.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                if (idle) {
                    lazyLoad();
                }
            }
        };
    }

    protected void lazyLoad() {
        // Drains the queue from the front and stops early if scrolling starts again during the
        // loop.
        while (lazyLoadList.size() > 0 && idle) {
            RecyclerViewAdapter.ViewHolder itemHolder = lazyLoadList.get(0);
            itemHolder.lazyLoad();
            lazyLoadList.remove(itemHolder);
        }
    }
}
