/*
 * Gson model of comparison values across nine periods, each held as text as the server formats it,
 * in three groups: a current period and two earlier ones.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 经营指标对比: one indicator over the compared periods, one entry per function tab.
 */
public class PaymentComparison {

    /**
     * Day group: the day's value, yesterday's, and the same weekday last week.
     */
    @SerializedName("day")
    private String day;
    @SerializedName("yesterday")
    private String yesterday;
    @SerializedName("lastWeekDay")
    private String lastWeekDay;//上周同日
    /**
     * Month group: this month, last month, and the same month last year.
     */
    @SerializedName("month")
    private String month;
    @SerializedName("lastMonth")
    private String lastMonth;
    @SerializedName("lastYearMonth")
    private String lastYearMonth;//去年同月
    /**
     * Year group: this year, last year, and the year before.
     */
    @SerializedName("year")
    private String year;
    @SerializedName("lastYear")
    private String lastYear;
    @SerializedName("beforeLastYear")
    private String beforeLastYear;

    public String getDay() {
        return day;
    }

    public String getYesterday() {
        return yesterday;
    }

    public String getLastWeekDay() {
        return lastWeekDay;
    }

    public String getMonth() {
        return month;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public String getLastYearMonth() {
        return lastYearMonth;
    }

    public String getYear() {
        return year;
    }

    public String getLastYear() {
        return lastYear;
    }

    public String getBeforeLastYear() {
        return beforeLastYear;
    }
}
