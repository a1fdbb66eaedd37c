/*
 * Holds one album's id, name and cover path and passes them between Android components as a
 * Parcelable. The write and read sides must use the same order: a flag byte, then the id only when
 * the flag is 1, then the name, then the cover path. CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album row: a name and a cover path. Parcelled with the Music that refers to it.
 */
public class Album implements Parcelable {

    /**
     * A boxed Long, so it can be null.
     */
    private Long albumId;
    private String album;
    private String coverPath;

    public Album(Long albumId, String album, String coverPath) {
        this.albumId = albumId;
        this.album = album;
        this.coverPath = coverPath;
    }

    public Album() {
    }

    public Long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * A flag byte comes before the id so a null id survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.albumId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.albumId);
        }
        dest.writeString(this.album);
        dest.writeString(this.coverPath);
    }

    protected Album(Parcel in) {
        // A zero flag means no id follows. Reading a long here in that case would shift the two
        // strings that come after it.
        if (in.readByte() == 0) {
            this.albumId = null;
        } else {
            this.albumId = in.readLong();
        }
        this.album = in.readString();
        this.coverPath = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Albums from a Parcel. newArray lets it
     * create typed arrays.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
