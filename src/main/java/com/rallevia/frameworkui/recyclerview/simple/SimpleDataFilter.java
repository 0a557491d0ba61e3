/*
 * Decides whether one item matches the search text; the adapter keeps items for which it returns
 * true.
 */
package com.rallevia.frameworkui.recyclerview.simple;

public interface SimpleDataFilter<M> {

    boolean filter(final String filter, final M o);
}
