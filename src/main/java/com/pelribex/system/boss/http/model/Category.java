package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 品项排行: an item of a category with its quantity or amount.
 */
public class Category {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private float value;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
