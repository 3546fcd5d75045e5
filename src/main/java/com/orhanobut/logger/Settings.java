/*
 * Holds per-tag logger options with fixed defaults: two methods shown, thread info on, level FULL
 * and a method offset of zero.
 */
package com.orhanobut.logger;

public final class Settings {

    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private LogLevel logLevel = LogLevel.FULL;
    private int methodOffset = 0;
    /**
     * Stays null until getLogAdapter first runs.
     */
    private LogAdapter logAdapter;


    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }
    /**
     * Created on first call and reused after, so every caller gets the same AndroidLogAdapter.
     */
    public LogAdapter getLogAdapter() {
        if (logAdapter == null) {
            logAdapter = new AndroidLogAdapter();
        }
        return logAdapter;
    }
}
