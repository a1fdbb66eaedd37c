/*
 * Process-wide singleton that opens a primary and a backup music database and hands out their
 * sessions. openDatabases must run before any other call, because every session getter and
 * delegated method dereferences the library fields it sets. Every MusicLibrary call goes to the
 * primary library; the backup is reached only through getBackupSession and resetAll.
 */
package online.melviza.music.player.local.player.dao;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;

import java.util.Collection;

import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.IOnlinePlayList;

public class MusicLibraryHolder implements MusicLibrary {

    private static MusicLibraryHolder instance;

    private DbMusicLibrary primaryLibrary;
    private DbMusicLibrary backupLibrary;

    private MusicLibraryHolder() {
    }

    /**
     * A full disk is swallowed: if the primary constructor throws, both fields stay unset; if the
     * backup one throws, only the backup stays unset.
     */
    public void openDatabases(Context context){
        try {
            primaryLibrary = new DbMusicLibraryImpl(context, "music-db");
            backupLibrary = new DbMusicLibraryImpl(context, "backup-music-db");
        }catch (SQLiteFullException e){}
    }

    /**
     * Double-checked locking creates the instance once; the lock is taken only while the instance
     * is still null.
     */
    public static MusicLibraryHolder getInstance() {
        if(instance == null){
            synchronized (MusicLibraryHolder.class){
                if(instance == null){
                    instance = new MusicLibraryHolder();
                }
            }
        }
        return instance;
    }

    public DaoSession getSession(){
        return acquireSession(true);
    }

    /**
     * Passing true clears the session's cached entities so later queries load fresh rows;
     * getSession does this on every call, while false keeps whatever the session already holds.
     */
    public DaoSession acquireSession(boolean clear) {
        DaoSession session = primaryLibrary.getSession();
        if(clear){
            session.clear();
        }
        return session;
    }

    public DaoSession getBackupSession() {
        return backupLibrary.getSession();
    }

    /**
     * Only the backup database is wiped; init then reinserts its four built-in playlists and
     * reloads its caches.
     */
    public void resetAll(){
        backupLibrary.reset();
        backupLibrary.init();
    }

    @Override
    public boolean containsPlayList(IOnlinePlayList playList) {
        return primaryLibrary.containsPlayList(playList);
    }

    @Override
    public void addPlayList(IOnlinePlayList playList) {
        primaryLibrary.addPlayList(playList);
    }

    @Override
    public void removePlayList(IOnlinePlayList playList) {
        primaryLibrary.removePlayList(playList);
    }

    @Override
    public void addPlayLists(Collection<? extends IOnlinePlayList> p) {
        primaryLibrary.addPlayLists(p);
    }

    @Override
    public void refreshPlayLists() {
        primaryLibrary.refreshPlayLists();
    }

    @Override
    public boolean containsMusic(Music music) {
        return primaryLibrary.containsMusic(music);
    }

    @Override
    public void addMusic(Music music) {
        primaryLibrary.addMusic(music);
    }

    @Override
    public void removeMusic(Music music) {
        primaryLibrary.removeMusic(music);
    }

    @Override
    public void refreshMusics() {
        primaryLibrary.refreshMusics();
    }
}
