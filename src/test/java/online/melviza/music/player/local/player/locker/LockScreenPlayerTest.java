package online.melviza.music.player.local.player.locker;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J15.1 lock-screen player: the screen turning on while music plays shows it over the keyguard; its curtain holds
 * the server's hot words; sliding it away unlocks back to the app's screen it covered.
 */
public class LockScreenPlayerTest extends StartTest {
    @Test
    public void theLockScreenPlayerShowsControlsHotWordsAndUnlocksToTheApp() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"",
                "broadcast android.intent.action.SCREEN_OFF", "broadcast android.intent.action.SCREEN_ON", "tap iv_next",
                "tap img_curtain_rope", "swipe screen_lock_viewpager right"));
        String lock = step(out, "broadcast android.intent.action.SCREEN_ON");
        assertTrue(lock, lock.contains("[ScreenLockViewActivity") && lock.contains("#tv_title \"Morning Tide\""));
        assertTrue(out, step(out, "tap iv_next").contains("#tv_title \"Slow Rain\""));
        String curtain = step(out, "tap img_curtain_rope");
        assertTrue(curtain, curtain.split("#hot_word_title_").length - 1 == 9);
        String unlocked = step(out, "swipe screen_lock_viewpager right");
        assertTrue(unlocked, unlocked.contains("finished ScreenLockViewActivity") && unlocked.contains("[PlayActivity"));
    }
}
