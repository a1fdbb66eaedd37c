package online.melviza.music.player.local.player.host;

import java.io.File;
import java.io.PrintStream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.CatalogServer;

/**
 * The start program: {@code AppHost [steps-file]} (no file: standard input). It runs {@link HostSession}
 * through JUnit with the Robolectric runner, so the app starts as on a device and the user's steps drive it.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void main(String[] args) throws java.io.IOException {
        // The servers the app talks to: the stand-in, serving the catalog folder that start.sh names, with
        // every server setting of the app pointed at it before the app starts.
        String catalog = System.getProperty("host.catalog");
        if (catalog != null) {
            CatalogServer.start(new File(catalog), 0).setProperties();
            System.out.println("· the stand-in server serves " + catalog + " at " + System.getProperty("server.base.url"));
        }
        if (args.length > 0) {
            System.setProperty("host.steps", new File(args[0]).getAbsolutePath());
        }
        PrintStream out = System.out;
        // An exception that none of the app's code catches ends the app on a device. Here it is told
        // (a crash reporter the app sets up hands it on to this handler, the one it found) and the run goes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            synchronized (out) {
                out.println("! the app crashed in thread " + thread.getName() + ": " + describe(e));
                out.flush();
            }
        });
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println("the app could not be started or the host failed:");
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An exception and its causes, each with its first line and where it happened. */
    static String describe(Throwable e) {
        StringBuilder sb = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause()) {
            String line = t.toString();
            sb.append(t == e ? "" : "\n    caused by ").append(line.contains("\n") ? line.substring(0, line.indexOf('\n')) : line);
            StackTraceElement[] trace = t.getStackTrace();
            for (int i = 0; i < Math.min(4, trace.length); i++) {
                sb.append("\n      at ").append(trace[i]);
            }
        }
        return sb.toString();
    }
}
