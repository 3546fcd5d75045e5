/*
 * Adds closing by swiping from the left edge to BaseActivity. The swipe helper is created in
 * initViews and completed in onPostCreate, which runs after onCreate. Subclasses that override
 * initViews must therefore call super, or onPostCreate meets a null helper.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseSwipeBackActivity extends BaseActivity {

    private SwipeBackActivityHelper swipeHelper;

    @Override
    protected void initViews() {
        super.initViews();
        initSwipeBack();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper is still null while subclasses look up views in initWindow, before initViews
        // creates it. Until then only the activity's own views are searched.
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    private void initSwipeBack() {
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

}
