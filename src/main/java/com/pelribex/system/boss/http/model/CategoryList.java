/*
 * Gson model whose JSON key "name" carries a list of category names, returned by getNames.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 品类名称列表, one tab each.
 */
public class CategoryList {

    @SerializedName("name")
    private List<String> name;

    public List<String> getNames() {
        return name;
    }
}
