package com.ixronex.ssp.base;

/**
 * Base of the query criteria: an optional page (limit rows from offset); no limit means no paging.
 */
public class SFAQueryCriteria {
    private int limit;
    private int offset;

    public boolean hasPagination() {
        return limit > 0;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
