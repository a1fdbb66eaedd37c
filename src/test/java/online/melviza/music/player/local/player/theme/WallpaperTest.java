package online.melviza.music.player.local.player.theme;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import java.io.File;

import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.theme.manager.Theme;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J13.2 a wallpaper of the user's own picture, through the start as a user runs it (the gallery left once without one, and once answered with a file that is no picture). */
public class WallpaperTest extends StartTest {
    @Test
    public void aPickedPictureIsCroppedToTheScreenBlurredAndBecomesTheTheme() throws Exception {
        String out = run(toMain("drawer open", "tap \"Theme\"", "tap \"Your picture\"", "back", "tap \"Your picture\"",
                "pick ../src/test/media/morning-tide.mp3", "tap \"Your picture\"", "pick ../src/test/catalog/images/harbor.jpg",
                "wait 2000", "tap set_wallpaper", "wait 2000", "swipe ambiguity_seekbar right", "tap \"OK\"", "wait 1000"));
        assertTrue(out, step(out, "back").contains("#head_text \"Your picture\""));
        // a file that is no picture closes the crop screen
        assertFalse(out, step(out, "pick ../src/test/media/morning-tide.mp3").contains("! the app crashed"));
        assertTrue(out, step(out, "wait 2000").contains("#turn_left \"Turn left\""));
        assertTrue(out, step(out, "swipe ambiguity_seekbar right").contains("\"Blur\""));
        assertTrue(out, step(out, "wait 1000").contains("#select_flag \"In use\""));
        Theme custom = AppPrefs.getCustomThemes().get(0);
        assertEquals(custom.getUrl(), ThemeManager.getInstance().getCurrentTheme());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(custom.getUrl()).getPath(), size);
        // cropped to the screen's shape (360 x 640 dp), from a wide picture
        assertEquals(640 / 360f, size.outHeight / (float) size.outWidth, 0.05f);
    }
}
