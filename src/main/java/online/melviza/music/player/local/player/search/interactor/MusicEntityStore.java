/*
 * Turns music entities from searches or online sources into Music database rows, either persisted
 * or as detached in-memory objects. save reuses an existing row with the same path. Otherwise it
 * builds a new Music and links it to an artist found by name and an album found by cover path,
 * creating either one when missing and deleting duplicate matches. A downloaded YouTube video is
 * instead merged into the row of its local file and linked into the download playlist. saveAll
 * runs save over a collection, and a full database makes save return null.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.file.downloader.util.PathUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.AlbumDao;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.ArtistDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.model.YoutTubeVideoAd;

public class MusicEntityStore
    implements MusicStore<MusicEntity> {

  private AlbumDao albumDao;
  private ArtistDao artistDao;
  private MusicDao musicDao;

  /**
   * Private, so instances come only from create. Each instance holds DAOs from a session acquired
   * at construction.
   */
  private MusicEntityStore() {
    DaoSession session = MusicLibraryHolder.getInstance().acquireSession(true);
    musicDao = session.getMusicDao();
    artistDao = session.getArtistDao();
    albumDao = session.getAlbumDao();
  }

  public static MusicStore create() {
    return new MusicEntityStore();
  }

  @Override
  public Music save(MusicEntity entity, boolean persist) {
    Music match = null;
    try {
      // A downloaded video already has a row keyed by its local file path. That row is repointed
      // to the video id and retyped YOUTUBE, so the download and the online entry share one
      // record.
      if (entity instanceof YouTubeVideo && DownloadUtils.isDownloaded(entity)) {
        YouTubeVideo info = (YouTubeVideo) entity;
        match = musicDao
            .queryBuilder()
            .where(MusicDao.Properties.Path.eq(info.getLocalFilePath())).unique();
        if (match != null) {
          match.setPath(info.getVideoId());
          match.setMusicType(Music.MusicType.YOUTUBE);
          if (!TextUtils.isEmpty(entity.getCoverPath())) {
            Album album = match.getAlbum();
            // If the row has no album, a placeholder album is inserted and linked before the cover
            // is set.
            if (album == null) {
              album = new Album();
              album.setAlbum("unknown");
              long id = albumDao.insert(album);
              album.setAlbumId(id);
              match.setAlbumId(id);
            }
            album.setCoverPath(entity.getCoverPath());
            albumDao.update(album);
          }
          musicDao.update(match);
          // Only this branch adds the song to the download playlist.
          addToDownloadList(match);
          return match;
        }
      }
      // Lookup by path. When several rows share the path, the first is kept and the rest are
      // deleted in one transaction, so afterwards the path is held by at most one row.
      List<Music> musics = musicDao.queryBuilder().where(MusicDao.Properties.Path.eq(entity.getPath()))
          .list();
      if (musics != null) {
        int size = musics.size();
        if (size > 0) {
          match = musics.get(0);
          if (size > 1) {
            musics.remove(0);
            musicDao.deleteInTx(musics);
          }
        }
      }
      // An existing row is returned as it is, without updating its title, artist or cover from the
      // entity.
      if (match != null) {
        return match;
      }
      match = new Music();
      match.setMusicType(entity.getMusicType());
      match.setTitle(entity.getTitle());
      match.setDuration(entity.getDuration());
      match.setPath(entity.getPath());

      String artistName = entity.getArtistName();
      // A null or empty artist name falls back to "<unknown>", so all such songs share one artist
      // row.
      if (TextUtils.isEmpty(artistName)) {
        artistName = "<unknown>";
      }
      if (persist) {
        List<Artist> artists = artistDao.queryBuilder()
            .where(ArtistDao.Properties.Artist.eq(artistName)).list();
        Artist artist = null;
        // Duplicate artists with the same name are collapsed: the first is kept and the others are
        // deleted.
        if (artists != null && artists.size() > 0) {
          artist = artists.get(0);
          artists.remove(0);
          if (artists.size() > 0) {
            artistDao.deleteInTx(artists);
          }
        }
        if (artist == null) {
          artist = new Artist();
          artist.setAvatarPath(entity.getAvatarPath());
          artist.setArtist(artistName);
          long id = artistDao.insert(artist);
          artist.setArtistId(id);
          match.setArtistId(id);
        } else {
          match.setArtistId(artist.getArtistId());
        }
      } else {
        // In the non-persist path, the artist and album are attached as objects with id -1 and are
        // never inserted.
        Artist artist = new Artist();//don't persist
        artist.setAvatarPath(entity.getAvatarPath());
        artist.setArtist(artistName);
        artist.setArtistId(-1L);
        match.setArtist(artist);
      }

      String coverPath = entity.getCoverPath();
      // Albums are keyed by cover path, and a missing cover becomes the empty string, so every
      // song without a cover shares one album row.
      if (TextUtils.isEmpty(coverPath)) {
        coverPath = "";
      }
      if (persist) {
        List<Album> albums = albumDao.queryBuilder().where(AlbumDao.Properties.CoverPath.eq(coverPath)).list();
        Album album = null;
        if (albums != null && albums.size() > 0) {
          album = albums.get(0);
          albums.remove(0);
          if (albums.size() > 0) {
            albumDao.deleteInTx(albums);
          }
        }
        if (album == null) {
          album = new Album();
          album.setCoverPath(coverPath);
          album.setAlbum("unknown");
          long id = albumDao.insert(album);
          album.setAlbumId(id);
          match.setAlbumId(id);
        } else {
          match.setAlbumId(album.getAlbumId());
        }
      } else {
        Album album = new Album();
        album.setCoverPath(coverPath);
        album.setAlbum("unknown");
        album.setAlbumId(-1L);
        match.setAlbum(album);
      }

      if (persist) {
        long id = musicDao.insert(match);
        match.setMusicId(id);
        return match;
      } else {
        // Unsaved songs get an id that is the negated absolute hash of the path key, so the same
        // path gives the same id on every call. The session is attached so the entity can still
        // resolve its relations.
        match.setMusicId((long) -(Math.abs(PathUtil.getPathKey(match.getPath()).hashCode())));
        match.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
        return match;
      }
    } catch (SQLiteFullException exception) {
      return null;
    }
  }

  /**
   * Links a song into the single playlist of type DOWNLOAD. Nothing happens if that playlist does
   * not exist. An existing link is left alone, so repeated calls add no duplicates.
   */
  private void addToDownloadList(Music music) {
    DaoSession session = MusicLibraryHolder.getInstance().getSession();
    PlayList list = session.getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListType
        .eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
        .unique();
    if (list == null) {
      return;
    }
    PlayMusicTable table = session
        .getPlayMusicTableDao()
        .queryBuilder()
        .where(PlayMusicTableDao.Properties.PlayListId.eq(list.getPlayListId()),
            PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId())).unique();
    if (table == null) {
      table = new PlayMusicTable(null, list.getPlayListId(), 0L, System.currentTimeMillis(),
          music.getMusicId(), 0, 0);
      session.getPlayMusicTableDao().insert(table);
    }
  }

  @Override
  public List<Music> saveAll(Collection<MusicEntity> collectionEntity, boolean persist) {
    ArrayList<Music> musics = new ArrayList<>();
    if (collectionEntity != null && collectionEntity.size() > 0) {
      for (MusicEntity entity : collectionEntity) {
        // Ad entries are skipped. A null or empty collection yields an empty list, never null.
        if (entity instanceof YoutTubeVideoAd) {
          continue;
        }
        Music music = save(entity, persist);
        if (music != null) {
          musics.add(music);
        }
      }
    }
    return musics;
  }
}
