/*
 * Sends the boot broadcast through the host runner, then reads Robolectric's record of started
 * services to see which service start came last.
 */
package online.melviza.music.player.local.player.receiver;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.service.PlayService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** J16.5 start after boot: the boot broadcast starts the play service. */
public class BootTest extends StartTest {
    @Test
    public void theBootBroadcastStartsThePlayService() throws Exception {
        run("broadcast android.intent.action.BOOT_COMPLETED");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null;
        // getNextStartedService drains the recorded starts in order, and the loop keeps only the
        // last one, so the check is on the most recent start.
        for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
            last = started;
        }
        assertEquals(PlayService.class.getName(), last.getComponent().getClassName());
        // It is a plain start, with no action set on the intent.
        assertNull(last.getAction());
    }
}
