/*
 * Pull-down curtain overlay holding a hot-word card: the curtain is hidden by scrolling this
 * view's content up by the curtain height, and scrollY 0 means fully open. The rope's touches go
 * to onTouch, which drags the curtain directly and, on release, either calls toggle (tap) or snaps
 * open or closed; both paths animate through the Scroller, which computeScroll advances frame by
 * frame. A HotWordLoader is started in onFinishInflate, and toggle does nothing until
 * onHotWordsLoaded gets code 200. Rope visibility is throttled by a timestamp kept in AppPrefs,
 * and AutoHideHandler re-checks the rope once a close finishes.
 */
package online.melviza.music.player.local.player.search.lockhotword.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import free.music.offline.business.utils.RopeView;
import free.music.offline.logging.Logger;

import java.lang.ref.WeakReference;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;
import online.melviza.music.player.local.player.net.model.HotWordsResponse;
import online.melviza.music.player.local.player.search.lockhotword.HotWordLoader;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.TimeUtils;

public class CurtainView extends RelativeLayout implements View.OnTouchListener, HotWordLoader.HotWordListener {

    private static String TAG = "CurtainView";

    private Context context;
    private LayoutInflater inflater;

    private boolean showSearch;

    // 热词页面卡片
    private HotWordCard hotWordAdapter;

    // 绳子动画View
    private RopeView rope;
    private boolean isSliding; //是否在滑动
    private boolean isTouchMoving; //手指是否在移动
    /**
     * Flipped as soon as an open or close slide starts, not when the animation ends.
     */
    private boolean isOpen;
    private LinearLayout contentLayout;
    private LinearLayout curtainLayout;
    private View statusBarView;
    /**
     * Becomes the height of the spacer view above the curtain in onFinishInflate.
     */
    private int statusBarHeight = 0;
    private ScrollListener scrollListener;

    // layout的高度
    private int curtainHeight = 0;

    /**
     * Scroller durations in milliseconds for opening and closing.
     */
    private int showDuration = 1000;
    private int hideDuration = 1000;
    private int screenHeight = 0;   //屏幕高度
    private int screenWidth = 0;    //屏幕宽度

    private int downY = 0; //按下的Y坐标
    private int moveY = 0; //移动的Y坐标
    /**
     * Positive when dragging down; kept from the last ACTION_MOVE so ACTION_UP can compare it with
     * half the curtain height.
     */
    private int moveDistance = 0; //移动距离
    private int upY = 0; //抬起Y坐标

    private Scroller scroller;//移动动画

    private HotWordLoader hotWordLoader;

    private boolean hotWordsLoaded;

    private boolean hotWordAdsEnabled;

    private boolean showHotWordAds;

    /**
     * Delivers message 1, queued by toggle when closing, to re-evaluate the rope.
     */
    private AutoHideHandler handler;

    private Runnable measureRunnable;
    private Runnable hotWordsRunnable;

    /**
     * showTime and lastShowTime are reloaded from AppPrefs on every shouldShowRope call.
     */
    private int showTime;

    private long lastShowTime;
    private String hotWordAdsUrl;

    public CurtainView(Context context) {
        super(context);
        init(context);
    }

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface ScrollListener {
        void onCurtainStateChanged(boolean open);
    }

    public void setOnScroller(ScrollListener listener) {
        this.scrollListener = listener;
    }

    private void init(Context context) {
        this.context = context;
        handler = new AutoHideHandler(this);
        // The ads URL template is passed to HotWordCard, and showHotWordAds decides whether that
        // card is enabled.
        hotWordAdsUrl = AppPrefs.getString("HOT_WORD_ADS_URL","http://www.searchthis.com/web?mgct=sb&o=YOUR_PARTNER_ID&q={query}");
        showHotWordAds = AppPrefs.getBoolean("HOT_WORD_ADS", false);
        //热词页面下拉支持状态栏
        if (AppPrefs.getBoolean("HIDE_STATUS_BAR", false)) {
            // With the status bar hidden, only Samsung devices on Android M or later keep room for
            // it; all others get a zero-height spacer.
            if (DeviceUtils.isSamsung() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarHeight = ScreenMetrics.getStatusBarHeight();
            } else {
                statusBarHeight = 0;
            }
        } else {
            statusBarHeight = ScreenMetrics.getStatusBarHeight();
        }
        scroller = new Scroller(context);
        screenHeight = ScreenMetrics.getScreenHeight();
        screenWidth = ScreenMetrics.getScreenWidth();
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        inflater = LayoutInflater.from(this.context);
        hotWordAdsEnabled = AppPrefs.getBoolean("HOT_WORD_ADS", false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without a parent and added to this view only at the end, so all lookups below
        // run on the detached tree.
        View onClickView = inflater.inflate(R.layout.view_curtain, null);
        statusBarView = onClickView.findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = statusBarHeight;
        // Passes back the same LayoutParams object that was already changed through lp, so the new
        // height takes effect.
        statusBarView.setLayoutParams(statusBarView.getLayoutParams());
        curtainLayout = (LinearLayout) onClickView.findViewById(R.id.ll_curtain);
        contentLayout = (LinearLayout) onClickView.findViewById(R.id.ll_curtain_content);

        // Must run after contentLayout is found, because replaceChild inserts the card into it.
        initHotWords();
        // The height is only known after layout, so the initial hide is posted. Heights under 500
        // px are scrolled five times over, e.g. 300 px gives scrollY 1500; otherwise scrollY
        // equals the height, which is the closed position.
        curtainLayout.post(measureRunnable = new Runnable() {
            @Override
            public void run() {
                curtainHeight = curtainLayout.getHeight();
                if (curtainHeight < 500) {
                    scrollTo(0, curtainHeight * 5);
                } else {
                    scrollTo(0, curtainHeight);
                }
                Logger.debug(TAG, "onFinishInflate: " + curtainHeight);
            }
        });

        // 下拉绳子View
        rope = (RopeView) onClickView.findViewById(R.id.img_curtain_rope);
        RelativeLayout.LayoutParams params = (LayoutParams) rope.getLayoutParams();
        // The rope sits 7% of the screen width from the right edge, e.g. 75 px on a 1080 px
        // screen, and its negative top margin lifts it partly above the curtain.
        params.rightMargin = (int) (screenWidth * 0.07);
        params.topMargin = -(int)getResources().getDimension(R.dimen.common_size_36dp);
        params.addRule(ALIGN_PARENT_RIGHT);
        rope.setLayoutParams(params);
        addView(onClickView);

        // Without the HOT_WORD_ADS preference the rope is removed and gets no touch listener, so
        // only open() or toggle() can move the curtain.
        if (AppPrefs.getBoolean("HOT_WORD_ADS", false)) {
            showRope();
            rope.setOnTouchListener(this);
        } else {
            rope.setVisibility(View.GONE);
        }
    }

    private void initHotWords() {
        hotWordLoader = new HotWordLoader();
        hotWordLoader.setListener(this);
        // The result is delivered through the main thread after this method returns, so
        // hotWordAdapter is already assigned when onHotWordsLoaded runs.
        hotWordLoader.load(context);


        View hotWordView = inflateView(R.layout.hot_word_search_item);
        if (hotWordView != null) {
            hotWordAdapter = new HotWordCard(context, hotWordView,hotWordAdsUrl);
            hotWordAdapter.setDisplayMode(2);
            hotWordAdapter.setEnabled(showHotWordAds);
            replaceChild(hotWordView, 0);
        }
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    private View inflateView(int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    /**
     * Swaps the child at index: any existing child there is removed first, and a null view leaves
     * the slot empty.
     */
    private void replaceChild(View view, int index) {
        if (contentLayout.getChildAt(index) != null) {
            contentLayout.removeViewAt(index);
        }
        if (view != null) {
            contentLayout.addView(view, index);
        }
    }

    @Override
    public void onHotWordsLoaded(int code, HotWordsResponse data) {
        // Any other code leaves hotWordsLoaded false, so toggle stays a no-op and the curtain
        // cannot be opened.
        if (code == 200) {
            hotWordsLoaded = true;
            hotWordAdapter.bindData(data);
            // Binding data may change the curtain's height, so after the next layout the height is
            // measured again and the curtain hidden again before the view is made visible.
            curtainLayout.post(hotWordsRunnable = new Runnable() {
                @Override
                public void run() {
                    curtainHeight = curtainLayout.getHeight();
                    if (curtainHeight < 500) {
                        scrollTo(0, curtainHeight * 5);
                    } else {
                        scrollTo(0, curtainHeight);
                    }
                    setVisibility(View.VISIBLE);
                    Logger.debug(TAG, "onHotWordLoadFinished: " + curtainHeight);
                }
            });
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending rope message and both posted runnables so none of them runs on a
        // detached view, and the loader stops calling back into it.
        handler.removeCallbacksAndMessages(null);
        curtainLayout.removeCallbacks(measureRunnable);
        curtainLayout.removeCallbacks(hotWordsRunnable);
        rope.recycleBitmap();
        if(hotWordLoader != null){
            hotWordLoader.clearListener();
        }
    }


    /**
     * Scroller.startScroll takes a distance, not a target, so toY is a delta: opening goes from
     * curtainHeight by -curtainHeight to 0, closing goes from 0 by curtainHeight. The listener
     * hears false when the slide starts at 0, true when it starts at curtainHeight, and nothing
     * for any other start.
     */
    private void slideCurtain(int fromY, int toY, int duration) {
        isSliding = true;
        if (scrollListener != null) {
            if (fromY == 0) {
                //窗帘开始关闭
                scrollListener.onCurtainStateChanged(false);
            } else if (fromY == curtainHeight) {
                //窗帘开始打开
                scrollListener.onCurtainStateChanged(true);
            }
        }
        scroller.startScroll(0, fromY, 0, toY, duration);
        invalidate();
    }

    //直接打开或者关闭
    private void slideCurtainNotify(int fromY, int toY, int duration, boolean isOpen) {
        isSliding = true;
        if (scrollListener != null) {
            scrollListener.onCurtainStateChanged(isOpen);
        }
        scroller.startScroll(0, fromY, 0, toY, duration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its offset and requests another frame; once
        // it finishes, isSliding is cleared and onTouch accepts gestures again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            isSliding = true;
        } else {
            isSliding = false;
        }

        super.computeScroll();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Pulls the curtain down unless it is already open; toggle's rules apply.
     */
    public void open() {
        if (!isOpen) {
            toggle();
        }
    }

    /**
     * Pulls the curtain up unless it is already closed; toggle's rules apply.
     */
    public void close() {
        if (isOpen) {
            toggle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are ignored while a slide animates, so a drag cannot fight the Scroller.
        if (isSliding) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchMoving = false;
                // Raw screen coordinates are used because scrolling moves the rope itself, which
                // would shift coordinates measured relative to the view.
                downY = (int) event.getRawY();
                event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                isTouchMoving = true;
                moveY = (int) event.getRawY();
                moveDistance = (int) (moveY - downY);
                // An upward drag on an open curtain scrolls content up by the drag, e.g. 120 px
                // gives scrollY 120; a downward drag on a closed one reveals it, e.g. height 800
                // and a 300 px drag give scrollY 500.
                if (moveDistance < 0) {//向上移动
                    if (isOpen && Math.abs(moveDistance) <= curtainLayout.getBottom()) {
                        scrollTo(0, -moveDistance);
                    }
                } else {//向下移动
                    if (!isOpen && moveDistance <= curtainHeight) {
                        scrollTo(0, curtainHeight - moveDistance);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                isTouchMoving = false;
                upY = (int) event.getRawY();
                // Movement under 10 px counts as a tap and goes through toggle, with its rate
                // limit and hot-word check.
                if (Math.abs(upY - downY) < 10) {
                    toggle();
                    break;
                } else {
                    if (downY > upY) {//向上移动
                        if (isOpen) {
                            // Dragging up more than half the height closes; anything less springs
                            // back open. Each delta comes from the current scrollY, so the slide
                            // ends exactly at curtainHeight or 0.
                            if (Math.abs(moveDistance) > curtainHeight / 2) {
                                slideCurtainNotify(getScrollY(), curtainHeight - getScrollY(), showDuration, false);
                                isOpen = false;
                            } else {
                                slideCurtainNotify(getScrollY(), -getScrollY(), showDuration, false);
                                isOpen = true;
                            }
                        }
                    } else {//向下移动
                        // With height 800, a downward drag over 400 px opens and a shorter one
                        // slides back shut; this branch does not check isOpen.
                        if (moveDistance > curtainHeight / 2) {
                            slideCurtainNotify(getScrollY(), -getScrollY(), showDuration, true);
                            isOpen = true;
                        } else {
                            slideCurtainNotify(getScrollY(), curtainHeight - getScrollY(), showDuration, false);
                            isOpen = false;
                        }
                    }
                }
                // Whenever a gesture ends with the curtain open, the listener is told again and
                // the rope timestamp is refreshed.
                if (scrollListener != null && isOpen) {
                    scrollListener.onCurtainStateChanged(true);
                    shouldShowRope(true);
                }
                break;
            default:
                break;
        }
        return false;
    }

    //控制绳子和窗帘动画显示
    public void toggle() {
        // The rate limit is checked first, so a call that passes it still uses up the 500 ms
        // window even when the hot words are not loaded yet.
        if (isTooFrequent()) {
            return;
        }
        if (!hotWordsLoaded) {
            return;
        }
        // Measured again because binding the hot words may have changed the height since the last
        // measurement.
        curtainHeight = curtainLayout.getHeight();
        if (isOpen) {
            // 窗帘拉上
            handler.removeMessages(1);
            // Message 1 is timed for the end of the close slide, when AutoHideHandler re-evaluates
            // the rope.
            handler.sendEmptyMessageDelayed(1, showDuration);
            slideCurtain(0, curtainHeight, showDuration);
        } else {
            // 窗帘拉开，更新绳子显示时间
            shouldShowRope(true);
            // 窗帘直接滑到底（一步到位）
            slideCurtain(curtainHeight, -curtainHeight, hideDuration);
        }
        isOpen = !isOpen;
    }

    /**
     * 绳子停止摇摆
     */
    private void stopRope() {
        if (rope != null && rope.isShown()) {
            rope.startSwing();
        }
    }

    /**
     * 绳子开始摇摆
     */
    public void startRope() {
        if (rope != null && rope.isShown()) {
            rope.spin();
        }
    }

    public void showRope() {
        if (rope != null) {
            // Checks the interval without stamping the time, so merely showing the rope does not
            // restart it.
            boolean visible = shouldShowRope(false);
            if (visible) {
                AnimatorFactory.fadeIn(rope, 0, 1, View.VISIBLE);
            } else {
                AnimatorFactory.fadeOut(rope, 1, 0, View.GONE);
            }
        }
    }

    /**
     * Passes the stored SHOW_SEARCH_ROPE_TIME (default 0) and search_show_time in hours (default
     * 1) to TimeUtils.isExpired; only when that reports expiry does updateTime store the current
     * time, starting a new interval.
     */
    private boolean shouldShowRope(boolean updateTime) {
        showTime = AppPrefs.getInt("search_show_time", 1);
        lastShowTime = AppPrefs.getLong("SHOW_SEARCH_ROPE_TIME", 0);
        boolean intervalExpired = TimeUtils.isExpired(lastShowTime, TimeUtils.hoursToMillis(showTime));
        if (intervalExpired) {
            if (updateTime) {
                AppPrefs.putLong("SHOW_SEARCH_ROPE_TIME", System.currentTimeMillis());
            }
            return true;
        }
        return false;
    }

    /**
     * Static, so the 500 ms limit is shared by every CurtainView instance.
     */
    private static long lastClickTime;

    private boolean isTooFrequent() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        // Calls within 500 ms of the last accepted one are rejected and do not move lastClickTime:
        // accepted at t=1000, a call at 1300 is rejected and one at 1600 is accepted. A zero or
        // negative interval is accepted.
        if (0L < intervalTime && intervalTime < 500L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static class AutoHideHandler extends Handler {
        /**
         * Holds the view only weakly, so a queued message does not keep a detached view reachable.
         */
        private WeakReference viewRef = null;
        public AutoHideHandler(Object view) {
            if (view == null) {
                throw new NullPointerException();
            }
            viewRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object targetObject = viewRef.get();
            // The view has been garbage-collected, so the message is dropped.
            if (targetObject == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    CurtainView view = (CurtainView)targetObject;
                    view.stopRope();
                    view.showRope();
                    break;
            }
        }
    }
}
