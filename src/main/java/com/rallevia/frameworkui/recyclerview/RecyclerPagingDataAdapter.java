/*
 * Paging adapter base that only stores an item click listener typed to the model; subclasses
 * decide when to call it, since nothing here invokes it.
 */
package com.rallevia.frameworkui.recyclerview;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPagingDataAdapter<M, VH extends RecyclerView.ViewHolder> extends PagingDataAdapter<M, VH> {
    public interface OnItemClickListener<M> {
        void onClick(M item, int position);
    }

    protected OnItemClickListener<M> onItemClickListener;

    public RecyclerPagingDataAdapter(DiffUtil.ItemCallback<M> diffCallback) {
        super(diffCallback);
    }

    public OnItemClickListener<M> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<M> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
