/*
 * Singleton that plays list-item videos through one of two players, a LocalPlayer and an
 * OnlinePlayer. It keeps a single PlayerState that both the public controls and the player
 * callbacks update. A caller builds a PlayRequest and passes it to play. play counts the play,
 * switches to a liked video's local file when that file exists, and mounts the shared
 * VideoContainerView into the request's container. It then either shows a Wi-Fi prompt and stops,
 * or picks a player, sets its data source and prepares it. Player events come back through the
 * PlayerEvent methods, which move the state, start playback once audio focus is granted, and
 * forward each event to the registered ListVideoView listeners. init must run before play, because
 * it creates the view, the focus helper and the players that most methods use.
 */
package online.melviza.music.player.local.player.listvideo.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.listvideo.AudioFocusHelper;
import online.melviza.music.player.local.player.listvideo.ListVideoView;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.widget.video.VideoContainerView;
import com.newborntown.player.PlayerEvent;
import com.newborntown.player.local.LocalPlayer;
import com.newborntown.player.online.OnlinePlayer;

/**
 * Every bound player reports to these same callbacks. Apart from onInfo, which passes
 * currentPlayer on, the callbacks ignore which player sent the event and act on the controller's
 * shared fields.
 */
public class ListVideoController implements PlayerEvent.OnErrorListener,
        PlayerEvent.OnCompletionListener,
        PlayerEvent.OnInfoListener,
        PlayerEvent.OnPreparedListener,
        PlayerEvent.OnBufferingUpdateListener,
        PlayerEvent.OnProgressListener,
        PlayerEvent.OnStartListener,
        PlayerEvent.OnPauseListener {

    /**
     * One play call, built fluently; each setter returns the same request. The controller reads
     * the fields directly, and resolveLocalFile may overwrite path. container must be non-null,
     * since attachContainer calls removeAllViews on it.
     */
    public static class PlayRequest {
        private ViewGroup container;
        private String path;
        private ListVideo listVideo;
        private boolean silent;
        /**
         * Copied into playMode by play. Mode 2 is what isWifiMode tests, 6 what isMobileMode tests
         * and 0 what isOfflineMode tests. Mode 4 disables the on-screen controller and counts
         * toward finishCount instead of playCount.
         */
        private int mode;

        public PlayRequest setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public PlayRequest setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public PlayRequest setPath(String path) {
            this.path = path;
            return this;
        }

        public PlayRequest setListVideo(ListVideo model) {
            this.listVideo = model;
            return this;
        }

        public PlayRequest setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

    }

    /**
     * Read by isPlaying, isPaused, isPreparing and isIdle. It is written by play (PREPARING),
     * pauseOrStop, stop, onStart and onPause.
     */
    private PlayerState state;
    private LocalPlayer localPlayer;
    private OnlinePlayer onlinePlayer;
    private ViewGroup container;
    private VideoContainerView playerView;
    private ListVideo listVideo;
    /**
     * Holds localPlayer or onlinePlayer. init points it at localPlayer and switchPlayer moves it
     * between the two.
     */
    private PlayerEvent currentPlayer;
    private boolean fullScreen;
    private String path;
    /**
     * Mirrors the last resume or pause call and starts out true.
     */
    private boolean autoPlay;
    /**
     * Result of resolveLocalFile for the latest request. When true, switchPlayer picks the online
     * player even outside mode 6, and play skips the Wi-Fi prompt.
     */
    private boolean localReady;

    private AudioFocusHelper videoLoader;

    private Set<ListVideoView> listeners = new HashSet<>();
    private static ListVideoController instance;
    /**
     * Changed only by countPlay, and only for a non-empty path that differs from the previous one;
     * resetCounters clears playCount, autoPlayCount and lastPlayTime.
     */
    private int playCount;
    private int autoPlayCount;
    private int finishCount;
    private long lastPlayTime;
    /**
     * Boxed so that null means "not loaded yet"; isWifiAutoPlayEnabled fills it from AppPrefs on
     * first use.
     */
    private Boolean wifiAutoPlayEnabled;
    /**
     * Cleared when creating the LocalPlayer throws. While false, most controls return early unless
     * the mode is 6, and local-player stop and release calls are skipped.
     */
    private boolean available = true;
    private int playMode;
    private boolean initialized;

    private ListVideoController() {
        state = PlayerState.STATE_IDLE;
        autoPlay = true;
        playMode = 2;
    }

    /**
     * Double-checked creation under the class lock. It does not call init, so the caller must do
     * that.
     */
    public static ListVideoController getInstance() {
        if (instance == null) {
            synchronized (ListVideoController.class) {
                if (instance == null) {
                    instance = new ListVideoController();
                }
            }
        }
        return instance;
    }

    /**
     * Players must exist before currentPlayer is pointed at localPlayer. If the LocalPlayer could
     * not be built, currentPlayer ends up null and canPlay rejects every request.
     */
    public void init() {
        playerView = new VideoContainerView(IxreVanApplication.initEventBus());
        videoLoader = new AudioFocusHelper(IxreVanApplication.initEventBus());
        initPlayers();
        rebuildOnlinePlayer();
        currentPlayer = localPlayer;
        playerView.registerListeners();
    }

    /**
     * Replaces the OnlinePlayer with a new bound instance and carries over the old container and
     * active flag. playerEquals is captured before the release so that currentPlayer can be moved
     * to the new instance. Without that, currentPlayer would keep pointing at a released player.
     * When the existing instance has no media player, the method returns and changes nothing. When
     * there was no instance before, the new one keeps its default container and is set inactive.
     */
    protected void rebuildOnlinePlayer() {
        boolean playerEquals = currentPlayer == onlinePlayer;

        ViewGroup container = null;
        boolean isPlaying = false;
        // Keep the container and state of the previous instance.
        if (onlinePlayer != null) {
            if (onlinePlayer.getMediaPlayer() == null) {
                return;
            }
            container = onlinePlayer.getContainer();
            isPlaying = onlinePlayer.isActive();
        }

        releaseOnlinePlayer();

        onlinePlayer = new OnlinePlayer(IxreVanApplication.initEventBus());
        bindPlayer(onlinePlayer);

        if (playerEquals) {
            currentPlayer = onlinePlayer;
        }

        if (container != null) {
            onlinePlayer.setContainer(container);
        }
        onlinePlayer.setActive(isPlaying);
    }

    private void initPlayers() {
        try {
            // Releases any previous local player first; releaseLocalPlayer does nothing once
            // available is false.
            releaseLocalPlayer();
            localPlayer = new LocalPlayer(IxreVanApplication.initEventBus());
            bindPlayer(localPlayer);
        } catch (RuntimeException e) {
            available = false;
        }
    }

    public String getPath() {
        return path;
    }

    public ListVideo getListVideo() {
        return listVideo;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Shows the shared view for the current video and hands its inner container to the current
     * player. It is reached only from startPlayer(true), which runs after preparation.
     */
    private void attachView() {
        if (!available && !isMobileMode()) return;
        if (currentPlayer == null) return;
        playerView.setVideo(listVideo);
        currentPlayer.setContainer(playerView.getPlayerContainer());
        playerView.setVisibility(View.VISIBLE);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }


    public boolean isFullScreen() {
        return fullScreen;
    }

    public void play(PlayRequest request) {
        if (!canPlay(request)) return;
        setPlayMode(request.mode);

        // When mode 2 repeats the current video and the request is not silent, playback is not
        // rebuilt. If the player is not idle, only a paused player resumes, and the call returns
        // even while playing or preparing. A silent or idle request falls through to a full
        // restart.
        if (request.mode == 2
                && request.listVideo != null
                && request.listVideo.equals(listVideo)) {
            if (!isIdle() && !request.silent) {
                resumeIfPaused();
                return;
            }
        }
        // In mode 2, auto-play stays on only if it was already on; any other mode turns it off.
        // Once turned off, mode 2 keeps it off until resume or updateAutoPlay.
        resumeOrStop(request);
        // Runs before this.path is overwritten, so countPlay compares the request against the
        // previous path.
        countPlay(request);

        localReady = resolveLocalFile(request);

        container = request.container;

        // An empty path keeps the previous video and path. The view is still mounted below, but
        // nothing is prepared.
        if (!TextUtils.isEmpty(request.path)) {
            listVideo = request.listVideo;
            path = request.path;
        }

        attachContainer(request);
        sendPauseBroadcast(); // Pause music playback in PlayService.

        // The prompt needs all of these: not initialized, not on Wi-Fi, mode other than 6, some
        // connection, and no local file. For example, a streamed video on mobile data in mode 2
        // shows the prompt. With no connection at all, the code goes on to prepare.
        if (!isInitialized() && !NetworkUtils.isWifiConnected(IxreVanApplication.initEventBus())
                && !isMobileMode()
                && (NetworkUtils.isConnected(IxreVanApplication.initEventBus()) && !isLocalReady())) {
            // Not on Wi-Fi: ask before playing over the mobile network.
            playerView.showWifiTips();
            playerView.setVisibility(View.VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(request.path)) {
            // prepareSwitch resets the outgoing player before switchPlayer picks the next one.
            // Data-source exceptions are swallowed, so prepare is still called.
            prepareSwitch();
            switchPlayer(localReady);
            try {
                currentPlayer.setDataSource(request.path);
            } catch (Exception ignore) {

            }
            currentPlayer.prepare();
            state = PlayerState.STATE_PREPARING;
            // The view stays hidden until onPrepared starts the player and attachView makes it
            // visible.
            playerView.setVisibility(View.GONE);

            if (listVideo != null) {
                // Lets onStart seek to the saved progress once for this new preparation.
                listVideo.setFirstStart(true);
            }

        } else {
            if (listVideo != null) {
                listVideo.setFirstStart(false);
            }
        }
    }

    /**
     * Moves the single shared playerView into the request's container. It clears the target,
     * removes every child of the view's current parent, then adds the view at full size. Full
     * screen applies when the flag is set or the mode is 6, and the controller is off in mode 4.
     */
    private void attachContainer(PlayRequest request) {
        request.container.removeAllViews();
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        request.container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.setFullScreen(fullScreen || isMobileMode());
        playerView.setControllerFirstShow(true);
        playerView.setControllerEnabled(getPlayMode() != 4);
    }

    private boolean resolveLocalFile(PlayRequest request) {
        // Only a liked video whose local file exists qualifies. request.path is rewritten, so the
        // rest of play uses that file.
        if (request.listVideo != null && request.listVideo.isLiked()
            && new File(request.listVideo.getLocalFilePath()).exists()) {
            request.path = request.listVideo.getLocalFilePath();
            return true;
        }
        return false;
    }

    private boolean canPlay(PlayRequest request) {
        if (!available && !isMobileMode()) return false;
        if (currentPlayer == null) return false;
        return request != null;
    }

    private void resumeOrStop(PlayRequest request) {
        if (request.mode == 2 && autoPlay) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * Example: previous path "a", request "b" in mode 2 adds one to playCount and autoPlayCount.
     * The same request in mode 6 adds one to playCount and stamps lastPlayTime. A request for "a"
     * again counts nothing.
     */
    private void countPlay(PlayRequest request) {
        if (!TextUtils.isEmpty(request.path) && !request.path.equals(this.path)) {
            if (getPlayMode() == 4) {
                finishCount++;
            } else {
                playCount++;
                if (isWifiMode()) {
                    autoPlayCount++;
                } else {
                    lastPlayTime = System.currentTimeMillis();
                }
            }
        }
    }

    private void resumeIfPaused() {
        if (isPaused()) {
            playOrResume();
        }
    }

    /**
     * The local player handles only streaming in modes other than 6. Mode 6 and local files go to
     * the online player, which is activated on every call. The player being left is detached.
     */
    private void switchPlayer(boolean localReady) {
        if (!isMobileMode() && !localReady) {
            if (currentPlayer != localPlayer) {
                currentPlayer = localPlayer;
                if (onlinePlayer != null) {
                    onlinePlayer.detach();
                }
            }
        } else {
            if (currentPlayer != onlinePlayer) {
                currentPlayer = onlinePlayer;
                if (available && localPlayer != null) {
                    localPlayer.detach();
                }
            }
            onlinePlayer.setActive(true);
        }
    }

    public boolean isWifiMode() {
        return playMode == 2;
    }

    public boolean isMobileMode() {
        return playMode == 6;
    }

    public boolean isLocalReady() {
        return localReady;
    }

    public boolean isOfflineMode() {
        return playMode == 0;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Called by stop, so a later replay through playOrResume uses mode 2 only if auto-play on
     * Wi-Fi is currently allowed, and mode 0 otherwise.
     */
    public void resetPlayMode() {
        playMode = shouldAutoPlay() ? 2 : 0;
    }

    public void updateAutoPlay() {
        this.autoPlay = shouldAutoPlay();
    }

    public int  getFinishCount() {
        return finishCount;
    }

    /**
     * Changes only the player's auto-play setting and the autoPlay mirror; state is not touched.
     */
    public void resume() {
        if (currentPlayer == null) return;
        currentPlayer.enableAutoPlay();
        autoPlay = true;
    }

    public void pause() {
        if (currentPlayer == null) return;
        currentPlayer.disableAutoPlay();
        autoPlay = false;
    }

    /**
     * Turns off auto-play and resets the view's volume; the player and state are left as they are.
     */
    public void stopPlayback() {
        pause();
        playerView.resetVolume();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Playing pauses and preparing stops; paused or idle does nothing.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            pauseOrStop();
        } else if (isPreparing()) {
            stop();
        }
    }

    public void toggleOnlinePlayback() {
        if (currentPlayer != onlinePlayer) return;
        if (isPlaying()) {
            pauseOrStop();
        } else if (isPreparing()) {
            stop();
        }
    }

    /**
     * For preparing, only the state drops to idle and the players are not stopped. Listeners
     * receive onPlayPaused in every case that gets past the guards.
     */
    public void pauseOrStop() {
        if (!available && !isMobileMode()) return;
        if (currentPlayer == null) return;

        if (isPlaying()) {
            currentPlayer.pause();
            state = PlayerState.STATE_PAUSE;
        } else if (isPreparing()) {
            state = PlayerState.STATE_IDLE;
        }
        notifyStateChanged();
    }

    /**
     * In the last branch the state is idle, so the rebuilt request, which is not silent, skips
     * play's same-video shortcut and restarts with the remembered path, container and mode.
     */
    public void playOrResume() {
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pauseOrStop();
        } else if (isPaused()) {
            startPlayer(false);
        } else if (!TextUtils.isEmpty(path) && container != null) {
            play(new PlayRequest()
                    .setContainer(container)
                    .setPath(path)
                    .setListVideo(listVideo)
                    .setMode(playMode));
        }
    }

    /**
     * Listeners are told before resetPlayMode recomputes the mode for the next play.
     */
    public void stop() {
        if (!available && !isMobileMode()) return;
        if (isIdle()) return;
        stopPlayers();
        state = PlayerState.STATE_IDLE;
        for (ListVideoView listener : listeners) {
            listener.onPlayStopped();
        }
        resetPlayMode();
    }

    /**
     * The pause broadcast is always sent. The player starts only from preparing or paused, and
     * only when audio focus is granted. The state becomes PLAYING later, in onStart.
     */
    private void startPlayer(boolean showView) {
        if (currentPlayer == null) return;
        sendPauseBroadcast();
        if (isPreparing() || isPaused()) {
            if (videoLoader.requestFocus()) {
                currentPlayer.start();
                if (showView) {
                    attachView();
                }
            }
        }
    }

    public void sendPauseBroadcast() {
        PlayService.startOrQueueAction(IxreVanApplication.initEventBus(),
                "online.melviza.music.player.local.player.ACTION_MEDIA_PAUSE_LIST_VIDEO");
    }

    /**
     * After this, playOrResume's replay branch has nothing to replay.
     */
    public void clearCurrent() {
        this.path = null;
        this.container = null;
        this.listVideo = null;
    }

    public int getCurrentPosition() {
        if (currentPlayer == null) {
            return 0;
        }
        return currentPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if (currentPlayer == null) return 0;
        return currentPlayer.getDuration();
    }

    /**
     * Works only while playing or paused. Listeners receive the requested position, not one read
     * back from the player.
     */
    public void seekTo(int progress) {
        if (!available && !isMobileMode()) return;
        if (currentPlayer == null) return;
        if (isPlaying() || isPaused()) {
            currentPlayer.seekTo(progress);
            for (ListVideoView listener : listeners) {
                listener.onProgressChanged(progress);
            }
        }
    }

    @Override
    public boolean onError(PlayerEvent listener, int what, int extra) {
        if (listVideo != null) {
            listVideo.setProgress(0);
        }
        if (NetworkUtils.isConnected(IxreVanApplication.initEventBus()) || isMobileMode()
                || (listVideo != null && listVideo.isLiked())) {
            for (ListVideoView listener1 : listeners) {
                listener1.onPlayError();
            }
        } else {
            stop();
            Toast.makeText(IxreVanApplication.initEventBus(), R.string.online_config_load_error, Toast.LENGTH_SHORT)
                    .show();
        }
        return true;
    }

    @Override
    public void onCompletion(PlayerEvent listener) {
        if (listVideo != null) {
            listVideo.setProgress(0);
        }
        for (ListVideoView listener1 : listeners) {
            listener1.maybeShowEditorDialog();
        }
    }

    @Override
    public boolean onInfo(PlayerEvent listener, int p, int bytes) {
        for (ListVideoView listener1 : listeners) {
            listener1.onPlayerInfo(currentPlayer, p, bytes);
        }
        return true;
    }

    @Override
    public void onPrepared(PlayerEvent listener) {
        if (isPreparing() || isPaused()) {
            startPlayer(true);
            for (ListVideoView listener1 : listeners) {
                listener1.onPlayCompleted();
            }
        }
    }

    @Override
    public void onBufferingUpdate(PlayerEvent player, int progress) {
        for (ListVideoView listener : listeners) {
            listener.onSecondaryProgressChanged(progress);
        }
    }

    @Override
    public void onProgress(int readyProgress) {
        for (ListVideoView listener : listeners) {
            listener.onProgressChanged(currentPlayer.getCurrentPosition());
        }

        if (listVideo != null) {
            listVideo.setProgress(getCurrentPosition());
        }
    }

    @Override
    public void onStart() {
        if (!isPlaying()) {
            this.state = PlayerState.STATE_PLAYING;

            // Resume from the saved position.
            if (listVideo != null && listVideo.getProgress() > 0 && listVideo != null
                && listVideo.isFirstStart()) {
                seekTo(listVideo.getProgress());
            }

            for (ListVideoView listener : listeners) {
                listener.onPlayStarted();
            }

            if (listVideo != null) {
                listVideo.setFirstStart(false);
            }
        }
    }

    @Override
    public void onPause() {
        if (!isPaused()) {
            this.state = PlayerState.STATE_PAUSE;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (ListVideoView listener : listeners) {
            listener.onPlayPaused();
        }
    }

    public boolean isPlaying() {
        return this.state == PlayerState.STATE_PLAYING;
    }

    public boolean isPaused() {
        return this.state == PlayerState.STATE_PAUSE;
    }

    public boolean isPreparing() {
        return this.state == PlayerState.STATE_PREPARING;
    }

    public boolean isIdle() {
        return this.state == PlayerState.STATE_IDLE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public void resetCounters() {
        playCount = 0;
        autoPlayCount = 0;
        lastPlayTime = 0;
    }

    public void resetFinishCount() {
        finishCount = 0;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public int getAutoPlayCount() {
        return autoPlayCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * The casts select the setListener overload for each listener type.
     */
    private void bindPlayer(PlayerEvent player) {
        if (player != null) {
            player.setListener((PlayerEvent.OnCompletionListener)this);
            player.setListener((PlayerEvent.OnInfoListener)this);
            player.setListener((PlayerEvent.OnPreparedListener)this);
            player.setListener((PlayerEvent.OnStartListener)this);
            player.setListener((PlayerEvent.OnErrorListener)this);
            player.setListener((PlayerEvent.OnPauseListener)this);
            player.setListener((PlayerEvent.OnProgressListener)this);
            player.setListener((PlayerEvent.OnBufferingUpdateListener)this);
        }
    }

    private void unbindPlayer(PlayerEvent player) {
        if (player != null) {
            player.setListener((PlayerEvent.OnCompletionListener)null);
            player.setListener((PlayerEvent.OnInfoListener)null);
            player.setListener((PlayerEvent.OnPreparedListener)null);
            player.setListener((PlayerEvent.OnStartListener)null);
            player.setListener((PlayerEvent.OnErrorListener)null);
            player.setListener((PlayerEvent.OnPauseListener)null);
            player.setListener((PlayerEvent.OnProgressListener)null);
            player.setListener((PlayerEvent.OnBufferingUpdateListener)null);
        }
    }

    /**
     * Needs init to have run, since playerView is used without a null check.
     */
    public void release() {
        releaseLocalPlayer();
        releaseOnlinePlayer();
        if (videoLoader != null) {
            videoLoader.abandonFocus();
        }
        playerView.unregisterListeners();
    }

    private void releaseLocalPlayer() {
        if (available) {
            if (localPlayer != null) {
                unbindPlayer(localPlayer);
                localPlayer.destroy();
                localPlayer = null;
            }
        }
    }

    private void releaseOnlinePlayer() {
        // The instance is reset, cleared and detached, then dropped; rebuildOnlinePlayer builds
        // its replacement.
        if (onlinePlayer != null) {
            unbindPlayer(onlinePlayer);
            onlinePlayer.reset();
            onlinePlayer.clearDisplay();
            onlinePlayer.detach();
            onlinePlayer = null;
        }
    }

    /**
     * The local player is reused after stop and reset, while the online player is replaced through
     * rebuildOnlinePlayer, which keeps its container and active flag.
     */
    public void prepareSwitch() {
        if (available) {
            if (localPlayer != null && currentPlayer == localPlayer) {
                localPlayer.stop();
                localPlayer.reset();
            }
        }

        if (onlinePlayer != null && currentPlayer == onlinePlayer) {
            rebuildOnlinePlayer();
        }
    }

    /**
     * Only the player that is current gets stopped; the online one is also reset and its display
     * cleared.
     */
    public void stopPlayers() {
        if (onlinePlayer != null && currentPlayer == onlinePlayer) {
            onlinePlayer.stop();
            onlinePlayer.reset();
            onlinePlayer.clearDisplay();
        }
        if (available) {
            if (localPlayer != null && currentPlayer == localPlayer) {
                localPlayer.stop();
            }
        }
    }

    public void addListener(ListVideoView listener) {
        // Null is ignored; listeners stay in the set until removeListener.
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ListVideoView listener) {
        if (listeners == null) return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * True only when the preference is on and the device is on Wi-Fi.
     */
    public boolean shouldAutoPlay() {
        return isWifiAutoPlayEnabled() && NetworkUtils.isWifiConnected(IxreVanApplication.initEventBus());
    }

    public void setWifiAutoPlayEnabled(boolean yes) {
        // Preferences are written on the first call and on later changes only. For example,
        // setting true twice writes once.
        if (wifiAutoPlayEnabled == null || wifiAutoPlayEnabled != yes) {
            wifiAutoPlayEnabled = yes;
            AppPrefs.putBoolean("PREFS_KEY_LISTVIDEO_WIFI_AUTO_PLAY_ENABLE", yes);
        }
    }

    public boolean isWifiAutoPlayEnabled() {
        // Defaults to true when nothing has been stored.
        if (wifiAutoPlayEnabled == null) {
            wifiAutoPlayEnabled = AppPrefs.getBoolean("PREFS_KEY_LISTVIDEO_WIFI_AUTO_PLAY_ENABLE", true);
        }
        return wifiAutoPlayEnabled;
    }



}
