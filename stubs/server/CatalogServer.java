// Stand-in for every server the app talks to, none of which can be reached here: the app's own API
// (MainApi, CloudApi), the YouTube Data API v3, SoundCloud's API, Last.fm, NewPipe's stream
// resolution (GET /streams?url=...) and the media files that playback and downloads fetch. One HTTP
// server on loopback, on the JDK's com.sun.net.httpserver, whose answers are computed from a
// catalog folder: the data file catalog.json (tracks, videos, playlists, albums, artists, channels,
// categories, classes, hot words, themes, app config) and the audio, video and image files it
// names. The data file is read again whenever it changes. What the app posts for cloud sync is kept
// in memory, per signed-in user, and read back.
//
//   java -cp <classes> server.CatalogServer <catalog folder> [port]   prints the port it listens on
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class CatalogServer {

    /** The data file inside the catalog folder. */
    public static final String DATA_FILE = "catalog.json";

    /** The app's own API is asked both at the host's root and under this path. */
    private static final String MAIN_PREFIX = "/api/ixrevan";

    /** App-config endpoints that hand out one entry of the data file's "config" as it stands. */
    private static final Map<String, String> CONFIG_PATHS = new HashMap<>();

    static {
        CONFIG_PATHS.put("/play/new", "play");
        CONFIG_PATHS.put("/update/new", "update");
        CONFIG_PATHS.put("/sheild/new", "sheild");
        CONFIG_PATHS.put("/freeze/new", "freeze");
        CONFIG_PATHS.put("/ratings/new", "ratings");
        CONFIG_PATHS.put("/search/new", "search");
        CONFIG_PATHS.put("/quicksurvey/new", "quicksurvey");
        CONFIG_PATHS.put("/store/new", "store");
        CONFIG_PATHS.put("/sm/downloadNew", "download");
    }

    private final File folder;
    private final HttpServer http;
    private Map<String, Object> catalog;
    /** The catalog as it stood when the request that this thread answers came in. */
    private final ThreadLocal<Map<String, Object>> snapshot = new ThreadLocal<>();
    private FileTime catalogTime;
    private long catalogSize = -1;
    /** Cloud-sync state per user: the "uid" cookie that sign-in hands out, "" before sign-in. */
    private final Map<String, Cloud> clouds = new HashMap<>();
    private final Map<String, Long> users = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java server.CatalogServer <catalog folder> [port]");
            System.exit(2);
        }
        CatalogServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.port());
        System.out.flush();
    }

    /** Starts serving the catalog folder on loopback; port 0 takes a free port. */
    public static CatalogServer start(File folder, int port) throws IOException {
        CatalogServer server = new CatalogServer(folder, port);
        server.catalog();
        server.http.start();
        return server;
    }

    private CatalogServer(File folder, int port) throws IOException {
        if (!new File(folder, DATA_FILE).isFile()) {
            throw new FileNotFoundException(new File(folder, DATA_FILE).getPath());
        }
        this.folder = folder.getAbsoluteFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "catalog-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points every host setting that the app reads at this server. */
    public void setProperties() {
        String host = http.getAddress().getAddress().getHostAddress() + ":" + port();
        String base = "http://" + host;
        System.setProperty("server.host", host);
        System.setProperty("server.base.url", base + "/");
        System.setProperty("server.backup.base.url", base + "/");
        System.setProperty("youtube.base.url", base + "/");
        System.setProperty("soundcloud.base.url", base);
        System.setProperty("soundcloud.v2.base.url", base);
        System.setProperty("lastfm.base.url", base + "/");
        System.setProperty("newpipe.base.url", base);
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            snapshot.set(catalog());
            Req r = new Req(ex, port());
            String p = r.path;
            if (p.startsWith("/files/")) {
                sendFile(ex, inFolder(p.substring("/files/".length())));
            } else if (p.startsWith("/uploads/")) {
                byte[] bytes;
                synchronized (uploads) {
                    bytes = uploads.get(p.substring("/uploads/".length()));
                }
                if (bytes == null) {
                    throw new Fail(404, map("error", "no such upload"));
                }
                ex.getResponseHeaders().set("Content-Type", contentType(p));
                ex.sendResponseHeaders(200, r.head ? -1 : bytes.length);
                if (!r.head) {
                    ex.getResponseBody().write(bytes);
                }
            } else if (p.matches("/tracks/[^/]+/stream")) {
                Map<String, Object> track = find("tracks", p.split("/")[2]);
                if (track == null) {
                    throw new Fail(404, map("errors", List.of(map("error_message", "404 - Not Found"))));
                }
                sendFile(ex, inFolder(str(track, "file")));
            } else {
                Object answer = answer(r, p);
                if (answer == null) {
                    throw new Fail(404, map("code", 404, "message", "no such endpoint: " + r.method + " " + p));
                }
                sendJson(ex, 200, answer, r.head);
            }
        } catch (Fail f) {
            sendJson(ex, f.status, f.body, false);
        } catch (RuntimeException e) {
            System.err.println("catalog server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            sendJson(ex, 500, map("code", 500, "message", String.valueOf(e)), false);
        } finally {
            snapshot.remove();
            ex.close();
        }
    }

    private Object answer(Req r, String p) {
        if (p.startsWith("/youtube/v3/")) {
            return youtube(r, p.substring("/youtube/v3/".length()));
        }
        if (p.equals("/streams")) {
            return streams(r);
        }
        if (p.equals("/2.0") || p.equals("/2.0/")) {
            return lastFm(r);
        }
        if (p.startsWith("/search/tracks") || p.startsWith("/search/playlists") || p.startsWith("/playlists/")) {
            return soundCloud(r, p);
        }
        if (p.startsWith(MAIN_PREFIX + "/")) {
            p = p.substring(MAIN_PREFIX.length());
        }
        Object main = mainApi(r, p);
        return main != null ? main : cloudApi(r, p);
    }

    // ---------------------------------------------------------------- the app's own API (MainApi)

    private Object mainApi(Req r, String p) {
        Map<String, Object> config = obj(snapshot.get().get("config"));
        if (CONFIG_PATHS.containsKey(p)) {
            return ok(config.get(CONFIG_PATHS.get(p)));
        }
        switch (p) {
            case "/isInIplibNew":
                return map("result", num(config, "in_iplib", 0));
            case "/codeInfo":
                return map("result", map("country_code", config.get("country_code")));
            case "/control/new": {
                Map<String, Object> reply = ok(config.get("control"));
                reply.putAll(map("down_data", config.get("control_down")));
                return reply;
            }
            case "/sm/hot_words": {
                List<String> words = new ArrayList<>();
                for (Map<String, Object> w : list("hot_words")) {
                    words.add(str(w, "keyword").isEmpty() ? str(w, "title") : str(w, "keyword"));
                }
                return ok(String.join(",", words));
            }
            case "/contents/hotwords": {
                List<Object> words = new ArrayList<>();
                for (Map<String, Object> w : list("hot_words")) {
                    words.add(map("id", num(w, "id", 0), "title", str(w, "title"), "keyword", str(w, "keyword"),
                            "cover_image_url", url(r, str(w, "image"))));
                }
                return ok(map("hotwords", words));
            }
            case "/sm/theme": {
                List<Map<String, Object>> themes = new ArrayList<>(list("themes"));
                themes.sort(Comparator.comparingLong(t -> num(t, "order", 0)));
                List<Object> datas = new ArrayList<>();
                for (Map<String, Object> t : themes) {
                    datas.add(map("img", url(r, str(t, "image")), "name", str(t, "name"), "order_num", num(t, "order", 0)));
                }
                return map("code", 200, "datas", datas);
            }
            case "/sm/plist": {
                List<Object> datas = new ArrayList<>();
                for (Map<String, Object> category : list("categories")) {
                    if (!forLanguage(category, r.q("l"))) {
                        continue;
                    }
                    List<Object> contents = new ArrayList<>();
                    for (Map<String, Object> section : objs(category.get("sections"))) {
                        List<Object> plist = new ArrayList<>();
                        for (Object id : arr(section.get("playlists"))) {
                            Map<String, Object> playlist = find("playlists", String.valueOf(id));
                            if (playlist != null) {
                                List<String> ids = videoIds(playlist);
                                plist.add(map("title", str(playlist, "title"), "id", str(playlist, "id"),
                                        "playlist_id", ids, "count", ids.size(), "cover", url(r, cover(playlist))));
                            }
                        }
                        contents.add(map("img", url(r, str(section, "image")), "title", str(section, "title"), "plist", plist));
                    }
                    datas.add(map("style", num(category, "style", 1), "line_num", num(category, "line_num", 2),
                            "title", str(category, "title"), "contents", contents));
                }
                return map("code", 200, "datas", datas);
            }
            case "/sm/shortVideo": {
                // Short videos are numbered by their place in "videos"; direction 2 pages to older
                // (lower) numbers below _id, any other direction to newer ones above it.
                long anchor = r.n("_id", 0);
                boolean older = r.n("direction", 1) == 2;
                List<Map<String, Object>> videos = list("videos");
                List<Object> page = new ArrayList<>();
                for (int i = videos.size() - 1; i >= 0 && page.size() < r.n("page_size", 8); i--) {
                    Map<String, Object> v = videos.get(i);
                    long n = i + 1;
                    if (bool(v, "short") && (older ? anchor <= 0 || n < anchor : n > anchor)) {
                        page.add(map("id", n, "video_id", str(v, "id"), "title", str(v, "title")));
                    }
                }
                if (!older) {
                    java.util.Collections.reverse(page);
                }
                return ok(page);
            }
            case "/sm/online_music_local": {
                Map<String, Object> playlist = find("playlists", r.q("music_id"));
                if (playlist == null) {
                    return map("code", 404, "message", "no such playlist");
                }
                List<String> ids = videoIds(playlist);
                Map<String, Object> reply = ok(r.method.equals("POST") ? null : ids);
                reply.put("count", ids.size());
                reply.put("page_count", 1);
                return reply;
            }
            case "/sm/customClass": {
                List<Object> classes = new ArrayList<>();
                for (Map<String, Object> c : list("classes")) {
                    if (forLanguage(c, r.q("l"))) {
                        classes.add(map("class_title", str(c, "title"), "class_id", num(c, "id", 0),
                                "image", url(r, str(c, "image")), "custom_id", num(c, "id", 0)));
                    }
                }
                return ok(classes);
            }
            case "/sm/customMusic": {
                List<Object> lists = new ArrayList<>();
                for (long id : ids(r.q("classes").replace("[", "").replace("]", ""))) {
                    Map<String, Object> c = find("classes", String.valueOf(id));
                    if (c == null) {
                        continue;
                    }
                    List<Object> music = new ArrayList<>();
                    for (String videoId : videoIds(c)) {
                        music.add(map("title", str(find("videos", videoId), "title"), "class_id", id, "music_id", videoId));
                    }
                    lists.add(map("class_id", id, "class_title", str(c, "title"), "music_list", music));
                }
                return ok(lists);
            }
            case "/sm/artist/artist": {
                List<Object> artists = new ArrayList<>();
                for (Map<String, Object> a : list("artists")) {
                    artists.add(map("at_id", num(a, "id", 0), "name", str(a, "name"), "cover_url", url(r, str(a, "image"))));
                }
                return ok(page(artists, r));
            }
            case "/sm/artist/song": {
                Map<String, Object> artist = find("artists", r.q("at_id"));
                List<Object> songs = new ArrayList<>();
                for (Map<String, Object> v : list("videos")) {
                    if (artist != null && str(v, "artist").equalsIgnoreCase(str(artist, "name"))) {
                        songs.add(str(v, "id"));
                    }
                }
                return ok(page(songs, r));
            }
            case "/sm/artist/album": {
                Map<String, Object> artist = find("artists", r.q("at_id"));
                List<Object> albums = new ArrayList<>();
                for (Map<String, Object> a : list("albums")) {
                    if (artist != null && str(a, "artist").equalsIgnoreCase(str(artist, "name"))) {
                        albums.add(map("playlist_id", str(a, "id"), "music_count", videoIds(a).size(),
                                "pub_datetime", str(a, "published"), "name", str(a, "title"), "cover_url", url(r, cover(a))));
                    }
                }
                return ok(page(albums, r));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- cloud sync and sign-in (CloudApi)

    private static final class Cloud {
        long nextId = 1;
        final Map<Long, Map<String, Object>> categories = new LinkedHashMap<>();
        final Map<Long, Map<String, Object>> plays = new LinkedHashMap<>();
        final Map<Long, Map<String, Object>> online = new LinkedHashMap<>();
        List<Object> classCustom = new ArrayList<>();
    }

    private Object cloudApi(Req r, String p) {
        switch (r.method + " " + p) {
            case "POST /user/auth": {
                long id;
                synchronized (users) {
                    id = users.computeIfAbsent(r.q("openid"), k -> (long) users.size() + 1);
                }
                r.ex.getResponseHeaders().add("Set-Cookie", "uid=" + id + "; Path=/");
                return ok(map("user_id", id));
            }
            case "GET /user/logout":
                r.ex.getResponseHeaders().add("Set-Cookie", "uid=; Path=/; Max-Age=0");
                return ok(null);
            case "POST /sm/file_upload": {
                String name = uploadName(r);
                synchronized (uploads) {
                    name = (uploads.size() + 1) + "-" + name;
                    uploads.put(name, filePart(r));
                }
                return map("url", r.base + "/uploads/" + name);
            }
            default:
                break;
        }
        Cloud c;
        synchronized (clouds) {
            c = clouds.computeIfAbsent(r.user(), k -> new Cloud());
        }
        synchronized (c) {
            switch (r.method + " " + p) {
                case "GET /sm/cloud_category":
                    return ok(sorted(c.categories.values()));
                case "POST /sm/cloud_category": {
                    long id = c.nextId++;
                    c.categories.put(id, map("mc_id", id, "name", r.q("name"), "cover", r.q("cover"),
                            "cat_type", r.n("cat_type", 0), "sort", r.n("sort", 0)));
                    return ok(map("mc_id", id));
                }
                case "PUT /sm/cloud_category": {
                    Map<String, Object> category = c.categories.get(r.n("mc_id", 0));
                    if (category == null) {
                        return map("code", 404, "message", "no such playlist");
                    }
                    category.put("name", r.q("name"));
                    category.put("cover", r.q("cover"));
                    category.put("sort", r.n("sort", 0));
                    return ok(null);
                }
                case "DELETE /sm/cloud_category_batch":
                    for (long id : ids(r.q("mc_ids"))) {
                        c.categories.remove(id);
                        c.plays.values().removeIf(m -> num(m, "mc_id", 0) == id);
                    }
                    return ok(null);
                case "PUT /sm/cloud_category_batch":
                    resort(c.categories, obj(r.json()));
                    return ok(null);
                case "POST /sm/cloud_category_batch": {
                    Map<String, Object> ids = new LinkedHashMap<>();
                    for (Map<String, Object> item : objs(r.json())) {
                        long id = c.nextId++;
                        c.categories.put(id, map("mc_id", id, "name", str(item, "name"), "cover", str(item, "cover"),
                                "cat_type", num(item, "cat_type", 0), "sort", num(item, "sort", 0)));
                        ids.put(str(item, "client_mc_id"), id);
                    }
                    return ok(ids);
                }
                case "GET /sm/cloud_play": {
                    List<Map<String, Object>> plays = new ArrayList<>();
                    for (Map<String, Object> m : c.plays.values()) {
                        if (num(m, "mc_id", 0) == r.n("mc_id", 0)) {
                            plays.add(m);
                        }
                    }
                    return ok(sorted(plays));
                }
                case "POST /sm/cloud_play": {
                    Map<String, Object> request = obj(Json.parse(r.q("data")));
                    long mcId = num(request, "mc_id", 0);
                    if (!c.categories.containsKey(mcId)) {
                        return map("code", 404, "message", "no such playlist");
                    }
                    long sort = 0;
                    for (Map<String, Object> m : c.plays.values()) {
                        if (num(m, "mc_id", 0) == mcId) {
                            sort = Math.max(sort, num(m, "sort", 0) + 1);
                        }
                    }
                    Map<String, Object> ids = new LinkedHashMap<>();
                    for (Map<String, Object> music : objs(request.get("musics"))) {
                        long id = c.nextId++;
                        c.plays.put(id, map("mp_id", id, "mc_id", mcId, "title", str(music, "title"),
                                "artist", str(music, "artist"), "avatar", str(music, "avatar"), "cover", str(music, "cover"),
                                "duration", num(music, "duration", 0), "url", str(music, "url"),
                                "music_type", num(music, "music_type", 0), "sort", sort++,
                                "create_time", System.currentTimeMillis()));
                        ids.put(str(music, "client_mp_id"), id);
                    }
                    return ok(ids);
                }
                case "PUT /sm/cloud_play":
                    resort(c.plays, obj(obj(Json.parse(r.q("data"))).get("sort")));
                    return ok(null);
                case "DELETE /sm/cloud_play":
                    for (long id : ids(r.q("mp_ids"))) {
                        Map<String, Object> m = c.plays.get(id);
                        if (m != null && num(m, "mc_id", 0) == r.n("mc_id", 0)) {
                            c.plays.remove(id);
                        }
                    }
                    return ok(null);
                case "GET /sm/online_music":
                    return ok(sorted(c.online.values()));
                case "POST /sm/online_music": {
                    Map<String, Object> ids = new LinkedHashMap<>();
                    for (Map<String, Object> item : objs(r.json())) {
                        long id = c.nextId++;
                        c.online.put(id, map("mo_id", id, "name", str(item, "name"), "cover", str(item, "cover"),
                                "cat_type", num(item, "cat_type", 0), "url", str(item, "url"),
                                "sort", num(item, "sort", 0), "client_mo_id", num(item, "client_mo_id", 0)));
                        ids.put(str(item, "client_mo_id"), id);
                    }
                    return ok(ids);
                }
                case "PUT /sm/online_music":
                    resort(c.online, obj(r.json()));
                    return ok(null);
                case "DELETE /sm/online_music":
                    for (Object id : arr(r.json())) {
                        c.online.remove(((Number) id).longValue());
                    }
                    return ok(null);
                case "GET /sm/class_custom":
                    return ok(new ArrayList<>(c.classCustom));
                case "POST /sm/class_custom":
                    c.classCustom = new ArrayList<>(arr(r.json()));
                    return ok(null);
                default:
                    return null;
            }
        }
    }

    private static List<Map<String, Object>> sorted(Iterable<Map<String, Object>> items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : items) {
            list.add(new LinkedHashMap<>(m));
        }
        list.sort(Comparator.comparingLong(m -> num(m, "sort", 0)));
        return list;
    }

    private static void resort(Map<Long, Map<String, Object>> items, Map<String, Object> sorts) {
        for (Map.Entry<String, Object> e : sorts.entrySet()) {
            Map<String, Object> item = items.get(Long.parseLong(e.getKey().trim()));
            if (item != null && e.getValue() instanceof Number) {
                item.put("sort", ((Number) e.getValue()).longValue());
            }
        }
    }

    private static String uploadName(Req r) {
        String head = new String(r.body, 0, Math.min(r.body.length, 2048), StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        String name = m.find() ? m.group(1) : "upload";
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() ? "upload" : name;
    }

    /** The bytes of the first part of a multipart/form-data body. */
    private static byte[] filePart(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, map("code", 400, "message", "multipart body expected"));
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("--" + boundary));
        int end = body.indexOf("\r\n--" + boundary, start + 4);
        if (start < 0 || end < 0) {
            throw new Fail(400, map("code", 400, "message", "no file part"));
        }
        return Arrays.copyOfRange(r.body, start + 4, end);
    }

    // ---------------------------------------------------------------- YouTube Data API v3

    private Object youtube(Req r, String resource) {
        // The page token here is just the decimal index of the first item to return, so a request
        // with pageToken=10 resumes at the eleventh result, and an unreadable token quietly starts
        // from 0. The YouTube Data API instead hands out opaque page tokens that have no meaning
        // to the client.
        int offset = (int) Math.max(0, parseLong(r.q("pageToken"), 0));
        int max = (int) Math.min(50, Math.max(0, r.n("maxResults", 5)));
        // Neither an API key nor an OAuth token is checked here, and a missing part parameter only
        // leaves out the snippet, contentDetails and statistics blocks. The YouTube Data API
        // refuses requests that lack credentials or part.
        List<String> parts = new ArrayList<>();
        for (String part : r.q("part").split(",")) {
            parts.add(part.trim());
        }
        List<Object> items = new ArrayList<>();
        switch (resource) {
            // Search here keeps an item only when every query word appears as a plain substring of
            // its joined texts, and it returns hits in catalog order. YouTube ranks results by
            // relevance and honours order, which is ignored here, and type=channel yields nothing
            // here.
            case "search": {
                String type = r.q("type");
                String q = r.q("q");
                if (type.isEmpty() || type.contains("video")) {
                    for (Map<String, Object> v : list("videos")) {
                        if (matches(q, str(v, "title"), str(v, "description"), str(v, "artist"), channelTitle(v))) {
                            items.add(map("kind", "youtube#searchResult",
                                    "id", map("kind", "youtube#video", "videoId", str(v, "id")), "snippet", videoSnippet(r, v)));
                        }
                    }
                }
                if (type.isEmpty() || type.contains("playlist")) {
                    for (Map<String, Object> p : list("playlists")) {
                        if (p.containsKey("videos") && matches(q, str(p, "title"), str(p, "artist"), channelTitle(p))) {
                            items.add(map("kind", "youtube#searchResult",
                                    "id", map("kind", "youtube#playlist", "playlistId", str(p, "id")), "snippet", playlistSnippet(r, p)));
                        }
                    }
                }
                return ytPage("youtube#searchListResponse", items, offset, max);
            }
            case "videos":
                for (String id : r.q("id").split(",")) {
                    Map<String, Object> v = find("videos", id.trim());
                    if (v == null) {
                        continue;
                    }
                    Map<String, Object> item = map("kind", "youtube#video", "id", str(v, "id"));
                    if (parts.contains("snippet")) {
                        item.put("snippet", videoSnippet(r, v));
                    }
                    if (parts.contains("contentDetails")) {
                        // Definition is always "sd" and caption always "false" in this stub, and
                        // dimension always "2d". YouTube reports these per video, for example "hd"
                        // for high-definition uploads.
                        item.put("contentDetails", map("duration", isoDuration(num(v, "duration", 0)),
                                "dimension", "2d", "definition", "sd", "caption", "false"));
                    }
                    if (parts.contains("statistics")) {
                        item.put("statistics", map("viewCount", String.valueOf(num(v, "views", 0)),
                                "likeCount", String.valueOf(num(v, "likes", 0)), "dislikeCount", "0",
                                "favoriteCount", "0", "commentCount", String.valueOf(num(v, "comments", 0))));
                    }
                    items.add(item);
                }
                return ytPage("youtube#videoListResponse", items, 0, Math.max(items.size(), 1));
            case "playlistItems": {
                Map<String, Object> p = find("playlists", r.q("playlistId"));
                if (p == null || !p.containsKey("videos")) {
                    p = find("albums", r.q("playlistId"));
                }
                if (p == null) {
                    throw ytError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
                }
                int position = 0;
                for (String id : videoIds(p)) {
                    Map<String, Object> v = find("videos", id);
                    Map<String, Object> snippet = videoSnippet(r, v);
                    snippet.put("playlistId", str(p, "id"));
                    snippet.put("position", position);
                    snippet.put("resourceId", map("kind", "youtube#video", "videoId", id));
                    items.add(map("kind", "youtube#playlistItem", "id", str(p, "id") + "." + position++, "snippet", snippet));
                }
                return ytPage("youtube#playlistItemListResponse", items, offset, max);
            }
            case "playlists":
                for (Map<String, Object> p : list("playlists")) {
                    // "mine" is decided by a flag in the data file rather than by the signed-in
                    // account. YouTube answers mine=true only for an authorized request and then
                    // lists that user's own playlists.
                    if (p.containsKey("videos") && (!r.q("mine").equals("true") || bool(p, "mine"))) {
                        items.add(map("kind", "youtube#playlist", "id", str(p, "id"), "snippet", playlistSnippet(r, p),
                                "contentDetails", map("itemCount", videoIds(p).size())));
                    }
                }
                return ytPage("youtube#playlistListResponse", items, offset, max);
            case "subscriptions":
                for (Map<String, Object> ch : list("channels")) {
                    // Every channel flagged "subscribed" in the data file is listed whatever the
                    // request asks for, and newItemCount is always 0. YouTube needs mine,
                    // channelId or id and lists the subscriptions of that account or channel.
                    if (bool(ch, "subscribed")) {
                        items.add(map("kind", "youtube#subscription", "id", "sub." + str(ch, "id"),
                                "snippet", map("publishedAt", rfc3339(str(ch, "published")), "title", str(ch, "title"),
                                        "description", str(ch, "description"),
                                        "resourceId", map("kind", "youtube#channel", "channelId", str(ch, "id")),
                                        "thumbnails", thumbnails(r, str(ch, "image"))),
                                "contentDetails", map("totalItemCount", uploads(str(ch, "id")).size(),
                                        "newItemCount", 0, "activityType", "all")));
                    }
                }
                return ytPage("youtube#subscriptionListResponse", items, offset, max);
            case "activities": {
                // Only upload activities are produced, one per video whose channel matches
                // channelId, newest first. YouTube's activities feed also carries other kinds,
                // such as likes and playlist additions.
                Instant after = r.q("publishedAfter").isEmpty() ? Instant.EPOCH : OffsetDateTime.parse(r.q("publishedAfter")).toInstant();
                List<Map<String, Object>> uploads = uploads(r.q("channelId"));
                uploads.sort(Comparator.comparing((Map<String, Object> v) -> instant(str(v, "published"))).reversed());
                for (Map<String, Object> v : uploads) {
                    if (instant(str(v, "published")).isAfter(after)) {
                        Map<String, Object> snippet = videoSnippet(r, v);
                        snippet.put("type", "upload");
                        items.add(map("kind", "youtube#activity", "id", "upload." + str(v, "id"), "snippet", snippet,
                                "contentDetails", map("upload", map("videoId", str(v, "id")))));
                    }
                }
                return ytPage("youtube#activityListResponse", items, offset, max);
            }
            default:
                throw ytError(404, "notFound", "Not Found");
        }
    }

    private static Map<String, Object> ytPage(String kind, List<Object> all, int offset, int max) {
        int end = Math.min(all.size(), offset + max);
        List<Object> items = offset < all.size() ? new ArrayList<>(all.subList(offset, end)) : new ArrayList<>();
        return map("kind", kind, "nextPageToken", end < all.size() ? String.valueOf(end) : null,
                "prevPageToken", offset > 0 ? String.valueOf(Math.max(0, offset - max)) : null,
                "pageInfo", map("totalResults", all.size(), "resultsPerPage", max), "items", items);
    }

    private static Fail ytError(int code, String reason, String message) {
        return new Fail(code, map("error", map("code", code, "message", message,
                "errors", List.of(map("domain", "youtube", "reason", reason, "message", message)))));
    }

    private Map<String, Object> videoSnippet(Req r, Map<String, Object> v) {
        return map("publishedAt", rfc3339(str(v, "published")), "channelId", str(v, "channel"), "title", str(v, "title"),
                "description", str(v, "description"), "thumbnails", thumbnails(r, str(v, "image")),
                "channelTitle", channelTitle(v));
    }

    private Map<String, Object> playlistSnippet(Req r, Map<String, Object> p) {
        return map("publishedAt", rfc3339(str(p, "published")), "channelId", str(p, "channel"), "title", str(p, "title"),
                "description", str(p, "description"), "thumbnails", thumbnails(r, cover(p)), "channelTitle", channelTitle(p));
    }

    private String channelTitle(Map<String, Object> item) {
        Map<String, Object> channel = find("channels", str(item, "channel"));
        return channel != null ? str(channel, "title") : str(item, "artist");
    }

    private List<Map<String, Object>> uploads(String channelId) {
        List<Map<String, Object>> uploads = new ArrayList<>();
        for (Map<String, Object> v : list("videos")) {
            if (str(v, "channel").equals(channelId)) {
                uploads.add(v);
            }
        }
        return uploads;
    }

    private static Map<String, Object> thumbnails(Req r, String image) {
        String url = url(r, image);
        if (url == null) {
            return null;
        }
        return map("default", map("url", url, "width", 120, "height", 90),
                "medium", map("url", url, "width", 320, "height", 180),
                "high", map("url", url, "width", 480, "height", 360));
    }

    private static String isoDuration(long seconds) {
        StringBuilder b = new StringBuilder("PT");
        if (seconds >= 3600) {
            b.append(seconds / 3600).append('H');
        }
        if (seconds % 3600 >= 60) {
            b.append(seconds % 3600 / 60).append('M');
        }
        if (seconds % 60 > 0 || seconds == 0) {
            b.append(seconds % 60).append('S');
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- NewPipe stream resolution

    private Object streams(Req r) {
        String url = r.q("url");
        String id = url;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]v=([^&#]+)").matcher(url);
        if (m.find()) {
            id = m.group(1);
        } else if (url.contains("/")) {
            id = url.substring(url.lastIndexOf('/') + 1);
        }
        Map<String, Object> v = find("videos", id);
        if (v == null) {
            throw new Fail(404, map("error", "Video unavailable: " + url));
        }
        List<Object> audio = new ArrayList<>();
        if (!str(v, "audio").isEmpty()) {
            audio.add(map("url", url(r, str(v, "audio")), "format", suffix(str(v, "audio")), "bitrate", num(v, "bitrate", 128)));
        }
        List<Object> video = new ArrayList<>();
        if (!str(v, "file").isEmpty()) {
            video.add(map("url", url(r, str(v, "file")), "format", suffix(str(v, "file")),
                    "resolution", str(v, "resolution").isEmpty() ? "360p" : str(v, "resolution")));
        }
        return map("title", str(v, "title"), "audio", audio, "video", video);
    }

    // ---------------------------------------------------------------- SoundCloud

    private Object soundCloud(Req r, String p) {
        int offset = (int) Math.max(0, r.n("offset", 0));
        int limit = (int) Math.min(200, Math.max(1, r.n("limit", 50)));
        List<Object> all = new ArrayList<>();
        String[] segments = p.split("/");
        if (p.equals("/search/tracks")) {
            for (Map<String, Object> t : list("tracks")) {
                if (matches(r.q("q"), str(t, "title"), str(t, "artist"), str(t, "genre"))) {
                    all.add(track(r, t));
                }
            }
        } else if (p.equals("/search/playlists")) {
            for (Map<String, Object> pl : list("playlists")) {
                if (pl.containsKey("tracks") && matches(r.q("q"), str(pl, "title"), str(pl, "artist"))) {
                    all.add(scPlaylist(r, pl));
                }
            }
        } else if (segments.length == 3 || segments.length == 4 && segments[3].equals("tracks")) {
            Map<String, Object> pl = find("playlists", segments[2]);
            if (pl == null || !pl.containsKey("tracks")) {
                throw new Fail(404, map("errors", List.of(map("error_message", "404 - Not Found"))));
            }
            if (segments.length == 3) {
                return scPlaylist(r, pl);
            }
            for (Object id : arr(pl.get("tracks"))) {
                Map<String, Object> t = find("tracks", String.valueOf(id));
                if (t != null) {
                    all.add(track(r, t));
                }
            }
        } else {
            return null;
        }
        int end = Math.min(all.size(), offset + limit);
        String next = null;
        if (end < all.size()) {
            StringBuilder b = new StringBuilder(r.base).append(p).append('?');
            Map<String, String> params = new LinkedHashMap<>(r.params);
            params.put("offset", String.valueOf(end));
            params.put("limit", String.valueOf(limit));
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
            }
            next = b.substring(0, b.length() - 1);
        }
        return map("collection", offset < all.size() ? new ArrayList<>(all.subList(offset, end)) : new ArrayList<>(),
                "next_href", next);
    }

    private Map<String, Object> track(Req r, Map<String, Object> t) {
        // The stream_url points back at this server, which sends the named file for any request
        // without a client_id or token. SoundCloud's API serves streams only to authorized
        // clients.
        return map("kind", "track", "id", num(t, "id", 0), "title", str(t, "title"), "genre", str(t, "genre"),
                "duration", num(t, "duration", 0) * 1000, "playback_count", num(t, "plays", 0),
                "stream_url", r.base + "/tracks/" + str(t, "id") + "/stream", "artwork_url", url(r, str(t, "image")),
                "user", scUser(r, str(t, "artist")));
    }

    private Map<String, Object> scPlaylist(Req r, Map<String, Object> pl) {
        List<Object> tracks = new ArrayList<>();
        for (Object id : arr(pl.get("tracks"))) {
            Map<String, Object> t = find("tracks", String.valueOf(id));
            if (t != null) {
                tracks.add(track(r, t));
            }
        }
        return map("kind", "playlist", "id", num(pl, "id", 0), "title", str(pl, "title"), "track_count", tracks.size(),
                "likes_count", num(pl, "likes", 0), "artwork_url", url(r, str(pl, "image")), "tracks", tracks,
                "user", scUser(r, str(pl, "artist")));
    }

    private Map<String, Object> scUser(Req r, String name) {
        Map<String, Object> artist = artistNamed(name);
        return map("username", name, "avatar_url", artist == null ? null : url(r, str(artist, "image")));
    }

    // ---------------------------------------------------------------- Last.fm

    private Object lastFm(Req r) {
        // No api_key is checked and the reply is always JSON. Last.fm answers with an error when
        // the key is missing or invalid, and it replies in XML unless format=json is asked for.
        // Only artist.getinfo is known here; any other method gets error 3.
        if (!r.q("method").equalsIgnoreCase("artist.getinfo")) {
            return map("error", 3, "message", "Invalid Method - No method with that name in this package");
        }
        Map<String, Object> artist = artistNamed(r.q("artist"));
        if (artist == null) {
            return map("error", 6, "message", "The artist you supplied could not be found");
        }
        String name = str(artist, "name");
        List<Object> images = new ArrayList<>();
        // All five sizes carry the same image URL here, where Last.fm gives a differently sized
        // image for each size name.
        for (String size : new String[]{"small", "medium", "large", "extralarge", "mega"}) {
            String url = url(r, str(artist, "image"));
            images.add(map("#text", url == null ? "" : url, "size", size));
        }
        long plays = 0;
        for (Map<String, Object> v : list("videos")) {
            plays += str(v, "artist").equalsIgnoreCase(name) ? num(v, "views", 0) : 0;
        }
        for (Map<String, Object> t : list("tracks")) {
            plays += str(t, "artist").equalsIgnoreCase(name) ? num(t, "plays", 0) : 0;
        }
        // mbid is always empty, "similar" and "tags" are always empty lists, and streamable and
        // ontour are always "0" in this stub. Last.fm fills in the MusicBrainz id where it knows
        // one, plus similar artists and tags. Playcount here is the sum of the matching videos'
        // views and tracks' plays in the catalog.
        return map("artist", map("name", name, "mbid", "", "url", r.base + "/music/" + encode(name),
                "image", images, "streamable", "0", "ontour", "0",
                "stats", map("listeners", String.valueOf(num(artist, "listeners", 0)), "playcount", String.valueOf(plays)),
                "similar", map("artist", new ArrayList<>()), "tags", map("tag", new ArrayList<>()),
                "bio", map("summary", str(artist, "bio"), "content", str(artist, "bio"))));
    }

    private Map<String, Object> artistNamed(String name) {
        for (Map<String, Object> a : list("artists")) {
            if (str(a, "name").equalsIgnoreCase(name.trim())) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the catalog

    private synchronized Map<String, Object> catalog() {
        Path file = new File(folder, DATA_FILE).toPath();
        try {
            FileTime time = Files.getLastModifiedTime(file);
            long size = Files.size(file);
            if (catalog == null || !time.equals(catalogTime) || size != catalogSize) {
                Object parsed = Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                if (!(parsed instanceof Map)) {
                    throw new IllegalArgumentException(DATA_FILE + " must hold a JSON object");
                }
                catalog = obj(parsed);
                catalogTime = time;
                catalogSize = size;
            }
            return catalog;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private List<Map<String, Object>> list(String key) {
        return objs(snapshot.get().get(key));
    }

    private Map<String, Object> find(String key, String id) {
        for (Map<String, Object> m : list(key)) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The ids of a playlist's, album's or class's videos that the catalog has. */
    private List<String> videoIds(Map<String, Object> owner) {
        List<String> ids = new ArrayList<>();
        for (Object id : arr(owner.get("videos"))) {
            if (find("videos", String.valueOf(id)) != null) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    /** An item's own image, else that of its first video. */
    private String cover(Map<String, Object> owner) {
        if (!str(owner, "image").isEmpty()) {
            return str(owner, "image");
        }
        List<String> ids = videoIds(owner);
        return ids.isEmpty() ? "" : str(find("videos", ids.get(0)), "image");
    }

    private static boolean forLanguage(Map<String, Object> item, String language) {
        List<Object> languages = arr(item.get("lang"));
        if (languages.isEmpty() || language.isEmpty()) {
            return true;
        }
        for (Object l : languages) {
            if (String.valueOf(l).equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String query, String... texts) {
        String hay = String.join(" ", texts).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** One page of the app's own API: page counts from 1. */
    private static List<Object> page(List<Object> all, Req r) {
        int size = (int) Math.max(1, r.n("page_size", 20));
        int from = (int) Math.min(all.size(), (Math.max(1, r.n("page", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private File inFolder(String relative) {
        Path root = folder.toPath().normalize();
        Path path = root.resolve(relative).normalize();
        if (relative.isEmpty() || !path.startsWith(root)) {
            throw new Fail(404, map("error", "no such file"));
        }
        return path.toFile();
    }

    /** A catalog file's address on this server; an http(s) address in the data file is kept as it is. */
    private static String url(Req r, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        StringBuilder b = new StringBuilder(r.base).append("/files");
        for (String segment : value.split("/")) {
            if (!segment.isEmpty()) {
                b.append('/').append(encode(segment));
            }
        }
        return b.toString();
    }

    private static String rfc3339(String date) {
        return instant(date).toString();
    }

    private static Instant instant(String date) {
        if (date.isEmpty()) {
            return Instant.EPOCH;
        }
        if (date.length() == 10) {
            return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant();
        }
        return OffsetDateTime.parse(date).toInstant();
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final boolean head;
        final String base;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex, int port) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            head = method.equals("HEAD");
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String q(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        long n(String key, long fallback) {
            return parseLong(q(key), fallback);
        }

        Object json() {
            return Json.parse(new String(body, StandardCharsets.UTF_8));
        }

        String user() {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    if (cookie.trim().startsWith("uid=")) {
                        return cookie.trim().substring(4);
                    }
                }
            }
            return "";
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object body, boolean head) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            ex.getResponseBody().write(bytes);
        }
    }

    /** Sends a file, or the one byte range that a Range header asks for. */
    private static void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            throw new Fail(404, map("error", "no such file"));
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        Headers headers = ex.getResponseHeaders();
        headers.set("Accept-Ranges", "bytes");
        headers.set("Content-Type", contentType(file.getName()));
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            long[] span = range(range, length);
            if (span == null) {
                headers.set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            start = span[0];
            end = span[1];
            status = 206;
            headers.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            headers.set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count > 0 ? count : -1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            OutputStream out = ex.getResponseBody();
            byte[] buffer = new byte[64 * 1024];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    private static long[] range(String header, long length) {
        // Only the first range of a comma-separated list is served. HTTP also allows answering
        // several ranges at once in a multipart/byteranges body. For a 1000-byte file,
        // "bytes=-200" gives 800-999 and "bytes=500-" gives 500-999.
        if (!header.startsWith("bytes=")) {
            return null;
        }
        String spec = header.substring("bytes=".length()).split(",")[0].trim();
        int dash = spec.indexOf('-');
        if (dash < 0) {
            return null;
        }
        String from = spec.substring(0, dash).trim();
        String to = spec.substring(dash + 1).trim();
        long start;
        long end;
        if (from.isEmpty()) {
            long last = parseLong(to, -1);
            if (last <= 0) {
                return null;
            }
            start = Math.max(0, length - last);
            end = length - 1;
        } else {
            start = parseLong(from, -1);
            end = to.isEmpty() ? length - 1 : Math.min(parseLong(to, -1), length - 1);
        }
        if (start < 0 || start >= length || end < start) {
            return null;
        }
        return new long[]{start, end};
    }

    private static String contentType(String name) {
        switch (suffix(name)) {
            case "mp3":
                return "audio/mpeg";
            case "m4a":
                return "audio/mp4";
            case "ogg":
            case "opus":
                return "audio/ogg";
            case "wav":
                return "audio/x-wav";
            case "weba":
                return "audio/webm";
            case "mp4":
                return "video/mp4";
            case "webm":
                return "video/webm";
            case "3gp":
                return "video/3gpp";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "webp":
                return "image/webp";
            case "json":
                return "application/json; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "message", "ok", "data", data);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                m.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> arr(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static List<Map<String, Object>> objs(Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object item : arr(value)) {
            if (item instanceof Map) {
                list.add(obj(item));
            }
        }
        return list;
    }

    private static String str(Map<String, Object> m, String key) {
        Object value = m == null ? null : m.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static long num(Map<String, Object> m, String key, long fallback) {
        Object value = m.get(key);
        return value instanceof Number ? ((Number) value).longValue() : parseLong(str(m, key), fallback);
    }

    private static boolean bool(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    private static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Long> ids(String joined) {
        List<Long> ids = new ArrayList<>();
        for (String id : joined.split("[,\\s]+")) {
            if (!id.isEmpty()) {
                ids.add(parseLong(id, 0));
            }
        }
        return ids;
    }

    private static String suffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** JSON to and from Map, List, String, Long, Double, Boolean and null. */
    private static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            json.space();
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw json.error("text after the value");
            }
            return value;
        }

        private Object value() {
            if (i >= s.length()) {
                throw error("value expected");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (peek('}')) {
                    return m;
                }
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    space();
                    m.put(key, value());
                    space();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (peek(']')) {
                    return list;
                }
                do {
                    space();
                    list.add(value());
                    space();
                } while (peek(','));
                expect(']');
                return list;
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            // Number parsing here is looser than the JSON standard. "+1" is read as the Double 1.0
            // and "01" as the Long 1, though JSON allows neither a leading plus sign nor leading
            // zeros.
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            try {
                if (number.matches("-?\\d+")) {
                    return Long.parseLong(number);
                }
                return Double.parseDouble(number);
            } catch (NumberFormatException e) {
                throw error("value expected");
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            // Raw control characters inside a string, such as an unescaped tab or newline, are
            // kept as they are here, though the JSON standard requires them to be escaped.
            while (i < s.length() && s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    if (i >= s.length()) {
                        break;
                    }
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u':
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                            break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            expect('"');
            return b.toString();
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("'" + c + "' expected");
            }
        }

        private IllegalArgumentException error(String what) {
            int line = 1;
            for (int k = 0; k < Math.min(i, s.length()); k++) {
                line += s.charAt(k) == '\n' ? 1 : 0;
            }
            return new IllegalArgumentException("JSON: " + what + " at line " + line);
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(b, value);
            return b.toString();
        }

        private static void write(StringBuilder b, Object value) {
            if (value instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    b.append(first ? "" : ",");
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (value instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    b.append(first ? "" : ",");
                    first = false;
                    write(b, item);
                }
                b.append(']');
            } else if (value instanceof String) {
                b.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c == '\n') {
                        b.append("\\n");
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(value);
            }
        }
    }
}
