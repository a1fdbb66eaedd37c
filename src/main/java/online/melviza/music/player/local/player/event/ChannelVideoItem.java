/*
 * Wraps a LikeChannelVideo exactly as ChannelVideoEntry does, but under a separate type.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;

public class ChannelVideoItem extends Wrapper<LikeChannelVideo>  {
    public ChannelVideoItem(LikeChannelVideo music) {
        super(music);
    }

}
