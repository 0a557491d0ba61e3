package com.ixronex.ssp.report.web;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A generated web report: its type ("HTML", loaded by the view from the parameters, or "PDF",
 * downloaded into a file), the parameters sent to the server in the order they were put, and the
 * downloaded file.
 */
public class WebReport {
    private String type;
    private Map<String, Object> params = new LinkedHashMap<>();
    private File file;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
