/*
 * Maps LikeChannelVideo objects to rows of the LIKE_CHANNEL_VIDEO table for greenDAO. Properties
 * fixes each field's column and ordinal. That ordinal is shared by the CREATE TABLE column order,
 * the 1-based bind positions (ordinal plus one) and the cursor offsets read back, so all four must
 * change together. ListVideo and StreamMetaData are kept as TEXT through converters. Nullable
 * fields are bound only when set, while likeId, fileSize and downloaded are NOT NULL and always
 * bound. The row id is the key: an insert without one lets SQLite assign it, and
 * updateKeyAfterInsert copies it back onto the entity.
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

public class LikeChannelVideoDao extends AbstractDao<LikeChannelVideo, Long> {

    public static final String TABLENAME = "LIKE_CHANNEL_VIDEO";

    /**
     * Properties of entity LikeChannelVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id column is the primary key, named _id. ListVideo and StreamMetaData are declared
         * as String because they reach their columns in converted text form.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "VIDEO_ID");
        public final static Property ListVideo = new Property(3, String.class, "listVideo", false, "LIST_VIDEO");
        public final static Property PublishDate = new Property(4, String.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property LikeId = new Property(5, int.class, "likeId", false, "LIKE_ID");
        public final static Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property StreamMetaData = new Property(7, String.class, "streamMetaData", false, "STREAM_META_DATA");
        public final static Property Downloaded = new Property(8, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * One converter of each kind per DAO, used both when binding values and when reading rows
     * back.
     */
    private final ListVideoConverter listVideoConverter = new ListVideoConverter();
    private final StreamMetaDataConverter streamMetaDataConverter = new StreamMetaDataConverter();

    public LikeChannelVideoDao(DaoConfig config) {
        super(config);
    }

    public LikeChannelVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table and leaves its columns
        // as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_CHANNEL_VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"VIDEO_ID\" TEXT," + // 2: videoId
                "\"LIST_VIDEO\" TEXT," + // 3: listVideo
                "\"PUBLISH_DATE\" TEXT," + // 4: publishDate
                "\"LIKE_ID\" INTEGER NOT NULL ," + // 5: likeId
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 6: fileSize
                "\"STREAM_META_DATA\" TEXT," + // 7: streamMetaData
                "\"DOWNLOADED\" INTEGER NOT NULL );"); // 8: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_CHANNEL_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LikeChannelVideo entity) {
        // Statements are reused across rows, so old bindings are cleared first. Any nullable field
        // left unbound below then goes in as NULL rather than keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, which makes the AUTOINCREMENT column pick the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
 
        ListVideo listVideo = entity.getListVideo();
        if (listVideo != null) {
            stmt.bindString(4, listVideoConverter.convertToDatabaseValue(listVideo));
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(5, publishDate);
        }
        stmt.bindLong(6, entity.getLikeId());
        stmt.bindLong(7, entity.getFileSize());
 
        StreamMetaData streamMetaData = entity.getStreamMetaData();
        if (streamMetaData != null) {
            stmt.bindString(8, streamMetaDataConverter.convertToDatabaseValue(streamMetaData));
        }
        // The boolean is stored as 1 or 0 in its NOT NULL INTEGER column.
        stmt.bindLong(9, entity.getDownloaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LikeChannelVideo entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
 
        ListVideo listVideo = entity.getListVideo();
        if (listVideo != null) {
            stmt.bindString(4, listVideoConverter.convertToDatabaseValue(listVideo));
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(5, publishDate);
        }
        stmt.bindLong(6, entity.getLikeId());
        stmt.bindLong(7, entity.getFileSize());
 
        StreamMetaData streamMetaData = entity.getStreamMetaData();
        if (streamMetaData != null) {
            stmt.bindString(8, streamMetaDataConverter.convertToDatabaseValue(streamMetaData));
        }
        stmt.bindLong(9, entity.getDownloaded() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LikeChannelVideo readEntity(Cursor cursor, int offset) {
        // offset lets the same reader work on cursors where this entity's columns do not start at
        // 0, such as joined queries. Nullable columns are checked with isNull before reading or
        // converting, while the NOT NULL ones are read directly.
        LikeChannelVideo entity = new LikeChannelVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoId
            cursor.isNull(offset + 3) ? null : listVideoConverter.convertToEntityProperty(cursor.getString(offset + 3)), // listVideo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // publishDate
            cursor.getInt(offset + 5), // likeId
            cursor.getLong(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : streamMetaDataConverter.convertToEntityProperty(cursor.getString(offset + 7)), // streamMetaData
            cursor.getShort(offset + 8) != 0 // downloaded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LikeChannelVideo entity, int offset) {
        // Refills an existing object in place, with the same offsets and null handling as the
        // constructor form; downloaded becomes true for any non-zero value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setListVideo(cursor.isNull(offset + 3) ? null : listVideoConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setPublishDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLikeId(cursor.getInt(offset + 5));
        entity.setFileSize(cursor.getLong(offset + 6));
        entity.setStreamMetaData(cursor.isNull(offset + 7) ? null : streamMetaDataConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDownloaded(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LikeChannelVideo entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so it has a key for later updates and
        // for hasKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LikeChannelVideo entity) {
        // Unlike hasKey, this tolerates a null entity and answers null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LikeChannelVideo entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this table, which LikeChannelVideo.getDownloadUrl relies on to
        // save a resolved stream.
        return true;
    }
    
}
