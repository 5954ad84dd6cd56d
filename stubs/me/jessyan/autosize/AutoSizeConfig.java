// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves.
package me.jessyan.autosize;

/**
 * The adaptation settings. The library scales each screen's density to a design width given as
 * manifest meta-data; the app gives none, so this stand-in keeps the settings and changes no density
 * (sizes stay the platform's dp), and the adapt listener is kept but not called.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;
    private onAdaptListener onAdaptListener;
    private int screenWidth;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether fragments may carry their own adaptation settings. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    /** Screen width in px that an adaptation would divide by the design width. */
    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }
}
