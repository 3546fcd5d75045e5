package com.pelribex.system.boss.view;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Implements SlidingMenu.OnClosedListener, a different interface from the two open listeners, and refreshes
 * the options.
 */
final class MainMenuOpenedListener implements SlidingMenu.OnClosedListener {
  private final MainActivity activity;

  private MainMenuOpenedListener(MainActivity activity) {
    this.activity = activity;
  }

  public static SlidingMenu.OnClosedListener create(MainActivity activity) {
    return new MainMenuOpenedListener(activity);
  }

  @Override
  public void onClosed() {
    activity.refreshOption();
  }
}
