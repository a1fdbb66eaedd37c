/*
 * Supported video heights, declared from lowest to highest so that ordinal order is height order.
 * previous() steps down by ordinal for the stream fallback, and the Parcelable form writes only
 * the ordinal. toString gives labels such as "720p", and fromString matches the extractor's
 * resolution text against those labels.
 */
package free.music.offline.business.video;

import android.os.Parcel;
import android.os.Parcelable;

import online.offline.music.player.free.music.R;

/**
 * Enum encapsulating the different video resolutions.
 */
public enum VideoResolution implements Parcelable
{
    /**
     * Reordering these entries changes both the downward fallback in previous() and how parcelled
     * values decode.
     */
    RES_144P(144, R.string.stream_smooth_quality), RES_240P(240, R.string.stream_smooth_quality), RES_360P(360, R.string.stream_smooth_quality), RES_480P(480, R.string.stream_standard_quality), RES_720P(720, R.string.stream_high_quality), RES_1080P(1080, R.string.stream_high_quality);

    private static final String TAG = VideoResolution.class.getSimpleName();
    public static final VideoResolution DEFAULT_VIDEO_RES = RES_480P;
    private final int verticalPixels;
    public final int stringDesId;

    VideoResolution(int verticalPixels, int stringDesId)
    {
        this.verticalPixels = verticalPixels;
        this.stringDesId = stringDesId;
    }

    /**
     * This creator needs to be present for this class to be Parcelable.
     */
    public static final Creator<VideoResolution> CREATOR = new Creator<VideoResolution>()
    {
        @Override
        public VideoResolution createFromParcel(Parcel in)
        {
            // Reads back the ordinal written by writeToParcel, so both sides must see the same
            // enum declaration order.
            int ordinal = in.readInt();
            return VideoResolution.values()[ordinal];
        }

        @Override
        public VideoResolution[] newArray(int size)
        {
            return new VideoResolution[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.ordinal());
    }

    @Override
    public String toString()
    {
        return verticalPixels + "p";
    }

    public VideoResolution previous()
    {
        int currentOrdinal = this.ordinal();
        // The lowest entry returns itself, so repeated calls never leave the enum's range.
        if (currentOrdinal == 0)
        {
            return this;
        }
        else
        {
            return VideoResolution.values()[this.ordinal() - 1];
        }
    }

    public static VideoResolution fromString(String value)
    {
        // Returns the first entry whose label occurs anywhere in the text, for example "720p60"
        // contains "720p" and gives RES_720P; null text or text with no known label gives null.
        for (VideoResolution res : VideoResolution.values())
        {
            if (value != null && value.contains(String.valueOf(res)))
            {
                return res;
            }
        }

        return null;
    }
}
