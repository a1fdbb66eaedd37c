package online.melviza.music.player.local.player.host;

import static java.lang.invoke.MethodType.methodType;

import android.os.SystemClock;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * The device's wall clock: it starts at this machine's time and moves on with device time, so that a
 * user who lets the device's time pass until 21:00 gets what the app does then. The app and the
 * framework read it wherever they call {@code System.currentTimeMillis()} or {@code Calendar.getInstance()}
 * ({@link HostRunner} has Robolectric send those calls here).
 */
public final class WallClock {
    private static long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    private WallClock() {
    }

    public static long currentTimeMillis() {
        return offset + SystemClock.elapsedRealtime();
    }

    /** Sets the clock, as the device's date and time settings do. */
    static void set(long millis) {
        offset = millis - SystemClock.elapsedRealtime();
    }

    /** A calendar that {@code Calendar.getInstance} made, at the device's time. */
    public static Calendar now(Calendar made) {
        made.setTimeInMillis(currentTimeMillis());
        return made;
    }

    /** Sends the app's and the framework's calls that read the time of day to the device's clock. */
    public static class Reader extends Interceptor {
        public Reader() {
            super(new MethodRef(System.class, "currentTimeMillis"), new MethodRef(Calendar.class, "getInstance"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (theClass, value, params) -> {
                if (signature.methodName.equals("currentTimeMillis")) {
                    return currentTimeMillis();
                }
                Class<?>[] types = new Class<?>[params.length]; // getInstance(), (TimeZone), (Locale) or both
                for (int i = 0; i < params.length; i++) {
                    types[i] = params[i] instanceof TimeZone ? TimeZone.class : Locale.class;
                }
                try {
                    return now((Calendar) Calendar.class.getMethod("getInstance", types).invoke(null, params));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            if (methodName.equals("currentTimeMillis")) {
                return lookup.findStatic(WallClock.class, "currentTimeMillis", type);
            }
            return MethodHandles.filterReturnValue(lookup.findStatic(Calendar.class, methodName, type),
                    lookup.findStatic(WallClock.class, "now", methodType(Calendar.class, Calendar.class)));
        }
    }
}
