/*
 * Abstract base for one ad unit. Callers set args, a tag and an AdsListener, then drive it through
 * show, display, inflate, bindView and release. Every hook except isReady is an empty default that
 * subclasses may override. The listener's callbacks are empty too, so callers override only the
 * events they need.
 */
package online.melviza.music.player.local.player.ads.base;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AdsItem {
    protected String[] args;
    /**
     * The managers read it through getTimestamp and pass it to AdsFrequencyUtils.isFreezeTimeOver
     * when enabled is false.
     */
    public long timestamp;
    protected String tag;
    /**
     * Starts true, and while it is true the managers show the ad without checking the freeze time.
     */
    public boolean enabled = true;

    public long getTimestamp()
    {
        return timestamp;
    }
    public abstract boolean isReady();

    public void show(Context context) {

    }
    public void display() {

    }
    public void release() {

    }

    public void inflate(ViewGroup adContainer){

    }

    protected AdsListener listener;

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void bindView(int layoutResId, ViewGroup adContainer) {

    }


    public static class AdsListener {
        public void onLoaded() {

        }
        public void onShown() {

        }

        public void onClosed() {

        }

        public void onClicked() {

        }

        public void onError() {

        }
    }
}
