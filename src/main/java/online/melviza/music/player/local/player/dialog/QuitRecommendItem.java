/*
 * Pairs a title and an icon resource with a run action for one entry of the quit dialog grid.
 */
package online.melviza.music.player.local.player.dialog;

public abstract class QuitRecommendItem implements Runnable {
    public int titleRes;
    public int iconRes;

    public QuitRecommendItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
