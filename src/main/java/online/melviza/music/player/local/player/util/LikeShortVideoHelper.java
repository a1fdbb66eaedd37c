package online.melviza.music.player.local.player.util;

import android.content.Context;

import java.io.File;

import com.file.downloader.util.DownloadUtils;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;

public class LikeShortVideoHelper {
    public static void deleteVideo(LikeShortVideo shortVideo) {
        MusicLibraryHolder.getInstance().getSession().getLikeShortVideoDao().delete(shortVideo);
    }

    public static boolean deleteDownloadedFile(Context context, LikeShortVideo shortVideo) {
        File file = new File(shortVideo.getDownloadPath());
        boolean vidSuc = true;
        if (file.exists()) {
            vidSuc = file.delete();
            if (vidSuc) {
                MusicUtils.notifyMediaScan(AppContext.getContext(), file);
            }
        }
        File m3u8File = new File(DownloadUtils.getTempFilePath(shortVideo.getDownloadPath()));
        return (!m3u8File.exists() || m3u8File.delete()) && vidSuc;
    }
}
