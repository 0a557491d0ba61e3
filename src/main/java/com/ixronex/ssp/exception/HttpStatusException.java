package com.ixronex.ssp.exception;

/**
 * The server answered a request with an HTTP status outside 200-299.
 */
public class HttpStatusException extends Exception {
    private final String url;
    private final int code;

    public HttpStatusException(String url, int code) {
        super("HTTP " + code + " " + url);
        this.url = url;
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }
}
