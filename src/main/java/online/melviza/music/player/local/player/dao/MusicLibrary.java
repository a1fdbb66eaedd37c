/*
 * Contract for an in-memory view of saved online playlists and favorite songs: membership checks,
 * single and bulk adds, removal, and reloading each set.
 */
package online.melviza.music.player.local.player.dao;

import java.util.Collection;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.IOnlinePlayList;

public interface MusicLibrary {

    boolean containsPlayList(IOnlinePlayList playList);

    void addPlayList(IOnlinePlayList playList);

    void removePlayList(IOnlinePlayList playList);

    void addPlayLists(Collection<? extends IOnlinePlayList> p);

    void refreshPlayLists();

    boolean containsMusic(Music music);

    void addMusic(Music music);

    void removeMusic(Music music);

    void refreshMusics();
}
