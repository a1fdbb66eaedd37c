/*
 * Represents a YouTube playlist built through setters after the no-argument constructor, or
 * rebuilt from a Parcel. Its playListId is the online address used for equality and hashing and,
 * prefixed by the YOUTUBE type name, as the playing-list id. Likes are always 0, and selection and
 * order are not kept.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcel;
import android.text.TextUtils;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;

public class YouTubePlayList implements IOnlinePlayList {
    private String playListId;
    private String title;
    private String cover;
    private int musicCount;

    /**
     * Cached by getPlayingListId on first call; transient and not parcelled, so each unparcelled
     * copy builds it again.
     */
    private transient String playingListId;

    public YouTubePlayList() {
    }

    @Override
    public String getDisPlayName() {
        return title;
    }

    @Override
    public Object getDisPlayCover() {
        return getCover();
    }

    @Override
    public void setDisPlayCover(String coverPath) {
        this.cover = coverPath;
    }

    @Override
    public int getMusicCount() {
        return musicCount;
    }

    @Override
    public int getLikesCount() {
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
        return false;
    }

    @Override
    public void setSelected(boolean select) {

    }

    @Override
    public void setPlayListOrder(long index) {

    }

    @Override
    public String getOnlineAddress() {
        return playListId;
    }

    @Override
    public OnlinePlayList.OnlinePlayListType getPlayListType() {
        return OnlinePlayList.OnlinePlayListType.YOUTUBE;
    }

    /**
     * Must be called before the first getPlayingListId call, since the cached id is not rebuilt
     * when the playlist id changes.
     */
    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    @Override
    public String getPlayingListId() {
        if (playingListId == null) {
            // e.g. playListId "PL1" gives "YOUTUBEPL1"; a null id gives "YOUTUBEnull", and that
            // value stays cached.
            playingListId = getPlayListType().name() + playListId;
        }
        return playingListId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, title, cover, count.
     */
    protected YouTubePlayList(Parcel in) {
        playListId = in.readString();
        title = in.readString();
        cover = in.readString();
        musicCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playListId);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeInt(musicCount);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IOnlinePlayList) {
            // Equal to any IOnlinePlayList with the same address, including an OnlineArtistAlbum
            // with the same playlist id; two null ids match too.
            return TextUtils.equals(getOnlineAddress(), ((IOnlinePlayList) obj).getOnlineAddress());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the address hash, or 0 for a null id.
        return getOnlineAddress() == null ? 0 : getOnlineAddress().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YouTubePlayList> CREATOR = new Creator<YouTubePlayList>() {
        @Override
        public YouTubePlayList createFromParcel(Parcel in) {
            return new YouTubePlayList(in);
        }

        @Override
        public YouTubePlayList[] newArray(int size) {
            return new YouTubePlayList[size];
        }
    };

    @Override
    public int getItemType() {
        return 2;
    }
}
