package online.melviza.music.player.local.player.data;

/**
 * One entry of a menu (drawer, bottom sheet): title and icon resources, and the action run when
 * it is tapped. visible shows the entry's extra text (the drawer timer uses it).
 */
public abstract class MenuItem2 implements Runnable {

    public final int titleResId;
    public final int iconResId;
    public final boolean visible;

    public MenuItem2(int titleResId, int iconResId) {
        this(titleResId, iconResId, false);
    }

    public MenuItem2(int titleResId, int iconResId, boolean visible) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.visible = visible;
    }
}
