/*
 * Stateless singleton Func2 that casts both arguments to String and returns
 * LoginActivity.joinWithSemicolon of them; non-String arguments throw ClassCastException.
 */
package com.pelribex.system.boss.view;

final class LoginJoinFunction implements rx.functions.Func2 {
  private static final LoginJoinFunction INSTANCE = new LoginJoinFunction();

  private LoginJoinFunction() {
  }

  public static rx.functions.Func2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object obj1, Object obj2) {
    return LoginActivity.joinWithSemicolon((String) obj1, (String) obj2);
  }
}
