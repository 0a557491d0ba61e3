package com.ixronex.ssp.printing.usb;

/**
 * An image to print, as stored among the system files: its code, file name and content (the src
 * column, hex text). Built from the code alone when no stored file matches, so it has no content.
 */
public class PrintFile {
    private String code;
    private String fileName;
    private String content;

    public PrintFile(String code) {
        this(code, null, null);
    }

    public PrintFile(String code, String fileName, String content) {
        this.code = code;
        this.fileName = fileName;
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContent() {
        return content;
    }
}
