/*
 * Keeps a private list of the chosen items in step with its child rows. setData replaces both
 * together, and delete removes the same index from each, so an item's list position matches its
 * row's view index. The listener, when one is set, is told the index the item had and the item
 * itself, after both removals are done.
 */
package com.ixronex.ssp.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixronex.ssp.activities.databinding.FilterListSubviewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of the filter values chosen so far, one row each with its label and a delete
 * button. Deleting a row removes it and tells the listener which item went.
 */
public class FilterList extends LinearLayout {
    private final List<FilterListItem> items = new ArrayList<>();
    private DeleteListItemListener deleteListItemListener;

    public FilterList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<FilterListItem> data) {
        // Copies the given items, so later changes to the caller's list do not touch these rows.
        items.clear();
        items.addAll(data);
        removeAllViews();
        for (FilterListItem item : items) {
            FilterListSubviewBinding row = FilterListSubviewBinding.inflate(LayoutInflater.from(getContext()), this, false);
            row.itemLbl.setText(item.getLabel());
            // Each button captures its own item, not a position, so a row still deletes the right
            // entry after earlier rows have been removed.
            row.deleteBtn.setOnClickListener(v -> delete(item));
            addView(row.getRoot());
        }
    }

    protected void delete(FilterListItem item) {
        // FilterListItem does not override equals, so indexOf matches by identity; the lambda
        // passes the same object that setData added, so it is found.
        int position = items.indexOf(item);
        items.remove(position);
        // Removing at one position from both the list and the views keeps them aligned; the
        // listener then gets the index the item had before removal.
        removeViewAt(position);
        if (deleteListItemListener != null) {
            deleteListItemListener.onDelete(position, item);
        }
    }

    public void setDeleteListItemListener(DeleteListItemListener deleteListItemListener) {
        this.deleteListItemListener = deleteListItemListener;
    }

    public interface DeleteListItemListener {
        void onDelete(int position, FilterListItem item);
    }
}
