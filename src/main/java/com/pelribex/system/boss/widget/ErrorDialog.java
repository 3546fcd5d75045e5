package com.pelribex.system.boss.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A title, a message and two buttons: the positive one calls onPositiveClick, the negative one
 * onNegativeClick. Neither dismisses the dialog; the listener does that when it wants to. The
 * listener is read at click time, so it may be set before or after show().
 */
public class ErrorDialog extends DialogFragment {
    private String title;
    private String message;
    private ErrorDialogListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than on the builder, whose buttons would dismiss the dialog themselves.
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onPositiveButton);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(this::onNegativeButton);
    }

    private void onPositiveButton(View view) {
        if (listener != null) {
            listener.onPositiveClick();
        }
    }

    private void onNegativeButton(View view) {
        if (listener != null) {
            listener.onNegativeClick();
        }
    }

    public interface ErrorDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
