/*
 * Opens the login page from the drawer and cancels the Facebook form once. It then fills in a
 * first and last name and logs in. The test checks that cancelling stays on the login page
 * quietly, that logging in closes the page with a toast, and that the drawer then shows the user's
 * name.
 */
package online.melviza.music.player.local.player.login;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J18.1 signing in with Facebook, through the start as a user runs it. */
public class FacebookLoginTest extends StartTest {
    @Test
    public void theTypedNameSignsInWithTheServerAndNamesTheUser() throws Exception {
        String out = run(toMain("drawer open", "tap \"Log in\"", "tap facebook_button", "tap \"Cancel\"",
                "tap facebook_button", "type \"First name\" Ann", "type \"Last name\" Lee", "tap \"Log in\"", "drawer open"));
        String cancelled = step(out, "tap \"Cancel\"");
        assertTrue(out, cancelled.contains("[LoginActivity") && cancelled.contains("#facebook_button"));
        // Cancelling must show neither the fl_login view nor any toast.
        assertFalse(out, cancelled.contains("#fl_login") || cancelled.contains("toast"));
        // The last drawer-open command starts the final section.
        String drawer = out.substring(out.lastIndexOf("\n> drawer open\n"));
        // The sign-in section runs from the last Log in tap up to where that final drawer section
        // begins, so its checks do not see the drawer.
        String loggedIn = out.substring(out.lastIndexOf("\n> tap \"Log in\"\n"), out.length() - drawer.length());
        assertTrue(out, loggedIn.contains("finished LoginActivity") && loggedIn.contains("toast \"Logged in\""));
        // The drawer shows the first and last names joined with no space between them.
        assertTrue(drawer, drawer.contains("#tv_login_tips \"AnnLee\""));
    }
}
