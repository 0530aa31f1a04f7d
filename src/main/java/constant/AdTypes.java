package constant;

/**
 * The ad channels. A source key in the remote config starts with its channel's type, one letter
 * each; AdapterFactory creates the adapter for a type.
 */
public final class AdTypes {
    public static final String TYPE_A = "a";
    public static final String TYPE_B = "b";
    public static final String TYPE_C = "c";
    public static final String TYPE_D = "d";
    public static final String TYPE_E = "e";
    public static final String TYPE_F = "f";
    public static final String TYPE_G = "g";
    public static final String TYPE_H = "h";
    public static final String TYPE_I = "i";
    public static final String TYPE_J = "j";

    /**
     * Aliases of the letter types. A source key matches by its first character, so changing a
     * letter changes which sources each alias covers.
     */
    public static final String GDT_AD = TYPE_B;
    public static final String REWARD_VIDEO = TYPE_F;
    public static final String EXTERNAL = TYPE_G;
    public static final String INTERSTITIAL = TYPE_H;

    /** The SDK's own ads, which fill a placement when no ad network can. */
    public static final String PREFIX = INTERSTITIAL;

    private AdTypes() {
    }
}
