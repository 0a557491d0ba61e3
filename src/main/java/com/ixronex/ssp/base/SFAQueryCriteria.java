package com.ixronex.ssp.base;

/**
 * Base of the query criteria: the page of rows to read, as a limit and an offset. A criteria
 * without a limit reads every row.
 */
public class SFAQueryCriteria {
    protected int limit;
    protected int offset;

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
