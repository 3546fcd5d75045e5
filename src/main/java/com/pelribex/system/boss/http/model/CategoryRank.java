/*
 * Two category rankings parsed from one JSON object, one from numItems and one from moneyItems,
 * exposed under the shorter names numList and moneyList.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryRank {

    /**
     * Null when numItems is absent from the JSON.
     */
    @SerializedName("numItems")
    private ArrayList<Category> numList;
    @SerializedName("moneyItems")
    private ArrayList<Category> moneyList;

    public ArrayList<Category> getNumList() {
        return numList;
    }

    public void setNumList(ArrayList<Category> numList) {
        this.numList = numList;
    }

    public ArrayList<Category> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(ArrayList<Category> moneyList) {
        this.moneyList = moneyList;
    }

}
