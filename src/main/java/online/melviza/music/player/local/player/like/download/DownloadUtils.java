/*
 * Answers whether a music entity is downloaded by checking its concrete type, and adds up the
 * downloaded counts of the three like managers.
 */
package online.melviza.music.player.local.player.like.download;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.soundcloud.model.Track;

public class DownloadUtils {

    /**
     * Track and Music use isDownloaded, YouTubeVideo uses isCached, and null or any other type
     * gives false; the first matching instanceof check wins.
     */
    public static boolean isDownloaded(MusicEntity item) {
        if (item == null) {
            return false;
        } else if (item instanceof Track) {
            return isTrackDownloaded((Track) item);
        } else if (item instanceof YouTubeVideo) {
            return isVideoDownloaded((YouTubeVideo) item);
        } else if (item instanceof Music) {
            return ((Music) item).isDownloaded();
        } else {
            return false;
        }
    }

    public static boolean isTrackDownloaded(Track track) {
        return track != null && track.isDownloaded();
    }

    public static boolean isVideoDownloaded(YouTubeVideo video) {
        return video != null && video.isCached();
    }

    /**
     * Each count is the size of that manager's downloaded-key set, so it reflects only what
     * loadDownloaded and finished downloads have added so far.
     */
    public static int getDownloadedCount() {
        return MusicLikeManager.getInstance().getDownloadedCount() +
                LikeShortVideoManager.getInstance().getDownloadedCount() +
                LikeChannelVideoManager.getInstance().getDownloadedCount();
    }
}
