package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录结果: error code, the user's code and filters, store expiry notices, and the current app
 * version and skin. Persisted with plain Gson inside UserInfo.
 */
public class Login {

    /**
     * 100 success; 101 unknown account or wrong password; 102 account locked; 103 account expired;
     * 104 captcha required; 105 wrong captcha; 106 this app version is no longer allowed.
     */
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("code")
    private String code;//用户编码
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("brands")
    private List<Brand> brands;
    @SerializedName("areas")
    private List<Area> areas;
    @SerializedName("merchants")
    private List<Merchant> merchants;
    @SerializedName("functions")
    private ArrayList<Function> functions;
    @SerializedName("advertising")
    private List<String> advertising;
    @SerializedName("notExpired")
    private List<ExpiredName> notExpired;//即将过期
    @SerializedName("expired")
    private List<ExpiredName> expired;//已过期
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    @SerializedName("skin")
    private Skin skin;

    public int getErrorCode() {
        return errorCode;
    }

    public String getCode() {
        return code;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public ArrayList<Function> getFunctions() {
        return functions;
    }

    public List<String> getAdvertising() {
        return advertising;
    }

    public List<ExpiredName> getNotExpired() {
        return notExpired;
    }

    public List<ExpiredName> getExpired() {
        return expired;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public Skin getSkin() {
        return skin;
    }
}
