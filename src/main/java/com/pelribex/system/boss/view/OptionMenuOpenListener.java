package com.pelribex.system.boss.view;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Runs when the secondary (option) menu opens; undoes what MainMenuOpenListener hides.
 */
final class OptionMenuOpenListener implements SlidingMenu.OnOpenListener {
  private final MainActivity activity;

  private OptionMenuOpenListener(MainActivity activity) {
    this.activity = activity;
  }

  public static SlidingMenu.OnOpenListener create(MainActivity activity) {
    return new OptionMenuOpenListener(activity);
  }

  @Override
  public void onOpen() {
    activity.setOptionShown();
  }
}
