/*
 * Picks the image source for a track, and the return type varies by case. It may be a drawable
 * resource id, an album-art value from MusicUtils or a path string, so callers must accept any
 * Object.
 */
package online.melviza.music.player.local.player.util;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;

public class CoverUtils {

    public static Object getCoverSource(MusicEntity entity) {
        // A missing entity falls back to the bundled default small-video drawable id.
        if (entity == null) {
            return R.drawable.ic_default_video_small;
        }
        if (entity.getMusicType() == Music.MusicType.LOCAL_MP3) {
            return MusicUtils.getAlbumArtUri(entity.getAlbumId());
        }
        if(entity.getMusicType() == Music.MusicType.LOCAL_MP4) {
            // The cover path is the download directory plus the sanitized title with ".mp4"
            // appended. trim() runs after the suffix is added, so it only strips leading
            // whitespace from the file name.
            String localCoverPath = FileUtils.toFileName(entity.getTitle()) + ".mp4";
            return FileUtils.getDownloadDirectory() + localCoverPath.trim();
        }
        return entity.getCoverPath();
    }

    public static Object getAlbumCover(long albumId) {
        return MusicUtils.getAlbumArtUri(albumId);
    }

}
