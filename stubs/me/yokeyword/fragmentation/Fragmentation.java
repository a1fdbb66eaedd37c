// Stand-in for Fragmentation 1.3.x's Fragmentation: the library-wide settings (debug stack view mode).
package me.yokeyword.fragmentation;

public class Fragmentation {
    /** No stack view. */
    public static final int NONE = 0;
    /** Stack view shown when the device is shaken. */
    public static final int SHAKE = 1;
    /** Stack view behind a floating bubble. */
    public static final int BUBBLE = 2;

    private static final Fragmentation DEFAULT = new Fragmentation(NONE);

    private final int mode;

    private Fragmentation(int mode) {
        this.mode = mode;
    }

    /** The settings in force; without a debug build of the settings the stack view is off. */
    public static Fragmentation getDefault() {
        return DEFAULT;
    }

    public int getMode() {
        return mode;
    }
}
