/*
 * Persists OnlinePlayList entities in the ONLINE_PLAY_LIST table through greenDAO. Properties
 * gives the column metadata for query building, and createTable and dropTable hold the DDL. The
 * two bindValues methods write an entity into a prepared statement in column order. readEntity
 * builds or refills entities from a cursor. A converter stores the list type as an INTEGER both
 * ways. Keys come from SQLite's AUTOINCREMENT rowid and are copied back after insert.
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
 * DAO for table "ONLINE_PLAY_LIST".
*/
public class OnlinePlayListDao extends AbstractDao<OnlinePlayList, Long> {

    /**
     * Table name shared by the DDL, the DROP statement and greenDAO's generated statements.
     */
    public static final String TABLENAME = "ONLINE_PLAY_LIST";

    /**
     * Properties of entity OnlinePlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * OnlinePlayListType is stored as its ordinal through OnlinePlayListTypeConverter, so
         * conditions compare it with OnlinePlayListType.X.ordinal().
         */
        public final static Property OnlinePlayListId = new Property(0, Long.class, "onlinePlayListId", true, "_id");
        public final static Property PlayListName = new Property(1, String.class, "playListName", false, "PLAY_LIST_NAME");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CoverPath = new Property(4, String.class, "coverPath", false, "COVER_PATH");
        /**
         * Declared Integer because the column holds the converter's number. Conditions on the type
         * must pass OnlinePlayListType.X.ordinal(), not the enum.
         */
        public final static Property OnlinePlayListType = new Property(5, Integer.class, "onlinePlayListType", false, "ONLINE_PLAY_LIST_TYPE");
        public final static Property OnlinePlayListOrder = new Property(6, long.class, "onlinePlayListOrder", false, "ONLINE_PLAY_LIST_ORDER");
        public final static Property CloudOnlinePlayListId = new Property(7, long.class, "cloudOnlinePlayListId", false, "CLOUD_ONLINE_PLAY_LIST_ID");
        public final static Property OnlineAddress = new Property(8, String.class, "onlineAddress", false, "ONLINE_ADDRESS");
        public final static Property MusicCount = new Property(9, int.class, "musicCount", false, "MUSIC_COUNT");
    }

    /**
     * A single converter serves both binding and reading of column 5.
     */
    private final OnlinePlayListTypeConverter onlinePlayListTypeConverter = new OnlinePlayListTypeConverter();

    /**
     * Config-only form; no session is involved.
     */
    public OnlinePlayListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike MusicDao, the session is only passed to the superclass and not kept, because these
     * entities have no relations to resolve.
     */
    public OnlinePlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword and the quoted table name apart when they are
        // joined.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and every bind and read index.
        // ONLINE_ADDRESS has no UNIQUE constraint, so SQLite accepts two rows with one address,
        // which OnlinePlayList.equals would treat as equal.
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_PLAY_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: onlinePlayListId
                "\"PLAY_LIST_NAME\" TEXT," + // 1: playListName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"COVER_PATH\" TEXT," + // 4: coverPath
                "\"ONLINE_PLAY_LIST_TYPE\" INTEGER," + // 5: onlinePlayListType
                "\"ONLINE_PLAY_LIST_ORDER\" INTEGER NOT NULL ," + // 6: onlinePlayListOrder
                "\"CLOUD_ONLINE_PLAY_LIST_ID\" INTEGER NOT NULL ," + // 7: cloudOnlinePlayListId
                "\"ONLINE_ADDRESS\" TEXT," + // 8: onlineAddress
                "\"MUSIC_COUNT\" INTEGER NOT NULL );"); // 9: musicCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Gives DROP TABLE "ONLINE_PLAY_LIST" or, with ifExists, DROP TABLE IF EXISTS
        // "ONLINE_PLAY_LIST".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlinePlayList entity) {
        // The statement is reused across entities, so clearing first makes unbound nullable fields
        // go in as NULL rather than as the previous entity's values.
        stmt.clearBindings();
 
        // Bind index is the Properties ordinal plus one: the id at 1, the name at 2, up to
        // musicCount at 10. A null id leaves the key to AUTOINCREMENT.
        Long onlinePlayListId = entity.getOnlinePlayListId();
        if (onlinePlayListId != null) {
            stmt.bindLong(1, onlinePlayListId);
        }
 
        String playListName = entity.getPlayListName();
        if (playListName != null) {
            stmt.bindString(2, playListName);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(5, coverPath);
        }
 
        // A null type is left unbound and comes back as null through the isNull check on read.
        OnlinePlayList.OnlinePlayListType onlinePlayListType = entity.getOnlinePlayListType();
        if (onlinePlayListType != null) {
            stmt.bindLong(6, onlinePlayListTypeConverter.convertToDatabaseValue(onlinePlayListType));
        }
        stmt.bindLong(7, entity.getOnlinePlayListOrder());
        stmt.bindLong(8, entity.getCloudOnlinePlayListId());
 
        String onlineAddress = entity.getOnlineAddress();
        if (onlineAddress != null) {
            stmt.bindString(9, onlineAddress);
        }
        // musicCount is always written; an unknown count of -1 is stored as -1 and read back
        // unchanged.
        stmt.bindLong(10, entity.getMusicCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlinePlayList entity) {
        // Same binding as the DatabaseStatement variant, for the raw Android statement path;
        // column changes must be made in both.
        stmt.clearBindings();
 
        Long onlinePlayListId = entity.getOnlinePlayListId();
        if (onlinePlayListId != null) {
            stmt.bindLong(1, onlinePlayListId);
        }
 
        String playListName = entity.getPlayListName();
        if (playListName != null) {
            stmt.bindString(2, playListName);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(5, coverPath);
        }
 
        OnlinePlayList.OnlinePlayListType onlinePlayListType = entity.getOnlinePlayListType();
        if (onlinePlayListType != null) {
            stmt.bindLong(6, onlinePlayListTypeConverter.convertToDatabaseValue(onlinePlayListType));
        }
        stmt.bindLong(7, entity.getOnlinePlayListOrder());
        stmt.bindLong(8, entity.getCloudOnlinePlayListId());
 
        String onlineAddress = entity.getOnlineAddress();
        if (onlineAddress != null) {
            stmt.bindString(9, onlineAddress);
        }
        stmt.bindLong(10, entity.getMusicCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts the column indexes when these columns follow another table's in a joined
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OnlinePlayList readEntity(Cursor cursor, int offset) {
        // Here the constructor takes arguments in column order, 0 through 9. Nullable columns go
        // through isNull so SQL NULL stays null instead of becoming 0 or an empty value.
        OnlinePlayList entity = new OnlinePlayList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // onlinePlayListId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playListName
            cursor.getLong(offset + 2), // createTime
            cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverPath
            cursor.isNull(offset + 5) ? null : onlinePlayListTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // onlinePlayListType
            cursor.getLong(offset + 6), // onlinePlayListOrder
            cursor.getLong(offset + 7), // cloudOnlinePlayListId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // onlineAddress
            cursor.getInt(offset + 9) // musicCount
        );
        // The transient flags checked, isAll and selected have no columns, so a loaded entity
        // starts with all three false.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OnlinePlayList entity, int offset) {
        // Refills an existing entity in place when the identity scope already holds one for this
        // key. It uses the same offsets as readEntity above.
        entity.setOnlinePlayListId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayListName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setCoverPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The type is decoded through the same converter as in readEntity, so a NULL column gives
        // a null type.
        entity.setOnlinePlayListType(cursor.isNull(offset + 5) ? null : onlinePlayListTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setOnlinePlayListOrder(cursor.getLong(offset + 6));
        entity.setCloudOnlinePlayListId(cursor.getLong(offset + 7));
        entity.setOnlineAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The transient UI flags are not touched here, so a refreshed entity keeps its current
        // selection state.
        entity.setMusicCount(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OnlinePlayList entity, long rowId) {
        // Stores the new rowid in the entity, so later updates and deletes address the right row.
        entity.setOnlinePlayListId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OnlinePlayList entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getOnlinePlayListId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OnlinePlayList entity) {
        // hasKey calls a method on the entity, so it needs a non-null entity; a saved list reports
        // true once insert has set its id.
        return entity.getOnlinePlayListId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update and refresh on these entities, which readEntity with an existing
        // entity supports.
        return true;
    }
    
}
