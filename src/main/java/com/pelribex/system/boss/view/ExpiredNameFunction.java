package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.ExpiredName;

import rx.b.d;

/**
 * Stateless mapper, shared through a single instance.
 */
final class ExpiredNameFunction implements d {
  private static final ExpiredNameFunction INSTANCE = new ExpiredNameFunction();

  private ExpiredNameFunction() {
  }

  public static d getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object obj) {
    // The cast fails unless the stream emits ExpiredName values.
    return LoginActivity.getExpiredName((ExpiredName) obj);
  }
}
