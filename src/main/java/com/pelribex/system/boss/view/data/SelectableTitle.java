/*
 * Holds a title with a selected flag and a subtitle flag, mapped to JSON through the same
 * relocated Gson annotation package that FilterOption uses.
 */
package com.pelribex.system.boss.view.data;

import com.blueware.com.google.gson.annotations.SerializedName;

public class SelectableTitle {
    @SerializedName("hasSelected")
    private boolean hasSelected;
    @SerializedName("isSubTitle")
    private boolean isSubTitle;
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSubTitle() {
        return isSubTitle;
    }

    public void setSubTitle(boolean isSubTitle) {
        this.isSubTitle = isSubTitle;
    }

    /**
     * Accessor names follow the field names: isHasSelected reads hasSelected, and setSubTitle
     * writes isSubTitle.
     */
    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }
}
