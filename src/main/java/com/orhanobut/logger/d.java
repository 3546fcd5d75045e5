package com.orhanobut.logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The printer behind Logger: keeps the tag given to init, formats each message and hands it to
 * the settings' log adapter.
 */
public class d implements e {

    private static final int JSON_INDENT = 4;

    private String tag = "PRETTYLOGGER";

    private final f settings = new f();

    @Override
    public f init(String tag) {
        this.tag = tag;
        return settings;
    }

    @Override
    public void a(String message, Object... args) {
        if (settings.getLogLevel() == LogLevel.NONE) return;
        settings.e().a(tag, format(message, args));
    }

    @Override
    public void json(String json) {
        if (settings.getLogLevel() == LogLevel.NONE) return;
        if (json == null || json.trim().isEmpty()) {
            settings.e().a(tag, "Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                settings.e().a(tag, new JSONObject(trimmed).toString(JSON_INDENT));
            } else if (trimmed.startsWith("[")) {
                settings.e().a(tag, new JSONArray(trimmed).toString(JSON_INDENT));
            } else {
                settings.e().b(tag, "Invalid Json: " + trimmed);
            }
        } catch (JSONException e) {
            settings.e().b(tag, "Invalid Json: " + e.getMessage());
        }
    }

    /**
     * What Logger.b forwards to; its callers pass one JSON string, printed like json.
     */
    @Override
    public void c(String tag, Object... args) {
        json(format(tag, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
