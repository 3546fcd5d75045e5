/*
 * Stateless singleton Func1 that casts its argument to String and returns
 * LoginActivity.isNotEmptyExpired for it, so one shared instance serves every caller.
 */
package com.pelribex.system.boss.view;

import rx.functions.Func1;

final class ExpiredNotEmptyFunction implements Func1 {
  private static final ExpiredNotEmptyFunction INSTANCE = new ExpiredNotEmptyFunction();

  private ExpiredNotEmptyFunction() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object obj) {
    return LoginActivity.isNotEmptyExpired((String) obj);
  }
}
