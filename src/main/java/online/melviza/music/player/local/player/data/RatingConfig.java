package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's rate-us config for the user's country: whether rating is switched on and whether
 * the rate dialog may show.
 */
public class RatingConfig implements Serializable {
    @SerializedName("show_rate")
    private boolean showRate;
    @SerializedName("ratings_switch")
    private boolean ratingsSwitch;

    public boolean isShowRate() {
        return showRate;
    }

    public boolean isRatingsSwitchOn() {
        return ratingsSwitch;
    }
}
