package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a file upload: the address the file is served from.
 */
public class UrlResponse {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
