/*
 * Top-level business report parsed from JSON: one summary object plus three lists, for turnover
 * trend, flow trend and ranking, each mapped to its own model type by its annotated key. The
 * getters return the parsed lists themselves, so a change one caller makes is seen by every other
 * holder of this object. Any key absent from the JSON leaves its field null rather than an empty
 * list.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 经营统计报表
 */

public class BusinessStatistics {

    @SerializedName("info")
    private BusinessStatisticsInfo businessStatisticsInfo;
    @SerializedName("turnoverTrend")
    private ArrayList<BusinessStatisticsTurnover> businessStatisticsTurnovers;
    /**
     * The JSON key flowTrend maps to the traffic list; callers must null-check each list before
     * iterating it.
     */
    @SerializedName("flowTrend")
    private ArrayList<BusinessStatisticsTraffic> businessStatisticsTraffics;
    @SerializedName("ranking")
    private ArrayList<BusinessStatisticsRank> businessStatisticsRanks;


    public BusinessStatisticsInfo getBusinessStatisticsInfo() {
        return businessStatisticsInfo;
    }

    public void setBusinessStatisticsInfo(BusinessStatisticsInfo businessStatisticsInfo) {
        this.businessStatisticsInfo = businessStatisticsInfo;
    }

    public ArrayList<BusinessStatisticsTurnover> getBusinessStatisticsTurnovers() {
        return businessStatisticsTurnovers;
    }

    public void setBusinessStatisticsTurnovers(ArrayList<BusinessStatisticsTurnover> businessStatisticsTurnovers) {
        this.businessStatisticsTurnovers = businessStatisticsTurnovers;
    }

    public ArrayList<BusinessStatisticsTraffic> getBusinessStatisticsTraffics() {
        return businessStatisticsTraffics;
    }

    public void setBusinessStatisticsTraffics(ArrayList<BusinessStatisticsTraffic> businessStatisticsTraffics) {
        this.businessStatisticsTraffics = businessStatisticsTraffics;
    }

    public ArrayList<BusinessStatisticsRank> getBusinessStatisticsRanks() {
        return businessStatisticsRanks;
    }

    public void setBusinessStatisticsRanks(ArrayList<BusinessStatisticsRank> businessStatisticsRanks) {
        this.businessStatisticsRanks = businessStatisticsRanks;
    }
}
