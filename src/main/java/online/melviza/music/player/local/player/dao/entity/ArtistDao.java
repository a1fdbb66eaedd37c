/*
 * Maps Artist entities to the three-column ARTIST table for greenDAO. The artistId property is the
 * "_id" AUTOINCREMENT key, and the avatar path and artist name are nullable text. It binds and
 * reads columns in the same way as the Album DAO. It also differs in one way: attachEntity hands
 * the DaoSession given at construction to each Artist it loads or inserts. An Artist built through
 * the one-argument constructor gets a null session.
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
 * DAO for table "ARTIST".
*/
public class ArtistDao extends AbstractDao<Artist, Long> {

    public static final String TABLENAME = "ARTIST";

    /**
     * Properties of entity Artist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ArtistId = new Property(0, Long.class, "artistId", true, "_id");
        public final static Property AvatarPath = new Property(1, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
    }

    /**
     * Set only by the two-argument constructor; stays null otherwise.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attachEntity passes null to each entity.
     */
    public ArtistDao(DaoConfig config) {
        super(config);
    }
    
    public ArtistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand this session to every Artist it sees.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only artistId is a key; AVATAR_PATH and ARTIST accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: artistId
                "\"AVATAR_PATH\" TEXT," + // 1: avatarPath
                "\"ARTIST\" TEXT);"); // 2: artist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a drop on a missing table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Artist entity) {
        // Clearing first makes the null fields below store NULL instead of values left from the
        // previous bind.
        stmt.clearBindings();
 
        // A null artistId leaves parameter 1 unbound, so AUTOINCREMENT assigns the next id.
        Long artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindLong(1, artistId);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(2, avatarPath);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Artist entity) {
        stmt.clearBindings();
 
        Long artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindLong(1, artistId);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(2, avatarPath);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }
    }

    /**
     * Runs the base hook first, then sets the entity's session reference through __setDaoSession.
     */
    @Override
    protected final void attachEntity(Artist entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Artist readEntity(Cursor cursor, int offset) {
        // Argument order follows the columns: id, avatar path, then artist name, each null when
        // the column is NULL.
        Artist entity = new Artist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // artistId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatarPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // artist
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Artist entity, int offset) {
        // Refills an existing Artist in place using the same column positions.
        entity.setArtistId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatarPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Artist entity, long rowId) {
        // Stores the row id SQLite assigned as artistId, so later updates and deletes target that
        // row.
        entity.setArtistId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Artist entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getArtistId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Artist entity) {
        // False for an Artist that has not been inserted or loaded.
        return entity.getArtistId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows UPDATE statements for Artist rows.
        return true;
    }
    
}
