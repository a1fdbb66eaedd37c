/*
 * Maps AlarmClock entities to the ALARM_CLOCK table for greenDAO. The column order is fixed by the
 * Properties ordinals 0 to 20, and createTable, the two bindValues methods and both readEntity
 * methods all follow that order. For the binders the order is shifted by one, because statement
 * parameters start at 1. Booleans are stored as 0/1 integers and read back as non-zero. Nullable
 * text columns and the id are left unbound when they are null. updateKeyAfterInsert writes the row
 * id assigned by SQLite back onto the entity, and getKey and hasKey then read it.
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
 * DAO for table "ALARM_CLOCK".
*/
public class AlarmClockDao extends AbstractDao<AlarmClock, Long> {

    /**
     * Table name used by createTable and dropTable, and by PlayerOpenHelper's drop/recreate path
     * through dropTable.
     */
    public static final String TABLENAME = "ALARM_CLOCK";

    /**
     * Properties of entity AlarmClock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. readEntity reads it at offset +
         * ordinal, and bindValues binds it at ordinal + 1. Id is the only primary-key property and
         * maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hour = new Property(1, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(2, int.class, "minute", false, "MINUTE");
        public final static Property Repeat = new Property(3, String.class, "repeat", false, "REPEAT");
        public final static Property Weeks = new Property(4, String.class, "weeks", false, "WEEKS");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
        public final static Property RingName = new Property(6, String.class, "ringName", false, "RING_NAME");
        public final static Property RingUrl = new Property(7, String.class, "ringUrl", false, "RING_URL");
        public final static Property RingPager = new Property(8, int.class, "ringPager", false, "RING_PAGER");
        public final static Property Volume = new Property(9, int.class, "volume", false, "VOLUME");
        public final static Property Vibrate = new Property(10, boolean.class, "vibrate", false, "VIBRATE");
        public final static Property Nap = new Property(11, boolean.class, "nap", false, "NAP");
        public final static Property NapInterval = new Property(12, int.class, "napInterval", false, "NAP_INTERVAL");
        public final static Property NapTimes = new Property(13, int.class, "napTimes", false, "NAP_TIMES");
        public final static Property WeaPrompt = new Property(14, boolean.class, "weaPrompt", false, "WEA_PROMPT");
        public final static Property OnOff = new Property(15, boolean.class, "onOff", false, "ON_OFF");
        public final static Property AlbumId = new Property(16, long.class, "albumId", false, "ALBUM_ID");
        public final static Property IsVideo = new Property(17, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property IsRing = new Property(18, boolean.class, "isRing", false, "IS_RING");
        public final static Property CoverPath = new Property(19, String.class, "coverPath", false, "COVER_PATH");
        public final static Property IsLocal = new Property(20, boolean.class, "isLocal", false, "IS_LOCAL");
    }


    public AlarmClockDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Property ordinal order. Every int and boolean field is INTEGER NOT
        // NULL, and only the id and the six String columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOUR\" INTEGER NOT NULL ," + // 1: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 2: minute
                "\"REPEAT\" TEXT," + // 3: repeat
                "\"WEEKS\" TEXT," + // 4: weeks
                "\"LABEL\" TEXT," + // 5: label
                "\"RING_NAME\" TEXT," + // 6: ringName
                "\"RING_URL\" TEXT," + // 7: ringUrl
                "\"RING_PAGER\" INTEGER NOT NULL ," + // 8: ringPager
                "\"VOLUME\" INTEGER NOT NULL ," + // 9: volume
                "\"VIBRATE\" INTEGER NOT NULL ," + // 10: vibrate
                "\"NAP\" INTEGER NOT NULL ," + // 11: nap
                "\"NAP_INTERVAL\" INTEGER NOT NULL ," + // 12: napInterval
                "\"NAP_TIMES\" INTEGER NOT NULL ," + // 13: napTimes
                "\"WEA_PROMPT\" INTEGER NOT NULL ," + // 14: weaPrompt
                "\"ON_OFF\" INTEGER NOT NULL ," + // 15: onOff
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 16: albumId
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 17: isVideo
                "\"IS_RING\" INTEGER NOT NULL ," + // 18: isRing
                "\"COVER_PATH\" TEXT," + // 19: coverPath
                "\"IS_LOCAL\" INTEGER NOT NULL );"); // 20: isLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK\"";
        db.execSQL(sql);
    }

    /**
     * Parameter index is the Property ordinal plus one, so COVER_PATH (ordinal 19) binds at 20 and
     * IS_LOCAL (ordinal 20) at 21.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClock entity) {
        // Clears the values left from the previous entity bound on this reused statement;
        // otherwise a null field here would keep the old value instead of going in as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert sends NULL and the AUTOINCREMENT key
        // picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMinute());
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(4, repeat);
        }
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(5, weeks);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
 
        String ringName = entity.getRingName();
        if (ringName != null) {
            stmt.bindString(7, ringName);
        }
 
        String ringUrl = entity.getRingUrl();
        if (ringUrl != null) {
            stmt.bindString(8, ringUrl);
        }
        stmt.bindLong(9, entity.getRingPager());
        stmt.bindLong(10, entity.getVolume());
        // Booleans become 1 or 0. For example, vibrate true and nap false bind 1 at index 11 and 0
        // at index 12.
        stmt.bindLong(11, entity.getVibrate() ? 1L: 0L);
        stmt.bindLong(12, entity.getNap() ? 1L: 0L);
        stmt.bindLong(13, entity.getNapInterval());
        stmt.bindLong(14, entity.getNapTimes());
        stmt.bindLong(15, entity.getWeaPrompt() ? 1L: 0L);
        stmt.bindLong(16, entity.getOnOff() ? 1L: 0L);
        stmt.bindLong(17, entity.getAlbumId());
        stmt.bindLong(18, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsRing() ? 1L: 0L);
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(20, coverPath);
        }
        // Last parameter, index 21, matching the 21 columns in createTable.
        stmt.bindLong(21, entity.getIsLocal() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement version for the plain SQLiteStatement form; a column
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClock entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMinute());
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(4, repeat);
        }
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(5, weeks);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
 
        String ringName = entity.getRingName();
        if (ringName != null) {
            stmt.bindString(7, ringName);
        }
 
        String ringUrl = entity.getRingUrl();
        if (ringUrl != null) {
            stmt.bindString(8, ringUrl);
        }
        stmt.bindLong(9, entity.getRingPager());
        stmt.bindLong(10, entity.getVolume());
        stmt.bindLong(11, entity.getVibrate() ? 1L: 0L);
        stmt.bindLong(12, entity.getNap() ? 1L: 0L);
        stmt.bindLong(13, entity.getNapInterval());
        stmt.bindLong(14, entity.getNapTimes());
        stmt.bindLong(15, entity.getWeaPrompt() ? 1L: 0L);
        stmt.bindLong(16, entity.getOnOff() ? 1L: 0L);
        stmt.bindLong(17, entity.getAlbumId());
        stmt.bindLong(18, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsRing() ? 1L: 0L);
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(20, coverPath);
        }
        stmt.bindLong(21, entity.getIsLocal() ? 1L: 0L);
    }

    /**
     * Offset is the cursor column where this entity's columns start, and the key sits at offset +
     * 0. A NULL id column yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmClock readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order. Integer columns are read as-is, and boolean
        // columns count as true for any non-zero value, so a stored 1 in VIBRATE (offset + 10)
        // gives vibrate true. Only the id and text columns check isNull, because the others are
        // NOT NULL.
        AlarmClock entity = new AlarmClock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // hour
            cursor.getInt(offset + 2), // minute
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // repeat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weeks
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ringName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ringUrl
            cursor.getInt(offset + 8), // ringPager
            cursor.getInt(offset + 9), // volume
            cursor.getShort(offset + 10) != 0, // vibrate
            cursor.getShort(offset + 11) != 0, // nap
            cursor.getInt(offset + 12), // napInterval
            cursor.getInt(offset + 13), // napTimes
            cursor.getShort(offset + 14) != 0, // weaPrompt
            cursor.getShort(offset + 15) != 0, // onOff
            cursor.getLong(offset + 16), // albumId
            cursor.getShort(offset + 17) != 0, // isVideo
            cursor.getShort(offset + 18) != 0, // isRing
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // coverPath
            cursor.getShort(offset + 20) != 0 // isLocal
        );
        // A new object every call; the overload below refills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmClock entity, int offset) {
        // Overwrites every field of the given entity from the cursor, in the same column order as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHour(cursor.getInt(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        entity.setRepeat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeeks(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRingName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRingUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRingPager(cursor.getInt(offset + 8));
        entity.setVolume(cursor.getInt(offset + 9));
        entity.setVibrate(cursor.getShort(offset + 10) != 0);
        entity.setNap(cursor.getShort(offset + 11) != 0);
        entity.setNapInterval(cursor.getInt(offset + 12));
        entity.setNapTimes(cursor.getInt(offset + 13));
        entity.setWeaPrompt(cursor.getShort(offset + 14) != 0);
        entity.setOnOff(cursor.getShort(offset + 15) != 0);
        entity.setAlbumId(cursor.getLong(offset + 16));
        entity.setIsVideo(cursor.getShort(offset + 17) != 0);
        entity.setIsRing(cursor.getShort(offset + 18) != 0);
        entity.setCoverPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsLocal(cursor.getShort(offset + 20) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlarmClock entity, long rowId) {
        // After an insert, the row id that SQLite assigned becomes the entity's id, so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmClock entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClock entity) {
        // False means the entity has no id yet, so it has not been inserted or loaded.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets the DAO issue UPDATE statements for AlarmClock rows.
        return true;
    }
    
}
