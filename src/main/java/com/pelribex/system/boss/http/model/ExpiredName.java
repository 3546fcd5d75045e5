package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Name of a store whose service has ended or ends soon.
 */
public class ExpiredName {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
