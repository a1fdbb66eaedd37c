/*
 * List item that stands in a video row and carries a resource id. Its constructor sets item type
 * 1, so adapters render it differently from plain videos, which default to 2.
 */
package online.melviza.music.player.local.player.net.model;

public class YoutTubeVideoAd extends YouTubeVideo {
    public static final int TYPE_LIST_AD_FIRST = 0;
    public static final int TYPE_LIST_AD_SENCOND = 1;
    public static final int TYPE_LIST_AD_THREE = 2;
    public static final int TYPE_LIST_AD_FOUR = 3;

    public int resId;

    public YoutTubeVideoAd(int resId) {
        this.resId = resId;
        setItemType(1);
    }

    public int getResId(){
        return resId;
    }

}
