/*
 * Turns each media button release into one PlayService action: the hook, play/pause, play and
 * pause keys all send the toggle action, and the next and previous keys send skip actions. Intents
 * without a key event, and all other keys, are ignored.
 */
package online.melviza.music.player.local.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import online.melviza.music.player.local.player.service.PlayService;

/**
 * Forwards media button key releases to {@link PlayService}.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }
        // Key-down events are dropped, so one press sends a single action instead of two.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            // Play and pause keys are not told apart; they send the same toggle action as the hook
            // and play/pause keys.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_PLAY_PAUSE");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_NEXT");
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_PREVIOUS");
                break;
        }
    }
}
