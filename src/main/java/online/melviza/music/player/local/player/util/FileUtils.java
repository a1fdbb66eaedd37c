package online.melviza.music.player.local.player.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Download folders on external storage, under the app folder "IxreVan" (the same one the cropped
 * images go to): Music/ holds downloaded songs and music videos (also scanned for loose files),
 * ShortVideos/ and Subscriptions/ the downloaded short videos and channel videos. Every folder
 * path ends with a separator, so callers append a file name.
 */
public class FileUtils {

    private static String getFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "IxreVan", name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }

    public static String getDownloadDirectory() {
        return getFolder("Music");
    }

    public static String getShortVideosDir() {
        return getFolder("ShortVideos");
    }

    public static String getSubscriptionsDir() {
        return getFolder("Subscriptions");
    }

    /**
     * Replaces the characters a file name may not hold. The same title always gives the same
     * name, so a title finds the file downloaded for it.
     */
    public static String toFileName(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_");
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing file is left alone.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * "artist - album" for the notification text; either part alone when the other is empty.
     */
    public static String joinArtistAlbum(String artist, String album) {
        if (TextUtils.isEmpty(album)) {
            return artist == null ? "" : artist;
        }
        if (TextUtils.isEmpty(artist)) {
            return album;
        }
        return artist + " - " + album;
    }
}
