package com.pelribex.system.boss.view;

import android.view.View;

/**
 * Forwards clicks to the message click handler of FinanceFragment2.
 */
final class FinanceClickListenerOne implements View.OnClickListener {
  private final FinanceFragment2 fragment;

  private FinanceClickListenerOne(FinanceFragment2 fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FinanceFragment2 fragment) {
    return new FinanceClickListenerOne(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onMessageClick(view);
  }
}
