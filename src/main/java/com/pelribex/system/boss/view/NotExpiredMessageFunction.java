/*
 * Func1 bound to one LoginActivity through create; each call casts its argument to String and
 * returns that activity's formatNotExpiredMessage result for it.
 */
package com.pelribex.system.boss.view;

import rx.functions.Func1;

final class NotExpiredMessageFunction implements Func1 {
  private final LoginActivity activity;

  private NotExpiredMessageFunction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(LoginActivity activity) {
    return new NotExpiredMessageFunction(activity);
  }

  @Override
  public Object call(Object obj) {
    return activity.formatNotExpiredMessage((String) obj);
  }
}
