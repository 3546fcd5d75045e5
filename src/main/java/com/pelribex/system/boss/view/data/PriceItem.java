/*
 * Adds an int count and a float price to the name, sales, percentage and scale it inherits from
 * SalesSummary; Gson maps all six fields to JSON keys.
 */
package com.pelribex.system.boss.view.data;

import com.google.gson.annotations.SerializedName;

public class PriceItem extends SalesSummary {
    @SerializedName("num")
    private int num;
    @SerializedName("price")
    private float price;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
