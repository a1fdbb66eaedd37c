/*
 * Gson model for a list of hot word entries under the hotwords key. The list is null when that key
 * is missing.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotWordsResponse implements Serializable {
    @SerializedName("hotwords")
    private ArrayList<HotWord> hotwords;

    public ArrayList<HotWord> getHotwords() {
        return hotwords;
    }

    /**
     * Declared static so Gson can build it on its own, without an enclosing response. Only the
     * title and cover image URL have getters.
     */
    public static class HotWord implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("cover_image_url")
        private String cover_image_url;
        @SerializedName("keyword")
        private String keyword;

        public String getCoverImageUrl() {
            return cover_image_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
