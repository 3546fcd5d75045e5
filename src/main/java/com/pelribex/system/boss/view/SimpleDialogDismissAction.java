/*
 * Confirm-dialog callback that only dismisses the dialog it was created with, for dialogs whose
 * action needs no further work.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

final class SimpleDialogDismissAction implements ConfirmDialog.DialogCallback {
    private final ConfirmDialog dialog;

    private SimpleDialogDismissAction(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(ConfirmDialog dialog) {
        return new SimpleDialogDismissAction(dialog);
    }

    @Override
    public void onDialogAction() {
        dialog.dismiss();
    }
}
