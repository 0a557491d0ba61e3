/*
 * Comparator-style ordering of two items, used with Collections.sort on the fragment's lists.
 */
package com.rallevia.frameworkui.recyclerview.simple;

public interface SimpleDataSorter<M> {

    int sort(final M o1, final M o2);
}
