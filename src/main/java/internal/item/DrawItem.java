package internal.item;

/**
 * A row of the video feed.
 */
public abstract class DrawItem {
    /**
     * Decides the row's layout and holder class.
     */
    public abstract ItemType getType();

    /** The id of the row's video or ad, "" when it has none. */
    public abstract String getVideoId();
}
