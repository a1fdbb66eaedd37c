package online.melviza.music.player.local.player.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * One run of the app (not a test: surefire's name patterns skip it; {@link AppHost} runs it). Robolectric
 * has already created the Application the manifest names when {@link #run} starts.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {HostActivity.class, HostMediaScanner.class, HostWindowManager.class, HostWebView.class, HostContextImpl.class, HostJobScheduler.class, HostAudioEffect.class,
        HostAudioEffect.HostEqualizer.class, HostWallpaperManager.class, HostPlayServices.Availability.class, HostPlayServices.Tokens.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostSession {
    private volatile boolean done;

    @Test
    public void run() throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(this::processEnded));
        Steps steps = new Steps(Device.get(), System.out);
        String file = System.getProperty("host.steps");
        try (BufferedReader in = file != null
                ? Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            steps.run(in);
        }
        done = true;
    }

    /**
     * The app ended its process (a crash handler calls System.exit after an uncaught exception): as on a
     * device, the run ends here; what the device saw last is told.
     */
    private void processEnded() {
        if (done) {
            return;
        }
        for (String e : Device.get().takeEvents()) {
            System.out.println("· " + e);
        }
        System.out.println("! the app ended its process (System.exit): the run ends");
        System.out.flush();
    }
}
