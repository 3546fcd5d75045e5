/*
 * Stateless singleton Func1 that casts its argument to ExpiredName and returns
 * LoginActivity.getExpiredName for it; a value of any other type throws ClassCastException.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.ExpiredName;

import rx.functions.Func1;

final class ExpiredNameFunction implements Func1 {
  private static final ExpiredNameFunction INSTANCE = new ExpiredNameFunction();

  private ExpiredNameFunction() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object obj) {
    return LoginActivity.getExpiredName((ExpiredName) obj);
  }
}
