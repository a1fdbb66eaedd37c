package online.melviza.music.player.local.player.subscriber;

import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.dao.entity.Music;

/**
 * An observer that remembers the track it was made for, so a late result can be checked against
 * the track that is current by then.
 */
public class MusicCallback<T> extends BaseObserver<T> {

    private final Music music;

    public MusicCallback(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }
}
