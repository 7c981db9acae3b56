package com.belsario.newyngt.mvp.model.entity;

/**
 * QQ and WeChat app ids of a school; code "200" when found.
 */
public class WxQQEntity {
    private String code;
    private String qq;
    private String weixin;

    public String getCode() {
        return code;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }
}
