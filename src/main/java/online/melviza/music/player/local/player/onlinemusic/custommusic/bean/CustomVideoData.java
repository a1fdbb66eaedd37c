/*
 * Parcelable bean for a custom music video: Gson fills it from the JSON keys title, class_id and
 * music_id, and it is passed between components through a Parcel; only the music id has a getter.
 */
package online.melviza.music.player.local.player.onlinemusic.custommusic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomVideoData implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("class_id")
    private long classId;
    @SerializedName("music_id")
    private String musicId;
    /**
     * Reads in the same order writeToParcel writes (title, class id, music id); changing one order
     * without the other shifts the values.
     */
    protected CustomVideoData(Parcel in) {
        title = in.readString();
        classId = in.readLong();
        musicId = in.readString();
    }

    public static final Creator<CustomVideoData> CREATOR = new Creator<CustomVideoData>() {
        @Override
        public CustomVideoData createFromParcel(Parcel in) {
            return new CustomVideoData(in);
        }

        @Override
        public CustomVideoData[] newArray(int size) {
            return new CustomVideoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(classId);
        dest.writeString(musicId);
    }

    public CustomVideoData() {
    }

    public String getMusicId() {
        return musicId;
    }
}
