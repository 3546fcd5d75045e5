package com.orhanobut.logger;

/**
 * How much the printer writes: everything, or nothing.
 */
public enum LogLevel {

    FULL,

    NONE
}
