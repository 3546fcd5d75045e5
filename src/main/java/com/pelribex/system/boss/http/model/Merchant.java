package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 门店: brandId holds the id of the store's brand (not its name, despite the key "bname"),
 * areaId the id of its area.
 */
public class Merchant {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("bname")
    private String brandId;
    @SerializedName("areaId")
    private String areaId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getAreaId() {
        return areaId;
    }
}
