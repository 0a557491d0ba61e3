/*
 * Subclasses supply prepareFilter, which turns the typed text into a filter value once per pass,
 * and passesFilter, which tests each object against it. Filtering always runs over the full list
 * from construction, so narrowing and then widening the text brings objects back.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayAdapter whose filter keeps the objects that pass the subclass's test; an empty text shows all.
 */
public abstract class FilterableAdapter<ObjectType, FilterType> extends ArrayAdapter<ObjectType> {
    /**
     * Master list that filtering reads; the adapter holds its own copy, so clear and addAll in
     * publishResults never change this one.
     */
    private final List<ObjectType> allObjects;

    public FilterableAdapter(Context context, int resource, List<ObjectType> objects) {
        super(context, resource, new ArrayList<>(objects));
        allObjects = new ArrayList<>(objects);
    }

    protected abstract FilterType prepareFilter(CharSequence charSequence);

    protected abstract boolean passesFilter(ObjectType object, FilterType filter);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<ObjectType> passed = new ArrayList<>();
                if (text == null || text.length() == 0) {
                    passed.addAll(allObjects);
                } else {
                    // Prepared once here rather than for each object.
                    FilterType filter = prepareFilter(text);
                    for (ObjectType object : allObjects) {
                        if (passesFilter(object, filter)) passed.add(object);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = passed;
                results.count = passed.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // The displayed list is replaced whole by the passed objects, in their original
                // order.
                clear();
                addAll((List<ObjectType>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
