/*
 * Turns the lock-screen switch off, starts playback and cycles the screen off and on, then turns
 * the switch back on and cycles again. It checks that the lock-screen activity starts only in the
 * second cycle.
 */
package online.melviza.music.player.local.player.settings.fragment;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J15.2 lock-screen switch: turned off in Settings, no lock-screen player comes up; turned on again, it does. */
public class LockScreenSwitchTest extends StartTest {
    @Test
    public void theSwitchDecidesWhetherTheLockScreenPlayerComesUp() throws Exception {
        String out = run(toMain("drawer open", "tap \"Settings\"", "tap music_lock", "tap sc_lock_screen", "tap iv_play_container",
                "broadcast android.intent.action.SCREEN_OFF", "broadcast android.intent.action.SCREEN_ON", "tap sc_lock_screen",
                "broadcast android.intent.action.SCREEN_OFF", "broadcast android.intent.action.SCREEN_ON"));
        // The transcript is split by the switch's printed state. Off is where it first shows
        // unchecked, and on is the first checked print after that, so the span between them covers
        // only the first screen cycle.
        int off = out.indexOf("#sc_lock_screen \"Lock screen\" [ ]");
        int on = out.indexOf("#sc_lock_screen \"Lock screen\" [x]", off);
        assertTrue(out, off > 0 && on > off);
        assertEquals(out, -1, out.substring(off, on).indexOf("started ScreenLockViewActivity"));
        assertTrue(out, out.indexOf("started ScreenLockViewActivity", on) > 0);
    }
}
