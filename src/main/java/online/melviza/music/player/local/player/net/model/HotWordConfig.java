package online.melviza.music.player.local.player.net.model;

import com.google.b.a.c_2;

import java.io.Serializable;

/**
 * Whether hot words are on and where to fetch them; false and null until set.
 */
public class HotWordConfig implements Serializable {
    @c_2(a = "enable")
    private boolean enable;
    @c_2(a = "hot_word_url")
    private String url;

    public boolean isEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
