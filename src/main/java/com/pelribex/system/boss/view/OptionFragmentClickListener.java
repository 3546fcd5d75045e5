/*
 * Click listener bound to one OptionFragment through create; every click is forwarded, with the
 * clicked view, to that fragment's onConfirmClick.
 */
package com.pelribex.system.boss.view;

import android.view.View;

final class OptionFragmentClickListener implements View.OnClickListener {
  private final OptionFragment fragment;

  private OptionFragmentClickListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(OptionFragment fragment) {
    return new OptionFragmentClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onConfirmClick(view);
  }
}
