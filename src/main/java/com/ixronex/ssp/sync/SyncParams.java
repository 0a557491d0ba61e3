/*
 * An empty class that declares no fields, constants or methods.
 */
package com.ixronex.ssp.sync;

public class SyncParams {
}
