package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 对比指标: one tab of the comparison screens; the id is sent back as the request's target.
 */
public class Function {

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
