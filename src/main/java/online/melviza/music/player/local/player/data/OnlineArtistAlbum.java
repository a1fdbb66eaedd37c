/*
 * Represents an online artist album as a playlist, filled from JSON through Gson field names or
 * rebuilt from a Parcel. It reports the YOUTUBE type in every case, and its playlistId is the
 * online address used for equality, hashing and the playing-list id. The selection flag is UI
 * state that is not parcelled.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;

public class OnlineArtistAlbum implements Serializable, IOnlinePlayList {
    @SerializedName("playlist_id")
    private String playlistId;
    @SerializedName("music_count")
    private int musicCount;
    @SerializedName("pub_datetime")
    private String pubDateTime;
    @SerializedName("name")
    private String name;
    @SerializedName("cover_url")
    private String coverUrl;

    /**
     * transient keeps the flag out of Java serialization and Gson output.
     */
    private transient boolean isSelect;

    /**
     * The only constructor takes a Parcel; its read order must match writeToParcel exactly.
     */
    protected OnlineArtistAlbum(Parcel in) {
        playlistId = in.readString();
        musicCount = in.readInt();
        pubDateTime = in.readString();
        name = in.readString();
        coverUrl = in.readString();
    }

    @Override
    public String getDisPlayName() {
        return name;
    }

    @Override
    public Object getDisPlayCover() {
        return coverUrl;
    }

    @Override
    public void setDisPlayCover(String coverPath) {
        this.coverUrl = coverPath;
    }

    @Override
    public int getMusicCount() {
        return musicCount;
    }

    @Override
    public int getLikesCount() {
        // Always 0, as no likes count is stored.
        return 0;
    }

    @Override
    public void setMusicCount(int count) {
        this.musicCount = count;
    }

    @Override
    public boolean isLocalPlayList() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return isSelect;
    }

    @Override
    public void setSelected(boolean select) {
        this.isSelect = select;
    }

    @Override
    public void setPlayListOrder(long index) {

    }

    @Override
    public String getPlayingListId() {
        // Built on each call, e.g. playlistId "p1" gives "YOUTUBEp1".
        return getPlayListType().name() + playlistId;
    }

    public String getPubDateTime() {
        return pubDateTime;
    }

    @Override
    public String getOnlineAddress() {
        return playlistId;
    }

    @Override
    public OnlinePlayList.OnlinePlayListType getPlayListType() {
        return OnlinePlayList.OnlinePlayListType.YOUTUBE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playlistId);
        dest.writeInt(musicCount);
        dest.writeString(pubDateTime);
        dest.writeString(name);
        dest.writeString(coverUrl);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IOnlinePlayList) {
            // Equal to any IOnlinePlayList with the same address, so an album and a
            // YouTubePlayList sharing a playlist id compare equal; two null ids also match.
            return TextUtils.equals(getOnlineAddress(), ((IOnlinePlayList) obj).getOnlineAddress());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: the address hash, or 0 when the id is null.
        return getOnlineAddress() == null ? 0 : getOnlineAddress().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlineArtistAlbum> CREATOR = new Creator<OnlineArtistAlbum>() {
        @Override
        public OnlineArtistAlbum createFromParcel(Parcel in) {
            return new OnlineArtistAlbum(in);
        }

        @Override
        public OnlineArtistAlbum[] newArray(int size) {
            return new OnlineArtistAlbum[size];
        }
    };

    @Override
    public int getItemType() {
        // Same item type as the other playlist classes here.
        return 2;
    }
} // end class OnlineArtistAlbum
