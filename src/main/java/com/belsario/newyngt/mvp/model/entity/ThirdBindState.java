package com.belsario.newyngt.mvp.model.entity;

/**
 * Whether the account is bound to QQ (sfbdsjqq) and WeChat (sfbdsjwx).
 */
public class ThirdBindState {
    private String code;
    private String sfbdsjqq;
    private String sfbdsjwx;

    public String getCode() {
        return code;
    }

    public String getSfbdsjqq() {
        return sfbdsjqq;
    }

    public String getSfbdsjwx() {
        return sfbdsjwx;
    }
}
