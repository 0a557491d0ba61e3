package com.ixronex.ssp.exception;

/**
 * The server answered, but reported a failure; the message is the server's.
 */
public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
