// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.stream.StreamInfo (not served). The real
// service can't be reached, so a video's streams are resolved by a stand-in HTTP server instead:
//
//   GET <base>/streams?url=<video url, URL-encoded>
//   <base> = system property "newpipe.base.url", default "http://127.0.0.1:8090" (a trailing '/' is ignored)
//   200 -> {"title": "...",
//           "audio": [{"url": "...", "format": "m4a", "bitrate": 128}, ...],
//           "video": [{"url": "...", "format": "mp4", "resolution": "720p"}, ...]}
//          "format" is a file suffix (mp4, 3gp, webm, m4a, mp3, opus; "webm"/"weba" in "audio" = WebM audio)
//          or a NewPipe MediaFormat id; unknown suffixes give -1. "bitrate" is kbit/s. Missing lists are
//          empty; an entry without "url" is skipped and reported in StreamInfo.errors.
//   404 or 410 -> ContentNotAvailableException (message: the body's "error" field when it is JSON)
//   other status -> ExtractionException; unreadable JSON -> ParsingException; no connection -> IOException
package org.schabi.newpipe.extractor.stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StreamInfo {

    private static final String BASE_URL_PROPERTY = "newpipe.base.url";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public int service_id;
    public String url;
    public String name;
    public List<VideoStream> video_streams = new ArrayList<>();
    public List<AudioStream> audio_streams = new ArrayList<>();
    /** Problems met while reading single streams; the streams that could be read are still listed. */
    public List<Throwable> errors = new ArrayList<>();

    public StreamInfo(int serviceId, String url, String name) {
        this.service_id = serviceId;
        this.url = url;
        this.name = name;
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl endpoint = HttpUrl.parse(base + "/streams");
        if (endpoint == null) {
            throw new ExtractionException("Invalid stream server address: " + base);
        }
        Request request = new Request.Builder()
                .url(endpoint.newBuilder().addQueryParameter("url", url).build())
                .get()
                .build();

        String body;
        int code;
        Response response = CLIENT.newCall(request).execute();
        try {
            code = response.code();
            body = response.body() != null ? response.body().string() : "";
        } finally {
            response.close();
        }

        if (code == 404 || code == 410) {
            throw new ContentNotAvailableException(errorMessage(body, "Content not available: HTTP " + code));
        }
        if (code < 200 || code >= 300) {
            throw new ExtractionException(errorMessage(body, "Stream server answered HTTP " + code) + " for " + url);
        }

        try {
            JSONObject json = new JSONObject(body);
            StreamInfo info = new StreamInfo(service.getServiceId(), url, json.optString("title", ""));
            JSONArray audio = json.optJSONArray("audio");
            if (audio != null) {
                for (int i = 0; i < audio.length(); i++) {
                    JSONObject item = audio.optJSONObject(i);
                    if (item == null || item.optString("url", "").isEmpty()) {
                        info.errors.add(new ParsingException("Audio stream " + i + " has no url"));
                        continue;
                    }
                    info.audio_streams.add(new AudioStream(item.getString("url"),
                            formatId(item.opt("format"), true), item.optInt("bitrate", -1)));
                }
            }
            JSONArray video = json.optJSONArray("video");
            if (video != null) {
                for (int i = 0; i < video.length(); i++) {
                    JSONObject item = video.optJSONObject(i);
                    if (item == null || item.optString("url", "").isEmpty()) {
                        info.errors.add(new ParsingException("Video stream " + i + " has no url"));
                        continue;
                    }
                    info.video_streams.add(new VideoStream(item.getString("url"),
                            formatId(item.opt("format"), false), item.optString("resolution", "")));
                }
            }
            return info;
        } catch (JSONException e) {
            throw new ParsingException("Could not read the stream server's answer for " + url, e);
        }
    }

    public String getName() {
        return name;
    }

    public List<VideoStream> getVideoStreams() {
        return video_streams;
    }

    public List<AudioStream> getAudioStreams() {
        return audio_streams;
    }

    private static String errorMessage(String body, String fallback) {
        try {
            String error = new JSONObject(body).optString("error", "");
            return error.isEmpty() ? fallback : error;
        } catch (JSONException e) {
            return fallback;
        }
    }

    private static int formatId(Object format, boolean audio) {
        if (format instanceof Number) {
            return ((Number) format).intValue();
        }
        if (!(format instanceof String)) {
            return -1;
        }
        switch (((String) format).toLowerCase(Locale.US)) {
            case "mp4":
                return 0;
            case "3gp":
                return 1;
            case "webm":
                return audio ? 4 : 2;
            case "m4a":
                return 3;
            case "weba":
                return 4;
            case "mp3":
                return 5;
            case "opus":
                return 6;
            default:
                return -1;
        }
    }
}
