package com.pelribex.system.boss.view;

import rx.b.d;

/**
 * Stateless, so one shared instance serves every subscription.
 */
final class LoginNotEmptyFunction implements d {
  private static final LoginNotEmptyFunction INSTANCE = new LoginNotEmptyFunction();

  private LoginNotEmptyFunction() {
  }

  public static d getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object obj) {
    // The cast throws ClassCastException if the stream emits a non-String.
    return LoginActivity.isNotEmpty((String) obj);
  }
}
