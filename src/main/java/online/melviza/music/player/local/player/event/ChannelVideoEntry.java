/*
 * Wraps a LikeChannelVideo in its own type, distinct from ChannelVideoItem, which wraps the same
 * entity.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;

public class ChannelVideoEntry extends Wrapper<LikeChannelVideo>  {
    public ChannelVideoEntry(LikeChannelVideo data) {
        super(data);
    }

}
