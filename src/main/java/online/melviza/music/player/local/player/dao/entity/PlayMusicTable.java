package online.melviza.music.player.local.player.dao.entity;

import org.greenrobot.greendao.DaoException;

/**
 * Link row between a PlayList and a Music: the song's place (order) and add time in that list, and
 * the ids the cloud knows them by (0 while not uploaded).
 */
public class PlayMusicTable {

    private Long playMusicId;
    private long playListId;
    private long playMusicOrder;
    private long playMusicCreateTime;
    private long musicId;
    private long cloudMusicId;
    private long cloudPlayListId;

    private Music music;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient Long music__resolvedKey;

    public PlayMusicTable(Long playMusicId, long playListId, long playMusicOrder,
            long playMusicCreateTime, long musicId, long cloudMusicId, long cloudPlayListId) {
        this.playMusicId = playMusicId;
        this.playListId = playListId;
        this.playMusicOrder = playMusicOrder;
        this.playMusicCreateTime = playMusicCreateTime;
        this.musicId = musicId;
        this.cloudMusicId = cloudMusicId;
        this.cloudPlayListId = cloudPlayListId;
    }

    public PlayMusicTable() {
    }

    public Long getPlayMusicId() {
        return this.playMusicId;
    }

    public void setPlayMusicId(Long playMusicId) {
        this.playMusicId = playMusicId;
    }

    public long getPlayListId() {
        return this.playListId;
    }

    public void setPlayListId(long playListId) {
        this.playListId = playListId;
    }

    public long getPlayMusicOrder() {
        return this.playMusicOrder;
    }

    public void setPlayMusicOrder(long playMusicOrder) {
        this.playMusicOrder = playMusicOrder;
    }

    public long getPlayMusicCreateTime() {
        return this.playMusicCreateTime;
    }

    public void setPlayMusicCreateTime(long playMusicCreateTime) {
        this.playMusicCreateTime = playMusicCreateTime;
    }

    public long getMusicId() {
        return this.musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public long getCloudMusicId() {
        return this.cloudMusicId;
    }

    public void setCloudMusicId(long cloudMusicId) {
        this.cloudMusicId = cloudMusicId;
    }

    public long getCloudPlayListId() {
        return this.cloudPlayListId;
    }

    public void setCloudPlayListId(long cloudPlayListId) {
        this.cloudPlayListId = cloudPlayListId;
    }

    /**
     * To-one relationship, resolved on first access and again whenever musicId has changed. A
     * music row that no longer exists gives null.
     */
    public Music getMusic() {
        long __key = this.musicId;
        if (music__resolvedKey == null || !music__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            Music musicNew = targetDao.load(__key);
            synchronized (this) {
                music = musicNew;
                music__resolvedKey = __key;
            }
        }
        return music;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * One song is in a list once: rows are equal when they link the same list and the same song,
     * whatever their own ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayMusicTable)) {
            return false;
        }
        PlayMusicTable other = (PlayMusicTable) o;
        return playListId == other.playListId && musicId == other.musicId;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (playListId ^ (playListId >>> 32)) + (int) (musicId ^ (musicId >>> 32));
    }
}
