package online.melviza.music.player.local.player.dao.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.search.interactor.ArtistMusicInteractor;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;

import org.greenrobot.greendao.DaoException;

/**
 * Artist row. Its songs are the Music rows whose artistId is this artist's id (to-many, resolved
 * through the session). The detail screen shows an artist like a local play list.
 */
public class Artist implements Parcelable {

    private Long artistId;
    private String avatarPath;
    private String artist;

    private List<Music> musicList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Artist(Long artistId, String avatarPath, String artist) {
        this.artistId = artistId;
        this.avatarPath = avatarPath;
        this.artist = artist;
    }

    public Artist() {
    }

    public Long getArtistId() {
        return this.artistId;
    }

    public void setArtistId(Long artistId) {
        this.artistId = artistId;
    }

    public String getAvatarPath() {
        return this.avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDisPlayName() {
        return artist;
    }

    /**
     * The avatar path is the cover; null when the artist has none, so the caller falls back to
     * its placeholder.
     */
    public Object getDisPlayCover_2() {
        return avatarPath;
    }

    /**
     * Songs of an artist play as the local list, the same id ArtistMusicInteractor tags them with.
     */
    public String getPlayingListId() {
        return IPlayList.LOCAL_PLAY_LIST_ID;
    }

    public PlayListSource<Music> getMusicLoader(Context context) {
        return new ArtistMusicInteractor(context, this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Music> getMusicList() {
        if (musicList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            List<Music> musicListNew = targetDao._queryArtist_MusicList(artistId);
            synchronized (this) {
                if (musicList == null) {
                    musicList = musicListNew;
                }
            }
        }
        return musicList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The session and the resolved music list are not written, so a copy has to be attached
     * again before getMusicList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.artistId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.artistId);
        }
        dest.writeString(this.avatarPath);
        dest.writeString(this.artist);
    }

    protected Artist(Parcel in) {
        if (in.readByte() == 0) {
            this.artistId = null;
        } else {
            this.artistId = in.readLong();
        }
        this.avatarPath = in.readString();
        this.artist = in.readString();
    }

    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel source) {
            return new Artist(source);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
