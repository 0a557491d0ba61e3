/*
 * Checked exception that wraps the failure raised while reading an asset.
 */
package com.ixronex.ssp.asset;

public class AssetException extends Exception {
    public AssetException(Exception e) {
        super(e);
    }
}
