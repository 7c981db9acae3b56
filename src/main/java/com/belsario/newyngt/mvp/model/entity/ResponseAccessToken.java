package com.belsario.newyngt.mvp.model.entity;

/**
 * Reply of the account-password token request; code "40003" marks a refused account.
 */
public class ResponseAccessToken {
    private String code;
    private String access_token;
    private String message;

    public String getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getMessage() {
        return message;
    }
}
