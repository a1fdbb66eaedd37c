package online.melviza.music.player.local.player.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's WebView: Robolectric has no web engine, whose view takes the room its parent gives it (a
 * match_parent page fills its frame); this one takes it too, so that the page is on the screen, where the
 * start prints the address it shows. Each page it loads goes into its history, which back walks.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    @RealObject
    private WebView webView;

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        boolean newPage = !url.equals(getUrl()); // loading the page shown again reloads it
        super.loadUrl(url, additionalHttpHeaders);
        if (newPage) {
            pushEntryToHistory(url);
        }
    }

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        reflector(ViewFrame.class, webView).setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec),
                View.getDefaultSize(0, heightMeasureSpec));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
    }

    /** View's own measure and frame, which WebView hands to its engine. */
    @ForType(View.class)
    interface ViewFrame {
        void setMeasuredDimension(int measuredWidth, int measuredHeight);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
