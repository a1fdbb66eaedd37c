/*
 * Opens the theme picker, taps inside its list to choose an online theme and backs out to the main
 * screen. It checks the saved current theme and the online theme list. Then it draws the whole
 * window and, separately, only the content view's background, and compares one pixel at the
 * toolbar's centre.
 */
package online.melviza.music.player.local.player.theme;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.offline.music.player.free.music.R;

import org.junit.Test;

/** J13.1 the theme picker, through the start as a user runs it. */
public class ThemePickerTest extends StartTest {
    @Test
    public void aServerThemeIsPickedSavedFirstAndAppliedToTheMainScreen() throws Exception {
        // The tap lands at 93,50 inside the list rather than on a label, so moving the list items
        // changes which theme is picked.
        String out = run(toMain("drawer open", "tap \"Theme\"", "tap theme_recyclerV 93 50", "back", "back"));
        String themes = step(out, "tap \"Theme\"");
        // split gives one more piece than there are matches, hence minus one: four previews give
        // five pieces.
        assertEquals(themes, 4, themes.split("#preview_imgv").length - 1); // your picture, the default, Rain, Harbor
        assertTrue(ThemeManager.getInstance().getCurrentTheme(), ThemeManager.getInstance().getCurrentTheme().endsWith("/images/harbor.jpg"));
        assertEquals("Harbor", AppPrefs.getOnlineThemes().get(0).getName());
        BaseActivity main = (BaseActivity) IxreVanApplication.initEventBus().getTopActivity();
        View content = main.getContentView();
        assertTrue(String.valueOf(content.getBackground()), content.getBackground() instanceof BitmapDrawable);
        // The theme shows through the main screen: the window's pixel between the toolbar's buttons is the theme's.
        View decor = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        Bitmap theme = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        Canvas canvas = new Canvas(theme);
        // Shifting by the content view's window position puts its background where it lies in the
        // full-window drawing, so both bitmaps share coordinates.
        canvas.translate(at[0], at[1]);
        content.getBackground().draw(canvas);
        View toolbar = main.findViewById(R.id.toolbar);
        toolbar.getLocationInWindow(at);
        int x = at[0] + toolbar.getWidth() / 2;
        int y = at[1] + toolbar.getHeight() / 2;
        assertEquals(Integer.toHexString(theme.getPixel(x, y)), Integer.toHexString(screen.getPixel(x, y)));
    }
}
