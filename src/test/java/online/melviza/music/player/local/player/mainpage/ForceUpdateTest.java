package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

import server.CatalogServer;

/** J01.7 force update, through the start as a user runs it. */
public class ForceUpdateTest extends StartTest {
    @Test
    public void anOutdatedVersionIsAskedToUpdateFromTheStore() throws Exception {
        Path data = new File(StartRun.catalog(), CatalogServer.DATA_FILE).toPath();
        byte[] before = Files.readAllBytes(data);
        try {
            Files.write(data, new String(before, StandardCharsets.UTF_8).replace("\"force_version\": 0", "\"force_version\": 51")
                    .replace("\"package_name\": \"\"", "\"package_name\": \"org.example.player\"").getBytes(StandardCharsets.UTF_8));
            String out = run("wait 2000", "tap \"Start\"", "tap \"Update\"");
            assertTrue(out, step(out, "tap \"Start\"").contains("#content \"A new version is out."));
            String update = step(out, "tap \"Update\"");
            assertTrue(update, update.contains("· left the app: android.intent.action.VIEW https://play.google.com/store/apps/details?id=org.example.player"));
        } finally {
            Files.write(data, before);
        }
    }
}
