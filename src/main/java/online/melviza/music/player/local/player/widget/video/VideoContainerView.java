/*
 * Frame that stacks a list-video player container with an overlay layer above it that holds the
 * CoverPlayerController. The controller is bound to the loading container from the inflated layout
 * and, through setVideo, to a ListVideo. registerListeners registers it with ListVideoController
 * and LockerEventHub, and unregisterListeners undoes both, so the two calls should be paired.
 * setFullScreen and setControllerEnabled together decide whether the overlay is visible.
 */
package online.melviza.music.player.local.player.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.cover.AttachAwareView;
import online.melviza.music.player.local.player.listvideo.cover.CoverPlayerController;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.locker.receiver.LockerEventHub;

/**
 * Holds the list video player container, an overlay layer and the cover controller.
 */

public class VideoContainerView extends FrameLayout {

    private FrameLayout playerContainer;
    private FrameLayout overlayContainer;
    private CoverPlayerController controller;
    private FrameLayout loadingContainer;
    /**
     * Together with controllerEnabled this decides overlay visibility, and both setters recompute
     * it from the two flags.
     */
    private boolean fullScreen;
    private boolean controllerEnabled = true;

    public VideoContainerView(Context context) {
        this(context, null);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The player layout is inflated with the context returned by
        // IxreVanApplication.initEventBus(), while the overlay and the controller use this view's
        // own context.
        Context context = IxreVanApplication.initEventBus();
        View container = View.inflate(context, R.layout.list_video_player_container, null);
        playerContainer = (FrameLayout) container.findViewById(R.id.player_container);
        overlayContainer = new FrameLayout(getContext());
        // The overlay is added second, so it draws above the player and receives touches first.
        addView(container, createLayoutParams());
        addView(overlayContainer, createLayoutParams());

        controller = new CoverPlayerController(getContext());
        // The controller sits inside the overlay, so hiding the overlay also hides the controller
        // and any other overlay views.
        addOverlayView(controller);
        loadingContainer = (FrameLayout) container.findViewById(R.id.loading_container);
        controller.bindCoverView(loadingContainer);
    }

    public void showWifiTips() {
        controller.showWifiTips();
    }

    public void registerListeners() {
        // The same controller is registered with both the video controller's listener list and the
        // locker event hub; unregisterListeners removes it from both.
        if (controller != null) {
            ListVideoController.getInstance().addListener(controller);
            LockerEventHub.getInstance(IxreVanApplication.initEventBus()).addObserver(controller);
        }
    }

    public void unregisterListeners() {

        if (controller != null) {
            ListVideoController.getInstance().removeListener(controller);
            LockerEventHub.getInstance(IxreVanApplication.initEventBus()).deleteObserver(controller);
        }
    }

    public void setVideo(ListVideo video) {
        controller.bindVideo(video);
    }

    public void resetVolume() {
        controller.resetVolume();
    }

    public void setVolumeVisible(boolean visible) {
        controller.setVolumeVisible(visible);
    }

    public void setOverlayHidden(boolean hidden) {
        overlayContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    /**
     * Add an aware-attach-detach view to the overlay container.
     */
    public void addOverlayView(AttachAwareView awareView) {
        overlayContainer.addView(awareView.getView(), createLayoutParams());
    }

    public void setControllerFirstShow(boolean autoHide) {
        controller.setAutoHide(autoHide);
    }

    /**
     * In full screen the cover controller is hidden: the full-screen page shows its own controls.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The overlay is visible only when the view is not full screen and the controller is
        // enabled. For example, fullScreen false with controllerEnabled true shows it, and every
        // other combination hides it.
        setOverlayHidden(fullScreen || !controllerEnabled);
    }

    /**
     * With the controller disabled the video plays without the cover controls.
     */
    public void setControllerEnabled(boolean enabled) {
        this.controllerEnabled = enabled;
        setOverlayHidden(fullScreen || !enabled);
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each added layer fills this frame in both
        // directions.
        return new ViewGroup.LayoutParams(-1, -1);
    }
}
