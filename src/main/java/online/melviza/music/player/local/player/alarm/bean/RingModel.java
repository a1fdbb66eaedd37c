/*
 * Holds one audio or video entry for the alarm ring list: title, path, album id, artist, cover
 * path, an int pager and flags for selection, video, local and ring. Instances travel between
 * Android components as a Parcelable, written by writeToParcel and rebuilt through CREATOR and the
 * protected Parcel constructor, and they sort by name through Comparable.
 */
package online.melviza.music.player.local.player.alarm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RingModel implements Parcelable, Comparable {

    /**
     * 歌名
     */
    private String name;
    /**
     * 路径
     */
    private String url;
    /**
     * ID
     */
    private long albumId;
    /**
     * 歌手
     */
    private String artistName;

    /**
     * Copied through the parcel like every other field, so a selection survives being passed to
     * another component.
     */
    private boolean isSelected;

    private int pager;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    private boolean isVideo;

    private String coverPath;

    private boolean isLocal;

    private boolean isRing;

    /**
     * Comparable is used raw, so the argument is cast to RingModel; any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByName((RingModel)o);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean isRing() {
        return isRing;
    }

    public void setRing(boolean ring) {
        isRing = ring;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public RingModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor must read the same ten values
     * with the same types in the same order, so a new field goes at the same position in both
     * places. Booleans are written as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeLong(this.albumId);
        dest.writeString(this.artistName);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pager);
        dest.writeByte(this.isVideo? (byte) 1 : (byte) 0);
        dest.writeString(this.coverPath);
        dest.writeByte(this.isLocal? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRing? (byte) 1 : (byte) 0);
    }

    protected RingModel(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.albumId = in.readLong();
        this.artistName = in.readString();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.isSelected = in.readByte() != 0;
        this.pager = in.readInt();
        this.isVideo = in.readByte() != 0;
        this.coverPath = in.readString();
        this.isLocal = in.readByte() != 0;
        this.isRing = in.readByte() != 0;
    }

    /**
     * Lets Parcel and Bundle rebuild single instances and typed arrays through the protected
     * constructor.
     */
    public static final Creator<RingModel> CREATOR = new Creator<RingModel>() {
        @Override
        public RingModel createFromParcel(Parcel source) {
            return new RingModel(source);
        }

        @Override
        public RingModel[] newArray(int size) {
            return new RingModel[size];
        }
    };

    /**
     * Compares the argument's name to this one's, the reverse of the usual order, so sorting puts
     * names in descending order: a.compareByName(b) with a named "A" and b named "B" is
     * "B".compareTo("A") = 1, so a sorts after b. A null name on either side throws
     * NullPointerException.
     */
    public int compareByName(RingModel model) {
        return model.name.compareTo(name);
    }

}
