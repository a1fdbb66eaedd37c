/*
 * Gson-mapped bean for one custom music category: the JSON keys class_title, class_id and image
 * fill the fields behind the getters, and the UI reads and sets a local selection flag.
 */
package online.melviza.music.player.local.player.onlinemusic.custommusic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomClass  implements Serializable {
    @SerializedName("class_title")
    private String title;
    @SerializedName("class_id")
    private long classId;
    @SerializedName("image")
    private String image;


    public String getTitle() {
        return title;
    }

    public long getClassId() {
        return classId;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @SerializedName("custom_id")
    private long customId;

    /**
     * Has no SerializedName, so Gson maps it by its field name.
     */
    private boolean isSelected;
}
