/*
 * Picks Spanish and then Traditional Chinese in the language screen. It checks that the settings
 * screen and the drawer are rebuilt in the last pick, and that both SettingsManager and the
 * application's resources report the Taiwan locale.
 */
package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J14.2 changing the app's language, through the start as a user runs it: the screens are rebuilt with the
 * app's texts in the picked language.
 */
public class LanguageTest extends StartTest {
    @Test
    public void thePickedLanguageBecomesTheAppsLocaleAndItsTexts() throws Exception {
        // Two languages are picked in a row, so the final checks show that the second pick
        // replaces the first rather than the first one sticking.
        String out = run(toMain("drawer open", "tap \"Settings\"", "tap setting_language", "tap \"Español\"", "tap \"繁體中文\"",
                "back", "back", "drawer open"));
        assertTrue(out, step(out, "tap setting_language").contains("#language_view \"Automatic\""));
        assertTrue(out, step(out, "tap \"Español\"").contains("\"Idioma\""));
        String settings = step(out, "back");
        assertTrue(settings, settings.contains("· recreated MainActivity") && settings.contains("\"設定\"")
                && settings.contains("\"清除快取\""));
        // The drawer is opened twice in the script; lastIndexOf cuts out the second opening, after
        // the recreation, not the first one, which is still in English.
        String drawer = out.substring(out.lastIndexOf("\n> drawer open"));
        assertTrue(drawer, drawer.contains("#tv_login \"登入\"") && drawer.contains("#tv \"等化器\""));
        assertFalse(out, out.contains("! the app failed"));
        assertEquals(Locale.TAIWAN, SettingsManager.getLocale());
        assertEquals(Locale.TAIWAN, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
    }
}
