/*
 * Write-only Gson request body for a business query: callers fill the account, the group, the
 * brand, area and store id lists, and the start and end dates, and Gson writes each under its
 * SerializedName key.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 营业查询请求实体类: the filter of MainRequest with a typed start and end date (yyyy-MM-dd).
 */
public class BusinssQueryRequest {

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
     * Unlike MainRequest, there is no dateType, date, category or target.
     */
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The list setters keep the caller's list object, so changing that list later also changes
     * this request.
     */
    public void setBrandIds(ArrayList<String> brandIds) {
        this.brandIds = brandIds;
    }

    public void setAreaIds(ArrayList<String> areaIds) {
        this.areaIds = areaIds;
    }

    public void setMerchantIds(ArrayList<String> merchantIds) {
        this.merchantIds = merchantIds;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
