/*
 * Receives a tapped row's adapter position and the item shown at it.
 */
package com.rallevia.frameworkui.recyclerview.simple;

public interface SimpleOnItemClickListener<M> {

    void onItemClick(final int position, final M o);
}
