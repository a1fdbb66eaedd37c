package online.melviza.music.player.local.player.play;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J16.3 floating player: on the home key a playing video floats with its controls, which pause it. */
public class FloatWindowTest extends StartTest {
    @Test
    public void aVideoFloatsWithControlsAfterTheHomeKey() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "tap \"Rainy Street\"", "tap iv_mode", "tap iv_mode", "back", "back",
                "broadcast android.intent.action.CLOSE_SYSTEM_DIALOGS reason=homekey", "tap play_button", "wait 1000"));
        String floating = step(out, "broadcast android.intent.action.CLOSE_SYSTEM_DIALOGS reason=homekey");
        assertTrue(floating, floating.contains("#play_button \"Play\"") && floating.contains("#close_button \"Close\""));
        String paused = step(out, "tap play_button");
        String progress = paused.substring(paused.indexOf("#sb_progress"), paused.indexOf("\n", paused.indexOf("#sb_progress")));
        assertTrue(out, step(out, "wait 1000").contains(progress));
    }
}
