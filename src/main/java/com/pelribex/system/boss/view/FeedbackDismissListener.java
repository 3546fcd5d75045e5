/*
 * Confirm-dialog callback that calls closePage on the feedback activity when the dialog action
 * fires; unlike the login callbacks it keeps no reference to the dialog.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

final class FeedbackDismissListener implements ConfirmDialog.DialogCallback {
    private final FeedbackActivity activity;

    private FeedbackDismissListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.DialogCallback create(FeedbackActivity activity) {
        return new FeedbackDismissListener(activity);
    }

    @Override
    public void onDialogAction() {
        activity.closePage();
    }
}
