package com.belsario.newyngt.mvp.model.entity;

/**
 * Portal reply to a navigation save or delete: data, or an error code and message.
 */
public class SaveResponse {
    private SaveEntity data;
    private String error_code;
    private String message;

    public SaveEntity getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }
}
