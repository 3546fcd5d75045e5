package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 品类销售统计: the total after discount and one entry per category, the largest share first.
 */
public class CategoryStatistics {

    @SerializedName("total")
    private double total;
    @SerializedName("items")
    private List<CategoryStatisticsInfo> categoryStatisticsInfos;

    public double getTotal() {
        return total;
    }

    public List<CategoryStatisticsInfo> getCategoryStatisticsInfos() {
        return categoryStatisticsInfos;
    }
}
