/*
 * User-selectable quality levels, each pairing a title string resource, a description resource and
 * the VideoResolution it aims for. StreamMetaDataList indexes values() with a stored ordinal, so
 * the declaration order is part of the saved setting.
 */
package free.music.offline.business.video;

import online.offline.music.player.free.music.R;

import java.util.Arrays;
import java.util.List;

public enum VideoQuality
{
    SMOOTH (R.string.stream_smooth_quality, R.string.stream_smooth_quality_des, VideoResolution.RES_480P),
    STANDARD (R.string.stream_standard_quality, R.string.stream_standard_quality_des, VideoResolution.RES_720P),
    HIGH (R.string.stream_high_quality, R.string.stream_high_quality_des, VideoResolution.RES_1080P);

    /**
     * Fixed-size list view over values(), in declaration order; getAll hands out this same shared
     * instance.
     */
    public static List<VideoQuality> ALL = Arrays.asList(VideoQuality.values());

    public int title;
    public int des;
    public VideoResolution videoResolution;
    VideoQuality(int title, int des, VideoResolution videoResolution)
    {
        this.title = title;
        this.des = des;
        this.videoResolution = videoResolution;
    }

    public static List<VideoQuality> getAll()
    {
        return ALL;
    }


}
