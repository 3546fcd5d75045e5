package com.orhanobut.logger;

/**
 * Holds logging settings; with no setters in this class, the getters always return these defaults.
 */
public final class f {

    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private LogLevel logLevel = LogLevel.FULL;
    private int methodOffset = 0;
    private b d;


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
     * Created on first call and reused after, so every caller gets the same a_2.
     */
    public b e() {
        if (d == null) {
            d = new a_2();
        }
        return d;
    }
}
