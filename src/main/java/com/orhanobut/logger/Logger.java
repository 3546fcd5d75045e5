package com.orhanobut.logger;

/**
 * Static facade that forwards to the current printer.
 */
public final class Logger {

    /**
     * Shared by every static call; replaced each time init runs.
     */
    private static e a = new d();

    private Logger() {
        // no instance
    }

    /**
     * Replaces the current printer and returns its settings for the given tag.
     */
    public static f init(String tag) {
        // Each init discards the previous printer, so settings from an earlier init no longer
        // apply.
        a = new d();
        return a.init(tag);
    }

    public static void a(String message, Object... args) {
        a.a(message,args);
    }

    public static void b(String tag, Object... args) {
        // Named b here but forwards to the printer's c.
        a.c(tag, args);
    }

    public static void json(String json) {
        a.json(json);
    }

}
