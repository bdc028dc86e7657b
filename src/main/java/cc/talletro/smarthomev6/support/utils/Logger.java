/*
 * Thin wrappers over Log.d: debug takes the caller's tag, while log always uses the tag "Logger".
 */
package cc.talletro.smarthomev6.support.utils;

import android.util.Log;

/**
 * Debug logging through android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String message) {
        Log.d("Logger", message);
    }
}
