/*
 * Supplies the full item list; SimpleViewModel calls it on a background thread.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import java.util.List;

public interface SimpleDataSource<M> {

    List<M> loadData();
}
