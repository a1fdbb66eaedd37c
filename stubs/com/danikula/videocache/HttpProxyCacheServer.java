// Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer (not served):
// a loopback HTTP proxy that streams a remote URL and keeps a copy of it in a size-limited cache directory.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getProxyUrl gives a file:// URI once a URL is fully cached; otherwise a URL on 127.0.0.1 whose
 * path is the encoded remote URL. A request to it without a range (or from byte 0) streams the
 * remote body to the client and writes it to "&lt;md5&gt;.&lt;ext&gt;.download" in the cache directory;
 * when the whole body has arrived the temp file is renamed to "&lt;md5&gt;.&lt;ext&gt;" and the oldest
 * cached files are deleted until the directory fits maxCacheSize. Ranged requests for a URL that is
 * not cached yet are passed through without caching. If the loopback server can't start,
 * getProxyUrl returns the remote URL itself.
 */
public class HttpProxyCacheServer {

    private static final String PROXY_HOST = "127.0.0.1";
    private static final String TEMP_POSTFIX = ".download";
    private static final Pattern RANGE_HEADER = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-(\\d*)");
    private static final int BUFFER_SIZE = 8 * 1024;

    private final File cacheRoot;
    private final long maxCacheSize;
    private final Object serverLock = new Object();
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<String>());
    private ServerSocket serverSocket;
    private ExecutorService executor;
    private int port;

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * A file:// URI for a fully cached URL, else the loopback proxy URL for it.
     */
    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            cacheFile.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cacheFile).toString();
        }
        // The loopback server is started lazily on the first call that needs it, and a started
        // server is assumed to still be up. The library instead starts its server when it is
        // constructed and checks that it is alive with a ping before it hands out a proxy URL.
        if (!ensureServer()) {
            return url;
        }
        return "http://" + PROXY_HOST + ":" + port + "/" + encode(url);
    }

    /** True when the whole body of the URL is in the cache. */
    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /** True when a partial copy of the URL (an interrupted first fetch) is in the cache directory. */
    public boolean hasTempCache(String url) {
        return getTempCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, generateName(url));
    }

    public File getTempCacheFile(String url) {
        return new File(cacheRoot, generateName(url) + TEMP_POSTFIX);
    }

    private boolean ensureServer() {
        synchronized (serverLock) {
            if (serverSocket != null) {
                return true;
            }
            try {
                serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
            } catch (IOException e) {
                serverSocket = null;
                return false;
            }
            port = serverSocket.getLocalPort();
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "VideoCacheProxy");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            final ServerSocket socket = serverSocket;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(socket);
                }
            });
            return true;
        }
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        handle(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long rangeStart = -1;
            long rangeEnd = -1;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher matcher = RANGE_HEADER.matcher(line);
                if (matcher.find()) {
                    String start = matcher.group(1);
                    String end = matcher.group(2);
                    rangeStart = start.isEmpty() ? -1 : Long.parseLong(start);
                    rangeEnd = end.isEmpty() ? -1 : Long.parseLong(end);
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(client.getOutputStream(), "400 Bad Request");
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cacheFile = getCacheFile(url);
            if (cacheFile.exists()) {
                serveFile(client.getOutputStream(), cacheFile, rangeStart, rangeEnd);
            } else {
                serveRemote(client.getOutputStream(), url, rangeStart, rangeEnd);
            }
        } catch (IOException | RuntimeException ignored) {
            // The client went away or the remote failed; nothing more can be sent.
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(OutputStream out, File file, long rangeStart, long rangeEnd) throws IOException {
        file.setLastModified(System.currentTimeMillis());
        long length = file.length();
        long start = Math.max(0, rangeStart);
        long end = rangeEnd < 0 || rangeEnd >= length ? length - 1 : rangeEnd;
        if (start >= length && length > 0) {
            writeStatus(out, "416 Range Not Satisfiable");
            return;
        }
        boolean partial = rangeStart >= 0;
        StringBuilder headers = new StringBuilder();
        headers.append(partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        headers.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime != null) {
            headers.append("Content-Type: ").append(mime).append("\r\n");
        }
        headers.append("\r\n");
        out.write(headers.toString().getBytes("UTF-8"));
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buffer = new byte[BUFFER_SIZE];
            long remaining = end - start + 1;
            while (remaining > 0) {
                int read = raf.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                remaining -= read;
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    private void serveRemote(OutputStream out, String url, long rangeStart, long rangeEnd) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (rangeStart > 0 || rangeEnd >= 0) {
            connection.setRequestProperty("Range", "bytes=" + Math.max(0, rangeStart) + "-" + (rangeEnd >= 0 ? rangeEnd : ""));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            writeStatus(out, "502 Bad Gateway");
            return;
        }
        long contentLength = connection.getContentLength();
        StringBuilder headers = new StringBuilder();
        headers.append(code == HttpURLConnection.HTTP_PARTIAL ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (contentLength >= 0) {
            headers.append("Content-Length: ").append(contentLength).append("\r\n");
        }
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) {
            headers.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        String mime = connection.getContentType();
        if (mime != null) {
            headers.append("Content-Type: ").append(mime).append("\r\n");
        }
        headers.append("\r\n");

        boolean cacheIt = code == HttpURLConnection.HTTP_OK && caching.add(url);
        File tempFile = getTempCacheFile(url);
        OutputStream cacheOut = null;
        InputStream in = connection.getInputStream();
        try {
            if (cacheIt) {
                cacheRoot.mkdirs();
                cacheOut = new FileOutputStream(tempFile);
            }
            out.write(headers.toString().getBytes("UTF-8"));
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cacheOut != null) {
                    cacheOut.write(buffer, 0, read);
                }
                out.write(buffer, 0, read);
                written += read;
            }
            out.flush();
            if (cacheOut != null) {
                cacheOut.close();
                cacheOut = null;
                if (contentLength < 0 || written == contentLength) {
                    File cacheFile = getCacheFile(url);
                    if (tempFile.renameTo(cacheFile)) {
                        cacheFile.setLastModified(System.currentTimeMillis());
                        trim(cacheFile);
                    }
                }
            }
        } finally {
            if (cacheOut != null) {
                try {
                    cacheOut.close();
                } catch (IOException ignored) {
                }
            }
            if (cacheIt) {
                caching.remove(url);
            }
            in.close();
            connection.disconnect();
        }
    }

    /** Deletes the least recently used cached files until the directory fits maxCacheSize. */
    private void trim(File keep) {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxCacheSize) {
                break;
            }
            if (file.equals(keep) || file.getName().endsWith(TEMP_POSTFIX)) {
                continue;
            }
            long size = file.length();
            if (file.delete()) {
                total -= size;
            }
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private static String encode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    /** md5 of the URL, plus the extension of its path when it has a short one. */
    private static String generateName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        String extension = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot != -1 && dot > path.length() - 6) {
                extension = path.substring(dot + 1).toLowerCase(Locale.US);
            }
        }
        String name = md5(url);
        return extension.isEmpty() ? name : name + "." + extension;
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;

        private File cacheRoot;
        private long maxCacheSize = DEFAULT_MAX_SIZE;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            this.cacheRoot = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File file) {
            // A null file is stored as given here and only fails later, when a cache file is built
            // from it. The library's builder rejects a null directory at this call with a null
            // check.
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max size must be positive number!");
            }
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
