package com.belsario.newyngt.mvp.model.entity;

/**
 * Wrapper of the base server's replies: code 0 with data is success, else msg.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
