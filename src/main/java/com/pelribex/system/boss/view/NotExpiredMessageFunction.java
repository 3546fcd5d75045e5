package com.pelribex.system.boss.view;

import rx.b.d;

/**
 * Keeps a strong reference to the activity for as long as the stream holds this function.
 */
final class NotExpiredMessageFunction implements d {
  private final LoginActivity activity;

  private NotExpiredMessageFunction(LoginActivity activity) {
    this.activity = activity;
  }

  public static d create(LoginActivity activity) {
    return new NotExpiredMessageFunction(activity);
  }

  @Override
  public Object a(Object obj) {
    // The cast fails on any value that is not a String.
    return activity.formatNotExpiredMessage((String) obj);
  }
}
