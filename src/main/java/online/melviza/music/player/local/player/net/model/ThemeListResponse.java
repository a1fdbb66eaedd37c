/*
 * No SerializedName annotations here, so Gson matches the JSON keys code and datas to these field
 * names exactly.
 */
package online.melviza.music.player.local.player.net.model;

import online.melviza.music.player.local.player.theme.manager.Theme;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeListResponse implements Serializable {
    protected int code;
    protected ArrayList<Theme> datas;

    public ArrayList<Theme> getDatas() {
        return datas;
    }
}
