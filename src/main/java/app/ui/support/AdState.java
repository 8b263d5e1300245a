package app.ui.support;

/** Ad state shared by the screens. */
public class AdState {
    /** True when this is not the install day; SplashActivity sets it on every start. */
    public static boolean enabled = false;
    /** Puzzle refreshes so far, which decide when the interstitial is due. */
    public static int showCount = 0;
}
