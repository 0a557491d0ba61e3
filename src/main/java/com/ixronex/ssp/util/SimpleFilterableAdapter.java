/*
 * Filters an adapter's items by a case-insensitive prefix match on each item's description.
 */
package com.ixronex.ssp.util;

import android.content.Context;

import com.ixronex.ssp.object.ItemGroupObject;

import java.util.List;

public class SimpleFilterableAdapter<ObjectType> extends FilterableAdapter<ObjectType, String> {
    public SimpleFilterableAdapter(Context context, int resource, List<ObjectType> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String prepareFilter(CharSequence charSequence) {
        return charSequence.toString().toLowerCase();
    }

    /**
     * Casts every item to ItemGroupObject, so the list must hold only that type. An empty query
     * passes all items, since any string starts with an empty one.
     */
    @Override
    protected boolean passesFilter(ObjectType object, String filter) {
        boolean passed = false;

        if (((ItemGroupObject) object).getDesc().toString().toLowerCase().startsWith(filter) ) {
            passed = true;
        }

        return passed;
    }

}
