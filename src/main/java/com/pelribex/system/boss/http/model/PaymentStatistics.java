/*
 * Gson model of one payment type row in a cashier summary, with every figure kept as the server's
 * text.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 收银汇总: one payment type with its count, sales, share ("NN.NN%") and average per payment.
 */
public class PaymentStatistics {

    @SerializedName("name")
    private String name;
    /**
     * Count, sales and average arrive as strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("num")
    private String num;
    @SerializedName("sales")
    private String sales;
    @SerializedName("percentage")
    private String percentage;
    @SerializedName("price")
    private String price;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getSales() {
        return sales;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getPrice() {
        return price;
    }
}
