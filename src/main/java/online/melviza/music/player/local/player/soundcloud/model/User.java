/*
 * Holds the track owner's username and avatar URL as parsed from JSON, and passes them between
 * components as a Parcel with userName written before avatarUrl and read back in the same order.
 */
package online.melviza.music.player.local.player.soundcloud.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    @SerializedName("username")
    private String userName;
    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * An empty or null username shows as "<unknown>", the same placeholder Track uses when the
     * user itself is absent.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(userName) ? "<unknown>" : userName;
    }

    protected User(Parcel in) {
        userName = in.readString();
        avatarUrl = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(avatarUrl);
    }
}
