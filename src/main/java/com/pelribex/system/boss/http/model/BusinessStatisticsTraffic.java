/*
 * Gson model of one traffic trend point; the JSON key "flow" fills the traffic field, kept as
 * text.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 客流趋势
 */
public class BusinessStatisticsTraffic {

    @SerializedName("day")
    private String day;

    @SerializedName("flow")
    private String traffic;

    public String getDay() {
        return day;
    }

    public String getTraffic() {
        return traffic;
    }
}
