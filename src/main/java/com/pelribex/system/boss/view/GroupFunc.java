/*
 * Adapts KeyValueFragment.addGroup to an rx Func1: each value is cast to Group, and addGroup's
 * result becomes the mapped value.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.Group;

import rx.functions.Func1;

final class GroupFunc implements Func1 {
    private final KeyValueFragment owner;

    private GroupFunc(KeyValueFragment owner) {
        this.owner = owner;
    }

    public static Func1 create(KeyValueFragment owner) {
        return new GroupFunc(owner);
    }

    @Override
    public Object call(Object value) {
        return owner.addGroup((Group) value);
    }
}
