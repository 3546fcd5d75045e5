/*
 * Holds a name, a sales amount, a percentage and a scale, each mapped by Gson to a JSON key of the
 * same name; PriceItem extends it with a count and a price.
 */
package com.pelribex.system.boss.view.data;

import com.google.gson.annotations.SerializedName;

public class SalesSummary {
    @SerializedName("name")
    private String name;
    @SerializedName("sales")
    private double sales;
    /**
     * The percentage is stored as a String, while sales and scale are doubles.
     */
    @SerializedName("percentage")
    private String percentage;
    /**
     * The scale is stored as given; nothing here computes it from sales.
     */
    @SerializedName("scale")
    private double scale;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
