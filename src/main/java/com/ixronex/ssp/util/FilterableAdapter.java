package com.ixronex.ssp.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Array adapter whose filter keeps the objects that pass the subclass's test against the filter
 * text, prepared once per filtering. An empty text keeps every object.
 */
public abstract class FilterableAdapter<ObjectType, FilterType> extends ArrayAdapter<ObjectType> {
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
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ObjectType> kept = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    kept.addAll(allObjects);
                } else {
                    FilterType filter = prepareFilter(constraint);
                    for (ObjectType object : allObjects) {
                        if (passesFilter(object, filter)) {
                            kept.add(object);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<ObjectType>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
