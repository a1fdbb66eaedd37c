/*
 * Shows a popup with a share row and an unlike row, anchored below a view and set up through the
 * PopupParams builder. A tap on either row is forwarded to the optional PopupListener, and the
 * popup is then dismissed. The layout is inflated with the context from
 * IxreVanApplication.initEventBus(), and the popup's size comes from the params rather than from
 * the layout.
 */
package online.melviza.music.player.local.player.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public class PopupMenuHelper {

    public static void showPopupWindow(final PopupParams params) {
        View view = LayoutInflater.from(IxreVanApplication.initEventBus()).inflate(params.layoutRes, null);
        // The last argument makes the popup focusable, so it takes key input, such as the back
        // key, while it is shown.
        final PopupWindow popupWindow = new PopupWindow(view, params.width, params.height, true);
        TextView unlikeTxt = (TextView) view.findViewById(R.id.listvideo_pop_window_unlike_txt);
        // A null or empty unlikeText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(params.unlikeText)) {
            unlikeTxt.setText(params.unlikeText);
        }

        view.findViewById(R.id.listvideo_pop_window_share_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.listener != null) {
                            params.listener.onShare();
                        }
                        // The dismiss runs whether or not a listener is set, so a tap always
                        // closes the popup.
                        popupWindow.dismiss();
                    }
                });

        view.findViewById(R.id.listvideo_pop_window_unlike_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.listener != null) {
                            // The video and the position let the caller find which item was
                            // rejected; position is 0 if it was never set.
                            params.listener.onUnlike(params.video, params.position);
                        }
                        popupWindow.dismiss();
                    }
                });

        popupWindow.showAsDropDown(params.anchor, params.offsetX, params.offsetY);
    }

    public interface PopupListener {
        void onShare();
        void onUnlike(ListVideo listVideo, int position);
    }

    /**
     * Mutable builder whose setters return this for chaining. Unset fields keep Java defaults (0
     * or null), and showPopupWindow needs layoutRes and anchor to inflate and place the popup.
     */
    public static class PopupParams {
        private int layoutRes;
        private int offsetX;
        private int offsetY;
        private int width;
        private int height;
        private View anchor;
        private ListVideo video;
        private PopupListener listener;
        private String unlikeText;
        private int position;

        public PopupParams setUnlikeText(String unlikeText) {
            this.unlikeText = unlikeText;
            return this;
        }

        public PopupParams setPosition(int position) {
            this.position = position;
            return this;
        }
        
        public PopupParams setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupParams setVideo(ListVideo video) {
            this.video = video;
            return this;
        }

        public PopupParams setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public PopupParams setWidth(int width) {
            this.width = width;
            return this;
        }

        public PopupParams setHeight(int height) {
            this.height = height;
            return this;
        }

        public PopupParams setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }
    }
}
