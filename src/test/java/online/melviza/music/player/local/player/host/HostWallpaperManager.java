package online.melviza.music.player.local.player.host;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper manager is Android's own: Robolectric's shadow of it names classes of a later
 * Android (android.app.wallpaper.WallpaperDescription) that this one lacks, so that any use of the manager
 * fails to load. This shadow takes its place and leaves every method to the framework.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
}
