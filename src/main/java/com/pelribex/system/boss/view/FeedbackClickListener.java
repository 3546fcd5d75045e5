/*
 * Click listener that forwards every click, with its view, to the feedback activity's
 * onBackClicked; instances come only from create, since the constructor is private.
 */
package com.pelribex.system.boss.view;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    private FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackActivity activity) {
        return new FeedbackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
