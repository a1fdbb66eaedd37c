/*
 * Turns files on this machine's disk into MediaStore rows for the app. scan walks a folder
 * recursively in sorted order and hands each file to add, which keeps only known extensions. add
 * fills title, artist, album and duration from read, which picks a parser by extension: MP3, the
 * MP4 family, FLAC, Ogg, or Java Sound for WAV and AIFF. add also registers the same values with
 * Robolectric's metadata retriever under both the path and the content uri, and rescan keeps
 * single files in step. installDecoder hooks Robolectric's media player so that a data source is
 * resolved to a local file, whose duration read gives. ARTISTS and ALBUMS are static, so their ids
 * last for the whole JVM.
 */
package online.melviza.music.player.local.player.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media scanner for the "media" step: each audio and video file of a folder (the device's
 * storage is this machine's disk) goes into the MediaStore with its title, artist, album and duration (read from its tags and headers, else from its
 * name), and the metadata retriever learns its tags; {@link #installDecoder} lets the media player play it.
 */
final class MediaScan {
    /**
     * Lower-case extension to MIME type. Only files whose extension is a key here count as media
     * at all.
     */
    private static final Map<String, String> TYPES = new HashMap<>();
    /**
     * Artist name to id, numbered from 1 in the order first seen. Because the map is static, the
     * same artist keeps its id across scans.
     */
    private static final Map<String, Long> ARTISTS = new HashMap<>();
    private static final Map<String, Long> ALBUMS = new HashMap<>();

    static {
        for (String ext : new String[] {"mp3:audio/mpeg", "m4a:audio/mp4", "aac:audio/aac", "wav:audio/x-wav",
                "ogg:audio/ogg", "opus:audio/ogg", "flac:audio/flac", "aif:audio/x-aiff", "aiff:audio/x-aiff",
                "amr:audio/amr", "mid:audio/midi", "wma:audio/x-ms-wma", "mp4:video/mp4", "m4v:video/mp4",
                "3gp:video/3gpp", "mkv:video/x-matroska", "webm:video/webm", "mov:video/quicktime",
                "avi:video/avi"}) {
            // Each entry is split at its colon, so "mp3:audio/mpeg" maps mp3 to audio/mpeg.
            TYPES.put(ext.substring(0, ext.indexOf(':')), ext.substring(ext.indexOf(':') + 1));
        }
    }

    /** What a file says about itself. */
    static final class Tags {
        /**
         * Title, artist and album stay null when the file doesn't give them; duration is in
         * milliseconds and stays 0 when unknown.
         */
        String title;
        String artist;
        String album;
        long duration;
    }

    private MediaScan() {
    }

    /**
     * The device's decoder: the media player plays any local file (a path, a file: or MediaStore uri, or
     * an open descriptor of it) and any http or https stream for the duration its header gives; other sources it
     * cannot open.
     */
    static void installDecoder(Device device) {
        // A source opened from a descriptor is keyed by its file's path, so it finds the same
        // media info as the path itself.
        DataSource.setFileDescriptorTransform(MediaScan::descriptorPath);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The string Robolectric keyed the source by: a plain path, a file: or content: uri,
            // an http(s) url, or what descriptorPath returned.
            String key = ReflectionHelpers.getField(source, "dataSource");
            String path = key.startsWith("file:") ? Uri.parse(key).getPath() : key;
            // A content uri is resolved through its row's DATA column; no row, a null cursor or a
            // failing query leave the path null.
            if (key.startsWith("content:")) {
                try (Cursor c = device.app().getContentResolver().query(Uri.parse(key),
                        new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                    path = c != null && c.moveToFirst() ? c.getString(0) : null;
                } catch (RuntimeException e) {
                    path = null;
                }
            }
            File f = key.startsWith("http:") || key.startsWith("https:") ? fetch(key) : path == null ? null : new File(path);
            if (f == null || !f.isFile()) {
                // Null media info tells Robolectric's player that this source cannot be opened.
                return null;
            }
            String ext = f.getName().contains(".") ? f.getName().substring(f.getName().lastIndexOf('.') + 1) : "";
            // The duration in milliseconds, cast to int; the second argument 0 is the preparation
            // delay.
            return new ShadowMediaPlayer.MediaInfo((int) read(f, ext.toLowerCase(Locale.ROOT)).duration, 0);
        });
    }

    /**
     * A stream: the player fetches it over the network (following redirects) into a file named after its
     * content type; null when it cannot be had.
     */
    private static File fetch(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            // Parameters are cut from the content type, so "audio/mpeg; charset=x" becomes
            // "audio/mpeg"; a missing type becomes "null".
            String type = String.valueOf(c.getContentType()).replaceAll(";.*", "");
            if (c.getResponseCode() != 200) {
                return null;
            }
            // A type that is in no TYPES entry gives ".bin", which read has no parser for, so such
            // a stream plays with duration 0.
            String ext = "bin";
            for (Map.Entry<String, String> e : TYPES.entrySet()) {
                if (e.getValue().equals(type)) {
                    ext = e.getKey();
                }
            }
            File f = File.createTempFile("stream", "." + ext);
            // The temp copy is removed when the JVM exits.
            f.deleteOnExit();
            try (java.io.InputStream in = c.getInputStream()) {
                Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            return f;
        } catch (IOException e) {
            return null;
        }
    }

    /** An open file descriptor as the path of its file (Linux: /proc/self/fd), so that it plays like the path. */
    private static String descriptorPath(FileDescriptor fd, long offset) {
        try {
            // The OS descriptor number held in FileDescriptor's private field.
            int n = ReflectionHelpers.getField(fd, "fd");
            String path = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + n)).toString();
            // A nonzero offset is appended, as in "/x/a.mp3@512", which keeps the key apart from
            // the plain path.
            return offset == 0 ? path : path + "@" + offset;
        } catch (IOException | RuntimeException e) {
            // No /proc link to read: the descriptor's own string plus offset is used as the key.
            return fd + "@" + offset;
        }
    }

    static void scan(Device device, String folder) {
        // Normalized, so ".." segments leave the paths stored and reported.
        File dir = new File(folder).getAbsoluteFile().toPath().normalize().toFile();
        if (!dir.isDirectory()) {
            throw new Steps.StepError("no folder " + dir.getAbsolutePath());
        }
        List<File> files = new ArrayList<>();
        collect(dir, files);
        int audio = 0;
        int video = 0;
        for (File f : files) {
            Uri uri = add(device, f);
            // A file counts as video when its returned uri lies in the video table; a null uri,
            // from an unknown extension, counts as neither.
            if (uri != null && uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                video++;
            } else if (uri != null) {
                audio++;
            }
        }
        device.event("media: " + audio + " songs and " + video + " videos from " + dir.getAbsolutePath());
        // Tells the app's receivers that the folder has been scanned, as the system does after a
        // scan.
        device.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(dir)));
    }

    /** Puts one audio or video file into the MediaStore with what its tags say; null for a file of another kind. */
    static Uri add(Device device, File f) {
        String name = f.getName();
        // Lower-cased, so "Song.MP3" gives mp3; a name without a dot gives "", which is not in
        // TYPES.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = TYPES.get(ext);
        if (mime == null) {
            return null;
        }
        boolean isVideo = mime.startsWith("video/");
        Tags tags = read(f, ext);
        // Safe: a known extension means the name has a dot.
        String base = name.substring(0, name.lastIndexOf('.'));
        // With no title tag, "Band - Song.mp3" gives artist "Band" and title "Song". The name's
        // artist then replaces any artist the tags gave.
        if (tags.title == null && base.contains(" - ")) { // "Artist - Title"
            tags.artist = base.substring(0, base.indexOf(" - ")).trim();
            tags.title = base.substring(base.indexOf(" - ") + 3).trim();
        }
        String title = tags.title != null ? tags.title : base;
        String artist = tags.artist != null ? tags.artist : MediaStore.UNKNOWN_STRING;
        // Without an album tag, the parent folder's name serves as the album.
        String album = tags.album != null ? tags.album : f.getAbsoluteFile().getParentFile().getName();
        String path = f.getAbsolutePath();
        ContentResolver resolver = device.app().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, path);
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.TITLE, title);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.MediaColumns.DURATION, tags.duration);
        // DATE_ADDED comes from the device's wall clock, DATE_MODIFIED from the file's disk time;
        // both are in seconds.
        v.put(MediaStore.MediaColumns.DATE_ADDED, WallClock.currentTimeMillis() / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, f.getAbsoluteFile().getParentFile().getName());
        v.put(MediaStore.MediaColumns.ARTIST, artist);
        v.put(MediaStore.MediaColumns.ALBUM, album);
        if (!isVideo) {
            // The id is computed before the key goes in, so the first artist gets size 0 + 1 = 1.
            v.put(MediaStore.Audio.AudioColumns.ARTIST_ID, ARTISTS.computeIfAbsent(artist, k -> ARTISTS.size() + 1L));
            v.put(MediaStore.Audio.AudioColumns.ALBUM_ID, ALBUMS.computeIfAbsent(album, k -> ALBUMS.size() + 1L));
            // The keys are lower-cased names, so sorting and matching ignore case.
            v.put(MediaStore.Audio.AudioColumns.TITLE_KEY, title.toLowerCase(Locale.ROOT));
            v.put(MediaStore.Audio.AudioColumns.ARTIST_KEY, artist.toLowerCase(Locale.ROOT));
            v.put(MediaStore.Audio.AudioColumns.ALBUM_KEY, album.toLowerCase(Locale.ROOT));
            // as Android's scanner: the sounds of a Ringtones folder are ringtones, not music
            boolean ringtone = f.getAbsoluteFile().getParentFile().getName().equalsIgnoreCase("Ringtones");
            v.put(ringtone ? MediaStore.Audio.AudioColumns.IS_RINGTONE : MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        }
        Uri uri = resolver.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // the metadata retriever finds its tags by path, descriptor or content uri
        for (DataSource source : new DataSource[] {DataSource.toDataSource(path),
                DataSource.toDataSource(device.app(), uri)}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(tags.duration));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mime);
        }
        // Integer seconds in the event: 215960 ms shows as 215 s.
        device.event("media: " + (isVideo ? "video " : "song ") + "\"" + title + "\" by " + artist + ", "
                + tags.duration / 1000 + " s, " + path);
        return uri;
    }

    /**
     * The device's media scanner asked to scan a file (MediaScannerConnection.scanFile): a file that is gone leaves
     * the MediaStore, a new one comes in, one it has already stays. Returns the file's MediaStore uri, or null.
     */
    static Uri rescan(Device device, File f) {
        ContentResolver resolver = device.app().getContentResolver();
        String[] path = {f.getAbsolutePath()};
        // The audio table is searched first, then the video table, both by exact absolute path.
        for (Uri table : new Uri[] {MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor c = resolver.query(table, new String[] {MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                    path, null)) {
                if (c != null && c.moveToFirst()) {
                    // A file that is still there keeps its existing uri; its tags are not read
                    // again.
                    if (f.isFile()) {
                        return android.content.ContentUris.withAppendedId(table, c.getLong(0));
                    }
                    // Gone from disk, so every row of that path in this table is removed.
                    resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", path);
                    device.event("media scanner: " + path[0] + " is gone");
                    return null;
                }
            }
        }
        // Not in either table: added if it exists, which still gives null for an unknown
        // extension.
        return f.isFile() ? add(device, f) : null;
    }

    private static void collect(File dir, List<File> files) {
        File[] list = dir.listFiles();
        // listFiles gives null for an unreadable folder, which is then skipped.
        if (list == null) {
            return;
        }
        // Sorted by path name, so files go in, and get their artist and album ids, in a stable
        // order.
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, files);
            } else {
                files.add(f);
            }
        }
    }

    // ---------------------------------------------------------------- tags and durations

    static Tags read(File f, String ext) {
        Tags tags = new Tags();
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            switch (ext) {
                case "mp3":
                    mp3(in, tags);
                    break;
                case "m4a":
                case "mp4":
                case "m4v":
                case "3gp":
                case "mov":
                    mp4(in, 0, in.length(), tags);
                    break;
                case "flac":
                    flac(in, tags);
                    break;
                case "ogg":
                case "opus":
                    ogg(in, tags);
                    break;
                case "wav":
                case "aif":
                case "aiff":
                    // Frames divided by frame rate: 441000 frames at 44100 per second give 10000
                    // ms.
                    AudioFileFormat format = AudioSystem.getAudioFileFormat(f);
                    tags.duration = (long) (format.getFrameLength() * 1000.0 / format.getFormat().getFrameRate());
                    break;
                default:
                    break;
            }
        } catch (IOException | RuntimeException | javax.sound.sampled.UnsupportedAudioFileException e) {
            // an unreadable header: the name gives the title, the duration stays 0
        }
        return tags;
    }

    private static final int[][] BITRATES = { // kbit/s by [version 1 | 2][bitrate index], layer III
        {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    /**
     * MPEG 1 sample rates by rate index; MPEG 2 halves them and MPEG 2.5 quarters them.
     */
    private static final int[] RATES = {44100, 48000, 32000};

    /** ID3v2 (then ID3v1) tags; the duration from the Xing/Info frame count, else from the bitrate. */
    private static void mp3(RandomAccessFile in, Tags tags) throws IOException {
        // The first 10 bytes hold an ID3v2 header when the file starts with "ID3".
        byte[] head = new byte[10];
        in.readFully(head);
        long audioStart = 0;
        if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            // The syncsafe size leaves out the 10-byte header, so the audio starts at 10 + size;
            // bytes 00 00 02 01 give 257.
            int size = syncsafe(head, 6);
            byte[] tag = new byte[size];
            in.readFully(tag);
            // head[3] is the tag's major version, which decides the frame layout in id3v2.
            id3v2(tag, head[3], tags);
            audioStart = 10 + size;
        }
        long end = in.length();
        // An ID3v1 trailer is the last 128 bytes starting with "TAG". It only fills fields ID3v2
        // left null, and its bytes are taken off the audio length.
        if (end >= 128) {
            byte[] v1 = new byte[128];
            in.seek(end - 128);
            in.readFully(v1);
            if (v1[0] == 'T' && v1[1] == 'A' && v1[2] == 'G') {
                end -= 128;
                tags.title = tags.title != null ? tags.title : latin(v1, 3, 30);
                tags.artist = tags.artist != null ? tags.artist : latin(v1, 33, 30);
                tags.album = tags.album != null ? tags.album : latin(v1, 63, 30);
            }
        }
        // At most 64 KiB after the tag are searched for the first frame header.
        byte[] buf = new byte[(int) Math.min(64 * 1024, end - audioStart)];
        in.seek(audioStart);
        in.readFully(buf);
        for (int i = 0; i + 4 < buf.length; i++) {
            int h = ((buf[i] & 0xff) << 24) | ((buf[i + 1] & 0xff) << 16) | ((buf[i + 2] & 0xff) << 8) | (buf[i + 3] & 0xff);
            int version = (h >> 19) & 3; // 3 = MPEG 1, 2 = MPEG 2, 0 = MPEG 2.5
            int bitrate = (h >> 12) & 15;
            int rate = (h >> 10) & 3;
            // A byte is skipped unless it starts 11 sync bits, a version other than the reserved
            // 1, layer III, a bitrate index other than 0 or 15, and a rate index other than 3.
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || ((h >> 17) & 3) != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
                continue;
            }
            // MPEG 2 with rate index 0 gives 44100 >> 1 = 22050 Hz.
            int sampleRate = RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            boolean mono = ((h >> 6) & 3) == 3;
            // The side-info length in bytes after the 4-byte header, where a Xing or Info tag sits
            // in the first frame.
            int side = version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            int xing = i + 4 + side;
            // Bit 0 of the flags word says a frame count follows at +8.
            if (xing + 12 < buf.length && (text(buf, xing, "Xing") || text(buf, xing, "Info")) && (buf[xing + 7] & 1) != 0) {
                long frames = int32(buf, xing + 8);
                // 10000 frames × 1152 samples × 1000 / 44100 gives 261224 ms.
                tags.duration = frames * samples * 1000L / sampleRate;
            } else {
                int kbps = BITRATES[version == 3 ? 0 : 1][bitrate];
                // kbit/s is bits per millisecond: 4,000,000 bytes × 8 / 128 gives 250000 ms.
                tags.duration = (end - audioStart - i) * 8L / kbps;
            }
            // Only the first valid header counts.
            return;
        }
    }

    private static void id3v2(byte[] tag, int version, Tags tags) {
        // ID3v2.2 has 3-char ids with a 3-byte size and a 6-byte header; 2.3 uses a plain 32-bit
        // size and 2.4 a syncsafe one, both with 10-byte headers.
        int idLength = version == 2 ? 3 : 4;
        int p = 0;
        // Stops at padding (a zero byte) or when too few bytes remain for a frame header.
        while (p + idLength * 2 + 2 <= tag.length && tag[p] != 0) {
            String id = new String(tag, p, idLength, StandardCharsets.ISO_8859_1);
            int size = version == 2 ? ((tag[p + 3] & 0xff) << 16) | ((tag[p + 4] & 0xff) << 8) | (tag[p + 5] & 0xff)
                    : version == 4 ? syncsafe(tag, p + 4) : (int) int32(tag, p + 4);
            int data = p + (version == 2 ? 6 : 10);
            // A bad size ends the walk, keeping what was read so far.
            if (size <= 0 || data + size > tag.length) {
                return;
            }
            // Only text frames are decoded; a later frame of the same kind replaces an earlier
            // one.
            String value = id.startsWith("T") ? id3Text(tag, data, size) : null;
            if (id.equals("TIT2") || id.equals("TT2")) {
                tags.title = value;
            } else if (id.equals("TPE1") || id.equals("TP1")) {
                tags.artist = value;
            } else if (id.equals("TALB") || id.equals("TAL")) {
                tags.album = value;
            }
            p = data + size;
        }
    }

    private static String id3Text(byte[] b, int at, int size) {
        Charset[] encodings = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16, StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};
        // The frame's first byte picks the encoding: 0 ISO-8859-1, 1 UTF-16 with BOM, 2 UTF-16BE,
        // 3 UTF-8.
        int encoding = b[at] & 3;
        String s = new String(b, at + 1, size - 1, encodings[encoding]);
        int nul = s.indexOf('\0');
        // Cut at the first NUL, trimmed, and empty becomes null.
        s = (nul >= 0 ? s.substring(0, nul) : s).trim();
        return s.isEmpty() ? null : s;
    }

    /** MP4 boxes: moov/mvhd gives the duration, moov/udta/meta/ilst the title, artist and album. */
    private static void mp4(RandomAccessFile in, long from, long to, Tags tags) throws IOException {
        long p = from;
        while (p + 8 <= to) {
            in.seek(p);
            // A box is a 32-bit size and a 4-char type. Size 1 means a 64-bit size follows, with a
            // 16-byte header; size 0 means the box runs to the end of the range.
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - p;
            }
            // A size below the header would not move p forward, so the walk stops.
            if (size < header) {
                return;
            }
            long body = p + header;
            switch (name) {
                case "moov":
                case "udta":
                case "ilst":
                    mp4(in, body, p + size, tags);
                    break;
                case "meta":
                    // meta carries 4 version and flag bytes before its children.
                    mp4(in, body + 4, p + size, tags);
                    break;
                case "mvhd":
                    int version = in.read();
                    // After version and flags come the creation and modification times, 4 bytes
                    // each in version 0 and 8 in version 1.
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    // Duration over timescale: 108000 at a scale of 600 gives 180000 ms.
                    tags.duration = scale == 0 ? 0 : duration * 1000 / scale;
                    break;
                case "\u00a9nam":
                case "\u00a9ART":
                case "\u00a9alb":
                    in.seek(body + 16); // the "data" box: size, type, kind, locale
                    // What follows the item's 16-byte "data" header is taken as UTF-8 text, up to
                    // the item's end.
                    byte[] text = new byte[(int) Math.max(0, size - header - 16)];
                    in.readFully(text);
                    String value = new String(text, StandardCharsets.UTF_8);
                    if (name.endsWith("nam")) {
                        tags.title = value;
                    } else if (name.endsWith("ART")) {
                        tags.artist = value;
                    } else {
                        tags.album = value;
                    }
                    break;
                default:
                    break;
            }
            p += size;
        }
    }

    /** FLAC: STREAMINFO gives samples and rate; VORBIS_COMMENT the tags. */
    private static void flac(RandomAccessFile in, Tags tags) throws IOException {
        // Skips the 4-byte "fLaC" marker.
        in.seek(4);
        boolean last = false;
        while (!last) {
            // Each block header holds a last-block bit, a 7-bit type and a 24-bit length.
            int blockHeader = in.readInt();
            last = (blockHeader >>> 31) != 0;
            int type = (blockHeader >>> 24) & 0x7f;
            byte[] block = new byte[blockHeader & 0xffffff];
            in.readFully(block);
            if (type == 0) {
                // STREAMINFO: the sample rate is 20 bits from byte 10, and the total samples are
                // 36 bits (the low 4 bits of byte 13, then bytes 14 to 17).
                long rate = ((block[10] & 0xffL) << 12) | ((block[11] & 0xffL) << 4) | ((block[12] & 0xf0L) >> 4);
                long samples = ((block[13] & 0x0fL) << 32) | int32(block, 14);
                // 13,230,000 samples at 44100 Hz give 300000 ms.
                tags.duration = rate == 0 ? 0 : samples * 1000 / rate;
            } else if (type == 4) {
                vorbisComments(block, 0, tags);
            }
        }
    }

    /** Ogg Vorbis or Opus: the rate from the first packet, the length from the last page's granule position. */
    private static void ogg(RandomAccessFile in, Tags tags) throws IOException {
        byte[] start = new byte[(int) Math.min(64 * 1024, in.length())];
        in.readFully(start);
        // Stays 48000 when no Vorbis identification header is found, the rate Opus granule
        // positions count in.
        long rate = 48000;
        for (int i = 0; i + 16 < start.length; i++) {
            if (start[i] == 1 && text(start, i + 1, "vorbis")) {
                // After the type byte come "vorbis" and a 4-byte version; the little-endian rate
                // sits at +12.
                rate = le32(start, i + 12) & 0xffffffffL;
            } else if (start[i] == 3 && text(start, i + 1, "vorbis")) {
                vorbisComments(start, i + 7, tags);
            } else if (text(start, i, "OpusTags")) {
                vorbisComments(start, i + 8, tags);
            }
        }
        byte[] tail = new byte[(int) Math.min(64 * 1024, in.length())];
        in.seek(in.length() - tail.length);
        in.readFully(tail);
        // Searched backwards, so the last page's "OggS" is found; its granule position is 8
        // little-endian bytes at +6.
        for (int i = tail.length - 14; i >= 0; i--) {
            if (text(tail, i, "OggS")) {
                long granule = 0;
                for (int k = 13; k >= 6; k--) {
                    granule = (granule << 8) | (tail[i + k] & 0xff);
                }
                // A granule of 9,600,000 at 48000 gives 200000 ms.
                tags.duration = granule * 1000 / rate;
                return;
            }
        }
    }

    private static void vorbisComments(byte[] b, int at, Tags tags) {
        // Skips the vendor string (its length, then its bytes) to reach the comment count.
        int p = at + 4 + le32(b, at);
        int count = le32(b, p);
        p += 4;
        for (int i = 0; i < count && p + 4 <= b.length; i++) {
            int length = le32(b, p);
            // A negative or overlong length ends the list, keeping the comments read so far.
            if (length < 0 || p + 4 + length > b.length) {
                return;
            }
            String comment = new String(b, p + 4, length, StandardCharsets.UTF_8);
            // Keys match whatever their case; a comment without "=" gets key "" and is ignored.
            String key = comment.contains("=") ? comment.substring(0, comment.indexOf('=')).toUpperCase(Locale.ROOT) : "";
            String value = comment.substring(comment.indexOf('=') + 1);
            if (key.equals("TITLE")) {
                tags.title = value;
            } else if (key.equals("ARTIST")) {
                tags.artist = value;
            } else if (key.equals("ALBUM")) {
                tags.album = value;
            }
            p += 4 + length;
        }
    }

    private static int syncsafe(byte[] b, int at) {
        // 7 bits from each of 4 bytes, a 28-bit value.
        return ((b[at] & 0x7f) << 21) | ((b[at + 1] & 0x7f) << 14) | ((b[at + 2] & 0x7f) << 7) | (b[at + 3] & 0x7f);
    }

    private static long int32(byte[] b, int at) {
        // Big-endian and unsigned, as a long.
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xffL) << 16) | ((b[at + 2] & 0xffL) << 8) | (b[at + 3] & 0xffL);
    }

    private static int le32(byte[] b, int at) {
        // Little-endian, as an int that may come out negative.
        return (b[at] & 0xff) | ((b[at + 1] & 0xff) << 8) | ((b[at + 2] & 0xff) << 16) | ((b[at + 3] & 0xff) << 24);
    }

    private static boolean text(byte[] b, int at, String s) {
        return at + s.length() <= b.length && new String(b, at, s.length(), StandardCharsets.ISO_8859_1).equals(s);
    }

    private static String latin(byte[] b, int at, int length) {
        // A fixed-width ISO-8859-1 field: cut at the first NUL, trimmed, and null if empty.
        String s = new String(b, at, length, StandardCharsets.ISO_8859_1);
        int nul = s.indexOf('\0');
        s = (nul >= 0 ? s.substring(0, nul) : s).trim();
        return s.isEmpty() ? null : s;
    }
}
