/*
 * Base for the app's fragments: builds the server base path from the URL stored by AccountUtil and
 * reports each start and stop to ApplicationStateMonitor. It declares the pull-to-refresh listener
 * but leaves onRefresh to subclasses.
 */
package com.pelribex.system.boss.view;

import android.support.v4.app.Fragment;

import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.pelribex.system.boss.AccountUtil;
import com.yalantis.phoenix.PullToRefreshView;

import java.io.File;

public abstract class BaseFragment extends Fragment implements PullToRefreshView.OnRefreshListener {

    protected String getBasePath() {
        String path = AccountUtil.getGlztcUrl(getContext());
        String lastCharacter = path.subSequence(path.length() - 1, path.length()).toString();
        // Appends the separator only when it is missing, so "a/b" becomes "a/b/" and "a/b/" is
        // returned unchanged.
        return lastCharacter.equals(File.separator) ? path : path + File.separator;
    }

    @Override
    public void onStart() {
        super.onStart();
        //blueware
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        //blueware
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
