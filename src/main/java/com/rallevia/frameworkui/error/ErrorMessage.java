package com.rallevia.frameworkui.error;

import java.util.ArrayList;
import java.util.List;

/**
 * An error as a code, an optional message and the parameters that a screen formats into its text.
 * Code 0 means no particular error; a message alone keeps code 0.
 */
public class ErrorMessage {
    private final int code;
    private final String message;
    private final List<Object> params = new ArrayList<>();

    public ErrorMessage(int code) {
        this(code, null);
    }

    public ErrorMessage(String message) {
        this(0, message);
    }

    public ErrorMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parameters in the order they were added.
     */
    public List<Object> getParams() {
        return params;
    }

    public void addParam(Object param) {
        params.add(param);
    }
}
