package com.belsario.newyngt.mvp.model.entity;

/**
 * Reply of a QQ/WeChat login or bind: code "200" signs in as yhm, "40011" asks to bind the account.
 */
public class ThirdLoginResponse {
    private String code;
    private String message;
    private String yhm;
    private String access_token;
    private String bindType;
    private String openId;
    private String nickName;
    private String headImgurl;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getYhm() {
        return yhm;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getBindType() {
        return bindType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }
}
