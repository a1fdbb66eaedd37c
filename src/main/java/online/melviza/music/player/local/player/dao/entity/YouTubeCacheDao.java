/*
 * Maps YouTubeCache entities to rows of the YOU_TUBE_CACHE SQLite table for greenDAO, which calls
 * these overrides when inserting, updating and loading. The table holds an auto-increment _id key,
 * a playlist id, a cache time and the cached data as text. Writes go through bindValues, which
 * copies entity fields into 1-based statement parameters. Reads go through readKey and readEntity,
 * which take fields from 0-based cursor columns starting at a caller-given offset. After an
 * insert, updateKeyAfterInsert puts the new row id back on the entity so later updates and deletes
 * can address the row.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YOU_TUBE_CACHE".
 */
public class YouTubeCacheDao extends AbstractDao<YouTubeCache, Long> {

    /**
     * Table name; it must match the quoted name used in createTable and dropTable.
     */
    public final static String TABLENAME = "YOU_TUBE_CACHE";

    /**
     * Properties of entity YouTubeCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, which the cursor offsets in
         * readKey and readEntity and the bind indexes (position + 1) in bindValues rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistID = new Property(1, String.class, "playlistID", false, "PLAYLIST_ID");
        public final static Property CacheTime = new Property(2, long.class, "cacheTime", false, "CACHE_TIME");
        public final static Property CacheData = new Property(3, String.class, "cacheData", false, "CACHE_DATA");
    }


    public YouTubeCacheDao(DaoConfig config) {
        super(config);
    }

    public YouTubeCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions used by Properties; CACHE_TIME is NOT NULL,
        // matching the primitive long cacheTime that bindValues binds in every case.
        db.execSQL("CREATE TABLE " + constraint + "\"YOU_TUBE_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" TEXT," + // 1: playlistID
                "\"CACHE_TIME\" INTEGER NOT NULL ," + // 2: cacheTime
                "\"CACHE_DATA\" TEXT);"); // 3: cacheData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YOU_TUBE_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YouTubeCache entity) {
        // Null fields are skipped below, so without this clear, a statement used before would keep
        // the earlier entity's values in those parameters instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which SQLite treats as NULL, so the insert gets
        // the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playlistID = entity.getPlaylistID();
        if (playlistID != null) {
            stmt.bindString(2, playlistID);
        }
        stmt.bindLong(3, entity.getCacheTime());

        String cacheData = entity.getCacheData();
        if (cacheData != null) {
            stmt.bindString(4, cacheData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YouTubeCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playlistID = entity.getPlaylistID();
        if (playlistID != null) {
            stmt.bindString(2, playlistID);
        }
        stmt.bindLong(3, entity.getCacheTime());

        String cacheData = entity.getCacheData();
        if (cacheData != null) {
            stmt.bindString(4, cacheData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public YouTubeCache readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; only cacheTime is read without a null check, since
        // its column is NOT NULL and its type is primitive.
        YouTubeCache entity = new YouTubeCache(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playlistID
                cursor.getLong(offset + 2), // cacheTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cacheData
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, YouTubeCache entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylistID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCacheTime(cursor.getLong(offset + 2));
        entity.setCacheData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(YouTubeCache entity, long rowId) {
        // rowId is the SQLite rowid, which for an INTEGER PRIMARY KEY column is the _id value
        // itself.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(YouTubeCache entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(YouTubeCache entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; false means the entity
        // has no key yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
