/*
 * Base for sibling child pages: the parent's tag and page position go into arguments through
 * newArguments and are read back in onCreate; the three data hooks do nothing unless a subclass
 * overrides them.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 同一级子页面的基类
 */
public abstract class BaseChildFragment extends BaseFragment {

    protected String parentTag;
    protected int position;

    public static Bundle newArguments(String parentTag, int position) {
        Bundle args = new Bundle();
        args.putString("parentTag", parentTag);
        args.putInt("position", position);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, as newArguments builds them; a missing key gives
        // null for the tag and 0 for the position.
        parentTag = getArguments().getString("parentTag");
        position = getArguments().getInt("position");
    }

    public void updateData() {
    }

    public void refreshData() {
    }

    public void loadData() {
    }

}
