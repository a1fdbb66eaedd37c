package free.music.offline.logging;

import android.util.Log;

import com.f.a.f_2;
import com.f.a.h;

public final class Logger {

    public static void init(String channel) {
        h.a().a(channel).a(false).a(0).a();
        f_2.a(new com.f.a.a_2() {
            @Override
            public boolean a(int priority, String tag) {
                return false;
            }
        });
    }

    public static void debug(String tag, String message) {
        f_2.a("Tag = " + tag + " " + message);
    }

    public static void info(String tag, String message) {
        f_2.a("Tag = " + tag + " " + message, new Object[0]);
    }

    public static void warn(String message) {
        f_2.b(message);
    }

    public static void error(String tag, String message) {
        f_2.b("Tag = " + tag + " " + message);
    }

    public static void verbose(String tag, String message) {
        f_2.c("Tag = " + tag + " " + message);
    }

    public static void logStackTrace() {
        Log.i("getStackTraceString ", Log.getStackTraceString(new Throwable()));
    }
}
