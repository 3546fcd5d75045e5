/*
 * Gson model of one brand from the login answer, read by its "id" and "name" keys.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 品牌
 */
public class Brand {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
