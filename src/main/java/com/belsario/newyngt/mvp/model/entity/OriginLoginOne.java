package com.belsario.newyngt.mvp.model.entity;

/**
 * Portal login reply: data, or an error code and message.
 */
public class OriginLoginOne {
    private OriginToken data;
    private String error_code;
    private String message;

    public OriginToken getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }
}
