package com.pelribex.system.boss.view;

import android.view.View;

/**
 * Forwards clicks to the delete click handler of FinanceFragment2.
 */
final class FinanceClickListenerTwo implements View.OnClickListener {
  private final FinanceFragment2 fragment;

  private FinanceClickListenerTwo(FinanceFragment2 fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FinanceFragment2 fragment) {
    return new FinanceClickListenerTwo(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onDeleteClick(view);
  }
}
