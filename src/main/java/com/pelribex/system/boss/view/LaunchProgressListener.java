/*
 * Progress listener that passes current, total and done unchanged to the launch activity's
 * publishProgress; it switches no threads, so publishProgress runs on whichever thread reports
 * progress.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.progress.ProgressListener;

final class LaunchProgressListener implements ProgressListener {
    private final LaunchActivity activity;

    private LaunchProgressListener(LaunchActivity activity) {
        this.activity = activity;
    }

    public static ProgressListener create(LaunchActivity activity) {
        return new LaunchProgressListener(activity);
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
        activity.publishProgress(current, total, done);
    }
}
