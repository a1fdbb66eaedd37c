/*
 * Puts a Music entity in the generic Wrapper holder.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.dao.entity.Music;

public class MusicWrapper extends Wrapper<Music> {

    public MusicWrapper(Music data) {
        super(data);
    }
}
