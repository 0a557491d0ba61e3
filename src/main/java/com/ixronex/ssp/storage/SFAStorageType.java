/*
 * Integer codes that SFAStorage.getFolder uses to choose the temp or download subfolder.
 */
package com.ixronex.ssp.storage;

public class SFAStorageType {
    public static final int TEMP = 0;
    public static final int DOWNLOAD = 1;
}
