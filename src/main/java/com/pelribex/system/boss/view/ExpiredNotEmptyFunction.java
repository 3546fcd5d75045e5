package com.pelribex.system.boss.view;

import rx.b.d;

/**
 * Stateless filter function with one shared instance.
 */
final class ExpiredNotEmptyFunction implements d {
  private static final ExpiredNotEmptyFunction INSTANCE = new ExpiredNotEmptyFunction();

  private ExpiredNotEmptyFunction() {
  }

  public static d getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object obj) {
    // Non-String values fail the cast.
    return LoginActivity.isNotEmptyExpired((String) obj);
  }
}
