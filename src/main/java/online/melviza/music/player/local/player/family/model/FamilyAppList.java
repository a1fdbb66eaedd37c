/*
 * Gson model for the family list response: the app entries plus a display switch.
 */
package online.melviza.music.player.local.player.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyAppList implements Serializable {
    @SerializedName("apps")
    private List<FamilyApp> apps = new ArrayList<>();
    @SerializedName("recommended_apps_switch")
    private int isShow;

    public List<FamilyApp> getApps() {
        return apps;
    }

    public boolean isShow() {
        // Only the value 1 counts as shown; 0, a missing key or any other number gives false.
        return isShow == 1;
    }
}
