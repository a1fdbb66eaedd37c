package online.melviza.music.player.local.player.util;

import android.content.Context;

import java.io.File;

import com.file.downloader.util.DownloadUtils;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;

public class LikeChannelVideoHelper {
    public static void deleteVideo(LikeChannelVideo channelVideo) {
        MusicLibraryHolder.getInstance().getSession().getLikeChannelVideoDao().delete(channelVideo);
    }

    public static boolean deleteDownloadedFile(Context context, LikeChannelVideo channelVideo) {
        File file = new File(channelVideo.getDownloadPath());
        boolean vidSuc = true;
        if (file.exists()) {
            vidSuc = file.delete();
            if (vidSuc) {
                MusicUtils.notifyMediaScan(AppContext.getContext(), file);
            }
        }
        File m3u8File = new File(DownloadUtils.getTempFilePath(channelVideo.getDownloadPath()));
        return (!m3u8File.exists() || m3u8File.delete()) && vidSuc;
    }
}
