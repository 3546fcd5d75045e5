package com.orhanobut.logger;

import android.util.Log;

/**
 * Sends each level straight to android.util.Log, one method per level, using the caller's tag
 * unchanged.
 */
public class a_2 implements b {

    @Override
    public void a(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void b(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void c(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void d(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void f(String tag, String message) {
        // Goes through Log.wtf, which Android treats as more severe than an error.
        Log.wtf(tag, message);
    }
}
