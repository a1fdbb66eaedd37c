package online.melviza.music.player.local.player.service;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J04.1: with storage denied nothing is scanned, and play with an empty queue says so instead of playing. */
public class EmptyQueueTest extends StartTest {
    @Test
    public void playWithNothingQueuedTellsTheListIsEmpty() throws Exception {
        String out = run("media ../src/test/media", "tap \"Start\"", "tap \"Skip\"", "deny", "dialog \"Cancel\"", "tap iv_play_container");
        String tapped = step(out, "tap iv_play_container");
        assertTrue(tapped, tapped.contains("toast \"The list is empty\"") && tapped.contains("#sb_progress 0/0"));
    }
}
