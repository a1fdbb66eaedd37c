/*
 * Static facade over the orhanobut Logger that prefixes tagged messages with "Tag = <tag> ". init
 * adds an AndroidLogAdapter whose isLoggable always returns false, so while that is the only
 * adapter, calls through this class print nothing. logStackTrace is the one method that writes to
 * android.util.Log directly.
 */
package free.music.offline.logging;

import android.util.Log;

import com.orhanobut.logger.PrettyFormatStrategy;

public final class Logger {

    public static void init(String channel) {
        PrettyFormatStrategy.newBuilder().tag(channel).showThreadInfo(false).methodCount(0).build();
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    public static void debug(String tag, String message) {
        com.orhanobut.logger.Logger.d("Tag = " + tag + " " + message);
    }

    public static void info(String tag, String message) {
        com.orhanobut.logger.Logger.d("Tag = " + tag + " " + message, new Object[0]);
    }

    public static void info(String message) {
        com.orhanobut.logger.Logger.d(message, new Object[0]);
    }

    public static void warn(String message) {
        // warn logs at error priority, the same level as error.
        com.orhanobut.logger.Logger.e(message);
    }

    public static void error(String tag, String message) {
        com.orhanobut.logger.Logger.e("Tag = " + tag + " " + message);
    }

    public static void verbose(String tag, String message) {
        com.orhanobut.logger.Logger.v("Tag = " + tag + " " + message);
    }

    public static void logStackTrace() {
        // Builds a Throwable only to capture the current call stack and logs it at info level,
        // bypassing the adapter set up in init.
        Log.i("getStackTraceString ", Log.getStackTraceString(new Throwable()));
    }
}
