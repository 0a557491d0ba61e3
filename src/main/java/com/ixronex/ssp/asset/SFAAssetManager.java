/*
 * Reads a whole file from the app's bundled assets into a String, and rethrows any IOException as
 * an AssetException.
 */
package com.ixronex.ssp.asset;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SFAAssetManager {
    public static String readFile(Context context, String filePath) throws AssetException {
        try {
            InputStream is = context.getAssets().open(filePath);
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer);
            is.close();
            return json;
        } catch (IOException ex) {
            throw new AssetException(ex);
        }
    }
}
