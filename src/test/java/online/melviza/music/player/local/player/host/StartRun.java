package online.melviza.music.player.local.player.host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import server.CatalogServer;

/**
 * The start as start.sh runs it, for the tests (which carry {@link HostSession}'s configuration): the device
 * boots the app from its launcher and takes the steps, and what the start printed comes back. The stand-in
 * server serves a copy of the example catalog. The app keeps its state in static fields, as a process does: a
 * start test is a class of its own, and each runs in a JVM of its own (app/pom.xml).
 */
public final class StartRun {
    private static File catalog;

    private StartRun() {
    }

    /** The catalog folder that the stand-in server serves (started on the first call); a test may change it. */
    public static synchronized File catalog() throws IOException {
        if (catalog == null) {
            Path from = new File("../src/test/catalog").toPath(); // the tests run in app/
            Path to = Files.createTempDirectory("catalog");
            try (Stream<Path> files = Files.walk(from)) {
                for (Path path : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target);
                    }
                }
            }
            CatalogServer.start(to.toFile(), 0).setProperties();
            catalog = to.toFile();
        }
        return catalog;
    }

    /** Changes the served catalog's data (its catalog.json) as {@code change} rewrites the text. */
    public static void editCatalog(UnaryOperator<String> change) throws IOException {
        Path data = new File(catalog(), CatalogServer.DATA_FILE).toPath();
        Files.write(data, change.apply(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }

    /** The steps from the splash guide to the main screen (past the taste picker, granting storage), then more. */
    public static String[] toMain(String... more) {
        return then(new String[] {"media ../src/test/media", "tap \"Start\"", "tap \"Skip\"", "grant"}, more);
    }

    /** The first steps, then more. */
    public static String[] then(String[] first, String... more) {
        String[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /** Starts the app and runs the steps, one a line; returns all that the start printed. */
    public static String run(String... steps) throws IOException {
        catalog();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, "UTF-8");
        new Steps(Device.get(), out).run(new BufferedReader(new StringReader(String.join("\n", steps))));
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** What the start printed for one step (the first with this line): from the step to the next. */
    public static String step(String printed, String line) {
        int from = printed.indexOf("\n> " + line + "\n");
        if (from < 0) {
            throw new AssertionError("no step " + line + " in:\n" + printed);
        }
        int to = printed.indexOf("\n> ", from + 1);
        return printed.substring(from + 1, to < 0 ? printed.length() : to);
    }
}
