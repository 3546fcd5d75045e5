package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.Group;

import rx.b.d;

/**
 * Adapts an rx function callback to KeyValueFragment.addGroup, casting each emitted value to
 * Group.
 */
final class GroupFunc implements d {
    private final KeyValueFragment owner;

    private GroupFunc(KeyValueFragment owner) {
        this.owner = owner;
    }

    public static d create(KeyValueFragment owner) {
        return new GroupFunc(owner);
    }

    @Override
    public Object a(Object value) {
        return owner.addGroup((Group) value);
    }
}
