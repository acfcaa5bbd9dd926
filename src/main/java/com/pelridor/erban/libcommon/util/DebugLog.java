package com.pelridor.erban.libcommon.util;

/**
 * Keeps call sites compiling while every message is discarded.
 */
public class DebugLog {

    // Logging is disabled; calls are no-ops.
    public static void log(String msg){
    }
}
