package com.ixronex.ssp.api;

/**
 * The envelope of every back-office answer: status 1 is success, else message tells why.
 */
public class APIResponse<T> {
    private int status;
    private String message;
    private T data;
    private APIPagination pagination;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public APIPagination getPagination() {
        return pagination;
    }
}
