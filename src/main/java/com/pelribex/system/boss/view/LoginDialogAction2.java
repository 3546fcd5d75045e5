/*
 * Confirm-dialog callback pairing a login activity with a dialog; its action calls
 * closeDialogAndFinish with the captured dialog, leaving the closing and finishing to the
 * activity.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

final class LoginDialogAction2 implements ConfirmDialog.DialogCallback {
    private final LoginActivity activity;
    private final ConfirmDialog dialog;

    private LoginDialogAction2(LoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(LoginActivity activity, ConfirmDialog dialog) {
        return new LoginDialogAction2(activity, dialog);
    }

    @Override
    public void onDialogAction() {
        activity.closeDialogAndFinish(dialog);
    }
}
