/*
 * Vertical LinearLayout inflated from mask_view_layout that holds two mask views and reports taps
 * anywhere on itself through OnMaskClickListener. Callers size the masks at runtime with
 * setMaskLayout, which gives the first mask a height and pushes the second down by a top margin.
 */
package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;

public class MaskView extends LinearLayout {

    private View mask1;
    private View mask2;

    private OnMaskClickListener maskClickListener;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mask_view_layout, this);

        setOrientation(VERTICAL);

        mask1 = findViewById(R.id.mask1);
        mask2 = findViewById(R.id.mask2);

        // Clicks on the whole view are forwarded to the listener; with no listener set they are
        // ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskClickListener != null) {
                    maskClickListener.onMaskClick();
                }
            }
        });
    }

    public void setMaskClickListener(OnMaskClickListener l) {
        this.maskClickListener = l;
    }


    /**
     * Both values are in pixels. The casts require each mask's parent to be a LinearLayout.
     * setLayoutParams re-applies the changed params so that the next layout pass picks them up.
     */
    public void setMaskLayout(int mask1Height, int mask2RootTopMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mask1.getLayoutParams();
        params.height = mask1Height;
        mask1.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) mask2.getLayoutParams();
        params.topMargin = mask2RootTopMargin;
        mask2.setLayoutParams(params);
    }

    public interface OnMaskClickListener {
        void onMaskClick();
    }

}
