package online.melviza.music.player.local.player.net.model;

import com.google.b.a.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class HotWordsResponse implements Serializable {
    @c_2(a = "hotwords")
    private ArrayList<HotWord> hotwords;

    /**
     * Returns the list itself, not a copy, and null when no hotwords were set.
     */
    public ArrayList<HotWord> getHotwords() {
        return hotwords;
    }

    /**
     * id and keyword are stored, but only title and cover image URL are exposed.
     */
    public static class HotWord implements Serializable {
        @c_2(a = "id")
        private int id;
        @c_2(a = "title")
        private String title;
        @c_2(a = "cover_image_url")
        private String cover_image_url;
        @c_2(a = "keyword")
        private String keyword;

        public String getCoverImageUrl() {
            return cover_image_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
