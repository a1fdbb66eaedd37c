/*
 * Serves an in-memory SQLite MediaStore through the ContentProvider calls. Every call first maps
 * its uri through table(), which yields one of the three writable tables, a parenthesized album or
 * artist subquery, or null, and stores the trailing id, or -1, in a one-element array. Writes to
 * the subqueries are refused. where() and withId() add the id as the first "_id=?" condition and
 * its first argument, so an id in the uri narrows any selection. Inserts, updates and deletes
 * notify observers of the uri, and query registers its cursor for those notifications.
 */
package online.melviza.music.player.local.player.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The device's MediaStore (authority "media"): the audio, video and image files the device knows, in
 * SQLite tables with MediaStore's column names, and the albums and artists of the audio files. It
 * answers content://media/&lt;volume&gt;/{audio,video,images}/media[/id], audio/albums and audio/artists.
 */
public final class MediaStoreProvider extends ContentProvider {
    /**
     * Column set shared by the three media tables; is_pending and the three ringtone, alarm and
     * notification flags are 0 when an insert leaves them out.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " _size INTEGER, mime_type TEXT, title TEXT, date_added INTEGER, date_modified INTEGER, duration INTEGER,"
            + " artist TEXT, album TEXT, artist_id INTEGER, album_id INTEGER, title_key TEXT, artist_key TEXT,"
            + " album_key TEXT, is_music INTEGER, track INTEGER, year INTEGER, composer TEXT, bucket_id TEXT,"
            + " bucket_display_name TEXT, width INTEGER, height INTEGER, resolution TEXT, datetaken INTEGER,"
            + " orientation INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0, volume_name TEXT,"
            + " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0";
    /**
     * Read-only view of audio grouped by album_id, with album_id renamed _id so an id in the uri
     * matches through "_id=?"; three rows with album_id 4 and years 2001, 2003, 2003 give numsongs
     * 3, minyear 2001, maxyear 2003.
     */
    private static final String ALBUMS = "(SELECT album_id AS _id, album_id, album, album_key, artist, artist_id,"
            + " count(*) AS numsongs, min(year) AS minyear, max(year) AS maxyear FROM audio GROUP BY album_id)";
    /**
     * number_of_albums counts the artist's distinct album_id values, and number_of_tracks counts
     * all of the artist's rows.
     */
    private static final String ARTISTS = "(SELECT artist_id AS _id, artist, artist_key,"
            + " count(DISTINCT album_id) AS number_of_albums, count(*) AS number_of_tracks FROM audio GROUP BY artist_id)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts with empty
        // tables that vanish with it.
        db = SQLiteDatabase.create(null);
        for (String table : new String[] {"audio", "video", "images"}) {
            db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
        }
        return true;
    }

    /** The table a uri names ("audio", an albums view, ...), or null; an item's id goes to {@code id[0]}. */
    private static String table(Uri uri, long[] id) {
        List<String> s = uri.getPathSegments(); // volume, kind, "media" | "albums" | "artists", [id]
        // Only three or four segments are accepted, e.g. external/audio/media or
        // external/audio/media/12; anything else returns null and the callers reject the uri.
        if (s.size() < 3 || s.size() > 4) {
            return null;
        }
        // A fourth segment that is not a number throws NumberFormatException here.
        id[0] = s.size() == 4 ? Long.parseLong(s.get(3)) : -1;
        String kind = s.get(1);
        if (s.get(2).equals("media") && (kind.equals("audio") || kind.equals("video") || kind.equals("images"))) {
            return kind;
        }
        if (kind.equals("audio") && s.get(2).equals("albums")) {
            return ALBUMS;
        }
        // The album and artist views exist only under audio, so video/albums falls through to
        // null.
        return kind.equals("audio") && s.get(2).equals("artists") ? ARTISTS : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        long[] id = new long[1];
        String table = table(uri, id);
        if (table == null) {
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        // The id condition comes first in the builder's where clause, matching withId, which puts
        // the id first among the arguments.
        if (id[0] >= 0) {
            qb.appendWhere("_id=?");
        }
        if (uri.getPathSegments().get(0).equals("internal")) { // the system's own sounds: none on this device
            // With an internal volume this filter is joined to the id condition by AND, or stands
            // alone when the uri has no id.
            qb.appendWhere((id[0] >= 0 ? " AND " : "") + "volume_name='internal'");
        }
        // The builder joins its appended where clause and the caller's selection with AND, so both
        // narrow the result.
        Cursor c = qb.query(db, projection, selection, withId(id[0], args), null, null, sortOrder);
        // Ties the cursor to the notifyChange calls that insert, update and delete make for this
        // uri.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long[] id = new long[1];
        String table = table(uri, id);
        // Only the collection uri of a real table takes inserts; a view, whose name starts with
        // "(", or an item uri is refused.
        if (table == null || table.startsWith("(") || id[0] >= 0) {
            throw new IllegalArgumentException("cannot insert into " + uri);
        }
        // The new row id is appended to the collection uri, so row 7 in external/audio/media gives
        // external/audio/media/7, and that item uri is announced.
        Uri item = ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        long[] id = new long[1];
        String table = table(uri, id);
        if (table == null || table.startsWith("(")) {
            throw new IllegalArgumentException("cannot update " + uri);
        }
        // Id 5 with selection "title=?" and args {"a"} gives the clause "_id=? AND (title=?)" and
        // the arguments {"5", "a"}.
        int n = db.update(table, values, where(id[0], selection), withId(id[0], args));
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long[] id = new long[1];
        String table = table(uri, id);
        if (table == null || table.startsWith("(")) {
            throw new IllegalArgumentException("cannot delete " + uri);
        }
        int n = db.delete(table, where(id[0], selection), withId(id[0], args));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    private static String where(long id, String selection) {
        String byId = id >= 0 ? "_id=?" : null;
        // Without an id the caller's selection passes through unchanged, null included.
        return byId == null ? selection : selection == null ? byId : byId + " AND (" + selection + ")";
    }

    /** The arguments of a where clause that starts with the item's id (when the uri names one). */
    private static String[] withId(long id, String[] args) {
        if (id < 0) {
            return args;
        }
        // One extra slot holds the id, so null args give just {id}.
        String[] all = new String[args == null ? 1 : args.length + 1];
        all[0] = String.valueOf(id);
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    @Override
    public String getType(Uri uri) {
        long[] id = new long[1];
        String table = table(uri, id);
        // Views take their suffix from the path: external/audio/albums gives
        // vnd.android.cursor.dir/albums, while external/audio/media/3 gives
        // vnd.android.cursor.item/audio.
        return table == null ? null : (id[0] >= 0 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + (table.startsWith("(") ? uri.getPathSegments().get(2) : table);
    }

    /** A media item's file (its _data); album art is not kept, as on a device whose files have none. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long[] id = new long[1];
        String table = table(uri, id);
        // Only item uris of real tables have a file.
        if (table == null || table.startsWith("(") || id[0] < 0) {
            throw new FileNotFoundException("no file for " + uri);
        }
        try (Cursor c = db.query(table, new String[] {"_data"}, "_id=?", new String[] {String.valueOf(id[0])}, null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new FileNotFoundException("no file for " + uri);
            }
            // parseMode turns modes such as "r" or "rw" into open flags; the try block closes the
            // cursor once the descriptor is open.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
