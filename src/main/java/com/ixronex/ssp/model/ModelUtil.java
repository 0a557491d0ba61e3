/*
 * Reads chosen map entries in key order as strings, one per next call, until every requested key
 * has been read.
 */
package com.ixronex.ssp.model;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelUtil {

    public static FieldIterator fieldIterator(Map<String, ?> model, String... fields){
        return new FieldIterator(model, Arrays.asList(fields));
    }

    public static class FieldIterator implements Iterator<String> {

        private Map<String, ?> model;
        private int current = 0;
        private List<String> fieldKeys;

        FieldIterator(Map<String, ?> model, List<String> fieldKeys) {
            this.model = model;
            this.fieldKeys = fieldKeys;
        }

        @Override
        public String next() {
            // current advances before the lookup, so a call past the last key throws from
            // List.get. A missing key and a null value both give null: keys a, b on {a=1} yield
            // "1" then null.
            Object next = model.get(fieldKeys.get(current++));
            return next != null ? next.toString() : null;
        }

        @Override
        public boolean hasNext() {
            return current < fieldKeys.size();
        }
    }
}
