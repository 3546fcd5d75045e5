package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

/**
 * Dialog callback letting the login activity close this dialog and exit the app.
 */
final class LoginDialogAction3 implements ConfirmDialog.DialogCallback {
    private final LoginActivity activity;
    private final ConfirmDialog dialog;

    private LoginDialogAction3(LoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(LoginActivity activity, ConfirmDialog dialog) {
        return new LoginDialogAction3(activity, dialog);
    }

    @Override
    public void onDialogAction() {
        activity.closeDialogAndExitApp(dialog);
    }
}
