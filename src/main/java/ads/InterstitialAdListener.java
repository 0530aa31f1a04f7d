/*
 * Receives interstitial events for one load request and forwards them to the app's
 * InterstitialCallback via Interstitial*Notifier runnables on the UI thread, after logging and
 * reporting them. Two one-element boolean arrays are shared by reference with whoever built the
 * listener, so both sides see the same loading and finished flags. Every event clears loading[0],
 * and unless finished[0] is set it also removes timeoutTask from AdLoader's handler and forwards
 * the event. Once finished[0] is true, events are still logged and reported but never reach the
 * callback. An error may restart the load through AdLoader.retryInterstitial instead of being
 * forwarded.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.gdt.Adapter;

import app.config.ConfigManager;
import app.config.StatsReporter;

import log.Logger;

import model.AdConfig;

import constant.AdType;

import util.ActivityUtil;
import util.IdGenerator;
import util.StringDecoder;

// Per-request listener for interstitial ads.
public class InterstitialAdListener implements Adapter.InterstitialEventListener {
    public final AdLoader adLoader;
    /**
     * True while this request still awaits its first event; each event clears it, and onError
     * retries only while it is still true.
     */
    public final boolean[] loading;
    public final String placementId;
    public final String slotId;
    public final AdConfig.SlotInfo slotInfo;
    /**
     * Read but never written here; when true, timeout cancellation and callback delivery are
     * skipped.
     */
    public final boolean[] finished;
    /**
     * Removed from AdLoader's handler on any event that arrives while finished[0] is false.
     */
    public final Runnable timeoutTask;
    public final AdLoader.InterstitialCallback callback;
    public final Activity activity;
    /**
     * Attempts left including this one: a retry needs more than 1 and passes count minus 1, so a
     * start of 3 allows at most two retries.
     */
    public final int retryCount;
    /**
     * Absolute time in System.currentTimeMillis units; no retry starts at or after it.
     */
    public final long retryDeadline;
    /**
     * The container, adView and timeout below are not used here except to be passed unchanged to
     * retryInterstitial.
     */
    public final ViewGroup container;
    public final View adView;
    public final long timeout;

    public InterstitialAdListener(AdLoader adLoader, boolean[] loading, String placementId, String slotId, AdConfig.SlotInfo slotInfo, boolean[] finished, Runnable timeoutTask, AdLoader.InterstitialCallback callback, Activity activity, int retryCount, long retryDeadline, ViewGroup container, View adView, long timeout) {
        this.adLoader = adLoader;
        this.loading = loading;
        this.placementId = placementId;
        this.slotId = slotId;
        this.slotInfo = slotInfo;
        this.finished = finished;
        this.timeoutTask = timeoutTask;
        this.callback = callback;
        this.activity = activity;
        this.retryCount = retryCount;
        this.retryDeadline = retryDeadline;
        this.container = container;
        this.adView = adView;
        this.timeout = timeout;
    }

    @Override // Adapter.InterstitialEventListener
    public void onAdLoad() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("K.2=+6]:~/0]:R/=:"));
        // Cleared before the finished check, so a late event still rules out a retry on a later
        // error.
        this.loading[0] = false;
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.INTERSTITIAL, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 6, 0, null);
        if (!this.finished[0]) {
            // Cancelling the timeout on the first event keeps it from firing after the ad has
            // already answered.
            AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
            if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
                this.activity.runOnUiThread(new InterstitialLoadNotifier(this));
            }
        }
    }

    @Override // InterstitialEventListener
    public void onAdClick() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("K.2=+6]:~/0]:[25;3"));
        this.loading[0] = false;
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.INTERSTITIAL, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 2, 0, null);
        if (!this.finished[0]) {
            AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
            if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
                this.activity.runOnUiThread(new InterstitialClickNotifier(this));
            }
        }
    }

    @Override // InterstitialEventListener
    public void onAdDismiss() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("K.2=+6]:~/0]:Z5+15++"));
        this.loading[0] = false;
        if (!this.finished[0]) {
            AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
            if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
                this.activity.runOnUiThread(new InterstitialDismissNotifier(this));
            }
        }
    }

    @Override // InterstitialEventListener
    public void onAdShow() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("K.2=+6]:~/0]:K6/'"));
        this.loading[0] = false;
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.INTERSTITIAL, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 1, 0, null);
        if (!this.finished[0]) {
            AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
            if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
                this.activity.runOnUiThread(new InterstitialShowNotifier(this));
            }
        }
    }

    @Override // InterstitialEventListener
    public void onError(int errorCode, String errorMessage) {
        // Every error is logged and reported to reportFailure and stats before the finished check,
        // so failures are counted even after the request ended.
        String translated = AdLoader.translateError(this.adLoader, errorMessage);
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("K.2=+6]:~/0Y,,/,d~;/:9a") + errorCode + StringDecoder.decode("r~19++=79a") + translated);
        AdLoader.reportFailure(this.adLoader, AdType.INTERSTITIAL, this.slotId, this.slotInfo, this.placementId, errorCode, errorMessage);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.INTERSTITIAL, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 4, errorCode, errorMessage);
        if (this.finished[0]) {
            return;
        }
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        // A retry needs all four: still loading, more than one attempt left, deadline not reached,
        // and a usable item for the slot in ConfigManager. For example, retryCount 2 before the
        // deadline retries once with count 1, and that attempt's error goes to the callback.
        if (this.loading[0] && this.retryCount > 1 && System.currentTimeMillis() < this.retryDeadline && ConfigManager.getInstance().hasUsableItem(this.slotId)) {
            // Clearing the flag makes any further error on this listener go to the callback
            // instead of starting a second retry.
            this.loading[0] = false;
            // The retry gets a fresh id from IdGenerator rather than reusing this request's
            // placementId.
            String newPlacement = IdGenerator.generate();
            AdLoader.retryInterstitial(this.adLoader, this.activity, newPlacement, this.slotId, this.container, this.adView, this.timeout, this.callback, this.retryCount - 1, this.retryDeadline);
        } else if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new InterstitialErrorNotifier(this, errorCode, translated));
        }
    }
}
