/*
 * Gson model of one store turnover ranking row; the turnover stays text as the server sends it.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 门店营业额排行
 */
public class BusinessStatisticsRank {

    @SerializedName("name")
    private String name;

    @SerializedName("turnover")
    private String turnover;

    public String getName() {
        return name;
    }

    public String getTurnover() {
        return turnover;
    }
}
