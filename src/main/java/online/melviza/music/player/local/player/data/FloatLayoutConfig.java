package online.melviza.music.player.local.player.data;

/**
 * Where the floating player sits, in pixels and as fractions of the screen; filled once by
 * ScreenMetrics.getPlayerLayout.
 */
public class FloatLayoutConfig {
    // the video area of the play screen, in pixels
    public float playX;
    public float playY;
    public float playWidth;
    public float playHeight;

    // guideline fractions of the play screen: top and bottom edge, then the right (start in RTL)
    // and left edge
    public float topStart;
    public float topEnd;
    public float bottomStart;
    public float bottomEnd;

    // the mini player banner, in pixels
    public float bannerX;
    public float bannerY;
    public float bannerWidth;
    public float bannerHeight;
}
