/*
 * Adapts a MessageListFragment to View.OnClickListener. Each click passes the clicked view to
 * onDeleteClick, which deletes the message of the row holding that view, unless the view sits in
 * no row.
 */
package com.pelribex.system.boss.view;

import android.view.View;

/**
 * Forwards clicks to the delete click handler of MessageListFragment.
 */
final class MessageDeleteClickListener implements View.OnClickListener {
  private final MessageListFragment fragment;

  private MessageDeleteClickListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(MessageListFragment fragment) {
    return new MessageDeleteClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onDeleteClick(view);
  }
}
