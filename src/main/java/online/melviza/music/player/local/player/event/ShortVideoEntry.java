/*
 * Wraps a LikeShortVideo in its own type, distinct from ShortVideoItem.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;

public class ShortVideoEntry extends Wrapper<LikeShortVideo> {
    public ShortVideoEntry(LikeShortVideo data) {
        super(data);
    }

}
