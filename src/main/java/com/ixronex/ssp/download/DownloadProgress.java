package com.ixronex.ssp.download;

import java.io.File;

/**
 * The state of a document download and, once done, the downloaded file.
 */
public class DownloadProgress {
    private int status;
    private File file;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
