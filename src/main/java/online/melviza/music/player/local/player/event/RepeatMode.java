/*
 * Holds a repeat mode as an int, and the four constants number the modes from 0 (off) to 3
 * (shuffle).
 */
package online.melviza.music.player.local.player.event;

public class RepeatMode {
    public static int MODE_ONE = 1;
    public static int MODE_ALL = 2;
    public static int MODE_SHUFFLE = 3;
    public static int MODE_OFF = 0;

    public int mode;

    public RepeatMode(int mode) {
        this.mode = mode;
    }

}
