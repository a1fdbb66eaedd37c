package online.melviza.music.player.local.player.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import online.melviza.music.player.local.player.data.IOnlinePlayList;

/**
 * An online play list the user saved (or imported from YouTube). It is found again by its online
 * address; musicCount is -1 while unknown and is refreshed with updateTime.
 */
public class OnlinePlayList implements IOnlinePlayList {

    /**
     * Stored as the ordinal (see OnlinePlayListTypeConverter); the cloud's list type uses the same
     * numbers, so constants may only be added at the end.
     */
    public enum OnlinePlayListType {
        LOCAL, YOUTUBE, SOUND_CLOUD, YOUTUBE_IMPORT
    }

    private Long onlinePlayListId;
    private String playListName;
    private long createTime;
    private long updateTime;
    private String coverPath;
    private OnlinePlayListType onlinePlayListType;
    private long onlinePlayListOrder;
    private long cloudOnlinePlayListId;
    private String onlineAddress;
    private int musicCount;

    /**
     * State of the YouTube import dialog's rows: checked, and whether the row is the "select all"
     * entry. Neither is stored.
     */
    public transient boolean checked;
    public transient boolean isAll;

    private transient boolean selected;

    public OnlinePlayList(Long onlinePlayListId, String playListName, long createTime, long updateTime,
            String coverPath, OnlinePlayListType onlinePlayListType, long onlinePlayListOrder,
            long cloudOnlinePlayListId, String onlineAddress, int musicCount) {
        this.onlinePlayListId = onlinePlayListId;
        this.playListName = playListName;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.coverPath = coverPath;
        this.onlinePlayListType = onlinePlayListType;
        this.onlinePlayListOrder = onlinePlayListOrder;
        this.cloudOnlinePlayListId = cloudOnlinePlayListId;
        this.onlineAddress = onlineAddress;
        this.musicCount = musicCount;
    }

    public OnlinePlayList() {
    }

    public Long getOnlinePlayListId() {
        return this.onlinePlayListId;
    }

    public void setOnlinePlayListId(Long onlinePlayListId) {
        this.onlinePlayListId = onlinePlayListId;
    }

    public String getPlayListName() {
        return this.playListName;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public OnlinePlayListType getOnlinePlayListType() {
        return this.onlinePlayListType;
    }

    public void setOnlinePlayListType(OnlinePlayListType onlinePlayListType) {
        this.onlinePlayListType = onlinePlayListType;
    }

    public long getOnlinePlayListOrder() {
        return this.onlinePlayListOrder;
    }

    public void setOnlinePlayListOrder(long onlinePlayListOrder) {
        this.onlinePlayListOrder = onlinePlayListOrder;
    }

    public long getCloudOnlinePlayListId() {
        return this.cloudOnlinePlayListId;
    }

    public void setCloudOnlinePlayListId(long cloudOnlinePlayListId) {
        this.cloudOnlinePlayListId = cloudOnlinePlayListId;
    }

    @Override
    public String getOnlineAddress() {
        return this.onlineAddress;
    }

    public void setOnlineAddress(String onlineAddress) {
        this.onlineAddress = onlineAddress;
    }

    @Override
    public int getMusicCount() {
        return this.musicCount;
    }

    @Override
    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    @Override
    public OnlinePlayListType getPlayListType() {
        return onlinePlayListType;
    }

    /**
     * The list type as the cloud numbers it (the ordinal, as CloudOnlinePlayList reads it back).
     */
    public int getCloudOnlinePlayListType() {
        return onlinePlayListType == null ? 0 : onlinePlayListType.ordinal();
    }

    public long getPlayListOrder() {
        return onlinePlayListOrder;
    }

    @Override
    public void setPlayListOrder(long sort) {
        this.onlinePlayListOrder = sort;
    }

    @Override
    public String getDisPlayName() {
        return playListName;
    }

    @Override
    public Object getDisPlayCover() {
        return coverPath;
    }

    @Override
    public void setDisPlayCover(String url) {
        this.coverPath = url;
    }

    /**
     * Unknown for a saved list, like the other online lists that have no like count.
     */
    @Override
    public int getLikesCount() {
        return -1;
    }

    @Override
    public boolean isLocalPlayList() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean select) {
        this.selected = select;
    }

    /**
     * The type name followed by the online address, the id the same list has while it is played
     * from the online page, e.g. "YOUTUBEPLxyz".
     */
    @Override
    public String getPlayingListId() {
        return String.valueOf(onlinePlayListType) + onlineAddress;
    }

    /**
     * Same item type, 2, as the other online play lists.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Equal to any online play list, of whatever class, with the same online address.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IOnlinePlayList) {
            return TextUtils.equals(getOnlineAddress(), ((IOnlinePlayList) obj).getOnlineAddress());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return onlineAddress == null ? 0 : onlineAddress.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match OnlinePlayList(Parcel). A null id and a null type are kept null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.onlinePlayListId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.onlinePlayListId);
        }
        dest.writeString(this.playListName);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.coverPath);
        dest.writeInt(this.onlinePlayListType == null ? -1 : this.onlinePlayListType.ordinal());
        dest.writeLong(this.onlinePlayListOrder);
        dest.writeLong(this.cloudOnlinePlayListId);
        dest.writeString(this.onlineAddress);
        dest.writeInt(this.musicCount);
    }

    protected OnlinePlayList(Parcel in) {
        if (in.readByte() == 0) {
            this.onlinePlayListId = null;
        } else {
            this.onlinePlayListId = in.readLong();
        }
        this.playListName = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.coverPath = in.readString();
        int type = in.readInt();
        this.onlinePlayListType = type == -1 ? null : OnlinePlayListType.values()[type];
        this.onlinePlayListOrder = in.readLong();
        this.cloudOnlinePlayListId = in.readLong();
        this.onlineAddress = in.readString();
        this.musicCount = in.readInt();
    }

    public static final Parcelable.Creator<OnlinePlayList> CREATOR = new Parcelable.Creator<OnlinePlayList>() {
        @Override
        public OnlinePlayList createFromParcel(Parcel source) {
            return new OnlinePlayList(source);
        }

        @Override
        public OnlinePlayList[] newArray(int size) {
            return new OnlinePlayList[size];
        }
    };
}
