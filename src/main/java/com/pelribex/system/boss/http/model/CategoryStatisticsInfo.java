package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * One category's sales and its share of the total, as "NN.NN%".
 */
public class CategoryStatisticsInfo {

    @SerializedName("name")
    private String name;
    @SerializedName("turnover")
    private double turnover;
    @SerializedName("percentage")
    private String percentage;

    public String getName() {
        return name;
    }

    public double getTurnover() {
        return turnover;
    }

    public String getPercentage() {
        return percentage;
    }
}
