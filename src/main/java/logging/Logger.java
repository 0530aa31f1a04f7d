/*
 * Gates each android.util.Log call behind one static threshold that starts at WARN, so debug and
 * info output stays silent until setLevel lowers it. w and e pass through to warn and error.
 */
package logging;

import android.util.Log;

/**
 * Log output filtered by one level: messages below it are dropped.
 */
public final class Logger {

    /**
     * Compared against the Log priority constants, which rise from VERBOSE to ASSERT; for example,
     * level INFO lets info, warn and error through but drops d.
     */
    private static int level = Log.WARN;

    private Logger() {
    }

    /**
     * A level of Log.ASSERT or higher silences every method here.
     */
    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void infoError(String tag, String msg, Throwable t) {
        if (level <= Log.INFO) {
            Log.i(tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, msg, t);
        }
    }

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
