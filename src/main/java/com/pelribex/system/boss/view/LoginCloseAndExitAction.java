/*
 * Confirm-dialog callback binding a login activity to one dialog: when the action fires it hands
 * the dialog captured at create time to closeDialogAndExit, so the activity receives that same
 * dialog.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

final class LoginCloseAndExitAction implements ConfirmDialog.DialogCallback {
    private final LoginActivity activity;
    private final ConfirmDialog dialog;

    private LoginCloseAndExitAction(LoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(LoginActivity activity, ConfirmDialog dialog) {
        return new LoginCloseAndExitAction(activity, dialog);
    }

    @Override
    public void onDialogAction() {
        activity.closeDialogAndExit(dialog);
    }
}
