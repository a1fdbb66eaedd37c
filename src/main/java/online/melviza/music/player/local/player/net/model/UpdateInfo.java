package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The server's update config: the latest, forced and mild update version codes, the package the
 * update points at, and the YouTube API keys to use.
 */
public class UpdateInfo implements Serializable {
    @SerializedName("last_version")
    private int lastVersion;
    @SerializedName("force_version")
    private int forceVersion;
    @SerializedName("mild_version")
    private int mildVersion;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("youtube_api_config")
    private List<String> youtubeApiConfig;

    public int getLastVersion() {
        return lastVersion;
    }

    public int getForceVersion() {
        return forceVersion;
    }

    public int getMildVersion() {
        return mildVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getYoutubeApiConfig() {
        return youtubeApiConfig;
    }
}
