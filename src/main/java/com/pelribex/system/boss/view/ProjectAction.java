/*
 * Adapts KeyValueFragment.addProject to an rx Action1: each emitted value is cast to Project and
 * passed on, with no result returned.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.Project;

import rx.functions.Action1;

final class ProjectAction implements Action1 {
    private final KeyValueFragment owner;

    private ProjectAction(KeyValueFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(KeyValueFragment owner) {
        return new ProjectAction(owner);
    }

    @Override
    public void call(Object value) {
        owner.addProject((Project) value);
    }
}
