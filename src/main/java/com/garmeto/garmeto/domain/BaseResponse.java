/*
 * Base for every reply. The subclasses add a data field whose type depends on the request, and
 * error is read to judge the outcome.
 */
package com.garmeto.garmeto.domain;

/**
 * Reply envelope: error (0 = ok) and msg. Replies that carry data extend it.
 */
public class BaseResponse {
    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
