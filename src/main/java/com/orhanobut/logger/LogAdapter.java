package com.orhanobut.logger;

/**
 * Six tag/message outputs; AndroidLogAdapter maps them to debug, error, warn, info, verbose and wtf.
 */
public interface LogAdapter {

    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}
