/*
 * Confirm-dialog callback that, when the dialog action fires, passes the dialog captured at create
 * time to the login activity's dismissAndEnableCode, which does all the work.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

final class LoginEnableCodeAction implements ConfirmDialog.DialogCallback {
    private final LoginActivity activity;
    private final ConfirmDialog dialog;

    private LoginEnableCodeAction(LoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(LoginActivity activity, ConfirmDialog dialog) {
        return new LoginEnableCodeAction(activity, dialog);
    }

    @Override
    public void onDialogAction() {
        activity.dismissAndEnableCode(dialog);
    }
}
