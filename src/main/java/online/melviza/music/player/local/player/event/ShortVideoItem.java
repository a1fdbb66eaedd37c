/*
 * Wraps a LikeShortVideo like ShortVideoEntry does, but under a separate type.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;

public class ShortVideoItem extends Wrapper<LikeShortVideo>{
    public ShortVideoItem(LikeShortVideo music) {
        super(music);
    }
}
