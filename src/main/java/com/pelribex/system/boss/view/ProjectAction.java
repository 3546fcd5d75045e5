package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.Project;

import rx.b.b;

/**
 * Adapts an rx action callback to KeyValueFragment.addProject; every value it receives must be a
 * Project.
 */
final class ProjectAction implements b {
    private final KeyValueFragment owner;

    private ProjectAction(KeyValueFragment owner) {
        this.owner = owner;
    }

    public static b create(KeyValueFragment owner) {
        return new ProjectAction(owner);
    }

    @Override
    public void call(Object value) {
        owner.addProject((Project) value);
    }
}
