package com.pelribex.system.boss.view;

/**
 * Stateless reducer over String pairs, shared as one instance.
 */
final class ExpiredJoinFunction implements rx.b.e {
  private static final ExpiredJoinFunction INSTANCE = new ExpiredJoinFunction();

  private ExpiredJoinFunction() {
  }

  public static rx.b.e getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object obj1, Object obj2) {
    // Both values must be Strings or the cast throws.
    return LoginActivity.joinWithSemicolonExpired((String) obj1, (String) obj2);
  }
}
