package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.2 the plain splash of later starts, through the start as a user runs it: quit, then tap the app's icon again. */
public class PlainSplashTest extends StartTest {
    @Test
    public void laterStartsLeaveThePlainSplashForTheMainScreen() throws Exception {
        String out = run(toMain("back", "tap \"Quit\"", "launch", "png target/later-splash.png", "wait 4000"));
        String again = step(out, "launch");
        assertTrue(again, again.contains("· started SplashActivity") && again.contains("#ivLogo"));
        assertFalse(again, again.contains("Privacy Policy") || again.contains("started MainActivity"));
        assertTrue(out, step(out, "wait 4000").contains("· started MainActivity"));
        // the logo in the middle of the screen and the name 84 dp (168 px) below it stand out from the background
        BufferedImage splash = ImageIO.read(new File("target/later-splash.png"));
        int background = splash.getRGB(10, 10);
        assertNotEquals(background, splash.getRGB(splash.getWidth() / 2, splash.getHeight() / 2));
        assertNotEquals(background, splash.getRGB(splash.getWidth() / 2, splash.getHeight() / 2 + 168));
    }
}
