package online.melviza.music.player.local.player.host;

import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** A test through the start: the device and configuration of {@link HostSession}, steps through {@link StartRun}. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {HostActivity.class, HostMediaScanner.class, HostWindowManager.class, HostWebView.class, HostContextImpl.class, HostJobScheduler.class, HostAudioEffect.class,
        HostAudioEffect.HostEqualizer.class, HostWallpaperManager.class, HostPlayServices.Availability.class, HostPlayServices.Tokens.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StartTest {
}
