package online.melviza.music.player.local.player.widget.slide;

/**
 * An OnSwipeListener that ignores every direction, so a user overrides only the swipes it acts on.
 */
public abstract class SlideActionListener implements OnSwipeListener {

    @Override
    public void onSwipeUp() {
    }

    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeLeft() {
    }
}
