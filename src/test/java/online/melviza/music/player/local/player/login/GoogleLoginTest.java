/*
 * Tries a Google sign-in with no account on the device, which fails. It then adds an account,
 * signs in with it and logs out again from Settings. The test checks the messages of each step and
 * that the drawer shows the user's name only while signed in.
 */
package online.melviza.music.player.local.player.login;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J18.1 signing in with a Google account of the device and out again in Settings, through the start as a user runs it. */
public class GoogleLoginTest extends StartTest {
    @Test
    public void theDevicesAccountSignsInWithTheServerAndNamesTheUser() throws Exception {
        String out = run(toMain("drawer open", "tap \"Log in\"", "tap google_button", "back", "account listener@example.com",
                "tap google_button", "tap \"listener@example.com\"", "drawer open", "tap \"Settings\"", "swipe setting_headset up",
                "swipe setting_headset up", "tap tv_logout", "dialog \"Exit\"", "drawer open"));
        // With no device account, the first tap on the Google button shows a message saying so.
        assertTrue(out, step(out, "tap google_button").contains("\"No Google account on this device\""));
        // Backing out of that message ends in a Login failed toast.
        assertTrue(out, step(out, "back").contains("toast \"Login failed\""));
        assertTrue(out, step(out, "tap \"listener@example.com\"").contains("toast \"Logged in\""));
        // The slice runs from picking the account to opening Settings, so it covers the drawer
        // opened right after signing in.
        String drawer = out.substring(out.indexOf("\n> tap \"listener@example.com\""), out.indexOf("\n> tap \"Settings\""));
        // The name shown is the part of the account before the at sign.
        assertTrue(drawer, drawer.contains("#tv_login_tips \"listener\""));
        assertTrue(out, step(out, "tap tv_logout").contains("\"Log out of this account?\""));
        // The last drawer-open command comes after the logout, so this section shows the drawer
        // signed out.
        String loggedOut = out.substring(out.lastIndexOf("\n> drawer open\n"));
        assertTrue(loggedOut, loggedOut.contains("#tv_login \"Log in\"") && !loggedOut.contains("\"listener\""));
    }
}
