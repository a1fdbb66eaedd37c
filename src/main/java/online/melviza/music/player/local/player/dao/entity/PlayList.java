package online.melviza.music.player.local.player.dao.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.search.interactor.LocalPlayListInteractor;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.StringMatchUtils;

import org.greenrobot.greendao.DaoException;

/**
 * A local play list. FAVORITE, RECENT_PLAY, RECENT_ADD and DOWNLOAD are the built-in (system)
 * lists, one row each; CUSTOM and YOUTUBE are lists the user made. Its songs are the Music rows
 * linked through PlayMusicTable.
 */
public class PlayList implements IPlayList {

    /**
     * Stored as the ordinal (see PlayListTypeConverter), so constants may only be added at the end.
     */
    public enum PlayListType {
        FAVORITE, RECENT_PLAY, RECENT_ADD, CUSTOM, YOUTUBE, DOWNLOAD
    }

    private Long playListId;
    private String playListName;
    private long createTime;
    private String picPath;
    private PlayListType playListType;
    private long playListOrder;
    private long cloudPlayListId;

    private List<Music> musics;
    private List<PlayMusicTable> playMusicTables;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlayListDao myDao;

    private transient boolean selected;

    public PlayList(Long playListId, String playListName, long createTime, String picPath,
            PlayListType playListType, long playListOrder, long cloudPlayListId) {
        this.playListId = playListId;
        this.playListName = playListName;
        this.createTime = createTime;
        this.picPath = picPath;
        this.playListType = playListType;
        this.playListOrder = playListOrder;
        this.cloudPlayListId = cloudPlayListId;
    }

    public PlayList() {
    }

    public Long getPlayListId() {
        return this.playListId;
    }

    public void setPlayListId(Long playListId) {
        this.playListId = playListId;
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

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public PlayListType getPlayListType() {
        return this.playListType;
    }

    public void setPlayListType(PlayListType playListType) {
        this.playListType = playListType;
    }

    public long getPlayListOrder() {
        return this.playListOrder;
    }

    @Override
    public void setPlayListOrder(long playListOrder) {
        this.playListOrder = playListOrder;
    }

    public long getCloudPlayListId() {
        return this.cloudPlayListId;
    }

    public void setCloudPlayListId(long cloudPlayListId) {
        this.cloudPlayListId = cloudPlayListId;
    }

    /**
     * The list type sent to the cloud: 1 for the favorite list (the value the merge of cloud lists
     * looks for), 2 for YOUTUBE and 0 for the other lists.
     */
    public int getCloudPlayListType() {
        if (playListType == PlayListType.FAVORITE) {
            return 1;
        } else if (playListType == PlayListType.YOUTUBE) {
            return 2;
        }
        return 0;
    }

    public boolean isSystemPlayList() {
        return playListType == PlayListType.FAVORITE
                || playListType == PlayListType.RECENT_PLAY
                || playListType == PlayListType.RECENT_ADD
                || playListType == PlayListType.DOWNLOAD;
    }

    /**
     * Sort key of PlayListComparator: the system lists first (favorite, recently played,
     * downloads, recently added), then the user's lists, which keep the order they were read in.
     */
    public int getComparatorNum() {
        if (playListType == null) {
            return 5;
        }
        switch (playListType) {
            case FAVORITE:
                return 1;
            case RECENT_PLAY:
                return 2;
            case DOWNLOAD:
                return 3;
            case RECENT_ADD:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * System lists are shown under their own name; the user's lists under the name they were
     * given.
     */
    public String getDisPlayName(Context context) {
        if (playListType == null) {
            return playListName;
        }
        switch (playListType) {
            case FAVORITE:
                return context.getString(R.string.play_list_favorite);
            case RECENT_PLAY:
                return context.getString(R.string.play_list_recent_play);
            case RECENT_ADD:
                return context.getString(R.string.play_list_recent_add);
            case DOWNLOAD:
                return context.getString(R.string.play_list_download);
            default:
                return playListName;
        }
    }

    @Override
    public String getDisPlayName() {
        return getDisPlayName(AppContext.getContext());
    }

    /**
     * Icon of a system list's row.
     */
    public int getDefaultIcon() {
        if (playListType == null) {
            return R.mipmap.menu_playlist;
        }
        switch (playListType) {
            case FAVORITE:
                return R.mipmap.notification_favorite;
            case RECENT_PLAY:
                return R.mipmap.drawer_timer;
            case RECENT_ADD:
                return R.drawable.icon_play_local_music;
            case DOWNLOAD:
                return R.mipmap.ic_dialog_download;
            default:
                return R.mipmap.menu_playlist;
        }
    }

    /**
     * Cover shown while a list has no picture of its own.
     */
    public int getDefaultPic() {
        return R.drawable.ic_default_cover;
    }

    @Override
    public Object getDisPlayCover() {
        return picPath;
    }

    @Override
    public void setDisPlayCover(String url) {
        this.picPath = url;
    }

    /**
     * Matches the shown name, ignoring case and spaces.
     */
    public boolean contain(String key) {
        return StringMatchUtils.containsIgnoreCaseAndSpace(getDisPlayName(), key);
    }

    /**
     * RECENT_ADD plays the local songs under the recent id; every other list under its type and
     * row id, e.g. "CUSTOM12".
     */
    @Override
    public String getPlayingListId() {
        if (playListType == PlayListType.RECENT_ADD) {
            return IPlayList.RECENT_PLAY_LIST_ID;
        }
        return String.valueOf(playListType) + playListId;
    }

    public PlayListSource<Music> getMusicLoader(Context context) {
        return new LocalPlayListInteractor(context, this);
    }

    /**
     * Number of songs linked to the list; needs an attached session.
     */
    @Override
    public int getMusicCount() {
        List<PlayMusicTable> tables = getPlayMusicTables();
        return tables == null ? 0 : tables.size();
    }

    /**
     * The count follows the linked rows (getMusicCount), so a given count is not kept.
     */
    @Override
    public void setMusicCount(int musicCount) {
    }

    @Override
    public int getLikesCount() {
        return 0;
    }

    @Override
    public boolean isLocalPlayList() {
        return true;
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
     * 0 for the system lists, 1 for the user's lists; the play list adapter picks the row by it.
     */
    @Override
    public int getItemType() {
        return isSystemPlayList() ? 0 : 1;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Music> getMusics() {
        if (musics == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            List<Music> musicsNew = targetDao._queryPlayList_Musics(playListId);
            synchronized (this) {
                if (musics == null) {
                    musics = musicsNew;
                }
            }
        }
        return musics;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMusics() {
        musics = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<PlayMusicTable> getPlayMusicTables() {
        if (playMusicTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayMusicTableDao targetDao = daoSession.getPlayMusicTableDao();
            List<PlayMusicTable> playMusicTablesNew = targetDao._queryPlayList_PlayMusicTables(playListId);
            synchronized (this) {
                if (playMusicTables == null) {
                    playMusicTables = playMusicTablesNew;
                }
            }
        }
        return playMusicTables;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayMusicTables() {
        playMusicTables = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlayListDao() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match PlayList(Parcel). The session and the resolved relations are
     * not written, so a copy has to be attached again before its songs are read. A null id and a
     * null type are kept null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.playListId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.playListId);
        }
        dest.writeString(this.playListName);
        dest.writeLong(this.createTime);
        dest.writeString(this.picPath);
        dest.writeInt(this.playListType == null ? -1 : this.playListType.ordinal());
        dest.writeLong(this.playListOrder);
        dest.writeLong(this.cloudPlayListId);
    }

    protected PlayList(Parcel in) {
        if (in.readByte() == 0) {
            this.playListId = null;
        } else {
            this.playListId = in.readLong();
        }
        this.playListName = in.readString();
        this.createTime = in.readLong();
        this.picPath = in.readString();
        int type = in.readInt();
        this.playListType = type == -1 ? null : PlayListType.values()[type];
        this.playListOrder = in.readLong();
        this.cloudPlayListId = in.readLong();
    }

    public static final Parcelable.Creator<PlayList> CREATOR = new Parcelable.Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel source) {
            return new PlayList(source);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };
}
