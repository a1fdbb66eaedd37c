/*
 * Base for controllers that build their own view and react to it entering or leaving a window: the
 * constructor creates the view with createView, then forwards attach and detach callbacks to the
 * onAttach and onDetach hooks.
 */
package online.melviza.music.player.local.player.listvideo.cover;

import android.content.Context;
import android.view.View;

public abstract class AttachAwareView implements View.OnAttachStateChangeListener {

    protected View view;

    public AttachAwareView(Context context) {
        // createView runs inside this constructor, before any subclass field initializers or
        // constructor body.
        view = createView(context);
        view.addOnAttachStateChangeListener(this);
    }

    protected <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        onAttach();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        onDetach();
    }

    protected void onAttach() {}

    protected void onDetach() {}

    public View getView() {
        return view;
    }

    public abstract View createView(Context context);
}
