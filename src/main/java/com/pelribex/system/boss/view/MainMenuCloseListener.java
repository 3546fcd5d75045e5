package com.pelribex.system.boss.view;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Runs when the secondary (option) menu opens; undoes what MainMenuOpenListener hides.
 */
final class MainMenuCloseListener implements SlidingMenu.OnOpenListener {
  private final MainActivity activity;

  private MainMenuCloseListener(MainActivity activity) {
    this.activity = activity;
  }

  public static SlidingMenu.OnOpenListener create(MainActivity activity) {
    return new MainMenuCloseListener(activity);
  }

  @Override
  public void onOpen() {
    activity.setOptionShown();
  }
}
