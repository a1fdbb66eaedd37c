package online.melviza.music.player.local.player.firebase.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeRepositoryImpl;

/**
 * Turns the pushed videoid into a one-item list of Music by fetching that video, then its Music.
 */
public class SoundMessage extends PushMessage<List<Music>> {

    public SoundMessage(String title, String content, String topic, boolean inApp) {
        super(title, content, topic, inApp);
        setTargetClass(SoundMessage.class);
    }

    public f.f_2<List<Music>> getObservable(Context context) {
        return f.f_2.a(map)
                .a(new f.c.e_2<Map<String, String>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, String> dataMap) {
                        return dataMap != null;
                    }
                })
                .b(new f.c.e_2<Map<String, String>, f.f_2<List<YouTubeVideo>>>() {
                    @Override
                    public f.f_2<List<YouTubeVideo>> call(Map<String, String> dataMap) {
                        String videoid = dataMap.get("videoid");
                        // A missing or empty id yields a null list instead of a fetch, and the
                        // next predicate rejects it.
                        if (!TextUtils.isEmpty(videoid)) {
                            YoutubeConnector connector = new YoutubeConnector();
                            return connector.fetchVideo(videoid, 1L);
                        }
                        return f.f_2.a((List<YouTubeVideo>) null);
                    }
                })
                .a(new f.c.e_2<List<YouTubeVideo>, Boolean>() {
                    @Override
                    public Boolean call(List<YouTubeVideo> videoList) {
                        // Guards the get(0) below against null and empty lists.
                        return videoList != null && videoList.size() > 0;
                    }
                })
                .b(new f.c.e_2<List<YouTubeVideo>, f.f_2<Music>>() {
                    @Override
                    public f.f_2<Music> call(List<YouTubeVideo> videoList) {
                        // Uses the context passed to getObservable, so that context is held until
                        // this step runs.
                        YoutubeRepositoryImpl repository = new YoutubeRepositoryImpl(context);
                        // Only the first video is used, even when more come back.
                        return repository.fetchMusic(videoList.get(0), false);
                    }
                })
                .a(new f.c.e_2<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return music != null;
                    }
                })
                .c(new f.c.e_2<Music, List<Music>>() {
                    @Override
                    public List<Music> call(Music music) {
                        // Wraps the single Music so the result matches PushMessage<List<Music>>.
                        List<Music> list = new ArrayList<>();
                        list.add(music);
                        return list;
                    }
                })
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }
}
