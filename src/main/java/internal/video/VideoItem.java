/*
 * Wraps one server-listed video Info as a VIDEO row whose id is that Info's id.
 */
package internal.video;

import internal.item.DrawItem;
import internal.item.ItemType;

/**
 * A row that plays one video of the feed.
 */
public class VideoItem extends DrawItem {
    /**
     * Assumed non-null: getVideoId and the player rows read it without a check.
     */
    private final Info info;

    public VideoItem(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public ItemType getType() {
        return ItemType.VIDEO;
    }

    @Override
    public String getVideoId() {
        // Unlike AdItem and HeaderItem, this returns null rather than "" when the Info has no id.
        return info.getId();
    }

    /** A video as the server lists it. */
    public static class Info {
        public String id;
        public String title;
        public String url;
        public String cover;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }
    }
}
