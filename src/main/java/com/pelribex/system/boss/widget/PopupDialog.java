package com.pelribex.system.boss.widget;

/**
 * A notice with a message and no title, and one action that calls the callback, which decides
 * whether to dismiss: a ConfirmDialog whose title is left unset.
 */
public class PopupDialog extends ConfirmDialog {

    public interface PopupCallback extends DialogCallback {
        void onPopupAction();

        @Override
        default void onDialogAction() {
            onPopupAction();
        }
    }
}
