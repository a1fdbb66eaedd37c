/*
 * Maps Music entities to rows of the MUSIC table and back for greenDAO. Writes go through
 * bindValues, which fills a reusable statement in column order; reads go through readEntity,
 * either building a new Music or refilling one the identity scope already holds. Converters turn
 * MusicType and StreamMetaData into INTEGER and TEXT. Two lazily built, cached queries resolve the
 * Artist and PlayList to-many relations. When the DAO comes from a session, it passes that session
 * to every loaded entity.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import free.music.offline.business.video.StreamMetaData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MUSIC".
*/
public class MusicDao extends AbstractDao<Music, Long> {

    /**
     * Table name used by the DDL, the DROP statement and query building.
     */
    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * MusicType is stored as its ordinal through MusicTypeConverter, so conditions compare it
         * with MusicType.X.ordinal(); StreamMetaData is kept as TEXT through its converter.
         */
        public final static Property MusicId = new Property(0, Long.class, "musicId", true, "_id");
        /**
         * Declared as Integer because the column holds the converter's ordinal, not the enum.
         * Conditions must therefore pass a number.
         */
        public final static Property MusicType = new Property(1, Integer.class, "musicType", false, "MUSIC_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistId = new Property(3, long.class, "artistId", false, "ARTIST_ID");
        public final static Property AlbumId = new Property(4, long.class, "albumId", false, "ALBUM_ID");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property FileName = new Property(7, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(8, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DateAdded = new Property(9, long.class, "dateAdded", false, "DATE_ADDED");
        public final static Property DateModified = new Property(10, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property YoutubeUrl = new Property(11, String.class, "youtubeUrl", false, "YOUTUBE_URL");
        public final static Property CloudMusicId = new Property(12, long.class, "cloudMusicId", false, "CLOUD_MUSIC_ID");
        public final static Property NeedCache = new Property(13, boolean.class, "needCache", false, "NEED_CACHE");
        public final static Property DownloadId = new Property(14, int.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property StreamMetaData = new Property(15, String.class, "streamMetaData", false, "STREAM_META_DATA");
        public final static Property Downloaded = new Property(16, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * Null when the config-only constructor is used; attachEntity then passes null to the entity.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per DAO; the bind and read paths both use it.
     */
    private final MusicTypeConverter musicTypeConverter = new MusicTypeConverter();
    private final StreamMetaDataConverter streamMetaDataConverter = new StreamMetaDataConverter();
    /**
     * Built on first use and kept for the DAO's lifetime; guarded by synchronized (this) in the
     * query methods.
     */
    private Query<Music> artist_MusicListQuery;
    private Query<Music> playList_MusicsQuery;

    public MusicDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form, used by DaoSession; only it gives attachEntity a session to pass on.
     */
    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the quoted table name separate when the two
        // are concatenated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the bind and read indexes.
        // Columns for primitive fields are NOT NULL, so those fields always write a value, 0 or
        // false included.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: musicId
                "\"MUSIC_TYPE\" INTEGER," + // 1: musicType
                "\"TITLE\" TEXT," + // 2: title
                "\"ARTIST_ID\" INTEGER NOT NULL ," + // 3: artistId
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 4: albumId
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"PATH\" TEXT," + // 6: path
                "\"FILE_NAME\" TEXT," + // 7: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 8: fileSize
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 9: dateAdded
                "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 10: dateModified
                "\"YOUTUBE_URL\" TEXT," + // 11: youtubeUrl
                "\"CLOUD_MUSIC_ID\" INTEGER NOT NULL ," + // 12: cloudMusicId
                "\"NEED_CACHE\" INTEGER NOT NULL ," + // 13: needCache
                "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + // 14: downloadId
                "\"STREAM_META_DATA\" TEXT," + // 15: streamMetaData
                "\"DOWNLOADED\" INTEGER NOT NULL );"); // 16: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "MUSIC".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // The statement is reused between entities, so bindings are cleared first. Without this, a
        // null field would keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Properties ordinal: musicId, ordinal 0, binds at
        // 1, and downloaded, ordinal 16, binds at 17. A null id is left unbound, so the insert
        // gets NULL and AUTOINCREMENT picks the key.
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
 
        // A null type stays unbound and reads back as null. Any other type is stored as its
        // ordinal.
        Music.MusicType musicType = entity.getMusicType();
        if (musicType != null) {
            stmt.bindLong(2, musicTypeConverter.convertToDatabaseValue(musicType));
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // Primitive fields are bound unconditionally and so satisfy the NOT NULL columns.
        stmt.bindLong(4, entity.getArtistId());
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getDuration());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(8, fileName);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getDateAdded());
        stmt.bindLong(11, entity.getDateModified());
 
        String youtubeUrl = entity.getYoutubeUrl();
        if (youtubeUrl != null) {
            stmt.bindString(12, youtubeUrl);
        }
        stmt.bindLong(13, entity.getCloudMusicId());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(14, entity.getNeedCache() ? 1L: 0L);
        stmt.bindLong(15, entity.getDownloadId());
 
        // StreamMetaData is turned into TEXT by its converter; readEntity applies the reverse
        // conversion to column 15.
        StreamMetaData streamMetaData = entity.getStreamMetaData();
        if (streamMetaData != null) {
            stmt.bindString(16, streamMetaDataConverter.convertToDatabaseValue(streamMetaData));
        }
        stmt.bindLong(17, entity.getDownloaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        // Same binding as the DatabaseStatement variant, for greenDAO's path that works on the raw
        // Android statement. Both must change together when a column is added.
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
 
        Music.MusicType musicType = entity.getMusicType();
        if (musicType != null) {
            stmt.bindLong(2, musicTypeConverter.convertToDatabaseValue(musicType));
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getArtistId());
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getDuration());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(8, fileName);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getDateAdded());
        stmt.bindLong(11, entity.getDateModified());
 
        String youtubeUrl = entity.getYoutubeUrl();
        if (youtubeUrl != null) {
            stmt.bindString(12, youtubeUrl);
        }
        stmt.bindLong(13, entity.getCloudMusicId());
        stmt.bindLong(14, entity.getNeedCache() ? 1L: 0L);
        stmt.bindLong(15, entity.getDownloadId());
 
        StreamMetaData streamMetaData = entity.getStreamMetaData();
        if (streamMetaData != null) {
            stmt.bindString(16, streamMetaDataConverter.convertToDatabaseValue(streamMetaData));
        }
        stmt.bindLong(17, entity.getDownloaded() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Music entity) {
        // After the base class places the entity in the identity scope, the session is handed over
        // so the entity can reach other DAOs for its relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. It is 0 for a plain query and
        // larger when the columns follow another table's in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Music's constructor takes the type before the id, so the arguments are not in column order.
     */
    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because getLong or getString would give
        // 0 or null without telling NULL apart. A stored type ordinal beyond MusicType.values()
        // throws in the converter.
        Music entity = new Music( //
            cursor.isNull(offset + 1) ? null : musicTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // musicType
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // artistId
            cursor.getLong(offset + 4), // albumId
            cursor.getLong(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileName
            cursor.getLong(offset + 8), // fileSize
            cursor.getLong(offset + 9), // dateAdded
            cursor.getLong(offset + 10), // dateModified
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // youtubeUrl
            cursor.getLong(offset + 12), // cloudMusicId
            cursor.isNull(offset + 15) ? null : streamMetaDataConverter.convertToEntityProperty(cursor.getString(offset + 15)), // streamMetaData
            cursor.getShort(offset + 13) != 0, // needCache
            cursor.getInt(offset + 14), // downloadId
            cursor.getShort(offset + 16) != 0 // downloaded
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // Refills an entity already in the identity scope field by field, so references to that
        // object see the fresh row. The indexes are the same as in readEntity, e.g. downloaded at
        // offset + 16.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusicType(cursor.isNull(offset + 1) ? null : musicTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistId(cursor.getLong(offset + 3));
        entity.setAlbumId(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSize(cursor.getLong(offset + 8));
        entity.setDateAdded(cursor.getLong(offset + 9));
        entity.setDateModified(cursor.getLong(offset + 10));
        entity.setYoutubeUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCloudMusicId(cursor.getLong(offset + 12));
        entity.setNeedCache(cursor.getShort(offset + 13) != 0);
        entity.setDownloadId(cursor.getInt(offset + 14));
        entity.setStreamMetaData(cursor.isNull(offset + 15) ? null : streamMetaDataConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setDownloaded(cursor.getShort(offset + 16) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so a second insert of the same
        // object is treated as having a key.
        entity.setMusicId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Music entity) {
        // getKey returns null for a null entity.
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Music entity) {
        // hasKey calls a method on the entity, so it needs a non-null entity.
        return entity.getMusicId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on Music rows.
        return true;
    }
    
    /** Internal query to resolve the "musicList" to-many relationship of Artist. */
    public List<Music> _queryArtist_MusicList(Long artistId) {
        // Building under the lock keeps two threads from each creating the cached query at once;
        // the list call itself runs outside the lock.
        synchronized (this) {
            if (artist_MusicListQuery == null) {
                QueryBuilder<Music> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; setParameter supplies the real artist id on
                // each call.
                queryBuilder.where(Properties.ArtistId.eq(null));
                artist_MusicListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so setting a parameter here cannot change
        // another thread's running query.
        Query<Music> query = artist_MusicListQuery.forCurrentThread();
        // Parameter 0 is the ArtistId condition, so the result holds all music rows whose
        // ARTIST_ID equals artistId.
        query.setParameter(0, artistId);
        return query.list();
    }

    /**
     * Internal query to resolve the "musics" to-many relationship of PlayList: the songs linked to
     * the list through PLAY_MUSIC_TABLE.
     */
    public List<Music> _queryPlayList_Musics(Long playListId) {
        // Lazily builds the join query once, in the same locked pattern as the artist query.
        synchronized (this) {
            if (playList_MusicsQuery == null) {
                QueryBuilder<Music> queryBuilder = queryBuilder();
                // Joins PLAY_MUSIC_TABLE on its MusicId column against this table's key, so each
                // link row for the play list yields its Music.
                queryBuilder.join(PlayMusicTable.class, PlayMusicTableDao.Properties.MusicId)
                    .where(PlayMusicTableDao.Properties.PlayListId.eq(playListId));
                playList_MusicsQuery = queryBuilder.build();
            }
        }
        // Each call gets a per-thread copy of the cached query before changing its parameter.
        Query<Music> query = playList_MusicsQuery.forCurrentThread();
        // Parameter 0 is the PlayListId condition on the joined table. It replaces the value
        // captured when the query was first built, so every call filters by its own playListId.
        query.setParameter(0, playListId);
        return query.list();
    }

}
