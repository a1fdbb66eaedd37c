/*
 * Extends the music library contract with database setup, session access and reset.
 */
package online.melviza.music.player.local.player.dao;

import online.melviza.music.player.local.player.dao.entity.DaoSession;

public interface DbMusicLibrary extends MusicLibrary {

    void init();

    DaoSession getSession();

    void reset();
}
