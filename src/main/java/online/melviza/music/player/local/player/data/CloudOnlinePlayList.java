/*
 * Represents a playlist stored on a cloud service, filled from JSON through Gson field names or
 * rebuilt from a Parcel, and shown through IOnlinePlayList. Its url is the online address, which
 * drives equality, hashing and the playing-list id. catType picks the playlist type by enum
 * position, and sort holds the display order set through setPlayListOrder. The selection flag is
 * UI state that is neither serialized nor parcelled.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;

public class CloudOnlinePlayList implements Serializable, IOnlinePlayList {
    @SerializedName("mo_id")
    @Expose
    private long moId;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("cat_type")
    private int catType;

    /**
     * Values for catType; getPlayListType turns the number into an enum constant by position.
     */
    public static final int LOCAL = 0;
    public static final int YOUTUBE = 1;
    public static final int SOUND_CLOUD = 2;
    public static final int YOUTUBE_IMPORT = 3;
    @SerializedName("url")
    private String url;
    @SerializedName("sort")
    private long sort;
    @SerializedName("client_mo_id")
    private long clientMoId;

    private transient boolean selected;

    public CloudOnlinePlayList(String name, String cover, int catType, long sort, String url, long clientMoId) {
        this.name = name;
        this.cover = cover;
        this.catType = catType;
        this.sort = sort;
        this.url = url;
        this.clientMoId = clientMoId;
    }

    @Override
    public String getOnlineAddress() {
        return url;
    }

    @Override
    public OnlinePlayList.OnlinePlayListType getPlayListType() {
        try {
            // Indexes the enum by catType, so a value outside its range throws and is caught,
            // falling back to LOCAL; for example a catType of -1 yields LOCAL.
            return OnlinePlayList.OnlinePlayListType.values()[catType];
        } catch (Exception e) {
            return OnlinePlayList.OnlinePlayListType.LOCAL;
        }
    }

    @Override
    public int getLikesCount() {
        // Always -1, as this class stores no likes count; getMusicCount below does the same for
        // tracks.
        return -1;
    }

    @Override
    public int getMusicCount() {
        return -1;
    }

    @Override
    public String getDisPlayName() {
        return name;
    }

    @Override
    public Object getDisPlayCover() {
        return cover;
    }

    @Override
    public void setDisPlayCover(String coverPath) {
        this.cover = coverPath;
    }

    @Override
    public boolean isLocalPlayList() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IOnlinePlayList) {
            // Compares by online address only, so this equals a YouTubePlayList or any other
            // IOnlinePlayList with the same address; TextUtils.equals treats two null addresses as
            // equal.
            return TextUtils.equals(getOnlineAddress(), ((IOnlinePlayList) obj).getOnlineAddress());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same address used by equals, so equal objects share a hash and a null address
        // hashes to 0.
        return getOnlineAddress() == null ? 0 : getOnlineAddress().hashCode();
    }

    @Override
    public void setPlayListOrder(long order) {
        this.sort = order;
    }

    public long getSort() {
        return sort;
    }

    public long getMoId() {
        return moId;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean select) {
        this.selected = select;
    }

    @Override
    public void setMusicCount(int count) {

    }

    @Override
    public String getPlayingListId() {
        // Type name followed by the url, e.g. a YOUTUBE playlist with url "abc" gives
        // "YOUTUBEabc"; a null url gives the suffix "null".
        return getPlayListType().name() + getOnlineAddress();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every field after the change.
     */
    protected CloudOnlinePlayList(Parcel in) {
        name = in.readString();
        cover = in.readString();
        catType = in.readInt();
        sort = in.readLong();
        url = in.readString();
        moId = in.readLong();
        clientMoId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeInt(catType);
        dest.writeLong(sort);
        dest.writeString(url);
        dest.writeLong(moId);
        dest.writeLong(clientMoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudOnlinePlayList> CREATOR = new Creator<CloudOnlinePlayList>() {
        @Override
        public CloudOnlinePlayList createFromParcel(Parcel in) {
            return new CloudOnlinePlayList(in);
        }

        @Override
        public CloudOnlinePlayList[] newArray(int size) {
            return new CloudOnlinePlayList[size];
        }
    };

    @Override
    public int getItemType() {
        // Same item type as the other playlist classes here, so a multi-type adapter gives them
        // one view type.
        return 2;
    }
} // end class CloudOnlinePlayList
