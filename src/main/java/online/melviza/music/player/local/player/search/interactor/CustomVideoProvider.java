package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import f.f_2;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomVideoData;

/**
 * Supplies the custom video list as a stream.
 */
public interface CustomVideoProvider {
    f_2<List<CustomVideoData>> loadCustomVideos();
}
