package com.pelribex.system.boss.view;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Implements SlidingMenu.c, a different interface from the open and close listeners, and refreshes
 * the options.
 */
final class MainMenuOpenedListener implements SlidingMenu.c {
  private final MainActivity activity;

  private MainMenuOpenedListener(MainActivity activity) {
    this.activity = activity;
  }

  public static SlidingMenu.c create(MainActivity activity) {
    return new MainMenuOpenedListener(activity);
  }

  @Override
  public void a() {
    activity.refreshOption();
  }
}
