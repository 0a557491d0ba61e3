package com.ixronex.ssp.exception;

/**
 * A local table no longer matches the server's; the message names the table.
 */
public class TableOutOfSyncException extends Exception {
    public TableOutOfSyncException(String tableName) {
        super(tableName);
    }
}
