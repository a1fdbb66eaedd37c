/*
 * Carries a playback snapshot across a Parcel: the current Music, whether it is playing and the
 * play mode. Fields are filled through setters after the no-argument constructor.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.types.PlayMode;

public class MusicState implements Parcelable {
    private boolean isPlaying;
    private Music music;
    private PlayMode playModeEnum;

    public MusicState() {
    }

    /**
     * Reads in the order writeToParcel writes: a playing byte, the Music, then the play mode as an
     * int passed to PlayMode.of.
     */
    protected MusicState(Parcel in) {
        isPlaying = in.readByte() != 0;
        music = in.readParcelable(Music.class.getClassLoader());
        playModeEnum = PlayMode.of(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeParcelable(music, flags);
        // Writes the enum's ordinal, so playModeEnum must be set before parcelling, and
        // PlayMode.of must map that ordinal back to the same constant.
        dest.writeInt(playModeEnum.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicState> CREATOR = new Creator<MusicState>() {
        @Override
        public MusicState createFromParcel(Parcel in) {
            return new MusicState(in);
        }

        @Override
        public MusicState[] newArray(int size) {
            return new MusicState[size];
        }
    };

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setPlayModeEnum(PlayMode playModeEnum) {
        this.playModeEnum = playModeEnum;
    }
}
