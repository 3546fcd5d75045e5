/*
 * RxJava action that casts each emitted item to String and shows it through the login activity's
 * showExpiredMessage; non-String items throw ClassCastException.
 */
package com.pelribex.system.boss.view;

import rx.functions.Action1;

final class LoginMessageAction implements Action1 {
    private final LoginActivity activity;

    private LoginMessageAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new LoginMessageAction(activity);
    }

    @Override
    public void call(Object result) {
        activity.showExpiredMessage((String) result);
    }
}
