/*
 * Maps LikeShortVideo to the greenDAO table LIKE_SHORT_VIDEO with seven columns. The Properties
 * ordinals, the column order in createTable, the 1-based statement bind indexes and the 0-based
 * cursor offsets all follow the same sequence. ListVideo and StreamMetaData are stored as TEXT
 * through their converters, and booleans as 1 or 0. After an insert, the new row id is copied into
 * the entity, so later updates by key reach that row.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import free.music.offline.business.video.StreamMetaData;

import online.melviza.music.player.local.player.listvideo.model.ListVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIKE_SHORT_VIDEO".
*/
public class LikeShortVideoDao extends AbstractDao<LikeShortVideo, Long> {

    public static final String TABLENAME = "LIKE_SHORT_VIDEO";

    /**
     * Properties of entity LikeShortVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and matches the cursor offset used in
         * readEntity; the last is the column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property LikeId = new Property(2, int.class, "likeId", false, "LIKE_ID");
        public final static Property FileSize = new Property(3, long.class, "fileSize", false, "FILE_SIZE");
        /**
         * Declared as String because the column holds the converter's text, not the object.
         */
        public final static Property ListVideo = new Property(4, String.class, "listVideo", false, "LIST_VIDEO");
        public final static Property StreamMetaData = new Property(5, String.class, "streamMetaData", false, "STREAM_META_DATA");
        public final static Property Downloaded = new Property(6, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * One converter of each kind per DAO instance, shared by the bind and read paths.
     */
    private final ListVideoConverter listVideoConverter = new ListVideoConverter();
    private final StreamMetaDataConverter streamMetaDataConverter = new StreamMetaDataConverter();

    public LikeShortVideoDao(DaoConfig config) {
        super(config);
    }
    
    public LikeShortVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only VIDEO_ID, LIST_VIDEO and STREAM_META_DATA may be NULL; the primitive fields are
        // always bound, which satisfies NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_SHORT_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: videoId
                "\"LIKE_ID\" INTEGER NOT NULL ," + // 2: likeId
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 3: fileSize
                "\"LIST_VIDEO\" TEXT," + // 4: listVideo
                "\"STREAM_META_DATA\" TEXT," + // 5: streamMetaData
                "\"DOWNLOADED\" INTEGER NOT NULL );"); // 6: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_SHORT_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LikeShortVideo entity) {
        // Clearing first makes every parameter skipped below NULL instead of a value left over
        // from the previous entity bound to this statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the AUTOINCREMENT key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // Bind indexes are the Properties ordinal plus one; for example, likeId has ordinal 2 and
        // is bound at index 3.
        stmt.bindLong(3, entity.getLikeId());
        stmt.bindLong(4, entity.getFileSize());
 
        ListVideo listVideo = entity.getListVideo();
        if (listVideo != null) {
            stmt.bindString(5, listVideoConverter.convertToDatabaseValue(listVideo));
        }
 
        StreamMetaData streamMetaData = entity.getStreamMetaData();
        if (streamMetaData != null) {
            stmt.bindString(6, streamMetaDataConverter.convertToDatabaseValue(streamMetaData));
        }
        // Stored as 1 or 0 and read back as true for any nonzero value.
        stmt.bindLong(7, entity.getDownloaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LikeShortVideo entity) {
        // Same steps as the DatabaseStatement overload above; the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.getLikeId());
        stmt.bindLong(4, entity.getFileSize());
 
        ListVideo listVideo = entity.getListVideo();
        if (listVideo != null) {
            stmt.bindString(5, listVideoConverter.convertToDatabaseValue(listVideo));
        }
 
        StreamMetaData streamMetaData = entity.getStreamMetaData();
        if (streamMetaData != null) {
            stmt.bindString(6, streamMetaDataConverter.convertToDatabaseValue(streamMetaData));
        }
        stmt.bindLong(7, entity.getDownloaded() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, at offset + 0; a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LikeShortVideo readEntity(Cursor cursor, int offset) {
        // Columns are read in table order straight into the full constructor; NULL text columns
        // become null fields instead of being passed to the converters.
        LikeShortVideo entity = new LikeShortVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.getInt(offset + 2), // likeId
            cursor.getLong(offset + 3), // fileSize
            cursor.isNull(offset + 4) ? null : listVideoConverter.convertToEntityProperty(cursor.getString(offset + 4)), // listVideo
            cursor.isNull(offset + 5) ? null : streamMetaDataConverter.convertToEntityProperty(cursor.getString(offset + 5)), // streamMetaData
            cursor.getShort(offset + 6) != 0 // downloaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LikeShortVideo entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping the new-instance
        // overload uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLikeId(cursor.getInt(offset + 2));
        entity.setFileSize(cursor.getLong(offset + 3));
        entity.setListVideo(cursor.isNull(offset + 4) ? null : listVideoConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setStreamMetaData(cursor.isNull(offset + 5) ? null : streamMetaDataConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setDownloaded(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LikeShortVideo entity, long rowId) {
        // Copies the SQLite row id into the entity, so update calls such as the one in
        // LikeShortVideo.getDownloadUrl find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LikeShortVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LikeShortVideo entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
