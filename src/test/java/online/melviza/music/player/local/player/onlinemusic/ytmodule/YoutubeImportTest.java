package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J10.2 importing YouTube playlists, through the start: the device has no Google Play services. */
public class YoutubeImportTest extends StartTest {
    @Test
    public void importingAsksForAccountsThenForPlayServices() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Import YouTube playlists\"", "grant"));
        assertTrue(out, step(out, "tap \"Import YouTube playlists\"").contains("asks for GET_ACCOUNTS"));
        String grant = out.substring(out.lastIndexOf("\n> grant"));
        assertTrue(grant, grant.contains("won't run without Google Play services"));
    }
}
