/*
 * Adapts a MessageListFragment to View.OnClickListener. Each click passes the clicked view to
 * onMessageClick, which finds the row holding that view and opens its message.
 */
package com.pelribex.system.boss.view;

import android.view.View;

/**
 * Forwards clicks to the message click handler of MessageListFragment.
 */
final class MessageClickListener implements View.OnClickListener {
  private final MessageListFragment fragment;

  private MessageClickListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(MessageListFragment fragment) {
    return new MessageClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onMessageClick(view);
  }
}
