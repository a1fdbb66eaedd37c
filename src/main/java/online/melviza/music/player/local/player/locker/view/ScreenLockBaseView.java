/*
 * Base View for lock screen widgets; its one- and two-argument constructors chain to the
 * three-argument one with a default style of 0.
 */
package online.melviza.music.player.local.player.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class ScreenLockBaseView extends View {

    public ScreenLockBaseView(Context context) {
        this(context, null);
    }

    public ScreenLockBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLockBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
