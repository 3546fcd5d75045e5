package com.pelribex.system.boss.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A notice with a message and no title, and one action that calls the callback. The callback
 * decides whether to dismiss.
 */
public class PopupDialog extends DialogFragment {
    private String message;
    private PopupCallback callback;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than on the builder, whose button would dismiss the dialog itself.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(this::onAction);
    }

    private void onAction(View view) {
        if (callback != null) {
            callback.onPopupAction();
        }
    }

    public interface PopupCallback {
        void onPopupAction();
    }
}
