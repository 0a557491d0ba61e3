/*
 * Adapter callbacks for reaching the list bottom or pulling to refresh.
 */
package com.ixronex.ssp.lemon;

public interface SqliteAdapterListener {
    public void onScrollToBottom();
    public void onPullUpToRefresh();
}
