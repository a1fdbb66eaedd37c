/*
 * Builds the YouTube Data API client with Java's built-in HTTP transport and Jackson for JSON. An
 * initializer decorates every outgoing request, and a system property can redirect the root URL.
 */
package online.melviza.music.player.local.player.onlinemusic;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.ChannelKeyHelper;
import online.melviza.music.player.local.player.util.DeviceUtils;

public class YouTubeServiceFactory {
    /**
     * Every request gets two name/value pairs through httpRequest.getHeaders().set, names taken from string
     * resources: one carries the channel key, the other the SHA-1 signature of this package. The
     * values are read again for each request.
     */
    public static YouTube createYouTubeService() {
        // The system property "youtube.base.url", when set, replaces the library's default root
        // URL for every call made through this client.
        return new YouTube.Builder(new NetHttpTransport(),
                new com.google.api.client.json.jackson2.JacksonFactory(),
                new HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest httpRequest) {
                        // The object returned by IxreVanApplication.initEventBus() serves as the
                        // Context here. It supplies the resource strings used as header names and
                        // the package name whose signature hash is sent.
                        httpRequest.getHeaders().set(
                                IxreVanApplication.initEventBus().getString(R.string.head_set_xp),
                                ChannelKeyHelper.getChannelKey());
                        httpRequest.getHeaders().set(
                                IxreVanApplication.initEventBus().getString(R.string.head_set_xc),
                                DeviceUtils.getSignatureSha1(
                                        IxreVanApplication.initEventBus().getPackageName(),
                                        IxreVanApplication.initEventBus()));
                    }
                })
                .setApplicationName("Free Music Plus")
                .setRootUrl(System.getProperty("youtube.base.url", YouTube.DEFAULT_ROOT_URL))
                .build();
    }
}
