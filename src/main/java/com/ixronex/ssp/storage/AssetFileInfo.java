package com.ixronex.ssp.storage;

/**
 * Name, size in bytes and extension of a file picked through a content URI.
 */
public class AssetFileInfo {
    private final String fileName;
    private final long size;
    private final String ext;

    public AssetFileInfo(String fileName, long size, String ext) {
        this.fileName = fileName;
        this.size = size;
        this.ext = ext;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public String getExt() {
        return ext;
    }
}
