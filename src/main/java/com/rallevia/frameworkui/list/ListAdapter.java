/*
 * Abstract list adapter that keeps its items in a private list and reports them to the list view.
 * Each mutator changes the list and then calls notifyDataSetChanged so the view redraws. getView
 * builds a row in two steps: initLoad returns the view, then postLoad fills it.
 */
package com.rallevia.frameworkui.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListAdapter<I> extends BaseAdapter {
    private List<I> mList = new ArrayList<>();

    @Override
    public int getCount() {
        return mList.size();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void add(I item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Clears before copying, so the adapter holds exactly the collection's items in its iteration
     * order.
     */
    public void setData(Collection<I> collection) {
        mList.clear();
        mList.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public I getItem(int position) {
        return mList.get(position);
    }

    public void delete(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items are deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = initLoad(position, convertView, parent);
        postLoad(position, v, parent);
        return v;
    }

    /**
     * Subclasses must override this to create or reuse a row view, because the default returns
     * null.
     */
    protected View initLoad(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected void postLoad(int position, View v, ViewGroup parent) {

    }
}
