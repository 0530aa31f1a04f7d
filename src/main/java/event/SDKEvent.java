package event;

/**
 * Event groups that the SDK reports for its own ads.
 */
public final class SDKEvent {
    /** The floating image ads of getBannerView. */
    public static final String EVENT_IMG_AD_SHOW = "image";

    private SDKEvent() {
    }
}
