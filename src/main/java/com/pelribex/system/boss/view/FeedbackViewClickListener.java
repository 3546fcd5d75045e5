/*
 * Click listener that passes each clicked view to the feedback activity's onClearPhoneClicked; the
 * private constructor leaves create as the only way to build one.
 */
package com.pelribex.system.boss.view;

import android.view.View;

final class FeedbackViewClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    private FeedbackViewClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackActivity activity) {
        return new FeedbackViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClearPhoneClicked(view);
    }
}
