/*
 * Checked exception for upload failures, built empty, with a message, or wrapping a cause.
 */
package com.ixronex.ssp.sync.exception;

public class SyncUploadException extends Exception {
    public SyncUploadException() {
    }

    public SyncUploadException(String message) {
        super(message);
    }

    public SyncUploadException(Throwable e) {
        super(e);
    }
}
