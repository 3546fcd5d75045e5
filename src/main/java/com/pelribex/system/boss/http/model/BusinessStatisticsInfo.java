/*
 * Summary figures for four periods (today, yesterday, this month and last month), each with
 * turnover, traffic and spend values read from JSON as strings. The accessors come first and the
 * annotated fields last. Field order does not matter to Gson, which maps each field by its
 * annotation key.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商家数据汇总详情
 */

public class BusinessStatisticsInfo {

    /**
     * Each getter and setter pair reads or writes one annotated field below by plain assignment,
     * with no parsing or formatting of the string value.
     */
    public String getTodayTurnover() {
        return todayTurnover;
    }

    public void setTodayTurnover(String todayTurnover) {
        this.todayTurnover = todayTurnover;
    }

    public String getTodayTraffic() {
        return todayTraffic;
    }

    public void setTodayTraffic(String todayTraffic) {
        this.todayTraffic = todayTraffic;
    }

    public String getTodaySpend() {
        return todaySpend;
    }

    public void setTodaySpend(String todaySpend) {
        this.todaySpend = todaySpend;
    }

    public String getYesterdayTurnover() {
        return yesterdayTurnover;
    }

    public void setYesterdayTurnover(String yesterdayTurnover) {
        this.yesterdayTurnover = yesterdayTurnover;
    }

    public String getYesterdayTraffic() {
        return yesterdayTraffic;
    }

    public void setYesterdayTraffic(String yesterdayTraffic) {
        this.yesterdayTraffic = yesterdayTraffic;
    }

    public String getYesterdaySpend() {
        return yesterdaySpend;
    }

    public void setYesterdaySpend(String yesterdaySpend) {
        this.yesterdaySpend = yesterdaySpend;
    }

    public String getCurrentMonthTurnover() {
        return currentMonthTurnover;
    }

    public void setCurrentMonthTurnover(String currentMonthTurnover) {
        this.currentMonthTurnover = currentMonthTurnover;
    }

    public String getCurrentMonthTraffic() {
        return currentMonthTraffic;
    }

    public void setCurrentMonthTraffic(String currentMonthTraffic) {
        this.currentMonthTraffic = currentMonthTraffic;
    }

    public String getCurrentMonthSpend() {
        return currentMonthSpend;
    }

    public void setCurrentMonthSpend(String currentMonthSpend) {
        this.currentMonthSpend = currentMonthSpend;
    }

    public String getLastMonthTurnover() {
        return lastMonthTurnover;
    }

    public void setLastMonthTurnover(String lastMonthTurnover) {
        this.lastMonthTurnover = lastMonthTurnover;
    }

    public String getLastMonthTraffic() {
        return lastMonthTraffic;
    }

    public void setLastMonthTraffic(String lastMonthTraffic) {
        this.lastMonthTraffic = lastMonthTraffic;
    }

    public String getLastMonthSpend() {
        return lastMonthSpend;
    }

    public void setLastMonthSpend(String lastMonthSpend) {
        this.lastMonthSpend = lastMonthSpend;
    }

    /**
     * All figures arrive as strings, so callers parse them and must cope with null, empty or
     * non-numeric values. Field names say today/traffic/spend while the JSON keys use
     * day/flow/consume.
     */
    @SerializedName("dayTurnover")
    private String todayTurnover;
    @SerializedName("dayFlow")
    private String todayTraffic;
    /**
     * dayConsume holds the spend figure; all four spend keys in the JSON end in Consume.
     */
    @SerializedName("dayConsume")
    private String todaySpend;

    /**
     * In yesterday's group the turnover name is the same in Java and JSON, but flow and consume
     * still become traffic and spend.
     */
    @SerializedName("yesterdayTurnover")
    private String yesterdayTurnover;
    @SerializedName("yesterdayFlow")
    private String yesterdayTraffic;
    @SerializedName("yesterdayConsume")
    private String yesterdaySpend;

    /**
     * The JSON uses month for the current month, while the Java names add current to set it apart
     * from the lastMonth fields below.
     */
    @SerializedName("monthTurnover")
    private String currentMonthTurnover;
    @SerializedName("monthFlow")
    private String currentMonthTraffic;
    @SerializedName("monthConsume")
    private String currentMonthSpend;

    /**
     * Last-month keys repeat the month keys with a lastMonth prefix; a missing key leaves the
     * matching getter returning null.
     */
    @SerializedName("lastMonthTurnover")
    private String lastMonthTurnover;
    @SerializedName("lastMonthFlow")
    private String lastMonthTraffic;
    @SerializedName("lastMonthConsume")
    private String lastMonthSpend;
}
