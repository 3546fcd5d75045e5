package com.orhanobut.logger;

/**
 * Six tag/message outputs; a_2 maps them, in order, to debug, error, warn, info, verbose and wtf.
 */
public interface b {

    void a(String tag, String message);

    void b(String tag, String message);

    void c(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void f(String tag, String message);
}
