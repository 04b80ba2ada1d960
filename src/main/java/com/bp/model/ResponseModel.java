package com.bp.model;

/** The server's {code, msg, result} answer; code 0 is success. */
public class ResponseModel {
    public int code = -1;
    public String message;
    public String result;

    public boolean success() {
        return code == 0;
    }
}
