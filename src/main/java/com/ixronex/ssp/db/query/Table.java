package com.ixronex.ssp.db.query;

/**
 * A table of a query with its optional alias.
 */
public class Table {
    private final String name;
    private final String alias;

    public Table(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String toSql() {
        return alias == null || alias.isEmpty() ? name : name + " " + alias;
    }
}
