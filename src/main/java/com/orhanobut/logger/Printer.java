/*
 * Declares the printer contract that the static Logger facade forwards its calls to.
 */
package com.orhanobut.logger;

public interface Printer {

    Settings init(String tag);

    void d(String message, Object... args);

    void json(String json);

    void json(String json, Object... args);
}
