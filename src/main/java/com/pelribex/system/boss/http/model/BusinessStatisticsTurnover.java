/*
 * One point of the turnover trend: a day label and its turnover, both kept as strings exactly as
 * the JSON keys day and turnover supply them.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 营业额趋势
 */

public class BusinessStatisticsTurnover {

    @SerializedName("day")
    private String day;

    @SerializedName("turnover")
    private String turnover;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
}
