package com.lwp.mvp.exception;

/**
 * A failed request: the server's error code (or -1 for a local failure) and its message.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
