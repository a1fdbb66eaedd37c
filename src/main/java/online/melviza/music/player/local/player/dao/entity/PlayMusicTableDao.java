/*
 * Maps PlayMusicTable link rows to the PLAY_MUSIC_TABLE table for greenDAO, in the same way as the
 * other entity DAOs: bindValues writes a row's fields, readEntity reads them back, and
 * attachEntity hands each entity the session that getMusic needs. It also answers the to-many
 * relation of PlayList with a query built once and cached, where each call binds the list id and
 * returns the rows linked to that list. Column positions must agree among Properties, the CREATE
 * statement, bind indexes and cursor offsets.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PLAY_MUSIC_TABLE".
*/
public class PlayMusicTableDao extends AbstractDao<PlayMusicTable, Long> {

    public static final String TABLENAME = "PLAY_MUSIC_TABLE";

    /**
     * Properties of entity PlayMusicTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PlayMusicId = new Property(0, Long.class, "playMusicId", true, "_id");
        /**
         * The list's _id; the to-many query of PlayList filters on this column.
         */
        public final static Property PlayListId = new Property(1, long.class, "playListId", false, "PLAY_LIST_ID");
        public final static Property PlayMusicOrder = new Property(2, long.class, "playMusicOrder", false, "PLAY_MUSIC_ORDER");
        public final static Property PlayMusicCreateTime = new Property(3, long.class, "playMusicCreateTime", false, "PLAY_MUSIC_CREATE_TIME");
        /**
         * The key PlayMusicTable.getMusic passes to MusicDao.load.
         */
        public final static Property MusicId = new Property(4, long.class, "musicId", false, "MUSIC_ID");
        public final static Property CloudMusicId = new Property(5, long.class, "cloudMusicId", false, "CLOUD_MUSIC_ID");
        public final static Property CloudPlayListId = new Property(6, long.class, "cloudPlayListId", false, "CLOUD_PLAY_LIST_ID");
    }

    private DaoSession daoSession;

    /**
     * Built on first use by _queryPlayList_PlayMusicTables and then shared; each thread takes its
     * own copy before binding.
     */
    private Query<PlayMusicTable> playList_PlayMusicTablesQuery;

    public PlayMusicTableDao(DaoConfig config) {
        super(config);
    }
    
    public PlayMusicTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is NOT NULL, and the schema has no foreign key or unique index, so
        // links to existing lists and songs, and one row per song in a list, are kept only by the
        // code that writes rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_MUSIC_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: playMusicId
                "\"PLAY_LIST_ID\" INTEGER NOT NULL ," + // 1: playListId
                "\"PLAY_MUSIC_ORDER\" INTEGER NOT NULL ," + // 2: playMusicOrder
                "\"PLAY_MUSIC_CREATE_TIME\" INTEGER NOT NULL ," + // 3: playMusicCreateTime
                "\"MUSIC_ID\" INTEGER NOT NULL ," + // 4: musicId
                "\"CLOUD_MUSIC_ID\" INTEGER NOT NULL ," + // 5: cloudMusicId
                "\"CLOUD_PLAY_LIST_ID\" INTEGER NOT NULL );"); // 6: cloudPlayListId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_MUSIC_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayMusicTable entity) {
        // Cleared so nothing bound for a previous entity carries over into this statement.
        stmt.clearBindings();
 
        Long playMusicId = entity.getPlayMusicId();
        // A null id binds NULL, letting SQLite assign the row id on insert.
        if (playMusicId != null) {
            stmt.bindLong(1, playMusicId);
        }
        // The other fields are primitives and always bound, matching the NOT NULL columns; a cloud
        // id still 0 is stored as 0.
        stmt.bindLong(2, entity.getPlayListId());
        stmt.bindLong(3, entity.getPlayMusicOrder());
        stmt.bindLong(4, entity.getPlayMusicCreateTime());
        stmt.bindLong(5, entity.getMusicId());
        stmt.bindLong(6, entity.getCloudMusicId());
        stmt.bindLong(7, entity.getCloudPlayListId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayMusicTable entity) {
        // Same binding for the platform statement type; keep both overloads in step.
        stmt.clearBindings();
 
        Long playMusicId = entity.getPlayMusicId();
        if (playMusicId != null) {
            stmt.bindLong(1, playMusicId);
        }
        stmt.bindLong(2, entity.getPlayListId());
        stmt.bindLong(3, entity.getPlayMusicOrder());
        stmt.bindLong(4, entity.getPlayMusicCreateTime());
        stmt.bindLong(5, entity.getMusicId());
        stmt.bindLong(6, entity.getCloudMusicId());
        stmt.bindLong(7, entity.getCloudPlayListId());
    }

    @Override
    protected final void attachEntity(PlayMusicTable entity) {
        super.attachEntity(entity);
        // getMusic throws DaoException on an entity that never got a session here.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayMusicTable readEntity(Cursor cursor, int offset) {
        // Reads columns in schema order from offset; every column but _id is read directly, as the
        // schema forbids NULL in them.
        PlayMusicTable entity = new PlayMusicTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // playMusicId
            cursor.getLong(offset + 1), // playListId
            cursor.getLong(offset + 2), // playMusicOrder
            cursor.getLong(offset + 3), // playMusicCreateTime
            cursor.getLong(offset + 4), // musicId
            cursor.getLong(offset + 5), // cloudMusicId
            cursor.getLong(offset + 6) // cloudPlayListId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayMusicTable entity, int offset) {
        // Refills in place; if musicId changes, getMusic sees a key different from the one it
        // resolved and loads the song again.
        entity.setPlayMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayListId(cursor.getLong(offset + 1));
        entity.setPlayMusicOrder(cursor.getLong(offset + 2));
        entity.setPlayMusicCreateTime(cursor.getLong(offset + 3));
        entity.setMusicId(cursor.getLong(offset + 4));
        entity.setCloudMusicId(cursor.getLong(offset + 5));
        entity.setCloudPlayListId(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayMusicTable entity, long rowId) {
        // Gives a newly inserted row its id, e.g. row id 40 becomes playMusicId 40.
        entity.setPlayMusicId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayMusicTable entity) {
        if(entity != null) {
            return entity.getPlayMusicId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayMusicTable entity) {
        return entity.getPlayMusicId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "playMusicTables" to-many relationship of PlayList. */
    public List<PlayMusicTable> _queryPlayList_PlayMusicTables(Long playListId) {
        synchronized (this) {
            // The lock lets only one thread build the query; eq(null) is a placeholder that
            // becomes parameter 0.
            if (playList_PlayMusicTablesQuery == null) {
                QueryBuilder<PlayMusicTable> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PlayListId.eq(null));
                playList_PlayMusicTablesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setParameter here cannot change
        // a query running on another thread. For list id 12 the result is the rows with
        // PLAY_LIST_ID 12, with no ORDER BY, so it is not sorted by PLAY_MUSIC_ORDER.
        Query<PlayMusicTable> query = playList_PlayMusicTablesQuery.forCurrentThread();
        query.setParameter(0, playListId);
        return query.list();
    }

}
