/*
 * Click listener bound to one MessageDetailActivity through create; every click is forwarded, with
 * the clicked view, to that activity's onBackClick.
 */
package com.pelribex.system.boss.view;

import android.view.View;

final class MessageDetailClickListener implements View.OnClickListener {
  private final MessageDetailActivity activity;

  private MessageDetailClickListener(MessageDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MessageDetailActivity activity) {
    return new MessageDetailClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
