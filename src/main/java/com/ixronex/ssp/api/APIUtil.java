/*
 * Copies an HTTP response body into a file in fixed-size chunks.
 */
package com.ixronex.ssp.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class APIUtil {
    private static final int BUFFER_SIZE = 2048;

    /**
     * The target file is overwritten, not appended to. Each read takes at most 2048 bytes, so a
     * 5000-byte body needs at least three writes.
     */
    public static void downloadTo(File targetFile, ResponseBody responseBody) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;
        IOException ex = null;
        int read;

        try {
            is = responseBody.byteStream();
            os = new FileOutputStream(targetFile);

            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                os.flush();
            }
        } catch (IOException e) {
            // The IOException is held until both streams are closed, then rethrown.
            ex = e;
        } finally {
            if (is != null) {
                is.close();
            }

            if (os != null) {
                os.close();
            }
        }

        if (ex != null) {
            throw ex;
        }
    }
}
