package internal.item;

import ads.AdLoader;

/**
 * A row that shows one of the ad SDK's native video ads; its ad is null once destroyed.
 */
public class AdItem extends DrawItem {
    private AdLoader.NativeAd ad;

    public AdItem(AdLoader.NativeAd ad) {
        this.ad = ad;
    }

    public AdLoader.NativeAd getAd() {
        return ad;
    }

    /**
     * Setting null marks the ad destroyed.
     */
    public void setAd(AdLoader.NativeAd ad) {
        this.ad = ad;
    }

    @Override
    public ItemType getType() {
        return ItemType.AD;
    }

    @Override
    public String getVideoId() {
        // A destroyed ad has no id, so this returns "", as DrawItem requires.
        return ad == null ? "" : ad.getId();
    }
}
