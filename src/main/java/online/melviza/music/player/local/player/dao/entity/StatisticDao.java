/*
 * Maps Statistic objects to and from STATISTIC rows for greenDAO's AbstractDao. bindValues fills
 * statements by column position and turns the Date into its millisecond long, while readKey and
 * readEntity read cursor columns from an offset and turn that long back into a Date. After an
 * insert, updateKeyAfterInsert stores the row id in the entity, and getKey and hasKey then let the
 * base class address that row on updates and deletes.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STATISTIC".
*/
public class StatisticDao extends AbstractDao<Statistic, Long> {

    public static final String TABLENAME = "STATISTIC";

    /**
     * Properties of entity Statistic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Date is stored as INTEGER milliseconds; a Date passed to a condition is compared the
         * same way.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 ties this property to bind index 2 and cursor offset 1 below, so reordering
         * columns means changing all three.
         */
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property TotalPlayCount = new Property(2, long.class, "totalPlayCount", false, "TOTAL_PLAY_COUNT");
        public final static Property CompletePlayCount = new Property(3, long.class, "completePlayCount", false, "COMPLETE_PLAY_COUNT");
    }


    public StatisticDao(DaoConfig config) {
        super(config);
    }
    
    public StatisticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so it is
        // harmless on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"TOTAL_PLAY_COUNT\" INTEGER NOT NULL ," + // 2: totalPlayCount
                "\"COMPLETE_PLAY_COUNT\" INTEGER NOT NULL );"); // 3: completePlayCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Statistic entity) {
        // Clearing first stops a reused statement from keeping the previous entity's id or date
        // when this entity's value is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, i.e. NULL, so AUTOINCREMENT assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date date = entity.getDate();
        // A null date leaves DATE as NULL, and readEntity turns that back into a null Date rather
        // than the epoch.
        if (date != null) {
            // Stored as milliseconds since the epoch: a Date 1,000 ms after it is written as 1000
            // and read back as the same instant.
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getTotalPlayCount());
        stmt.bindLong(4, entity.getCompletePlayCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Statistic entity) {
        // Binds exactly as the DatabaseStatement overload does, for the Android statement type, so
        // both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getTotalPlayCount());
        stmt.bindLong(4, entity.getCompletePlayCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column, so rows whose columns
        // begin later can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Statistic readEntity(Cursor cursor, int offset) {
        // The two counts are read straight with getLong, because their columns are NOT NULL and
        // have no null case to handle.
        Statistic entity = new Statistic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.getLong(offset + 2), // totalPlayCount
            cursor.getLong(offset + 3) // completePlayCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Statistic entity, int offset) {
        // Fills an existing entity in place, using the same positions and Date conversion as the
        // readEntity that builds a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setTotalPlayCount(cursor.getLong(offset + 2));
        entity.setCompletePlayCount(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Statistic entity, long rowId) {
        // Example: inserting a statistic that SQLite stores as row 7 sets its id to 7, so later
        // updates of the same object reach that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Statistic entity) {
        // A null entity gives null, while hasKey below expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Statistic entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates for this entity.
        return true;
    }
    
}
