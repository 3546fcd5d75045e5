/*
 * ChartZoomDialog dismiss listener bound to one MainActivity through create; each dismissal calls
 * enableSliding on that activity, and the listener keeps a strong reference to it.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.view.holder.ChartZoomDialog;

final class MainActivityFinishListener implements ChartZoomDialog.DismissListener {
  private final MainActivity activity;

  private MainActivityFinishListener(MainActivity activity) {
    this.activity = activity;
  }

  public static ChartZoomDialog.DismissListener create(MainActivity activity) {
    return new MainActivityFinishListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.enableSliding();
  }
}
