/*
 * Handles schema upgrades for the greenDAO-backed player database. The SQLiteDatabase form of
 * onUpgrade first records the old version. For version 1 it drops the fifteen listed entity tables
 * and rebuilds them through onCreate. For any other version it passes the same fifteen DAO classes
 * to OnlineMusicSectionHolder.migrateTables, and an SQLException there falls back to the
 * superclass upgrade. The Database form of onUpgrade runs the superclass step, then drops and
 * recreates every table, so any data kept in those tables is lost. getOldVersion lets callers see
 * which version this instance upgraded from.
 */
package online.melviza.music.player.local.player.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import online.melviza.music.player.local.player.dao.entity.AlarmClockDao;
import online.melviza.music.player.local.player.dao.entity.AlbumDao;
import online.melviza.music.player.local.player.dao.entity.ArtistDao;
import online.melviza.music.player.local.player.dao.entity.ChannelDao;
import online.melviza.music.player.local.player.dao.entity.ChannelVideoDao;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicListDao;
import online.melviza.music.player.local.player.dao.entity.DaoMaster;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideoDao;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideoDao;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.dao.entity.SearchRecordDao;
import online.melviza.music.player.local.player.dao.entity.StatisticDao;
import online.melviza.music.player.local.player.dao.entity.YouTubeCacheDao;

import org.greenrobot.greendao.database.Database;

public class PlayerOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Stays -1 unless onUpgrade(SQLiteDatabase, ...) has run on this instance, so -1 means no
     * upgrade happened through that path.
     */
    private int oldVersion = -1;

    public PlayerOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Saved before any branch, so getOldVersion reports the version even when the migration
        // throws and the fallback runs.
        this.oldVersion = oldVersion;
        // Version 1 data is not migrated: its tables are discarded and recreated empty.
        if (oldVersion == 1){
            // dropTable and onCreate take greenDAO's Database interface, so the raw SQLiteDatabase
            // is wrapped first.
            Database wrapped = wrap(db);
            dropAllTables2(wrapped);
            onCreate(wrapped);
        }else{
            try {
                // Gets the same fifteen DAO classes that dropAllTables2 drops, so the two lists
                // must be kept in step when an entity is added.
                OnlineMusicSectionHolder.migrateTables(db, MusicDao.class, ArtistDao.class, AlbumDao.class, PlayListDao.class,
                        PlayMusicTableDao.class, SearchRecordDao.class, YouTubeCacheDao.class, AlarmClockDao.class,
                        StatisticDao.class, CustomizedMusicListDao.class, OnlinePlayListDao.class, LikeShortVideoDao.class,
                        LikeChannelVideoDao.class, ChannelVideoDao.class, ChannelDao.class);
            }catch (SQLException e){
                // Migration failed: fall back to the default upgrade (drop and recreate)
                super.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs the superclass upgrade, and only then drops and recreates every table.
        super.onUpgrade(db, oldVersion, newVersion);
        dropAllTables2(db);
        onCreate(db);
    }

    /**
     * Every drop uses IF EXISTS, so a table missing from an older schema does not make the upgrade
     * fail.
     */
    private void dropAllTables2(Database db) {
        MusicDao.dropTable(db, true);
        ArtistDao.dropTable(db, true);
        AlbumDao.dropTable(db, true);
        PlayListDao.dropTable(db, true);
        PlayMusicTableDao.dropTable(db, true);
        SearchRecordDao.dropTable(db, true);
        YouTubeCacheDao.dropTable(db, true);
        AlarmClockDao.dropTable(db, true);
        StatisticDao.dropTable(db, true);
        CustomizedMusicListDao.dropTable(db, true);
        OnlinePlayListDao.dropTable(db, true);
        LikeShortVideoDao.dropTable(db, true);
        LikeChannelVideoDao.dropTable(db, true);
        ChannelVideoDao.dropTable(db, true);
        ChannelDao.dropTable(db, true);
    }

    /**
     * Returns -1 unless an upgrade ran through the SQLiteDatabase overload.
     */
    public int getOldVersion() {
        return oldVersion;
    }
}
