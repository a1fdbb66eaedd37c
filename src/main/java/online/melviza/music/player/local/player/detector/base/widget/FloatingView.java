/*
 * A system overlay bar made of a drag-handle icon followed by an inflated entrance panel. The
 * panel's ads and like buttons pass their taps to the listener given to setOnClickListener. show
 * re-adds the bar to the WindowManager as a full-width overlay pinned to the top-left, and dismiss
 * removes it. The close button also tells MotionDetector to close the entrance. Dragging the
 * handle moves the window vertically by changing layoutParams.y, never above 0. Errors from adding
 * or removing the window are swallowed, so attached becomes true only after addView succeeds.
 */
package online.melviza.music.player.local.player.detector.base.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.detector.MotionDetector;

public class FloatingView extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by show and the drag handler. show resets the position to 0,0, so an earlier drag
     * offset is lost.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private boolean attached;

    private OnClickListener clickListener;

    private float lastY;
    private WindowManager windowManager;
    private View content;

    private OnTouchListener dragListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the measured movement independent of the window
                    // as it moves.
                    lastY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with lastY at 300 and a new raw Y of 320, y grows by 20. A
                    // result of -15 would clamp to 0.
                    layoutParams.y += motionEvent.getRawY() - lastY;
                    layoutParams.y = Math.max(0, layoutParams.y);
                    windowManager.updateViewLayout(FloatingView.this, layoutParams);
                    lastY = motionEvent.getRawY();
                    break;
            }
            // Every event is consumed, so the handle never passes its touches on as clicks.
            return true;
        }

    };

    public FloatingView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setupView();
        setupListeners();
    }

    private void setupView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(ViewUtils.getDrawable(R.color.float_plugin_timer_normal));
        } else {
            setBackgroundDrawable(ViewUtils.getDrawable(R.color.float_plugin_timer_normal));
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.drawer_family);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnTouchListener(dragListener);

        // The handle is 24dp wide, and -2 is WRAP_CONTENT for its height.
        addView(imageView, new LayoutParams(ViewUtils.dpToPx(24.0F), -2));
    }

    private void setupListeners() {
        // Inflated without a parent. show adds it to this bar each time.
        content = LayoutInflater.from(getContext()).inflate(R.layout.pd_layout_entrance, null);
        // The taps go to this view, and onClick forwards them to clickListener.
        content.findViewById(R.id.entrance_ads).setOnClickListener(this);
        content.findViewById(R.id.entrance_like).setOnClickListener(this);
        content.findViewById(R.id.entrance_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MotionDetector.getInstance().closeEntrance();
                dismiss();
            }
        });
    }

    public void show() {
        // Removes the old content and window first, so calling show again does not add either one
        // twice.
        dismiss();

        content.setVisibility(VISIBLE);
        addView(content);

        try {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Before Android O, apps use the system alert type. From O onward, apps must use the
            // application overlay type. Without overlay permission, addView throws, and the catch
            // leaves attached false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            // Not focusable, so key input goes to the app underneath while touches on the bar
            // still arrive.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;

            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;

            windowManager.addView(this, layoutParams);

            attached = true;
        } catch (Throwable ignored) {
        }
    }

    public void dismiss() {
        // This does nothing when content is not a child.
        removeView(content);

        try {
            // Throws when the bar is not in the window, and the catch swallows it.
            windowManager.removeView(this);
            attached = false;
        } catch (Throwable ignored) {
        }
    }

    public void hideContent() {
        // Hides the whole bar but leaves it added to the window.
        setVisibility(GONE);
    }

    public void showContent() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Overriding this keeps the bar itself from becoming clickable. The stored listener
        // receives the tapped button view, so a listener such as EntranceClickListener can tell
        // the buttons apart by id.
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
