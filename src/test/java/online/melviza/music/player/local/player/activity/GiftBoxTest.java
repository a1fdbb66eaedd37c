/*
 * Drives the app from its main screen through the gift button, waiting between taps so each
 * recommendation is on screen. It then checks that the card first shows Morning Tide and, after
 * Again, Slow Rain. Finally it checks that Play opens PlayActivity on the song the card was
 * showing.
 */
package online.melviza.music.player.local.player.activity;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J17.2 gift box: the main screen's gift button recommends the device's songs in turn, and Play plays the one shown. */
public class GiftBoxTest extends StartTest {
    @Test
    public void theGiftCardRecommendsASongAndPlaysIt() throws Exception {
        String out = run(toMain("tap gift_item_btn", "wait 3000", "tap \"Again\"", "wait 2900", "tap \"Play\"", "wait 1000"));
        assertTrue(out, step(out, "wait 3000").contains("#music_name \"Morning Tide\""));
        assertTrue(out, step(out, "wait 2900").contains("#music_name \"Slow Rain\""));
        String playing = step(out, "wait 1000");
        // Play must open the second recommendation, Slow Rain, not the first one, so the player
        // follows the card's current song.
        assertTrue(playing, playing.contains("· started PlayActivity") && playing.contains("#tv_title \"Slow Rain\""));
    }
}
