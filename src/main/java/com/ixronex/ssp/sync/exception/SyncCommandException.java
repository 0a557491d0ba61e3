/*
 * Checked exception for sync command failures, built empty, with a message, or wrapping a cause.
 */
package com.ixronex.ssp.sync.exception;

public class SyncCommandException extends Exception {
    public SyncCommandException() {
        super();
    }

    public SyncCommandException(String message) {
        super(message);
    }

    public SyncCommandException(Throwable e) {
        super(e);
    }
}
