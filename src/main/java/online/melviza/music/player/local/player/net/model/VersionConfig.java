/*
 * Gson model of version lists, a numeric id, a flag and string lists, each read from a snake_case
 * JSON key. Any array whose key is missing stays null. The getters hand back the parsed arrays
 * themselves, so writing into a returned array changes this config. Some fields have no getter.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionConfig implements Serializable {
    @SerializedName("non_organic_versions")
    private int[] nOrgVersions;
    @SerializedName("available_versions")
    private int[] availableVersions;
    @SerializedName("organic_versions")
    private int[] orgVersions;
    @SerializedName("protect_versions")
    private int[] protectVersions;
    @SerializedName("cid")
    private int cId;
    @SerializedName("organic_enable")
    private boolean orgEnable;
    @SerializedName("sheild_order")
    private String[] sheildOrder;
    @SerializedName("media_source")
    private String[] mediaSourceList;

    public int[] getProtectVersions() {
        return protectVersions;
    }

    public int getCId() {
        return cId;
    }

    public String[] getMediaSourceList() {
        return mediaSourceList;
    }

    public int[] getOrgVersions() {
        return orgVersions;
    }

    public int[] getNOrgVersions() {
        return nOrgVersions;
    }
}
