package online.melviza.music.player.local.player.theme;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J13.1 the theme picker, through the start as a user runs it. */
public class ThemePickerTest extends StartTest {
    @Test
    public void aServerThemeIsPickedSavedFirstAndAppliedToTheMainScreen() throws Exception {
        String out = run(toMain("drawer open", "tap \"Theme\"", "tap theme_recyclerV 93 50", "back", "back"));
        String themes = step(out, "tap \"Theme\"");
        assertEquals(themes, 4, themes.split("#preview_imgv").length - 1); // your picture, the default, Rain, Harbor
        assertTrue(ThemeManager.getInstance().getCurrentTheme(), ThemeManager.getInstance().getCurrentTheme().endsWith("/images/harbor.jpg"));
        assertEquals("Harbor", AppPrefs.getOnlineThemes().get(0).getName());
        BaseActivity main = (BaseActivity) IxreVanApplication.initEventBus().getTopActivity();
        assertTrue(String.valueOf(main.getContentView().getBackground()), main.getContentView().getBackground() instanceof BitmapDrawable);
    }
}
