/*
 * Called with the adapter's newly filtered visible list after each filter pass is published.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import java.util.List;

public interface SimplePostDataFilter<M> {

    void postFilter(final List<M> data);
}
