/*
 * Holds one alarm's settings as plain fields, with paired getters and setters and no checks on
 * their values. compareTo orders alarms by minutes since midnight, and getItemType chooses a list
 * row type from the first flag. The alarm crosses process or screen boundaries as a Parcel:
 * writeToParcel writes the stored fields plus add in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. deleting and first are not written,
 * so a copy taken from a parcel starts with both false.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A music alarm: time, repeat days, ring and snooze settings. The add, deleting and first flags
 * are screen state and are not stored; add travels with the parcel so the edit screen's result
 * tells a new alarm from an edited one.
 */
public class AlarmClock implements Parcelable, MultiItemEntity, Comparable<AlarmClock> {

    /**
     * A boxed Long, so an alarm that has not been saved can keep a null id.
     */
    private Long id;
    private int hour;
    private int minute;
    private String repeat;
    private String weeks;
    private String label;
    private String ringName;
    private String ringUrl;
    private int ringPager;
    private int volume;
    private boolean vibrate;
    private boolean nap;
    private int napInterval;
    private int napTimes;
    private boolean weaPrompt;
    private boolean onOff;
    private long albumId;
    private boolean isVideo;
    private boolean isRing;
    private String coverPath;
    private boolean isLocal;

    /**
     * transient matters only for Java serialization; in the parcel add is written by hand, while
     * deleting and first are not written at all.
     */
    private transient boolean add;
    private transient boolean deleting;
    private transient boolean first;

    /**
     * Sets every stored field; the three screen-state flags keep their default of false.
     */
    public AlarmClock(Long id, int hour, int minute, String repeat, String weeks, String label,
            String ringName, String ringUrl, int ringPager, int volume, boolean vibrate, boolean nap,
            int napInterval, int napTimes, boolean weaPrompt, boolean onOff, long albumId,
            boolean isVideo, boolean isRing, String coverPath, boolean isLocal) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.weeks = weeks;
        this.label = label;
        this.ringName = ringName;
        this.ringUrl = ringUrl;
        this.ringPager = ringPager;
        this.volume = volume;
        this.vibrate = vibrate;
        this.nap = nap;
        this.napInterval = napInterval;
        this.napTimes = napTimes;
        this.weaPrompt = weaPrompt;
        this.onOff = onOff;
        this.albumId = albumId;
        this.isVideo = isVideo;
        this.isRing = isRing;
        this.coverPath = coverPath;
        this.isLocal = isLocal;
    }

    /**
     * Leaves id and the strings null, the numbers 0 and every flag false.
     */
    public AlarmClock() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRepeat() {
        return this.repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getWeeks() {
        return this.weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRingName() {
        return this.ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingUrl() {
        return this.ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public int getRingPager() {
        return this.ringPager;
    }

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }

    public int getVolume() {
        return this.volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean getVibrate() {
        return this.vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean getNap() {
        return this.nap;
    }

    public void setNap(boolean nap) {
        this.nap = nap;
    }

    public int getNapInterval() {
        return this.napInterval;
    }

    public void setNapInterval(int napInterval) {
        this.napInterval = napInterval;
    }

    public int getNapTimes() {
        return this.napTimes;
    }

    public void setNapTimes(int napTimes) {
        this.napTimes = napTimes;
    }

    public boolean getWeaPrompt() {
        return this.weaPrompt;
    }

    public void setWeaPrompt(boolean weaPrompt) {
        this.weaPrompt = weaPrompt;
    }

    public boolean getOnOff() {
        return this.onOff;
    }

    /**
     * Returns the same field as getOnOff, so either accessor can be used.
     */
    public boolean isOnOff() {
        return this.onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean getIsVideo() {
        return this.isVideo;
    }

    /**
     * Another accessor for isVideo, alongside getIsVideo.
     */
    public boolean isVideo() {
        return this.isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean getIsRing() {
        return this.isRing;
    }

    public boolean isRing() {
        return this.isRing;
    }

    public void setIsRing(boolean isRing) {
        this.isRing = isRing;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    /**
     * first is not parcelled, so after a parcel round trip getItemType returns 1 until
     * setFirst(true) is called again.
     */
    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * 0 for the first alarm of the list, 1 for the others; the adapter picks the row layout by it.
     */
    @Override
    public int getItemType() {
        return first ? 0 : 1;
    }

    /**
     * Alarms sort by their time of day, earliest first.
     */
    @Override
    public int compareTo(AlarmClock other) {
        // Compares minutes since midnight: 7:30 gives 450 and 6:45 gives 405, so the 7:30 alarm
        // sorts after. Two alarms at the same time compare as 0.
        return Integer.compare(hour * 60 + minute, other.hour * 60 + other.minute);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    /**
     * Field order here must match AlarmClock(Parcel). A flag byte before the id keeps a null id
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            // Marker 1 means a long id follows; marker 0 writes nothing more for the id.
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeString(this.repeat);
        dest.writeString(this.weeks);
        dest.writeString(this.label);
        dest.writeString(this.ringName);
        dest.writeString(this.ringUrl);
        dest.writeInt(this.ringPager);
        dest.writeInt(this.volume);
        // Booleans go out as int 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(this.vibrate ? 1 : 0);
        dest.writeInt(this.nap ? 1 : 0);
        dest.writeInt(this.napInterval);
        dest.writeInt(this.napTimes);
        dest.writeInt(this.weaPrompt ? 1 : 0);
        dest.writeInt(this.onOff ? 1 : 0);
        dest.writeLong(this.albumId);
        dest.writeInt(this.isVideo ? 1 : 0);
        dest.writeInt(this.isRing ? 1 : 0);
        dest.writeString(this.coverPath);
        dest.writeInt(this.isLocal ? 1 : 0);
        // add is written last and read last; adding a field elsewhere means changing both methods
        // at the same position.
        dest.writeInt(this.add ? 1 : 0);
    }

    protected AlarmClock(Parcel in) {
        // Reads the marker byte first; only a nonzero marker is followed by a long, which keeps
        // the reads lined up with the writes.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readString();
        this.weeks = in.readString();
        this.label = in.readString();
        this.ringName = in.readString();
        this.ringUrl = in.readString();
        this.ringPager = in.readInt();
        this.volume = in.readInt();
        this.vibrate = in.readInt() != 0;
        this.nap = in.readInt() != 0;
        this.napInterval = in.readInt();
        this.napTimes = in.readInt();
        this.weaPrompt = in.readInt() != 0;
        this.onOff = in.readInt() != 0;
        this.albumId = in.readLong();
        this.isVideo = in.readInt() != 0;
        this.isRing = in.readInt() != 0;
        this.coverPath = in.readString();
        this.isLocal = in.readInt() != 0;
        // Restores add so the receiving screen can tell a new alarm from an edited one; deleting
        // and first stay false.
        this.add = in.readInt() != 0;
    }

    /**
     * Parcelable needs this public static CREATOR; createFromParcel goes to the Parcel constructor
     * and newArray makes typed arrays of the given size.
     */
    public static final Parcelable.Creator<AlarmClock> CREATOR = new Parcelable.Creator<AlarmClock>() {
        @Override
        public AlarmClock createFromParcel(Parcel source) {
            return new AlarmClock(source);
        }

        @Override
        public AlarmClock[] newArray(int size) {
            return new AlarmClock[size];
        }
    };
}
