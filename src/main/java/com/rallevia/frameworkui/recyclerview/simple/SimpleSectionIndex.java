/*
 * Callback contract that sets a section index from a model.
 */
package com.rallevia.frameworkui.recyclerview.simple;

public interface SimpleSectionIndex<M> {
    void setSectionIndex(M model);
}
