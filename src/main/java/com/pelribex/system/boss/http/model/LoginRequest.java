package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录请求实体类; an empty request only asks for the current version and skin.
 */
public class LoginRequest {

    @SerializedName("account")
    private String account;
    @SerializedName("password")
    private String password;
    @SerializedName("captcha")
    private String captcha;//验证码

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
