package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 门店营业对比: one store's value for the selected target.
 */
public class StoreComparison {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
