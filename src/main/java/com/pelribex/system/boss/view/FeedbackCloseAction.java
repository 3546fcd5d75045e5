package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

/**
 * Dialog callback that closes the feedback page when the dialog action runs.
 */
final class FeedbackCloseAction implements ConfirmDialog.DialogCallback {
    private final FeedbackActivity activity;

    private FeedbackCloseAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.DialogCallback create(FeedbackActivity activity) {
        return new FeedbackCloseAction(activity);
    }

    @Override
    public void onDialogAction() {
        activity.closePage();
    }
}
