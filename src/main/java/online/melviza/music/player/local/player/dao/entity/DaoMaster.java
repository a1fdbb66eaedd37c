/*
 * Builds the greenDAO schema for this package: static methods create or drop the tables of all
 * fifteen DAOs, and the constructor registers the same DAOs so that each session it hands out
 * shares one config map. OpenHelper ties this to Android's open-helper cycle. A fresh database
 * gets every table through onCreate, while the shared SCHEMA_VERSION decides when a subclass's
 * upgrade path runs. A DaoMaster must be built on an open database before newSession is called.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 13): knows all DAOs of this package.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DbMusicLibraryImpl marks finished downloads again after an upgrade from version 12 or lower.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The table order matters only for readability; the DDL declares no foreign keys, so any
        // order works. A false ifNotExists makes the call fail on the first table that already
        // exists.
        AlarmClockDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        ArtistDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        ChannelVideoDao.createTable(db, ifNotExists);
        CustomizedMusicListDao.createTable(db, ifNotExists);
        LikeChannelVideoDao.createTable(db, ifNotExists);
        LikeShortVideoDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
        OnlinePlayListDao.createTable(db, ifNotExists);
        PlayListDao.createTable(db, ifNotExists);
        PlayMusicTableDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        YouTubeCacheDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping fails on the first table that is absent, and the tables
        // before it are already gone.
        AlarmClockDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        ArtistDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        ChannelVideoDao.dropTable(db, ifExists);
        CustomizedMusicListDao.dropTable(db, ifExists);
        LikeChannelVideoDao.dropTable(db, ifExists);
        LikeShortVideoDao.dropTable(db, ifExists);
        MusicDao.dropTable(db, ifExists);
        OnlinePlayListDao.dropTable(db, ifExists);
        PlayListDao.dropTable(db, ifExists);
        PlayMusicTableDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        YouTubeCacheDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface, so both constructors end in
     * the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Passing SCHEMA_VERSION to the superclass records the version this master expects.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig entry in daoConfigMap. A DAO left out here gets no
        // config, so a session cannot serve it.
        registerDaoClass(AlarmClockDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(ArtistDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(ChannelVideoDao.class);
        registerDaoClass(CustomizedMusicListDao.class);
        registerDaoClass(LikeChannelVideoDao.class);
        registerDaoClass(LikeShortVideoDao.class);
        registerDaoClass(MusicDao.class);
        registerDaoClass(OnlinePlayListDao.class);
        registerDaoClass(PlayListDao.class);
        registerDaoClass(PlayMusicTableDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(YouTubeCacheDao.class);
    }

    /**
     * The Session identity scope makes repeated loads of the same key within one session return
     * the same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * IdentityScopeType.None lets every load build a new entity. This suits short one-off reads
     * where cached objects would go stale.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Upgrades
     * are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The stored database version is compared with SCHEMA_VERSION on open, and a lower stored
         * version triggers the subclass's onUpgrade.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Uses false because onCreate only runs on a database with no tables yet.
            createAllTables(db, false);
        }
    }

}
