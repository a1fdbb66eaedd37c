package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that reports its vertical scroll position, and that on Android 5.0/5.1 is built on a
 * fresh configuration context (WebView there fails to inflate with an app's own resources).
 */
public class CompatWebView extends WebView {

    public interface OnScrollChangedListener {
        /** x and y are the new horizontal and vertical scroll positions in px; y is 0 at the top. */
        void onScrollChanged(int x, int y);
    }

    private OnScrollChangedListener scrollChangedListener;

    public CompatWebView(Context context) {
        super(fixedContext(context));
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    public CompatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixedContext(context), attrs, defStyleAttr);
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public void setOnScrollChangedCallback(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t);
        }
    }
}
