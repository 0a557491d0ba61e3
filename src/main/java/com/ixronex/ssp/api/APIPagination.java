package com.ixronex.ssp.api;

/**
 * The page a list answer holds, as the back office reports it.
 */
public class APIPagination {
    private int count;
    private int currentPage;
    private int totalPages;

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
