package online.melviza.music.player.local.player.callback;

import free.music.offline.logging.Logger;

/**
 * Ends a cloud playlist sync chain. PlaylistSync already stores the returned cloud ids and keeps
 * failed deletes for a retry, so the result is only logged here.
 */
public class PlaylistSubscriber extends ApiSubscriber<Object> {

    @Override
    public void onNext(Object result) {
        Logger.debug("PlaylistSubscriber", "playlist sync result: " + result);
    }
}
