/*
 * Contract for listing downloaded videos as an Rx stream and for deleting them one at a time or in
 * a batch; LocalVideoStore implements it.
 */
package online.melviza.music.player.local.player.musicstore.library;

import java.util.List;

import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public interface VideoDownloadStore {
    /**
     * 加载所有视频文件列表
     */
    rx.Observable<List<ListVideo>> loadVideos();

    /**
     * 删除多个视频
     */
    void deleteVideos(List<ListVideo> video);

    /**
     * 删除视频
     */
    void deleteVideo(ListVideo videos);
}
