package com.orhanobut.logger;

/**
 * Static facade that forwards to the current printer.
 */
public final class Logger {

    /**
     * Shared by every static call; replaced each time init runs.
     */
    private static Printer printer = new LoggerPrinter();

    private Logger() {
        // no instance
    }

    /**
     * Replaces the current printer and returns its settings for the given tag.
     */
    public static Settings init(String tag) {
        // Each init discards the previous printer, so settings from an earlier init no longer
        // apply.
        printer = new LoggerPrinter();
        return printer.init(tag);
    }

    public static void d(String message, Object... args) {
        printer.d(message,args);
    }

    public static void json(String json, Object... args) {
        printer.json(json, args);
    }

    public static void json(String json) {
        printer.json(json);
    }

}
