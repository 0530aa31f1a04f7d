package app.config;

import ad.gdt.GdtAdAdapter;
import ad.gdt.MintegralAdapter;
import ad.gdt.MobAdapter;
import ad.gdt.RewardVideoAdapter;
import ad.gdt.Adapter;
import constant.AdTypes;

public class AdapterFactory {
    public static Adapter createAdapter(String str) {
        if (AdTypes.GDT_AD.equals(str)) {
            return new GdtAdAdapter();
        }
        if (AdTypes.REWARD_VIDEO.equals(str)) {
            return new RewardVideoAdapter();
        }
        if (AdTypes.EXTERNAL.equals(str)) {
            return new MintegralAdapter();
        }
        if (AdTypes.INTERSTITIAL.equals(str)) {
            return new MobAdapter();
        }
        return null;
    }
}
