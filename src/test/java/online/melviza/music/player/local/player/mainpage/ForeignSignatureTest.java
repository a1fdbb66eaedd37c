/*
 * Gives the app's installed package a signature it does not expect, through Robolectric's package
 * manager shadow, then starts the app. The test checks that the main screen finishes right after
 * the splash's Start button.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J01.7 the signature check at start, through the start as a user runs it. */
public class ForeignSignatureTest extends StartTest {
    @Test
    public void aBuildSignedBySomebodyElseClosesTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's signatures are replaced by a single signature made from a fixed hex
        // string.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
        String out = run("tap \"Start\"");
        // The check happens as the main screen starts, so its finish shows up in the step of the
        // Start tap.
        assertTrue(out, step(out, "tap \"Start\"").contains("· finished MainActivity"));
    }
}
