/*
 * Checks how PlayerOpenHelper treats a database file by the schema version stored in it. Each test
 * first writes a file straight through SQLiteDatabase and stamps its version with oldDatabase,
 * then closes it. It then opens the same name through the helper and a greenDAO session and reads
 * getOldVersion to see which path ran. A version-12 file must keep its playlist row and gain the
 * tables it lacked; a version-1 file holding the current tables must come back with no playlists.
 */
package online.melviza.music.player.local.player.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import online.melviza.music.player.local.player.dao.entity.DaoMaster;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J03.3 schema migration: an older database keeps its rows on upgrade; the first schema starts over. */
@RunWith(RobolectricTestRunner.class)
public class PlayerOpenHelperTest {
    /**
     * The Robolectric application of this test; getDatabasePath resolves both the hand-written
     * file and the helper's file from it, so they are the same file.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUpgradeKeepsThePlaylistsOfAnOlderSchema() {
        // version 12's PLAY_LIST had no order or cloud id yet
        SQLiteDatabase old = oldDatabase("upgrade-db", 12);
        // Written by hand because DaoMaster would create the current columns; this gives the
        // helper a table it must upgrade.
        old.execSQL("CREATE TABLE \"PLAY_LIST\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PLAY_LIST_NAME\" TEXT,"
                + " \"CREATE_TIME\" INTEGER NOT NULL, \"PIC_PATH\" TEXT, \"PLAY_LIST_TYPE\" INTEGER)");
        // The type is stored as the enum's ordinal, so reading CUSTOM back below shows the
        // upgraded table still maps that number to the enum.
        old.execSQL("INSERT INTO \"PLAY_LIST\" (\"PLAY_LIST_NAME\", \"CREATE_TIME\", \"PIC_PATH\", \"PLAY_LIST_TYPE\")"
                + " VALUES (?, ?, ?, ?)", new Object[] {"Road trip", 5L, "", PlayList.PlayListType.CUSTOM.ordinal()});
        // Closed first so the helper opens the file afresh, reads the version set in oldDatabase
        // and runs its upgrade.
        old.close();

        PlayerOpenHelper helper = new PlayerOpenHelper(app, "upgrade-db");
        // getWritableDb opens the file and finishes any upgrade before the session queries it.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        assertEquals(12, helper.getOldVersion());
        PlayList kept = session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Road trip")).unique();
        assertEquals(PlayList.PlayListType.CUSTOM, kept.getPlayListType());
        assertEquals(5L, kept.getCreateTime());
        // The order column did not exist at version 12; after the upgrade the kept row reads it as
        // 0.
        assertEquals(0L, kept.getPlayListOrder());
        // the tables the old file lacked are there, empty
        assertEquals(0, session.getSearchRecordDao().count());
    }

    @Test
    public void theFirstSchemaIsRebuiltEmpty() {
        SQLiteDatabase old = oldDatabase("first-db", 1);
        // Passing false creates the tables without IF NOT EXISTS, on a file that has none yet.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        new DaoMaster(new StandardDatabase(old)).newSession().getPlayListDao()
                .insert(new PlayList(null, "Road trip", 5L, "", PlayList.PlayListType.CUSTOM, 0L, 0L));
        old.close();

        PlayerOpenHelper helper = new PlayerOpenHelper(app, "first-db");
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        assertEquals(1, helper.getOldVersion());
        // Zero shows the row inserted above was dropped along with the old schema.
        assertEquals(0, session.getPlayListDao().count());
    }

    private SQLiteDatabase oldDatabase(String name, int version) {
        File file = app.getDatabasePath(name);
        // A fresh Robolectric app may have no databases folder yet, and openOrCreateDatabase does
        // not create parent folders.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version written here is what the helper compares with its own schema version to
        // choose between upgrade and rebuild.
        db.setVersion(version);
        return db;
    }
}
