/*
 * Gson request body for a report call: the filter fields have getters and setters, while dateType,
 * startDate, endDate, date, category and target have only setters.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 报表请求实体类: the filter (account, group, brands, areas, stores) and the period of a report call.
 */
public class MainRequest {

    @SerializedName("account")
    private String account;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("brandIds")
    private ArrayList<String> brandIds;
    @SerializedName("areaIds")
    private ArrayList<String> areaIds;
    @SerializedName("merchantIds")
    private ArrayList<String> merchantIds;
    /**
     * 1 = by day (day and week), 2 = by month (month, quarter and year).
     */
    @SerializedName("dateType")
    private int dateType;
    /**
     * startDate, endDate and date are plain strings, so their format is whatever the caller
     * writes.
     */
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("date")
    private String date;
    /**
     * category and target are free strings set by the caller and never read back here, since they
     * have no getters.
     */
    @SerializedName("category")
    private String category;
    @SerializedName("target")
    private String target;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ArrayList<String> getBrandIds() {
        return brandIds;
    }

    /**
     * Setters keep the caller's list object itself, so later changes to that list show up in this
     * request.
     */
    public void setBrandIds(ArrayList<String> brandIds) {
        this.brandIds = brandIds;
    }

    public ArrayList<String> getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(ArrayList<String> areaIds) {
        this.areaIds = areaIds;
    }

    public ArrayList<String> getMerchantIds() {
        return merchantIds;
    }

    public void setMerchantIds(ArrayList<String> merchantIds) {
        this.merchantIds = merchantIds;
    }

    /**
     * Being an int, dateType is 0 until this is called, and it is sent as 0 in that case.
     */
    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
