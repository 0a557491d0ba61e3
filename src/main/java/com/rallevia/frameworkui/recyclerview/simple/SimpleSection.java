/*
 * Receives each item of a loaded or filtered list, before that list is sorted.
 */
package com.rallevia.frameworkui.recyclerview.simple;

public interface SimpleSection<M> {

    void setSection(final M item);
}
