/*
 * Represents one online playlist decoded by Gson (title, service id, a list of video ids, a count
 * and a cover) and exposes it through IOnlinePlayList. Its identity rests on the service id.
 * getOnlineAddress returns it, equals and hashCode compare and hash it, and getPlayingListId
 * prefixes it with the LOCAL type name. The fields playingListId and isSelected are transient, so
 * Gson skips them, and writeToParcel does not write them either.
 */
package online.melviza.music.player.local.player.net.onlinemodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.data.IOnlinePlayList;

public class PlayListData implements Cloneable, IOnlinePlayList {

    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private String serviceId;
    @SerializedName("playlist_id")
    private ArrayList<String> videoId;
    @SerializedName("count")
    private int musicCount;
    private String cover;

    /**
     * Computed on the first call to getPlayingListId and then cached for later calls.
     */
    private transient String playingListId;
    private transient boolean isSelected;

    /**
     * Delegates to copy, which returns a shallow copy or this same object. A failed clone
     * therefore never reaches the caller as an exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public PlayListData() {
    }

    public PlayListData(String title, ArrayList<String> videoId, String serviceId) {
        this.title = title;
        this.videoId = videoId;
        this.serviceId = serviceId;
    }

    /**
     * Reads title, serviceId, videoId, musicCount and cover in the order writeToParcel writes
     * them. playingListId and isSelected start at null and false.
     */
    protected PlayListData(Parcel in) {
        title = in.readString();
        serviceId = in.readString();
        videoId = in.createStringArrayList();
        musicCount = in.readInt();
        cover = in.readString();
    }

    public static final Parcelable.Creator<PlayListData> CREATOR = new Parcelable.Creator<PlayListData>() {
        @Override
        public PlayListData createFromParcel(Parcel in) {
            return new PlayListData(in);
        }

        @Override
        public PlayListData[] newArray(int size) {
            return new PlayListData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setPlayListOrder(long playListOrder) {

    }

    /**
     * Takes at most the first 50 video ids and returns them comma separated, without brackets.
     */
    public String getVideoIdsText() {
        // The stored list is left whole; only the text is cut to 50 ids. The output keeps
        // List.toString separators, so [a, b] becomes "a, b" with a space.
        if (videoId != null && videoId.size() > 0) {
            List<String> ids = videoId;
            try {
                if (videoId.size() > 50) {
                    // With 60 stored ids, this gives a view of ids 0 to 49. toString below reads
                    // through that view, so the output holds 50 ids.
                    ids = videoId.subList(0, 50);
                }
            } catch (Exception e) {

            }
            String videos = ids.toString();
            try {
                if (videos.startsWith("[") && videos.endsWith("]"))
                    videos = videos.substring(1, videos.length() - 1);
            } catch (Exception e) {

            }
            return videos;
        }
        // A null or empty list gives an empty string rather than "[]" or "".
        return "";
    }

    public String getServiceId() {
        return serviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(serviceId);
        dest.writeStringList(videoId);
        dest.writeInt(musicCount);
        dest.writeString(cover);
    }

    @Override
    public String getDisPlayName() {
        return getTitle();
    }

    @Override
    public boolean isLocalPlayList() {
        return false;
    }

    @Override
    public Object getDisPlayCover() {
        return cover;
    }

    @Override
    public void setDisPlayCover(String cover) {
        this.cover = cover;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getMusicCount() {
        return musicCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Any IOnlinePlayList counts as equal when the online addresses match, and
        // TextUtils.equals also treats two null addresses as equal.
        if (obj instanceof IOnlinePlayList) {
            return TextUtils.equals(this.getOnlineAddress(), ((IOnlinePlayList) obj).getOnlineAddress());
        }
        // Objects that are not playlists fall back to Object.equals, which compares identity.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Same as OnlinePlayList, which compares by the same online address.
        return getOnlineAddress() == null ? 0 : getOnlineAddress().hashCode();
    }

    @Override
    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String getPlayingListId() {
        // For example, serviceId "abc" gives "LOCALabc". A null serviceId gives "LOCALnull",
        // because string concatenation writes null as text.
        if (playingListId == null) {
            playingListId = OnlinePlayList.OnlinePlayListType.LOCAL.name() + serviceId;
        }
        return playingListId;

    }

    @Override
    public String getOnlineAddress() {
        return getServiceId();
    }

    @Override
    public OnlinePlayList.OnlinePlayListType getPlayListType() {
        return OnlinePlayList.OnlinePlayListType.LOCAL;
    }

    @Override
    public int getLikesCount() {
        return 0;
    }

    /**
     * Object.clone copies every field, including the transient ones, and shares the videoId list
     * with the copy. On any failure this method returns this object itself.
     */
    public PlayListData copy() {
        try {
            return (PlayListData) super.clone();
        } catch (ClassCastException | CloneNotSupportedException e) {
            return this;
        }
    }
}
