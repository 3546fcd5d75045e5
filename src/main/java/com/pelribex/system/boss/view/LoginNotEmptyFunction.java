/*
 * Stateless singleton Func1 that casts its argument to String and returns LoginActivity.isNotEmpty
 * for it; one shared instance serves every caller.
 */
package com.pelribex.system.boss.view;

import rx.functions.Func1;

final class LoginNotEmptyFunction implements Func1 {
  private static final LoginNotEmptyFunction INSTANCE = new LoginNotEmptyFunction();

  private LoginNotEmptyFunction() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object obj) {
    return LoginActivity.isNotEmpty((String) obj);
  }
}
