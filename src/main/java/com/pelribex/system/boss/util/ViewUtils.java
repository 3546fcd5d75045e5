/*
 * Subscribes an action to a view's clicks, passing the first click and dropping any further clicks
 * within the next second.
 */
package com.pelribex.system.boss.util;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * @用途: 防抖动
 */

public final class ViewUtils {
    public static void onDebouncedClick(View view,Action1<Void> action) {
        RxView.clicks(view)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(action);
    }
}
