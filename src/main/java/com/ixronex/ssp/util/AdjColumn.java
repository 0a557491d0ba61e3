/*
 * Describes a database column by table name, column name and data type, and supplies a fixed list
 * of fifteen price columns spread over six tables, each tagged with the TEXT type. Every call to
 * getAdjColumns508 builds new entry objects in a new mutable list, so callers may change the list
 * or the entries' setters without affecting later calls.
 */
package com.ixronex.ssp.util;

import java.util.ArrayList;
import java.util.List;

public class AdjColumn {
    /**
     * Shared by every entry in the fixed list, so changing it changes the data type all fifteen
     * entries report.
     */
    private static final String TEXT_DATA_TYPE = "TEXT";

    /**
     * Entries are grouped by table, and several tables repeat the same column names, so an entry
     * is identified only by its table and column together.
     */
    public static List<AdjColumn> getAdjColumns508() {
        List<AdjColumn> columns = new ArrayList<>();

        columns.add(new AdjColumn("item_price", "unit_price", TEXT_DATA_TYPE));

        columns.add(new AdjColumn("call_card_dtl", "price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("call_card_dtl", "list_price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("call_card_dtl", "loose_price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("call_card_dtl", "case_price", TEXT_DATA_TYPE));

        columns.add(new AdjColumn("call_card_dtl_c", "price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("call_card_dtl_c", "list_price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("call_card_dtl_c", "loose_price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("call_card_dtl_c", "case_price", TEXT_DATA_TYPE));

        columns.add(new AdjColumn("do_inv_dtl", "price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("do_inv_dtl", "list_price", TEXT_DATA_TYPE));

        columns.add(new AdjColumn("sales_odr_dtl", "price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("sales_odr_dtl", "list_price", TEXT_DATA_TYPE));

        columns.add(new AdjColumn("sales_ret_dtl", "price", TEXT_DATA_TYPE));
        columns.add(new AdjColumn("sales_ret_dtl", "list_price", TEXT_DATA_TYPE));

        return columns;
    }

    private String table;
    private String column;
    private String dataType;

    /**
     * No checks are made, so a null or empty argument is stored as given and returned by the
     * matching getter.
     */
    public AdjColumn(String table, String column, String dataType) {
        this.table = table;
        this.column = column;
        this.dataType = dataType;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

}
