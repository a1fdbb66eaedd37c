package online.melviza.music.player.local.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.service.PlayService;

/**
 * Listens for headset plug events and for audio becoming "noisy"
 * (e.g. headphones being unplugged), which pauses playback.
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    /**
     * Static so it outlives a single receiver instance. It is set on plug-in and cleared on
     * unplug or when audio becomes noisy, so the headset popup shows at most once per plug cycle.
     */
    private static boolean pausedByHeadset;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (!DataManager.isHeadsetEnabled()) {
                return;
            }
            if(pausedByHeadset && intent.getIntExtra("state", 0) == 1){
                return;
            }
            if(intent.hasExtra("state")){
                // State 1 means plugged in. Other states clear the flag and return, and a plug
                // event without the extra is ignored.
                if(intent.getIntExtra("state", 0) != 1){
                    pausedByHeadset = false;
                    return;
                }
                if(!IxreVanApplication.initEventBus().isForeground()) {
                    PlayFloatManager.getInstance().showHeadsetPopup();
                }
                pausedByHeadset = true;
            }
        }else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            // The pause is requested even when the headset setting is off.
            PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_PAUSE");
            pausedByHeadset = false;
        }
    }
}
