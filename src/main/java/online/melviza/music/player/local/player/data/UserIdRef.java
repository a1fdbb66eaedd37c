package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

/**
 * The own server's id of a user, answered by user/auth.
 */
public class UserIdRef {
    @SerializedName("user_id")
    private long userId;

    public long getUserId() {
        return userId;
    }
}
