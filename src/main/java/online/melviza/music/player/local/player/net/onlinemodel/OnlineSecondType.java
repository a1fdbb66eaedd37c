/*
 * Models one entry inside a section: an image, a title and a list of PlayListData. Gson fills
 * these from img, title and plist, and the entry is Parcelable. The Parcel constructor reads
 * title, image and playlists in the same order that writeToParcel writes them, so the two methods
 * must change together.
 */
package online.melviza.music.player.local.player.net.onlinemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineSecondType implements Parcelable {

    @SerializedName("img")
    private String img;
    @SerializedName("title")
    private String title;
    @SerializedName("plist")
    private ArrayList<PlayListData> playListData;

    public OnlineSecondType() {

    }

    public OnlineSecondType(Parcel parcel) {
        title = parcel.readString();
        img = parcel.readString();
        playListData = parcel.createTypedArrayList(PlayListData.CREATOR);
    }

    public static final Creator<OnlineSecondType> CREATOR = new Creator<OnlineSecondType>() {
        @Override
        public OnlineSecondType createFromParcel(Parcel in) {
            return new OnlineSecondType(in);
        }

        @Override
        public OnlineSecondType[] newArray(int size) {
            return new OnlineSecondType[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    /**
     * Keeps the given list itself rather than a copy, so any later change the caller makes to that
     * list also shows in this entry.
     */
    public void setPlayListData(ArrayList<PlayListData> playListData) {
        this.playListData = playListData;
    }

    public ArrayList<PlayListData> getPlayListData() {
        return playListData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeTypedList(playListData);
    }
}
