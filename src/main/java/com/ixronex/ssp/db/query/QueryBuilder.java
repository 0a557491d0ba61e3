/*
 * Collects the parts of one SELECT in lists and joins them only in getQuery: columns, one FROM
 * table, LEFT JOINs in call order, WHERE conditions joined by AND, and ORDER BY terms. Each
 * where() adds its condition and its value together, so the placeholders and getParams() stay in
 * step. from() must be called before getQuery().
 */
package com.ixronex.ssp.db.query;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a SELECT statement; where() values go to "?" placeholders, returned by getParams() in order.
 */
public class QueryBuilder {
    private boolean distinct;
    private final List<String> columns = new ArrayList<>();
    private Table from;
    private final List<Join> joins = new ArrayList<>();
    private final List<String> wheres = new ArrayList<>();
    private final List<String> params = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    public QueryBuilder distinct() {
        distinct = true;
        return this;
    }

    public QueryBuilder select(String... columns) {
        this.columns.addAll(Arrays.asList(columns));
        return this;
    }

    public QueryBuilder from(String table, String alias) {
        from = new Table(table, alias);
        return this;
    }

    /**
     * The condition goes into the SQL as written; none of its values are bound.
     */
    public QueryBuilder leftJoin(String table, String alias, String condition) {
        joins.add(new Join(new Table(table, alias), condition, Join.LEFT));
        return this;
    }

    /**
     * Example: select("a.id").from("item", "a").where("a.status", 1).orderBy("a.code", 0) gives
     * "SELECT a.id FROM item a WHERE a.status = ? ORDER BY a.code ASC" with params ["1"].
     */
    public QueryBuilder where(String column, Object value) {
        wheres.add(column + " = ?");
        params.add(String.valueOf(value));
        return this;
    }

    /** A direction of 0 sorts ascending, any other descending. */
    public QueryBuilder orderBy(String column, int direction) {
        orders.add(column + (direction == 0 ? " ASC" : " DESC"));
        return this;
    }

    public String getQuery() {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (distinct) sql.append("DISTINCT ");
        // With no select() call, every column is selected with "*".
        sql.append(columns.isEmpty() ? "*" : TextUtils.join(", ", columns)).append(" FROM ").append(from.toSql());
        for (Join join : joins) sql.append(" ").append(join.toSql());
        if (!wheres.isEmpty()) sql.append(" WHERE ").append(TextUtils.join(" AND ", wheres));
        if (!orders.isEmpty()) sql.append(" ORDER BY ").append(TextUtils.join(", ", orders));
        return sql.toString();
    }

    public String[] getParams() {
        return params.toArray(new String[0]);
    }
}
