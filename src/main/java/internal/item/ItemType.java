package internal.item;

import com.mob.videosdk.R;

import internal.holder.AdHolder;
import internal.holder.ItemHolder;
import internal.holder.PlayerHolder;

/**
 * The kinds of rows of the video feed, each with its row layout and holder class.
 */
public enum ItemType {
    VIDEO(R.layout.bv_item_video, PlayerHolder.class),
    AD(R.layout.bv_item_ad, AdHolder.class),
    HEADER(R.layout.bv_item_header, ItemHolder.class);

    public final int layoutResId;
    public final Class<? extends ItemHolder> viewHolderClass;

    /**
     * Each layout must hold the views its holder looks up by id, such as bv_player_container for
     * PlayerHolder.
     */
    ItemType(int layoutResId, Class<? extends ItemHolder> viewHolderClass) {
        this.layoutResId = layoutResId;
        this.viewHolderClass = viewHolderClass;
    }
}
