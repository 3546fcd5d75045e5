/*
 * RxJava mapping that casts each item to String and returns the login activity's
 * formatExpiredMessage of it, so later steps receive the activity's formatted text.
 */
package com.pelribex.system.boss.view;

import rx.functions.Func1;

final class LoginPasswordMapper implements Func1 {
    private final LoginActivity activity;

    private LoginPasswordMapper(LoginActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(LoginActivity activity) {
        return new LoginPasswordMapper(activity);
    }

    @Override
    public Object call(Object result) {
        return activity.formatExpiredMessage((String) result);
    }
}
