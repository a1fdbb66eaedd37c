/*
 * Fragment counterpart of BasePlayerActivity. onCreate binds PlayService through the fragment's
 * context, the local binder yields the service, and the fragment then registers as a player
 * listener before onServiceReady runs. onDestroy unbinds and then drops the listener. The playback
 * callbacks are empty defaults for subclasses.
 */
package online.melviza.music.player.local.player.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.IBinder;

import com.newborntown.player.PlayerEvent;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.service.PlayServiceCallback;
import online.melviza.music.player.local.player.types.PlayMode;

/**
 * player fragment
 */
public abstract class BasePlayerFragment<T extends ViewDataBinding> extends BaseFragment<T> implements ServiceConnection,PlayServiceCallback {
    protected PlayService playService;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideLoading2();
    }


    @Override
    public void onDestroy() {
        // Unbinds through the same fragment context that bound the service.
        getContext().unbindService(this);
        if(playService != null){
            playService.removePlayerListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Binders that are not the local one are ignored, and playService stays null.
        if(service instanceof PlayService.LocalBinder){
            playService = ((PlayService.LocalBinder)service).getService();
            if(playService != null){
                playService.addPlayerListener(this);
                onServiceReady();
            }
        }
    }

    protected abstract void onServiceReady();

    // binds to the play service
    private void hideLoading2() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * This callback and those below do nothing here. Subclasses override only the ones they need.
     */
    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onSecondaryProgressChanged(int progress) {

    }

    @Override
    public void onPlayerInfo(PlayerEvent event, int extra, int delay) {

    }

    @Override
    public void updateBanner(Music m) {

    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayResumed() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onPlayReset() {

    }
}
