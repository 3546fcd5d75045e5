/*
 * Holds the service base addresses that Gson fills from a JSON object, one string per module key
 * such as F1REG or F1NOTIF. Callers read the address for a module through the matching getter.
 * Every field stays null until it is set or is present in the JSON.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 请求URL配置实体类
 */

public class BaseUrl {

    @SerializedName("F1REG")
    private String f1reg;//用户模块
    @SerializedName("F1NOTIF")
    private String f1notif;//公告模块
    @SerializedName("F1UPFILE")
    private String f1upfile;//意见模块
    /**
     * The Java name differs from its JSON key ALILBZS, so the field can be renamed freely, but the
     * annotation value must keep matching the server key.
     */
    @SerializedName("ALILBZS")
    private String glztcUrl;//管理站台
    @SerializedName("F1UPPROVER")
    private String f1upprover;//管理员模块
    @SerializedName("F1UPMCINFO")
    private String f1upmcinfo;//app，h5公用的微官网相关

    public String getF1upprover() {
        return f1upprover;
    }

    public void setF1upprover(String f1upprover) {
        this.f1upprover = f1upprover;
    }

    public String getF1reg() {
        return f1reg;
    }

    public void setF1reg(String f1reg) {
        this.f1reg = f1reg;
    }

    public String getF1notif() {
        return f1notif;
    }

    public void setF1notif(String f1notif) {
        this.f1notif = f1notif;
    }

    public String getF1upfile() {
        return f1upfile;
    }

    public void setF1upfile(String f1upfile) {
        this.f1upfile = f1upfile;
    }

    public String getGlztcUrl() {
        return glztcUrl;
    }

    public void setGlztcUrl(String glztcUrl) {
        this.glztcUrl = glztcUrl;
    }

    public String getF1upmcinfo() {
        return f1upmcinfo;
    }

    public void setF1upmcinfo(String f1upmcinfo) {
        this.f1upmcinfo = f1upmcinfo;
    }
}
