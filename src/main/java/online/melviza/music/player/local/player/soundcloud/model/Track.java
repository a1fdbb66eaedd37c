/*
 * Models one SoundCloud track as Gson fills it from API JSON and adapts it to MusicEntity so the
 * player can list, show and stream it. Fields with @SerializedName map to snake_case keys, while
 * user, album and artist are matched by their field names. Gson skips the transient downloadId and
 * isSelected. Instances also travel as Parcels: writeToParcel and the Parcel constructor must keep
 * the same field order, and album, artist, downloadId and the selection flag are not carried
 * across.
 */
package online.melviza.music.player.local.player.soundcloud.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import online.melviza.music.player.local.player.types.ImageSize;
import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;

public class Track implements MusicEntity {
    private Album album;
    private Artist artist;
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("duration")
    private int duration;
    @SerializedName("playback_count")
    private long viewCount;
    @SerializedName("stream_url")
    private String streamUrl;

    @SerializedName("artwork_url")
    private String artworkUrl;

    private User user;

    private transient int downloadId;

    public transient boolean isSelected;

    @Override
    public Music.MusicType getMusicType() {
        return Music.MusicType.SOUND_CLOUD;
    }

    @Override
    public long getAlbumId() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAvatarPath() {
        return getLargeArtworkUrl();
    }

    /**
     * Falls back to "<unknown>" when no user came with the track; User.getDisplayName applies the
     * same fallback to an empty username.
     */
    @Override
    public String getArtistName() {
        User user = getUser();
        return  user == null ? "<unknown>" : user.getDisplayName();
    }

    @Override
    public String getCoverPath() {
        return getAvatarPath();
    }

    @Override
    public void setSelect(boolean isSelect) {
        this.isSelected = isSelect;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * trim applies to the title plus extension, so a title of " Song" gives "Song.mp3" under the
     * download directory, and a null title gives "null.mp3".
     */
    public String getFullPath() {
        return FileUtils.getDownloadDirectory() + (getTitle() + ".mp3").trim();
    }

    /**
     * Counts as downloaded only when the like manager has the path recorded and the file is still
     * on disk, so a file deleted outside the app reads as not downloaded.
     */
    public boolean isDownloaded() {
        boolean isDownloaded = ((AbstractDownloadManager)MusicLikeManager.getInstance()).isKeyDownloaded(getFullPath());
        boolean isExit = new File(getFullPath()).exists();
        return isDownloaded && isExit;
    }

    @Override
    public String getPath() {
        return getStreamUrl();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getViewCount() {
        return viewCount;
    }

    /**
     * When the JSON carried no stream_url, this builds the base URL + "/tracks/" + id + "/stream",
     * so id 42 ends in /tracks/42/stream, and caches the result in the field for later calls.
     */
    public String getStreamUrl() {
        if (TextUtils.isEmpty(streamUrl)) {
            streamUrl = System.getProperty("soundcloud.base.url", "https://api.soundcloud.com") + "/tracks/" + id + "/stream";
        }
        return streamUrl;
    }

    /**
     * Returns an empty string when there is no artwork. Otherwise the LARGE size token in the URL
     * is swapped for the T500X500 token, and URLs without that token come back unchanged.
     */
    public String getLargeArtworkUrl() {
        if (TextUtils.isEmpty(artworkUrl)) {
            return "";
        }
        if (artworkUrl.contains(ImageSize.LARGE.toString())) {
            return artworkUrl.replace(ImageSize.LARGE.toString(), ImageSize.T500X500.toString());
        }
        return artworkUrl;
    }

    public User getUser() {
        return user;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: title, duration, streamUrl,
     * artworkUrl, user, id, viewCount.
     */
    protected Track(Parcel in) {
        title = in.readString();
        duration = in.readInt();
        streamUrl = in.readString();
        artworkUrl = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        id = in.readLong();
        viewCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(duration);
        // Filling the URL before writing means the receiving side always reads a non-empty stream
        // URL, even for tracks parsed without stream_url.
        if (TextUtils.isEmpty(streamUrl)) {
            streamUrl = getStreamUrl();
        }
        dest.writeString(streamUrl);
        dest.writeString(artworkUrl);
        dest.writeParcelable(user, flags);
        dest.writeLong(id);
        dest.writeLong(viewCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
