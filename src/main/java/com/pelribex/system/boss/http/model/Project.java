package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 报表项目: one named row of a group; the value is text as the server formats it.
 */
public class Project {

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
