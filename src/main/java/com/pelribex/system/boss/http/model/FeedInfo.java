/*
 * Feedback body mapped to the JSON keys loginId, contact and content and filled through plain
 * setters whose names drop the m prefix the fields carry. With default Gson settings, an unset
 * field is left out of the output rather than written as null.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 提交意见反馈实体类
 */
public class FeedInfo {

    //登录名
    @SerializedName("loginId")
    private String mLoginId;

    //手机号
    @SerializedName("contact")
    private String mContact;

    //反馈内容
    @SerializedName("content")
    private String content;

    public String getLoginId() {
        return mLoginId;
    }

    public void setLoginId(String loginId) {
        this.mLoginId = loginId;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
