/*
 * Holds one theme entry: an image url or local path, a name and a sort order read from JSON
 * through Gson's SerializedName keys, plus a selected flag set in code.
 */
package online.melviza.music.player.local.player.theme.manager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Theme implements Serializable, Comparable {

    @SerializedName("img")
    private String url;
    @SerializedName("name")
    private String name;
    @SerializedName("order_num")
    private int orderNum;

    private boolean selected;

    public Theme(String url, String name, boolean selected) {
        this.url = url;
        this.name = name;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Subtracts this order from that one, so higher orders sort first: orders 3 and 5 give 5 - 3 =
     * 2, and the 5 is placed before the 3.
     */
    public int compareOrder(Theme that) {
        return that.getOrderNum() - this.getOrderNum();
    }

    @Override
    public int compareTo(Object o) {
        return this.compareOrder((Theme) o);
    }
}
