package com.pelribex.system.boss.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * @用途: 防抖动
 */

public final class ViewUtils {
    public static void onDebouncedClick(View view,rx.b.b<Void> action) {
        com.jakewharton.rxbinding.view.b.a(view)
                .a(1L, TimeUnit.SECONDS)
                .a(action);
    }
}
