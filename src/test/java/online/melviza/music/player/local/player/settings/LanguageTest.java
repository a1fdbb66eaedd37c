package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14.2 changing the app's language, through the start as a user runs it. */
public class LanguageTest extends StartTest {
    @Test
    public void thePickedLanguageBecomesTheAppsLocale() throws Exception {
        String out = run(toMain("drawer open", "tap \"Settings\"", "tap setting_language", "tap \"Español\"", "tap \"Deutsch\""));
        assertTrue(out, step(out, "tap setting_language").contains("#language_view \"Automatic\""));
        assertTrue(out, step(out, "tap \"Español\"").contains("\"Idioma\""));
        assertTrue(out, step(out, "tap \"Deutsch\"").contains("\"Sprache\""));
        assertEquals(Locale.GERMANY, SettingsManager.getLocale());
        assertEquals(Locale.GERMANY, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
    }
}
