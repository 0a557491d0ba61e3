/*
 * Thrown when a base URL fails validation, before any client is built.
 */
package com.ixronex.ssp.api.exception;

public class InvalidUrlException extends Exception {
    public InvalidUrlException() {
        super();
    }
}
