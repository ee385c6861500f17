package jp.co.belvevo.rewardsdk.android.util;

import android.util.Log;

/**
 * The SDK's log: debug lines only while debug is enabled (off until then), errors always.
 */
public final class LogUtil {
    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
