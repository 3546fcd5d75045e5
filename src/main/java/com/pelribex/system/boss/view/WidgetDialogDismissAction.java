/*
 * Confirm-dialog callback holding one dialog and dismissing exactly that dialog when the dialog
 * action fires; it calls into no activity.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.ConfirmDialog;

final class WidgetDialogDismissAction implements ConfirmDialog.DialogCallback {
    private final ConfirmDialog dialog;

    private WidgetDialogDismissAction(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static ConfirmDialog.DialogCallback create(ConfirmDialog dialog) {
        return new WidgetDialogDismissAction(dialog);
    }

    @Override
    public void onDialogAction() {
        dialog.dismiss();
    }
}
