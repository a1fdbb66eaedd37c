/*
 * Floating banner that wraps the inflated noisy_float_layout in a fixed-height frame and reports
 * two user actions through RemoveListener: onClose from its close button and onClick from a tap
 * anywhere else on the panel. The listener is read at tap time, so it can be set through
 * setmRemoveListener after construction. A Scroller drives horizontal scrolling in computeScroll
 * whenever a scroll has been started on it.
 */
package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Scroller;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class NoisyFloatView extends FrameLayout {

    private RemoveListener removeListener;

    public void setmRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    private Scroller scroller;

    public NoisyFloatView(final Context context) {
        super(context);
        scroller = new Scroller(context);
        // The height comes from the common_size_85dp dimension resource, converted to pixels, and
        // the width fills the parent.
        int height = (int) (getResources().getDimension(R.dimen.common_size_85dp));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.noisy_float_layout, this, false);
        // On API 19 and later the content is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, ScreenMetrics.getStatusBarHeight(), 0, 0);
        }
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.noisy_close_btn);
        // The button consumes its own clicks, so a tap on close calls onClose but not the panel's
        // onClick.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onClose();
                }
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onClick();
                }
            }
        });
        addView(view, layoutParams);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while a scroll is in progress. Each frame applies the
        // current x and invalidates to request the next frame, until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            setScrollX(scroller.getCurrX());
            invalidate();
        }
    }

    public interface RemoveListener {
        void onClose();

        void onClick();
    }
}
