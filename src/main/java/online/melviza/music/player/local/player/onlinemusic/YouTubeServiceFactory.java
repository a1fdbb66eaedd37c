package online.melviza.music.player.local.player.onlinemusic;

import com.google.api.a.c.b.e_2;
import com.google.api.a.c.o;
import com.google.api.a.c.q;
import com.google.api.services.youtube.YouTube;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.ChannelKeyHelper;
import online.melviza.music.player.local.player.util.DeviceUtils;

public class YouTubeServiceFactory {
    /**
     * Every request gets two name/value pairs through httpRequest.g().a, names taken from string
     * resources: one carries the channel key, the other the SHA-1 signature of this package. The
     * values are read again for each request.
     */
    public static YouTube createYouTubeService() {
        return new YouTube.Builder(new e_2(),
                new com.google.api.a.d.a.a_2(),
                new q() {
                    @Override
                    public void a(o httpRequest) {
                        httpRequest.g().a(
                                IxreVanApplication.initEventBus().getString(R.string.head_set_xp),
                                ChannelKeyHelper.getChannelKey());
                        httpRequest.g().a(
                                IxreVanApplication.initEventBus().getString(R.string.head_set_xc),
                                DeviceUtils.getSignatureSha1(
                                        IxreVanApplication.initEventBus().getPackageName(),
                                        IxreVanApplication.initEventBus()));
                    }
                })
                .setApplicationName("Free Music Plus")
                .build();
    }
}
