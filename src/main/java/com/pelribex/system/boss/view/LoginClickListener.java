/*
 * Click listener that routes each click and its view to the login activity's onGuideButtonClick;
 * instances are built only through create.
 */
package com.pelribex.system.boss.view;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    private LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity activity) {
        return new LoginClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onGuideButtonClick(view);
    }
}
