/*
 * Holds nine arrays: values, scales and colours for each of three periods (day, month and year),
 * each mapped to a JSON key of the same name. Nothing links the arrays: their lengths are never
 * compared, and an array that is absent from the JSON or never set stays null. Getters return the
 * stored array itself and setters keep the caller's array, so changing an element after either
 * call changes what this object holds.
 */
package com.pelribex.system.boss.view.data;

import com.google.gson.annotations.SerializedName;

public class TimeSeriesData {
    @SerializedName("dayValues")
    private float[] dayValues;
    @SerializedName("monthValues")
    private float[] monthValues;
    @SerializedName("yearValues")
    private float[] yearValues;
    /**
     * Scales are stored beside the values rather than derived from them.
     */
    @SerializedName("dayScales")
    private float[] dayScales;
    @SerializedName("monthScales")
    private float[] monthScales;
    @SerializedName("yearScales")
    private float[] yearScales;
    /**
     * Colours are stored as ints, one array per period.
     */
    @SerializedName("dayColors")
    private int[] dayColors;
    @SerializedName("monthColors")
    private int[] monthColors;
    @SerializedName("yearColors")
    private int[] yearColors;

    public float[] getDayValues() {
        return dayValues;
    }

    public void setDayValues(float[] dayValues) {
        this.dayValues = dayValues;
    }

    public float[] getMonthValues() {
        return monthValues;
    }

    public void setMonthValues(float[] monthValues) {
        this.monthValues = monthValues;
    }

    public float[] getYearValues() {
        return yearValues;
    }

    public void setYearValues(float[] yearValues) {
        this.yearValues = yearValues;
    }

    public float[] getDayScales() {
        return dayScales;
    }

    public void setDayScales(float[] dayScales) {
        this.dayScales = dayScales;
    }

    public float[] getMonthScales() {
        return monthScales;
    }

    public void setMonthScales(float[] monthScales) {
        this.monthScales = monthScales;
    }

    public float[] getYearScales() {
        return yearScales;
    }

    public void setYearScales(float[] yearScales) {
        this.yearScales = yearScales;
    }

    public int[] getDayColors() {
        return dayColors;
    }

    public void setDayColors(int[] dayColors) {
        this.dayColors = dayColors;
    }

    public int[] getMonthColors() {
        return monthColors;
    }

    public void setMonthColors(int[] monthColors) {
        this.monthColors = monthColors;
    }

    public int[] getYearColors() {
        return yearColors;
    }

    public void setYearColors(int[] yearColors) {
        this.yearColors = yearColors;
    }
}
