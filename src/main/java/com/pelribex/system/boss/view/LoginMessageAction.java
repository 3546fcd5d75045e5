package com.pelribex.system.boss.view;

import rx.b.b;

/**
 * Action that shows the given String result as the expired message.
 */
final class LoginMessageAction implements b {
    private final LoginActivity activity;

    private LoginMessageAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static b create(LoginActivity activity) {
        return new LoginMessageAction(activity);
    }

    @Override
    public void call(Object result) {
        activity.showExpiredMessage((String) result);
    }
}
