package online.melviza.music.player.local.player.subscriptions;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J10.1 the YouTube subscriptions screen, through the start: the device has no Google Play services. */
public class SubscriptionsImportTest extends StartTest {
    @Test
    public void importingAsksForAccountsThenForPlayServices() throws Exception {
        String out = run(toMain("drawer open", "tap \"YouTube subscriptions\"", "tap subscriptions_import_btn", "grant"));
        assertTrue(out, step(out, "tap \"YouTube subscriptions\"").contains("#subscriptions_import_content_txt \"Import your YouTube subscriptions\""));
        assertTrue(out, step(out, "tap subscriptions_import_btn").contains("asks for GET_ACCOUNTS"));
        String grant = out.substring(out.lastIndexOf("\n> grant"));
        assertTrue(grant, grant.contains("won't run without Google Play services"));
    }
}
