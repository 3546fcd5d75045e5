/*
 * Holds a title, a type number, flags for being an option, being selected and standing for all
 * entries, and a brand, area or merchant it refers to. Gson annotations from a relocated Gson
 * package map the fields to JSON keys, some of them named differently from the field.
 */
package com.pelribex.system.boss.view.data;

import com.blueware.com.google.gson.annotations.SerializedName;
import com.pelribex.system.boss.http.model.Area;
import com.pelribex.system.boss.http.model.Brand;
import com.pelribex.system.boss.http.model.Merchant;

public class FilterOption {
    /**
     * The JSON key isOption maps to the field option; in the same way hasSelected maps to selected
     * and isAll maps to all.
     */
    @SerializedName("isOption")
    private boolean option;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;
    @SerializedName("hasSelected")
    private boolean selected;
    @SerializedName("isAll")
    private boolean all;
    /**
     * Brand, area and merchant are separate fields; nothing here requires exactly one of them to
     * be set, and any that is never set stays null.
     */
    @SerializedName("brand")
    private Brand brand;
    @SerializedName("area")
    private Area area;
    @SerializedName("merchant")
    private Merchant merchant;
    /**
     * The other flags start false, but a new instance starts with activate true.
     */
    @SerializedName("activate")
    private boolean activate = true;

    public boolean isOption() {
        return option;
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }
}
