package online.melviza.music.player.uikit.widget.pickerview.wheel;

/**
 * Told each time a wheel's current item changes, also while it is still scrolling.
 */
public interface OnWheelChangedListener {
    /** oldValue and newValue are item indexes. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
