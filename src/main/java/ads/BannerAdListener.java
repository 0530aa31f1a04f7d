/*
 * Receives banner events from the ad adapter, reports every event except close to StatsReporter,
 * and forwards each to the app's BannerCallback by posting a Banner*Notifier runnable to the
 * activity's UI thread. Those notifiers read callback and placementId back from this listener when
 * they run. Forwarding happens only when the callback is non-null and ActivityUtil.isAlive accepts
 * the activity. Errors also go through AdLoader.reportFailure, and the callback gets a translated
 * message.
 */
package ads;

import android.app.Activity;

import ad.gdt.Adapter;

import app.config.StatsReporter;

import log.Logger;

import model.AdConfig;

import constant.AdType;

import util.ActivityUtil;
import util.StringDecoder;

// Per-request listener for banner ads.
public class BannerAdListener implements Adapter.BannerEventListener {
    /**
     * Passed to AdLoader's static helpers translateError and reportFailure; its own state is not
     * read here.
     */
    public final AdLoader adLoader;
    public final String placementId;
    public final String slotId;
    /**
     * Supplies the app id and pos id for every stats report, and is dereferenced without a null
     * check, so it must be set.
     */
    public final AdConfig.SlotInfo slotInfo;
    public final Activity activity;
    /**
     * May be null, in which case events are still logged and reported but reach no callback.
     */
    public final AdLoader.BannerCallback callback;

    public BannerAdListener(AdLoader adLoader, String placementId, String slotId, AdConfig.SlotInfo slotInfo, Activity activity, AdLoader.BannerCallback callback) {
        this.adLoader = adLoader;
        this.placementId = placementId;
        this.slotId = slotId;
        this.slotInfo = slotInfo;
        this.activity = activity;
        this.callback = callback;
    }

    @Override // Adapter.BannerEventListener
    public void onAdLoad(AdLoader.BannerAd ad) {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("\\=009,]:~/0]:R/=:"));
        // Stats event code 6 is reported before the activity check, so a load is counted even if
        // the ad is then destroyed.
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.BANNER, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 6, 0, null);
        // When the activity is no longer alive, no one will take the ad, so it is destroyed at
        // once.
        if (ActivityUtil.isAlive(this.activity)) {
            if (this.callback != null) {
                // runOnUiThread runs the notifier immediately when already on the UI thread, and
                // otherwise queues it there.
                this.activity.runOnUiThread(new BannerLoadNotifier(this, ad));
                return;
            }
            return;
        }
        ad.destroy();
    }

    @Override // BannerEventListener
    public void onAdClick() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("\\=009,]:~/0]:[25;3"));
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.BANNER, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 2, 0, null);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new BannerClickNotifier(this));
        }
    }

    @Override // BannerEventListener
    public void onAdClose() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("\\=009,]:~/0]:[2/+9"));
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new BannerCloseNotifier(this));
        }
    }

    @Override // BannerEventListener
    public void onAdShow() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("\\=009,]:~/0]:K6/'"));
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.BANNER, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 1, 0, null);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new BannerShowNotifier(this));
        }
    }

    @Override // BannerEventListener
    public void onError(int errorCode, String errorMessage) {
        // The translated text goes only to the log and the callback, while reportFailure and the
        // stats report receive the raw errorMessage.
        String translated = AdLoader.translateError(this.adLoader, errorMessage);
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("\\=009,]:~/0Y,,/,d~;/:9a") + errorCode + StringDecoder.decode("r~19++=79a") + translated);
        AdLoader.reportFailure(this.adLoader, AdType.BANNER, this.slotId, this.slotInfo, this.placementId, errorCode, errorMessage);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.BANNER, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 4, errorCode, errorMessage);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new BannerErrorNotifier(this, errorCode, translated));
        }
    }
}
