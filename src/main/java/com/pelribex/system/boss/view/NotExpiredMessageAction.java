package com.pelribex.system.boss.view;

import rx.b.b;

/**
 * Holds the activity strongly until the subscription that owns this action ends.
 */
final class NotExpiredMessageAction implements b {
  private final LoginActivity activity;

  private NotExpiredMessageAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static b create(LoginActivity activity) {
    return new NotExpiredMessageAction(activity);
  }

  @Override
  public void call(Object obj) {
    // Each emitted value is cast to String and shown.
    activity.showNotExpiredMessage((String) obj);
  }
}
