package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account, kept as JSON in the prefs. Login type 1 is Google, 2 Facebook; thirdId
 * and token come from that provider, userId from the own server.
 */
public class LoginUser {
    @SerializedName("login_type")
    private int loginType;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("third_id")
    private String thirdId;
    @SerializedName("token")
    private String token;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("avatar_url")
    private String avatarUrl;

    public LoginUser(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Forgets the account after logout; the login type stays, so the same provider is used next
     * time.
     */
    public void reset() {
        userId = 0;
        thirdId = null;
        token = null;
        displayName = null;
        avatarUrl = null;
    }
}
