/*
 * Formats debug messages and JSON text and sends them under one tag to the adapter from a single
 * Settings; init replaces the tag and returns that same Settings, so "PRETTYLOGGER" is used until
 * init runs.
 */
package com.orhanobut.logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The printer behind Logger: keeps the tag given to init, formats each message and hands it to
 * the settings' log adapter.
 */
public class LoggerPrinter implements Printer {

    private static final int JSON_INDENT = 4;

    private String tag = "PRETTYLOGGER";

    private final Settings settings = new Settings();

    @Override
    public Settings init(String tag) {
        this.tag = tag;
        return settings;
    }

    @Override
    public void d(String message, Object... args) {
        if (settings.getLogLevel() == LogLevel.NONE) return;
        settings.getLogAdapter().d(tag, format(message, args));
    }

    @Override
    public void json(String json) {
        if (settings.getLogLevel() == LogLevel.NONE) return;
        // Null or blank input logs a fixed debug note instead of reaching the parser.
        if (json == null || json.trim().isEmpty()) {
            settings.getLogAdapter().d(tag, "Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            // The first character picks the parser, and anything but "{" or "[" is logged as an
            // error without being parsed.
            if (trimmed.startsWith("{")) {
                settings.getLogAdapter().d(tag, new JSONObject(trimmed).toString(JSON_INDENT));
            } else if (trimmed.startsWith("[")) {
                settings.getLogAdapter().d(tag, new JSONArray(trimmed).toString(JSON_INDENT));
            } else {
                settings.getLogAdapter().e(tag, "Invalid Json: " + trimmed);
            }
        } catch (JSONException e) {
            // Bad JSON after a valid first bracket ends here and logs the parser's message as an
            // error.
            settings.getLogAdapter().e(tag, "Invalid Json: " + e.getMessage());
        }
    }

    /**
     * Formats the message with its arguments, then prints the result like json.
     */
    @Override
    public void json(String json, Object... args) {
        json(format(json, args));
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is not treated as a format string, so d("100%") logs 100%
        // unchanged.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
