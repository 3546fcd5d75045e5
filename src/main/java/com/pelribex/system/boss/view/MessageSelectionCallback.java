/*
 * Action1 that fixes a MessageListFragment and a list position at creation; each call casts its
 * argument to Boolean and passes it with that position to setSelected.
 */
package com.pelribex.system.boss.view;

import rx.functions.Action1;

final class MessageSelectionCallback implements Action1 {
  private final MessageListFragment fragment;
  private final int position;

  private MessageSelectionCallback(MessageListFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  public static Action1 create(MessageListFragment fragment, int position) {
    return new MessageSelectionCallback(fragment, position);
  }

  @Override
  public void call(Object obj) {
    fragment.setSelected(position, (Boolean) obj);
  }
}
