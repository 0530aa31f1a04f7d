/*
 * Builds a new adapter instance on each call by checking the type string against four AdTypes
 * constants in order. Any other value, including null, returns null.
 */
package app.config;

import ad.gdt.GdtAdAdapter;
import ad.gdt.MintegralAdapter;
import ad.gdt.MobAdapter;
import ad.gdt.RewardVideoAdapter;
import ad.gdt.Adapter;
import constant.AdTypes;

public class AdapterFactory {
    public static Adapter createAdapter(String type) {
        if (AdTypes.GDT_AD.equals(type)) {
            return new GdtAdAdapter();
        }
        if (AdTypes.REWARD_VIDEO.equals(type)) {
            return new RewardVideoAdapter();
        }
        if (AdTypes.EXTERNAL.equals(type)) {
            return new MintegralAdapter();
        }
        if (AdTypes.INTERSTITIAL.equals(type)) {
            return new MobAdapter();
        }
        return null;
    }
}
