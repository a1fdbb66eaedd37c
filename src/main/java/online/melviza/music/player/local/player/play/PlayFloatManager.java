/*
 * A singleton that owns the floating player window. It builds a FloatView with shared
 * WindowManager.LayoutParams and decides from the service's state, the current track's type and
 * the overlay permission whether to show or remove it. It also sizes and places the window for
 * each ViewMode. attachService has to run first, and most entry points return early while no
 * service is attached. refresh is the main decision path: it ends in updatePosition, which calls
 * layoutFloatView to add or update the window and push the mode into the view. The manager also
 * shows a separate headset popup window, or a notification when overlays are not allowed.
 */
package online.melviza.music.player.local.player.play;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.NotificationBuilder;
import online.melviza.music.player.local.player.base.notification.NotificationBuilderFactory;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.FloatLayoutConfig;
import online.melviza.music.player.local.player.event.Toggle;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.notification.NoisyNotification;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.FloatWindowManager;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.SdkLevel;
import online.melviza.music.player.local.player.util.WindowUtils;
import online.melviza.music.player.local.player.widget.NoisyFloatView;

public class PlayFloatManager {
    private static PlayFloatManager instance;
    private PlayService playService;
    private FloatView floatView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True from the addView in layoutFloatView until removeFloatView; it decides between adding
     * and updating the window.
     */
    private boolean attached;
    private ViewMode mode = ViewMode.FLOAT;
    /**
     * Non-null while the headset popup is in the window, which limits it to one at a time.
     */
    private NoisyFloatView headsetView;

    private PlayFloatManager() {
    }

    public static PlayFloatManager getInstance() {
        if (instance == null) {
            synchronized (PlayFloatManager.class) {
                if (instance == null) instance = new PlayFloatManager();
            }
        }
        return instance;
    }

    /**
     * Each call builds a new FloatView and a new params object.
     */
    public void attachService(PlayService playService) {
        this.playService = playService;
        createFloatView();
    }

    /**
     * Ignores null, an unchanged mode, or a missing service. NONE removes the window, and any
     * other mode goes through refresh. Afterwards the service refreshes its player view if it is
     * playing or preparing.
     */
    public void setMode(ViewMode mode) {
        if (mode == null) {
            return;
        }
        if (playService == null || this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (this.mode == ViewMode.NONE) {
            removeFloatView();
        } else {
            refresh();
        }

        if (playService.isPlaying() || playService.isPreparing()) {
            playService.refreshPlayerView();
        }
    }

    private void updatePosition() {
        if (playService == null) {
            return;
        }
        if (floatView == null) {
            createFloatView();
        }
        // The banner is right-aligned unless the layout is RTL. For example, with a screen width
        // of 1080 and a banner width of 360, x is 720.
        if (mode == ViewMode.BANNER) {
            FloatLayoutConfig floatLayoutConfig = ScreenMetrics.getPlayerLayout();
            float x = DeviceUtils.isRtlLayout() ? floatLayoutConfig.bannerX :
                    ScreenMetrics.getScreenWidth() - floatLayoutConfig.bannerWidth;
            layoutFloatView(floatView, x, floatLayoutConfig.bannerY, floatLayoutConfig.bannerWidth,
                    floatLayoutConfig.bannerHeight);
        } else if (mode == ViewMode.FLOAT || mode == ViewMode.FLOAT_NO_CONTROLLER) {
            float h = playService.getResources().getDimension(R.dimen.player_float_height);
            float w = playService.getResources().getDimension(R.dimen.player_float_width);
            float x = floatView.getFloatX();
            float y = floatView.getFloatY();

            // -1 means the view has not been dragged yet
            if (x == -1) {
                // The default is flush with the right edge and half the window's height from the
                // top; a 300x200 window starts at y 100.
                x = ScreenMetrics.getScreenWidth() - w;
            }
            if (y == -1) {
                y = h / 2;
            }
            layoutFloatView(floatView, x, y, w, h);
        } else if (mode == ViewMode.PLAY) {
            FloatLayoutConfig floatLayoutConfig = ScreenMetrics.getPlayerLayout();
            layoutFloatView(floatView, floatLayoutConfig.playX, floatLayoutConfig.playY,
                    floatLayoutConfig.playWidth, floatLayoutConfig.playHeight);
        }
    }

    /**
     * Gravity START|TOP makes layoutParams.x and y offsets from the top-start corner, and
     * FloatView's drag code writes into this same object. FLAG_NOT_FOCUSABLE keeps key input away
     * from the overlay.
     */
    private void createFloatView() {
        windowManager = WindowUtils.getWindowManager(playService);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = SdkLevel.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // The service is passed both as the Context and as the callback source.
        floatView = new FloatView(playService, playService);
        floatView.setWindowManager(windowManager, layoutParams);
        attachPlayView(floatView.getPlayView());
    }

    /**
     * Returns if there is no float view yet. The first call adds the window, shows the cover when
     * not playing, rebinds the play view to the service and posts Toggle(true); later calls only
     * update the window's layout. Every call ends by pushing the current mode into the view.
     */
    private void layoutFloatView(View view, float x, float y, float w, float h) {

        if (floatView == null) {
            return;
        }
        layoutParams.width = (int) w;
        layoutParams.height = (int) h;
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;

        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
        if (attached) {
            windowManager.updateViewLayout(floatView, layoutParams);
        } else {
            attached = true;
            windowManager.addView(floatView, layoutParams);
            floatView.showThumbIfNotPlaying();
            attachPlayView(floatView.getPlayView());

            EventBusManager.getInstance().post(new Toggle(true));
        }

        floatView.updateMode(mode);

    }

    public void refresh() {
        if (playService == null) {
            return;
        }
        // The checks run in order: the service asks to hide, the current track is not a video type
        // (a null track passes), or the mode is NONE; each of these removes the window.
        if (playService.shouldHideFloat()) {
            removeFloatView();
            return;
        }

        Music music = playService.getPlayingMusic();
        if (music != null && (music.getMusicType() != Music.MusicType.YOUTUBE && music.getMusicType() != Music.MusicType.LOCAL_MP4)) {
            removeFloatView();
            return;
        }
        if (mode == ViewMode.NONE) {
            removeFloatView();
            return;
        }

        // The window is shown only with both overlay permission and the service ready to float.
        boolean canShowFloat = FloatWindowManager.getInstance().hasOverlayPermission(playService);
        boolean readyToFloat = playService.isReadyToFloat();
        if (canShowFloat && readyToFloat) {
            updatePosition();
        } else {
            // 没有播放
            if (!playService.isPlaying() && !playService.isPreparing()) {
                if (!readyToFloat && attached) {
                    hidePlayer();
                }
                return;
            }

            // While playing or preparing, a missing permission triggers a permission request, and
            // a missing readiness hides the player. Playback is then paused on devices that cannot
            // play in the background.
            if (!canShowFloat) {
                FloatWindowManager.getInstance().requestOverlayPermission(playService);
            } else {
                hidePlayer();
            }

            if (!DeviceUtils.canPlayInBackground(playService)) {
                playService.pause();
            }
        }
    }

    /**
     * Does nothing unless attached. The flag is cleared before removeView, so even if removeView
     * throws and the exception is caught here, the manager no longer counts the window as
     * attached. Pushing the mode afterwards lets NONE hide the controls and any action windows.
     */
    public void removeFloatView() {
        Logger.logStackTrace();
        try {
            if (!attached) {
                return;
            }
            attached = false;
            if (floatView != null) {
                windowManager.removeView(floatView);
                floatView.updateMode(mode);

                EventBusManager.getInstance().post(new Toggle(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hidePlayer() {
        if (playService == null) {
            return;
        }
        // Acts only when playing or paused, and then pauses the player directly.
        if (playService.isPlaying() || playService.isPaused()) {
            removeFloatView();
            playService.getPlayer().pause();
        }
    }

    public void attachPlayView(ViewGroup playView) {
        if (playService != null) {
            playService.setPlayView(playView);
        }
    }

    /**
     * Without overlay permission, a notification is shown with id 3. With permission, a full-width
     * window is added at the top and the same notification id is shown as well. Tapping the window
     * removes it, cancels notification 3 and opens the main screen; closing only removes the
     * window.
     */
    public void showHeadsetPopup() {
        if (playService == null) {
            return;
        }
        if (headsetView != null) {
            return;
        }
        if (!FloatWindowManager.getInstance().hasOverlayPermission(playService)) {
            NotificationBuilder builder = NotificationBuilderFactory.getInstance()
                    .createBuilder(new NoisyNotification(playService, true));
            builder.show(3);
        } else {
            // Reuses the manager's WindowManager and fetches one only if none has been set yet.
            if (windowManager == null) {
                windowManager = WindowUtils.getWindowManager(playService);
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = SdkLevel.getWindowType();
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }

            layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            final NotificationBuilder builder = NotificationBuilderFactory.getInstance()
                    .createBuilder(new NoisyNotification(playService, false));
            headsetView = new NoisyFloatView(playService);
            headsetView.setmRemoveListener(new NoisyFloatView.RemoveListener() {
                @Override
                public void onClose() {
                    if (headsetView != null) {
                        windowManager.removeView(headsetView);
                        headsetView = null;
                    }
                    Logger.debug(NoisyFloatView.class.getSimpleName(), "onRemove");
                }

                @Override
                public void onClick() {
                    if (headsetView != null) {
                        windowManager.removeView(headsetView);
                        headsetView = null;
                    }
                    builder.cancel(3);
                    Intent intent = new Intent(playService, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    playService.startActivity(intent);
                    AnalyticsHelper.trackKeyValue(playService, "插入耳机",
                            "点击入口", "插入耳机弹窗点击");
                }
            });
            builder.show(3);
            windowManager.addView(headsetView, layoutParams);
            AnalyticsHelper.trackKeyValue(playService, "插入耳机",
                    "点击入口", "弹出次数");
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public ViewMode getMode() {
        return mode;
    }
}
