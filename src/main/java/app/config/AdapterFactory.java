package app.config;

import ad.gdt.DrawAdapter;
import ad.gdt.ExpressAdapter;
import ad.gdt.GdtAdAdapter;
import ad.gdt.InterstitialAdapter;
import ad.gdt.NativeAdapter;
import ad.gdt.RewardVideoAdapter;
import ad.gdt.SdkAdapter;
import ad.gdt.SplashAdapter;
import ad.gdt.Adapter;
import constant.AdTypes;
import support.adapter.ExternalAdapter;

public class AdapterFactory {
    public static Adapter createAdapter(String str) {
        if (AdTypes.SDK.equals(str)) {
            return new SdkAdapter();
        }
        if (AdTypes.GDT_AD.equals(str)) {
            return new GdtAdAdapter();
        }
        if (AdTypes.DRAW.equals(str)) {
            return new DrawAdapter();
        }
        if (AdTypes.EXPRESS.equals(str)) {
            return new ExpressAdapter();
        }
        if (AdTypes.NATIVE.equals(str)) {
            return new NativeAdapter();
        }
        if (AdTypes.REWARD_VIDEO.equals(str)) {
            return new RewardVideoAdapter();
        }
        if (AdTypes.EXTERNAL.equals(str)) {
            return new ExternalAdapter();
        }
        if (AdTypes.INTERSTITIAL.equals(str)) {
            return new InterstitialAdapter();
        }
        if (AdTypes.SPLASH.equals(str)) {
            return new SplashAdapter();
        }
        return null;
    }
}
