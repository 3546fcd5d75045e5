/*
 * Request body whose single field is sent under the JSON key serName and defaults to the constant
 * F1.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 请求URL请求实体类
 */

public class BaseUrlRequest {

    @SerializedName("serName")
    private String key = VALUE;
    public static final String VALUE = "F1";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
