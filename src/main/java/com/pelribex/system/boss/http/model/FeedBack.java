package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 意见反馈结果: code "200" means the feedback was kept.
 */
public class FeedBack {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
