package com.ixronex.ssp.api;

import com.google.gson.annotations.SerializedName;

/**
 * The page a list answer holds, as the back office reports it.
 */
public class APIPagination {
    private int count;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_pages")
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
