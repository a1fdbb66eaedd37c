/*
 * Holds the stream entries found for one video and picks one of them for playback.
 * getPreferredStream reads the saved quality choice, maps it through VideoQuality to a target
 * VideoResolution, and hands it to getStreamFor. getStreamFor searches the list for that
 * resolution and steps down one resolution at a time until some entry matches or the lowest
 * resolution is reached.
 */
package free.music.offline.business.video;

import android.util.Log;

import free.music.offline.business.config.PreferenceUtils;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class StreamMetaDataList extends ArrayList<StreamMetaData>
{
    private static final String TAG = "c";

    private String errorMessage = null;

    public StreamMetaDataList() {
    }

    public StreamMetaData getPreferredStream()
    {
        VideoResolution desiredRes = getDefaultResolution();
        Log.d(TAG, "Desired Video Res:  " + desiredRes);

        return getStreamFor(desiredRes);
    }

    public StreamMetaData getStreamFor(VideoResolution res)
    {
        // Return the stream matching the given resolution.
        // If none can be found, then return the next lowest quality stream.
        // Keep doing this until we find one that matches.
        for (StreamMetaData streamMetaData : this)
        {
            if (streamMetaData.getResolution() == res)
            {
                return streamMetaData;
            }
        }

        // The lowest resolution had no match either, so fall back to the first entry, or null when
        // the list is empty; for example, asking for 720p with only a 360p entry recurses 720p,
        // 480p, 360p and returns that entry.
        if (res.ordinal() == 0)
        {
            return size() > 0? get(0) : null;
        }
        else
        {
            return getStreamFor(res.previous());
        }
    }

    private VideoResolution getDefaultResolution()
    {
        // The stored int is used directly as an index into VideoQuality.values(), so it must be an
        // ordinal of that enum; the default STANDARD maps to 720p.
        int videoQualityID = PreferenceUtils.getInt2("DEFAULT_VIDEO_RES_ID", VideoQuality.STANDARD.ordinal());

        VideoQuality defaultVR = VideoQuality.values()[videoQualityID];

        return defaultVR.videoResolution;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (StreamMetaData smd : this)
        {
            sb.append(smd.toString());
            sb.append('\n');
        }
        return sb.toString();
    }
}
