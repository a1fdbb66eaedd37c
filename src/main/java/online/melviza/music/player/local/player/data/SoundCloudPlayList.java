/*
 * Represents a SoundCloud playlist parsed from JSON through Gson field names, with its tracks, or
 * rebuilt from a Parcel. The numeric id, as a string, is its online address, which drives
 * equality, hashing and the cached playing-list id. The cover falls back to the first track with
 * large artwork, and that choice is stored in artworkUrl, so it is parcelled too. Selection and
 * ordering are not kept by this class.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.soundcloud.model.Track;
import online.melviza.music.player.local.player.soundcloud.model.User;

public class SoundCloudPlayList implements IOnlinePlayList {
    @SerializedName("id")
    private long id;
    @SerializedName("track_count")
    private int trackCount;
    @SerializedName("title")
    private String title;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("artwork_url")
    private String artworkUrl;
    @SerializedName("tracks")
    private List<Track> tracks;
    private User user;
    /**
     * Cached on first use by getPlayingListId; transient, so it is not serialized and is rebuilt
     * after unparcelling.
     */
    private transient String playingListId;

    public SoundCloudPlayList() {
    }

    @Override
    public String getDisPlayName() {
        return title;
    }

    @Override
    public Object getDisPlayCover() {
        return resolveArtworkUrl();
    }

    @Override
    public OnlinePlayList.OnlinePlayListType getPlayListType() {
        return OnlinePlayList.OnlinePlayListType.SOUND_CLOUD;
    }

    public String resolveArtworkUrl() {
        // Only searches when no artwork is set; a found value is written into artworkUrl, so later
        // calls return it without scanning and setDisPlayCover can still replace it.
        if (TextUtils.isEmpty(artworkUrl)) {
            if (tracks != null && tracks.size() > 0) {
                // Takes the first track with non-empty large artwork, e.g. tracks [no art,
                // "a.jpg", "b.jpg"] give "a.jpg"; if none has any, artworkUrl stays as it was,
                // possibly null or empty.
                for (Track track : tracks) {
                    String artwork_url = track.getLargeArtworkUrl();
                    if (!TextUtils.isEmpty(artwork_url)) {
                        artworkUrl = artwork_url;
                        break;
                    }
                }
            }
        }
        return artworkUrl;
    }

    @Override
    public void setDisPlayCover(String coverPath) {
        this.artworkUrl = coverPath;
    }

    @Override
    public int getMusicCount() {
        return trackCount;
    }

    @Override
    public boolean isLocalPlayList() {
        return false;
    }

    @Override
    public boolean isSelected() {
        // Always false, and setSelected below ignores its argument, so selection is not kept.
        return false;
    }

    @Override
    public void setSelected(boolean select) {

    }

    @Override
    public void setPlayListOrder(long index) {

    }

    @Override
    public int getLikesCount() {
        return likesCount;
    }

    @Override
    public void setMusicCount(int count) {
        this.trackCount = count;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IOnlinePlayList) {
            return TextUtils.equals(getOnlineAddress(), ((IOnlinePlayList) obj).getOnlineAddress());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return getOnlineAddress() == null ? 0 : getOnlineAddress().hashCode();
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    protected SoundCloudPlayList(Parcel in) {
        id = in.readLong();
        trackCount = in.readInt();
        title = in.readString();
        likesCount = in.readInt();
        artworkUrl = in.readString();
        // Tracks are read with Track.CREATOR to match writeTypedList in writeToParcel; the field
        // order must match there too.
        tracks = in.createTypedArrayList(Track.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(trackCount);
        dest.writeString(title);
        dest.writeInt(likesCount);
        dest.writeString(artworkUrl);
        dest.writeTypedList(tracks);
    }

    @Override
    public String getOnlineAddress() {
        // Never null: an id of 42 gives "42", and an unset id gives "0".
        return String.valueOf(id);
    }

    @Override
    public String getPlayingListId() {
        if (playingListId == null) {
            // e.g. id 42 gives "SOUND_CLOUD42".
            playingListId = getPlayListType().name() + id;
        }
        return playingListId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoundCloudPlayList> CREATOR = new Creator<SoundCloudPlayList>() {
        @Override
        public SoundCloudPlayList createFromParcel(Parcel in) {
            return new SoundCloudPlayList(in);
        }

        @Override
        public SoundCloudPlayList[] newArray(int size) {
            return new SoundCloudPlayList[size];
        }
    };

    @Override
    public int getItemType() {
        return 2;
    }
} // end class SoundCloudPlayList
