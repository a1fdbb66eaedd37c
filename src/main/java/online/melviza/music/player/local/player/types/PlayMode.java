/*
 * Playback modes, each carrying the string resource used as its title.
 */
package online.melviza.music.player.local.player.types;

import online.offline.music.player.free.music.R;

public enum PlayMode {
    LOOP(R.string.mode_loop), SHUFFLE(R.string.mode_shuffle), SINGLE(R.string.mode_one);

    public int titleResId;

    PlayMode(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Maps a stored index by declaration order, so 1 gives SHUFFLE; 3 or -1 falls back to LOOP.
     */
    public static PlayMode of(int mode) {
        PlayMode[] modes = PlayMode.values();
        if (mode > modes.length - 1 || mode < 0) {
            return LOOP;
        }
        return modes[mode];
    }
}
