package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 皮肤: a zip of decoration images at url, shown from startDate to endDate (yyyy-MM-dd); a higher
 * versionCode replaces the saved skin.
 */
public class Skin {

    @SerializedName("versionCode")
    private int versionCode;
    @SerializedName("url")
    private String url;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("systemDate")
    private String systemDate;//服务器当天日期

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSystemDate() {
        return systemDate;
    }
}
