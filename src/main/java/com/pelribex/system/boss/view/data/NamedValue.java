/*
 * Holds a name, a float value and a float scale, each mapped by Gson to a JSON key of the same
 * name; the scale is stored beside the value, and nothing here derives one from the other.
 */
package com.pelribex.system.boss.view.data;

import com.google.gson.annotations.SerializedName;

public class NamedValue {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private float value;
    @SerializedName("scale")
    private float scale;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
