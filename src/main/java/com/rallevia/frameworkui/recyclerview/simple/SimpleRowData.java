/*
 * A row's view of its holder: the bound position and item, neighbour checks, post tasks and
 * whether rendering is in progress.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import java.util.List;

public interface SimpleRowData<M> {

    M get(int position);

    int getCurrentPosition();

    M getCurrentData();

    List<SimpleAsyncTask> getPostTasks();

    boolean isUpdating();

    boolean hasPrev();

    boolean hasNext();
}
