/*
 * Holds one greenDAO session over a single database, owning one DAO per entity table and the
 * per-session config each DAO runs on. The constructor copies the shared configs, gives each copy
 * an identity scope of the requested type, builds the DAOs from those copies, and registers each
 * DAO under its entity class. That registration lets the generic entity methods of
 * AbstractDaoSession route a bare entity to the right DAO. Callers reach a table through the
 * matching getter, and clear() empties every cached-entity scope at once without touching the
 * database.
 */
package online.melviza.music.player.local.player.dao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The two field groups are paired by name: each DAO is built from, and keeps working on, the
 * config with the matching prefix. Adding a table means adding a config field, a DAO field, the
 * clone-and-init step, the construction, the registration, the clear call and a getter.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each one carries this session's identity scope for
     * its table.
     */
    private final DaoConfig alarmClockDaoConfig;
    private final DaoConfig albumDaoConfig;
    private final DaoConfig artistDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig channelVideoDaoConfig;
    private final DaoConfig customizedMusicListDaoConfig;
    private final DaoConfig likeChannelVideoDaoConfig;
    private final DaoConfig likeShortVideoDaoConfig;
    private final DaoConfig musicDaoConfig;
    private final DaoConfig onlinePlayListDaoConfig;
    private final DaoConfig playListDaoConfig;
    private final DaoConfig playMusicTableDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig statisticDaoConfig;
    private final DaoConfig youTubeCacheDaoConfig;

    /**
     * Built once in the constructor and shared by every caller of this session; each getter
     * returns the same instance.
     */
    private final AlarmClockDao alarmClockDao;
    private final AlbumDao albumDao;
    private final ArtistDao artistDao;
    private final ChannelDao channelDao;
    private final ChannelVideoDao channelVideoDao;
    private final CustomizedMusicListDao customizedMusicListDao;
    private final LikeChannelVideoDao likeChannelVideoDao;
    private final LikeShortVideoDao likeShortVideoDao;
    private final MusicDao musicDao;
    private final OnlinePlayListDao onlinePlayListDao;
    private final PlayListDao playListDao;
    private final PlayMusicTableDao playMusicTableDao;
    private final SearchRecordDao searchRecordDao;
    private final StatisticDao statisticDao;
    private final YouTubeCacheDao youTubeCacheDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class used below. A missing
     * entry makes get return null and the clone that follows throws, so the session is never
     * half-built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the shared config in the map free of this
        // session's cache, so two sessions built from the same map do not hand out each other's
        // cached entities. With IdentityScopeType.None nothing is cached; with Session, loads by
        // the same key return the same object within this session.
        alarmClockDaoConfig = daoConfigMap.get(AlarmClockDao.class).clone();
        alarmClockDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        artistDaoConfig = daoConfigMap.get(ArtistDao.class).clone();
        artistDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        channelVideoDaoConfig = daoConfigMap.get(ChannelVideoDao.class).clone();
        channelVideoDaoConfig.initIdentityScope(type);

        customizedMusicListDaoConfig = daoConfigMap.get(CustomizedMusicListDao.class).clone();
        customizedMusicListDaoConfig.initIdentityScope(type);

        likeChannelVideoDaoConfig = daoConfigMap.get(LikeChannelVideoDao.class).clone();
        likeChannelVideoDaoConfig.initIdentityScope(type);

        likeShortVideoDaoConfig = daoConfigMap.get(LikeShortVideoDao.class).clone();
        likeShortVideoDaoConfig.initIdentityScope(type);

        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        onlinePlayListDaoConfig = daoConfigMap.get(OnlinePlayListDao.class).clone();
        onlinePlayListDaoConfig.initIdentityScope(type);

        playListDaoConfig = daoConfigMap.get(PlayListDao.class).clone();
        playListDaoConfig.initIdentityScope(type);

        playMusicTableDaoConfig = daoConfigMap.get(PlayMusicTableDao.class).clone();
        playMusicTableDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        statisticDaoConfig = daoConfigMap.get(StatisticDao.class).clone();
        statisticDaoConfig.initIdentityScope(type);

        youTubeCacheDaoConfig = daoConfigMap.get(YouTubeCacheDao.class).clone();
        youTubeCacheDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config is cloned and scoped, because each DAO
        // takes its identity scope from the config it is given at construction.
        alarmClockDao = new AlarmClockDao(alarmClockDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        artistDao = new ArtistDao(artistDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        channelVideoDao = new ChannelVideoDao(channelVideoDaoConfig, this);
        customizedMusicListDao = new CustomizedMusicListDao(customizedMusicListDaoConfig, this);
        likeChannelVideoDao = new LikeChannelVideoDao(likeChannelVideoDaoConfig, this);
        likeShortVideoDao = new LikeShortVideoDao(likeShortVideoDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);
        onlinePlayListDao = new OnlinePlayListDao(onlinePlayListDaoConfig, this);
        playListDao = new PlayListDao(playListDaoConfig, this);
        playMusicTableDao = new PlayMusicTableDao(playMusicTableDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        statisticDao = new StatisticDao(statisticDaoConfig, this);
        youTubeCacheDao = new YouTubeCacheDao(youTubeCacheDaoConfig, this);

        // Each DAO is keyed by its entity class, so session-level calls such as insert(entity) or
        // update(entity) find the DAO from the entity's runtime class. An entity type not
        // registered here cannot go through those generic calls.
        registerDao(AlarmClock.class, alarmClockDao);
        registerDao(Album.class, albumDao);
        registerDao(Artist.class, artistDao);
        registerDao(Channel.class, channelDao);
        registerDao(ChannelVideo.class, channelVideoDao);
        registerDao(CustomizedMusicList.class, customizedMusicListDao);
        registerDao(LikeChannelVideo.class, likeChannelVideoDao);
        registerDao(LikeShortVideo.class, likeShortVideoDao);
        registerDao(Music.class, musicDao);
        registerDao(OnlinePlayList.class, onlinePlayListDao);
        registerDao(PlayList.class, playListDao);
        registerDao(PlayMusicTable.class, playMusicTableDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(Statistic.class, statisticDao);
        registerDao(YouTubeCache.class, youTubeCacheDao);
    }
    
    /**
     * Drops every cached entity from all fifteen identity scopes, so later loads read fresh rows.
     * It writes nothing and leaves the DAOs usable. Objects already handed out stay valid but are
     * no longer the cached instance for their key.
     */
    public void clear() {
        alarmClockDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        artistDaoConfig.clearIdentityScope();
        channelDaoConfig.clearIdentityScope();
        channelVideoDaoConfig.clearIdentityScope();
        customizedMusicListDaoConfig.clearIdentityScope();
        likeChannelVideoDaoConfig.clearIdentityScope();
        likeShortVideoDaoConfig.clearIdentityScope();
        musicDaoConfig.clearIdentityScope();
        onlinePlayListDaoConfig.clearIdentityScope();
        playListDaoConfig.clearIdentityScope();
        playMusicTableDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        statisticDaoConfig.clearIdentityScope();
        youTubeCacheDaoConfig.clearIdentityScope();
    }

    public AlarmClockDao getAlarmClockDao() {
        return alarmClockDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public ArtistDao getArtistDao() {
        return artistDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public ChannelVideoDao getChannelVideoDao() {
        return channelVideoDao;
    }

    public CustomizedMusicListDao getCustomizedMusicListDao() {
        return customizedMusicListDao;
    }

    /**
     * LikeChannelVideo.getDownloadUrl reaches this DAO through the session to write a freshly
     * resolved stream back to its row.
     */
    public LikeChannelVideoDao getLikeChannelVideoDao() {
        return likeChannelVideoDao;
    }

    public LikeShortVideoDao getLikeShortVideoDao() {
        return likeShortVideoDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    public OnlinePlayListDao getOnlinePlayListDao() {
        return onlinePlayListDao;
    }

    public PlayListDao getPlayListDao() {
        return playListDao;
    }

    public PlayMusicTableDao getPlayMusicTableDao() {
        return playMusicTableDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public YouTubeCacheDao getYouTubeCacheDao() {
        return youTubeCacheDao;
    }

}
