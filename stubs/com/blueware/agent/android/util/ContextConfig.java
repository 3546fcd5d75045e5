// Stand-in for the OneAPM agent's context config: it only keeps the values it is given.
package com.blueware.agent.android.util;

import java.util.HashMap;
import java.util.Map;

public class ContextConfig {

    private String searchField;
    private Map<String, String> extra = new HashMap<>();

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public String getSearchField() {
        return searchField;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
