/*
 * Narrows LikeRepository to item types that are also IDownloadableVideo, adding no methods.
 */
package online.melviza.music.player.local.player.like.datasource;

import online.melviza.music.player.local.player.data.IDownloadableVideo;

public interface LikeDataSource<D extends IDownloadableVideo> extends LikeRepository<D> {
}
