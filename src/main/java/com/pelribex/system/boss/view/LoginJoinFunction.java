package com.pelribex.system.boss.view;

/**
 * Stateless two-argument function; one shared instance is reused.
 */
final class LoginJoinFunction implements rx.b.e {
  private static final LoginJoinFunction INSTANCE = new LoginJoinFunction();

  private LoginJoinFunction() {
  }

  public static rx.b.e getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object obj1, Object obj2) {
    // Both arguments are cast to String; other types throw.
    return LoginActivity.joinWithSemicolon((String) obj1, (String) obj2);
  }
}
