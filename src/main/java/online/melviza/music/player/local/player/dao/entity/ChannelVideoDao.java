/*
 * Maps ChannelVideo objects to rows of the CHANNEL_VIDEO table through greenDAO's AbstractDao. The
 * ListVideo field crosses a converter in both directions: bindValues turns it into a string
 * column, and readEntity turns the string back into a ListVideo. Properties, the CREATE TABLE
 * column list, bind parameters 1 to 5 and cursor columns offset+0 to offset+4 must stay in the
 * same order. Ids are generated by SQLite and written back after insert.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import online.melviza.music.player.local.player.listvideo.model.ListVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_VIDEO".
*/
public class ChannelVideoDao extends AbstractDao<ChannelVideo, Long> {

    public static final String TABLENAME = "CHANNEL_VIDEO";

    /**
     * Properties of entity ChannelVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * ListVideo is kept as TEXT through ListVideoConverter.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        /**
         * The column is typed String because what is stored is the converter's output, not the
         * ListVideo object.
         */
        public final static Property ListVideo = new Property(2, String.class, "listVideo", false, "LIST_VIDEO");
        public final static Property PublishDate = new Property(3, long.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property InsertTime = new Property(4, long.class, "insertTime", false, "INSERT_TIME");
    }

    /**
     * A single converter instance serves both binding and reading for this DAO.
     */
    private final ListVideoConverter listVideoConverter = new ListVideoConverter();

    public ChannelVideoDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, creating an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"LIST_VIDEO\" TEXT," + // 2: listVideo
                "\"PUBLISH_DATE\" INTEGER NOT NULL ," + // 3: publishDate
                "\"INSERT_TIME\" INTEGER NOT NULL );"); // 4: insertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelVideo entity) {
        // Clearing matters because skipped null fields must bind as NULL, not keep the previous
        // entity's values, when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        ListVideo listVideo = entity.getListVideo();
        if (listVideo != null) {
            // The converter runs only for a non-null video. A null ListVideo leaves the column
            // NULL.
            stmt.bindString(3, listVideoConverter.convertToDatabaseValue(listVideo));
        }
        // Both timestamps are primitives and always bound, which matches their NOT NULL columns.
        stmt.bindLong(4, entity.getPublishDate());
        stmt.bindLong(5, entity.getInsertTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelVideo entity) {
        // This mirrors the DatabaseStatement variant for the platform SQLiteStatement. The two
        // must bind the same parameters in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        ListVideo listVideo = entity.getListVideo();
        if (listVideo != null) {
            stmt.bindString(3, listVideoConverter.convertToDatabaseValue(listVideo));
        }
        stmt.bindLong(4, entity.getPublishDate());
        stmt.bindLong(5, entity.getInsertTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChannelVideo readEntity(Cursor cursor, int offset) {
        // The columns are read at offset+0 to offset+4. For example, with offset 3, listVideo
        // comes from column 5 and insertTime from column 7.
        ChannelVideo entity = new ChannelVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : listVideoConverter.convertToEntityProperty(cursor.getString(offset + 2)), // listVideo
            cursor.getLong(offset + 3), // publishDate
            cursor.getLong(offset + 4) // insertTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChannelVideo entity, int offset) {
        // Refreshes an existing instance using the same column order and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setListVideo(cursor.isNull(offset + 2) ? null : listVideoConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPublishDate(cursor.getLong(offset + 3));
        entity.setInsertTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChannelVideo entity, long rowId) {
        // The insert's rowId is the _id alias, so the entity takes the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChannelVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelVideo entity) {
        // A null id makes greenDAO's save insert the entity instead of updating it.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
