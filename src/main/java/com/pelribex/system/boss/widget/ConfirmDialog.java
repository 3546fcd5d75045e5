package com.pelribex.system.boss.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A title, a message and one button. The button only calls the callback; the caller decides
 * whether to dismiss. The callback is read at click time, so it may be set after show().
 */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private String message;
    private DialogCallback callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than on the builder, whose buttons would dismiss the dialog themselves.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View view) {
        if (callback != null) {
            callback.onDialogAction();
        }
    }

    public interface DialogCallback {
        void onDialogAction();
    }
}
