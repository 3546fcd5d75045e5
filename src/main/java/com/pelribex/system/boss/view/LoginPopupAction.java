/*
 * Popup callback that keeps the login activity and the popup it belongs to, and on the popup
 * action passes that same popup to dismissAndGoMain.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.PopupDialog;

final class LoginPopupAction implements PopupDialog.PopupCallback {
    private final LoginActivity activity;
    private final PopupDialog popup;

    private LoginPopupAction(LoginActivity activity, PopupDialog popup) {
        this.activity = activity;
        this.popup = popup;
    }

    public static PopupDialog.PopupCallback create(LoginActivity activity, PopupDialog popup) {
        return new LoginPopupAction(activity, popup);
    }

    @Override
    public void onPopupAction() {
        activity.dismissAndGoMain(popup);
    }
}
