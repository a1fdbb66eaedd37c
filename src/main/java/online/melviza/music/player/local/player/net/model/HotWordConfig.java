/*
 * Gson model for a flag and a URL string. An absent flag reads as false, and an absent URL reads
 * as null.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotWordConfig implements Serializable {
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("hot_word_url")
    private String url;

    public boolean isEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
