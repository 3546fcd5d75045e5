package com.pelribex.system.boss.view;

import com.pelribex.system.boss.view.holder.ChartZoomDialog;

/**
 * After the chart zoom dialog is dismissed, sliding is turned on again; the activity is kept by a
 * strong reference.
 */
final class ChartPopupDismissListener implements ChartZoomDialog.DismissListener {
  private final MainActivity activity;

  private ChartPopupDismissListener(MainActivity activity) {
    this.activity = activity;
  }

  public static ChartZoomDialog.DismissListener create(MainActivity activity) {
    return new ChartPopupDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.enableSliding();
  }
}
