/*
 * Report shape holding a numeric summary and two trend lists, turnover and flow, with no ranking
 * list. Unlike the other models, its annotation comes from the com.blueware package rather than
 * com.google.gson.
 */
package com.pelribex.system.boss.http.model;

import com.blueware.com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessStatisticsQuery {

    /**
     * Info holds the summary as numbers, not strings.
     */
    @SerializedName("info")
    private Info info;
    @SerializedName("turnoverTrend")
    private List<BusinessStatisticsTurnover> turnoverTrend;
    @SerializedName("flowTrend")
    private List<BusinessStatisticsTraffic> flowTrend;

    public void setInfo(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public void setTurnoverTrend(List<BusinessStatisticsTurnover> turnoverTrend) {
        this.turnoverTrend = turnoverTrend;
    }

    public List<BusinessStatisticsTurnover> getTurnoverTrend() {
        return turnoverTrend;
    }

    public void setFlowTrend(List<BusinessStatisticsTraffic> flowTrend) {
        this.flowTrend = flowTrend;
    }

    public List<BusinessStatisticsTraffic> getFlowTrend() {
        return flowTrend;
    }

}
