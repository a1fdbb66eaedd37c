package free.music.offline.business.video;

import android.os.Parcel;
import android.os.Parcelable;

import free.music.offline.business.media.MediaFormat;

/**
 * One stream of a video: its URL, container format and resolution, and the local file it was
 * saved to, if any. Stored as JSON in the database and parcelled with the entities that hold it.
 */
public class StreamMetaData implements Parcelable {

    private String url;

    private MediaFormat format;

    private VideoResolution resolution;

    private String localPath;

    public StreamMetaData(String url, MediaFormat format, VideoResolution resolution) {
        this.url = url;
        this.format = format;
        this.resolution = resolution;
    }

    protected StreamMetaData(Parcel in) {
        url = in.readString();
        int formatOrdinal = in.readInt();
        format = formatOrdinal < 0 ? null : MediaFormat.values()[formatOrdinal];
        resolution = in.readParcelable(VideoResolution.class.getClassLoader());
        localPath = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoResolution getResolution() {
        return resolution;
    }

    public void setResolution(VideoResolution resolution) {
        this.resolution = resolution;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Two streams are the same when URL, format and resolution match; the local path is not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StreamMetaData)) {
            return false;
        }
        StreamMetaData other = (StreamMetaData) o;
        return (url == null ? other.url == null : url.equals(other.url))
                && format == other.format
                && resolution == other.resolution;
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (resolution != null ? resolution.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "[" + resolution + ", " + format + "] " + url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(format == null ? -1 : format.ordinal());
        dest.writeParcelable(resolution, flags);
        dest.writeString(localPath);
    }

    public static final Creator<StreamMetaData> CREATOR = new Creator<StreamMetaData>() {
        @Override
        public StreamMetaData createFromParcel(Parcel in) {
            return new StreamMetaData(in);
        }

        @Override
        public StreamMetaData[] newArray(int size) {
            return new StreamMetaData[size];
        }
    };
}
