/*
 * Stateless singleton RxJava Func2 that casts both arguments to String and returns
 * LoginActivity.joinWithSemicolonExpired of them; a non-String argument throws ClassCastException.
 */
package com.pelribex.system.boss.view;

final class ExpiredJoinFunction implements rx.functions.Func2 {
  private static final ExpiredJoinFunction INSTANCE = new ExpiredJoinFunction();

  private ExpiredJoinFunction() {
  }

  public static rx.functions.Func2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object obj1, Object obj2) {
    return LoginActivity.joinWithSemicolonExpired((String) obj1, (String) obj2);
  }
}
