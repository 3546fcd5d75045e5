/*
 * Gson model of one report section: its title, its header value and its rows as Project entries;
 * lists of these go to showGroups in the report fragments.
 */
package com.pelribex.system.boss.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 报表分组: a titled section with its header value and its rows.
 */
public class Group {

    @SerializedName("groupName")
    private String groupName;
    @SerializedName("groupValue")
    private String groupValue;
    @SerializedName("projects")
    private List<Project> projects;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public List<Project> getProjects() {
        return projects;
    }
}
