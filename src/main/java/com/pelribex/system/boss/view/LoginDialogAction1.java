package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

/**
 * Dialog callback letting the login activity dismiss this dialog and enable the code step.
 */
final class LoginDialogAction1 implements ConfirmDialog.DialogCallback {
    private final LoginActivity activity;
    private final ConfirmDialog dialog;

    private LoginDialogAction1(LoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(LoginActivity activity, ConfirmDialog dialog) {
        return new LoginDialogAction1(activity, dialog);
    }

    @Override
    public void onDialogAction() {
        activity.dismissAndEnableCode(dialog);
    }
}
