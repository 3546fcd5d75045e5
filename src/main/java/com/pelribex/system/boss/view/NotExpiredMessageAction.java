/*
 * Action1 bound to one LoginActivity through create; each call casts its argument to String and
 * passes it to that activity's showNotExpiredMessage.
 */
package com.pelribex.system.boss.view;

import rx.functions.Action1;

final class NotExpiredMessageAction implements Action1 {
  private final LoginActivity activity;

  private NotExpiredMessageAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new NotExpiredMessageAction(activity);
  }

  @Override
  public void call(Object obj) {
    activity.showNotExpiredMessage((String) obj);
  }
}
