package com.belsario.newyngt.mvp.model.entity;

/**
 * Result of saving or deleting the user navigation: code "0" is success, status is the text shown.
 */
public class SaveEntity {
    private String code;
    private String status;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
