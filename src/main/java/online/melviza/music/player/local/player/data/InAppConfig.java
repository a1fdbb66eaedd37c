package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Which app versions play music inside the app rather than in YouTube, and which versions keep
 * it once they had it; each list is null when the server sent none.
 */
public class InAppConfig implements Serializable {
    @SerializedName("in_app_player")
    private List<Integer> inAppPlayerList;
    @SerializedName("protect")
    private List<Integer> protectList;

    public List<Integer> getInAppPlayerList() {
        return inAppPlayerList;
    }

    public List<Integer> getProtectList() {
        return protectList;
    }
}
