/*
 * Gson model for one app entry in the family list, with JSON keys mapped to fields through
 * SerializedName. Keys missing from the response leave their field null, or zero for id.
 * FamilyAdapter reads the text and image getters, and FamilyFragment uses getAppId as the package
 * name to check, launch or open in the store.
 */
package online.melviza.music.player.local.player.family.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyApp implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("sub_icon_url")
    private String subIconUrl;
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("click_url")
    private String clickUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAppId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubIconUrl() {
        return subIconUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
