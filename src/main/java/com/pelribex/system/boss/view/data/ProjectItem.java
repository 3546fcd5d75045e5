/*
 * Holds a row of a sectioned list: a header flag, a title, a project name and value pair, a colour
 * switch flag and the index of the header the row belongs to. Name and value are plain strings, so
 * any number formatting happens before they are stored. Nothing here ties the title to header rows
 * or the project fields to content rows; a reader chooses which fields to read.
 */
package com.pelribex.system.boss.view.data;

import com.google.gson.annotations.SerializedName;

public class ProjectItem {
    /**
     * The JSON key isHeader maps to the field header.
     */
    @SerializedName("isHeader")
    private boolean header;
    @SerializedName("title")
    private String title;
    @SerializedName("projectName")
    private String projectName;
    @SerializedName("projectValue")
    private String projectValue;
    @SerializedName("changeColor")
    private boolean changeColor;
    /**
     * This is a plain int that starts at 0, so a row whose header index is never set points at
     * position 0.
     */
    @SerializedName("headerIndex")
    private int headerIndex;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectValue() {
        return projectValue;
    }

    public void setProjectValue(String projectValue) {
        this.projectValue = projectValue;
    }

    public boolean isChangeColor() {
        return changeColor;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public void setHeaderIndex(int headerIndex) {
        this.headerIndex = headerIndex;
    }
}
