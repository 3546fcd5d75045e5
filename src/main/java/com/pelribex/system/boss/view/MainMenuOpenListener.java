/*
 * SlidingMenu open listener bound to one MainActivity through create; each time the menu it is
 * attached to opens, it calls setOptionHidden on that activity.
 */
package com.pelribex.system.boss.view;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MainMenuOpenListener implements SlidingMenu.OnOpenListener {
  private final MainActivity activity;

  private MainMenuOpenListener(MainActivity activity) {
    this.activity = activity;
  }

  public static SlidingMenu.OnOpenListener create(MainActivity activity) {
    return new MainMenuOpenListener(activity);
  }

  @Override
  public void onOpen() {
    activity.setOptionHidden();
  }
}
