/*
 * Callbacks for the four swipe directions that SlideGestureListener reports.
 */
package online.melviza.music.player.local.player.widget.slide;

public interface OnSwipeListener {

    void onSwipeUp();

    void onSwipeDown();

    void onSwipeRight();

    void onSwipeLeft();
}
