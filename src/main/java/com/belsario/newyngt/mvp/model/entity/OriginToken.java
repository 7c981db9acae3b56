package com.belsario.newyngt.mvp.model.entity;

/**
 * The data of a portal login: a token on code "200", else a status text, a password-change address (40010) or a phone-registration address (40021).
 */
public class OriginToken {
    private String code;
    private String access_token;
    private String status;
    private String modifyPwdUrl;
    private String directUrl;
    private String yhm;

    public String getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getStatus() {
        return status;
    }

    public String getModifyPwdUrl() {
        return modifyPwdUrl;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public String getYhm() {
        return yhm;
    }
}
