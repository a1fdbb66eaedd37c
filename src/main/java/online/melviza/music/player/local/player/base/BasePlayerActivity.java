/*
 * Adds a connection to PlayService on top of BaseActivity. onCreate binds the service, and once
 * the local binder arrives, the activity registers as a player listener and calls onServiceReady.
 * onDestroy removes the listener and unbinds before the base teardown. Each PlayServiceCallback
 * method is an empty default that subclasses override as needed.
 */
package online.melviza.music.player.local.player.base;

import android.content.ComponentName;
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

public abstract class BasePlayerActivity<T extends ViewDataBinding> extends BaseActivity<T> implements ServiceConnection,PlayServiceCallback{
    protected PlayService playService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts after super.onCreate, so the layout and banner are set up before
        // onServiceReady can run.
        showShareDialog();
    }

    @Override
    protected void onDestroy() {
        if(playService != null){
            playService.removePlayerListener(this);
        }
        // This unbind pairs with the bind made in onCreate.
        unbindService(this);
        super.onDestroy();
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Binders of any other type are ignored, which leaves playService null.
        if(service instanceof PlayService.LocalBinder){
            playService = ((PlayService.LocalBinder)service).getService();
            if(playService != null){
                playService.addPlayerListener(this);
                // onServiceReady runs only when the service is present and already has this
                // activity as a listener.
                onServiceReady();
            }
        }
    }

    @Override
    public void updateBanner(Music m) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    // binds to the play service
    private void showShareDialog() {
        bindService(new Intent(this,PlayService.class),this,BIND_AUTO_CREATE);
    }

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

    protected abstract void onServiceReady();
}
