/*
 * Checked exception with no message or cause constructors of its own.
 */
package com.ixronex.ssp.sync.exception;

public class SyncDeadlockException extends Exception {
}
