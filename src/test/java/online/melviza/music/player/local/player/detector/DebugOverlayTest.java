package online.melviza.music.player.local.player.detector;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J20.1 the debug overlay, through the start: the About logo opens it, its panels list the download flags and ad loads. */
public class DebugOverlayTest extends StartTest {
    @Test
    public void theLogoOpensTheOverlayWhosePanelsListTheRecords() throws Exception {
        // the overlay shows once the user has let the app display over other apps (which a played video asks for)
        String out = run(toMain("wait 500", "tap \"Rainy\"", "tap \"Rain Song\"", "grant", "back", "back", "drawer open",
                "tap \"About us\"", "tap iv_logo", "tap \"Like\"", "back", "tap \"Ads\"", "back", "tap \"Close\""));
        String like = step(out, "tap \"Like\"");
        assertTrue(like, like.contains("· started DispatcherActivity") && like.contains("LikeModel{isScreenShot=false"));
        assertTrue(out, step(out, "tap \"Ads\"").contains("\"No records\""));
        assertFalse(out, step(out, "tap \"Close\"").contains("#entrance_like"));
    }
}
