package com.orhanobut.logger;

/**
 * Printer contract behind Logger; init returns the settings object for a tag.
 */
public interface e {

    f init(String tag);

    void a(String message, Object... args);

    void json(String json);

    void c(String tag, Object... args);
}
