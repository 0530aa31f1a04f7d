package internal.item;

/**
 * The row that stays last in the feed, shown while the next page loads.
 */
public class HeaderItem extends DrawItem {
    @Override
    public ItemType getType() {
        // Rendered by the plain ItemHolder, which does nothing.
        return ItemType.HEADER;
    }

    @Override
    public String getVideoId() {
        return "";
    }
}
