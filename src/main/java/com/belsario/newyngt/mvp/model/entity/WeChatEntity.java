/*
 * Read-only holder of a WeChat pay order; its six string fields are filled by JSON parsing, as
 * there are no setters or constructor taking them.
 */
package com.belsario.newyngt.mvp.model.entity;

/**
 * WeChat pay order handed over by a page.
 */
public class WeChatEntity {
    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    /**
     * timestamp is a string, kept as the page sent it.
     */
    private String timestamp;
    private String signature;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }
}
