/*
 * Maps CustomizedMusicList objects to rows of the CUSTOMIZED_MUSIC_LIST table through greenDAO's
 * AbstractDao. The key is the caller's class id: the _id column has no AUTOINCREMENT, and
 * bindValues always binds it. Properties, the CREATE TABLE column list, bind parameters 1 to 2 and
 * cursor columns offset+0 to offset+1 must stay in the same order. Because the key is a primitive
 * long, hasKey cannot tell a new entity from a stored one, so it throws.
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
 * DAO for table "CUSTOMIZED_MUSIC_LIST".
*/
public class CustomizedMusicListDao extends AbstractDao<CustomizedMusicList, Long> {

    public static final String TABLENAME = "CUSTOMIZED_MUSIC_LIST";

    /**
     * Properties of entity CustomizedMusicList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The class id is the key, so one class is stored at most once.
         */
        public final static Property ClassId = new Property(0, long.class, "classId", true, "_id");
        /**
         * Title is the only other column. The class's video list is not mapped to any column.
         */
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }


    public CustomizedMusicListDao(DaoConfig config) {
        super(config);
    }
    
    public CustomizedMusicListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no AUTOINCREMENT. The row key is exactly the classId bound as parameter 1, so a
        // second insert with the same class id conflicts with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMIZED_MUSIC_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: classId
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMIZED_MUSIC_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomizedMusicList entity) {
        stmt.clearBindings();
        // classId is always bound. An entity made with the no-argument constructor would be stored
        // under key 0.
        stmt.bindLong(1, entity.getClassId());
 
        String title = entity.getTitle();
        if (title != null) {
            // A null title leaves parameter 2 NULL after the clear above.
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomizedMusicList entity) {
        stmt.clearBindings();
        // This is the same binding for the platform SQLiteStatement. Keep it in step with the
        // DatabaseStatement variant.
        stmt.bindLong(1, entity.getClassId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CustomizedMusicList readEntity(Cursor cursor, int offset) {
        // The offset shifts both reads. For example, with offset 2, classId comes from column 2
        // and title from column 3.
        CustomizedMusicList entity = new CustomizedMusicList( //
            cursor.getLong(offset + 0), // classId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomizedMusicList entity, int offset) {
        // Overwrites both fields of an existing instance using the same column order as the
        // constructor form.
        entity.setClassId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomizedMusicList entity, long rowId) {
        // The rowId of an INTEGER PRIMARY KEY row equals the bound key, so inserting class id 42
        // returns 42 and leaves classId unchanged.
        entity.setClassId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomizedMusicList entity) {
        if(entity != null) {
            // The primitive classId is boxed, so the key is never null for a non-null entity.
            return entity.getClassId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomizedMusicList entity) {
        // Any greenDAO call that consults hasKey, such as save, throws here. Storing rows relies
        // on calls like insert or insertOrReplace, which use the bound key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
