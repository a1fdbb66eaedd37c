/*
 * Adds an online address and a playlist type to playlists; the shared constant holds the string
 * "-1".
 */
package online.melviza.music.player.local.player.data;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;

public interface IOnlinePlayList extends IPlayList{
    String LOCAL_CUSTOM_SERVICE_ID = Long.toString(-1L);
    String getOnlineAddress();
    OnlinePlayList.OnlinePlayListType getPlayListType();
}
