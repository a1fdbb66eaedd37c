/*
 * Marks a video that can be parcelled and downloaded, exposing its ListVideo and whether it is
 * running.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcelable;

import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public interface IDownloadableVideo extends Parcelable, Downloadable {
    ListVideo getListVideo();
    boolean isRunning();
}
