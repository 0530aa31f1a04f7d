package constant;

/**
 * The ad formats. A placement's type in the remote config names the format it serves, and each
 * AdLoader call asks for its own.
 */
public final class AdFormat {
    /**
     * These values are the type strings of the remote config and must match it exactly. A
     * constant's name need not match its value.
     */
    public static final String BANNER = "banner";
    public static final String CONTENT = "content";
    public static final String DRAW = "draw";
    public static final String NATIVE = "native";
    public static final String NATIVE_EXPRESS = "native_express";
    public static final String REWARD_VIDEO = "reward_video";
    /** The full-screen interstitial. */
    public static final String SPLASH = "interstitial";
    /** The splash screen, shown in a container within a time limit. */
    public static final String SPLASH_WITH_TIMEOUT = "splash";
    public static final String VIDEO = "video";

    private AdFormat() {
    }
}
