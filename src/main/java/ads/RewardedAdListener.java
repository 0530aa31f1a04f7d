/*
 * Receives rewarded video events for one load request, and on each one clears both the shared
 * loading flag and AdLoader's own, cancels the timeout, reports stats and posts a
 * Rewarded*Notifier to the UI thread. On reward, delivery is either immediate or, when the config
 * enables server verification, waits for an encrypted report to be answered through
 * RewardedServerCallback. The rewarded, adClosed, closePending and closeHandled flags coordinate
 * onAdClose with that reply, so the app's close callback runs after verification and only once.
 * The static accessors give RewardedCloseNotifier and RewardedServerCallback access to those
 * flags. Errors may restart the load through AdLoader.retryRewarded while retries and time remain.
 */
package ads;

import android.app.Activity;
import android.util.Base64;

import ad.gdt.Adapter;

import app.config.AppInfo;
import app.config.ConfigManager;
import app.config.StatsReporter;

import log.Logger;

import encoder.RequestEncoder;

import model.AdConfig;
import model.RequestInfo;

import constant.AdType;

import security.crypto.CryptoUtil;

import util.ActivityUtil;
import util.IdGenerator;
import util.Preconditions;
import util.StringDecoder;

// Per-request listener for rewarded video ads.
public class RewardedAdListener implements Adapter.RewardedEventListener {
    public final AdLoader adLoader;
    /**
     * One-element array shared by reference with the creator; a retry on error is allowed only
     * while it is still true.
     */
    public final boolean[] loading;
    public final Runnable timeoutTask;
    public final String placementId;
    public final String slotId;
    public final AdConfig.SlotInfo slotInfo;
    public final AdLoader.RewardVideoListener callback;
    public final Activity activity;
    public final int retryCount;
    public final long retryDeadline;
    /**
     * Only passed on to retryRewarded; whether verification happens is decided by the config in
     * onReward and onAdClose.
     */
    public final boolean serverVerify;
    /**
     * Set by onReward; in onAdClose it decides whether the close must wait for the verification
     * reply.
     */
    public boolean rewarded;
    /**
     * Set by RewardedServerCallback once the reply or failure arrives, so a later onAdClose
     * forwards the close immediately.
     */
    public boolean closePending;
    /**
     * Set by onVideoComplete; a close with this true and rewarded false reports a failure with
     * code -9999.
     */
    public boolean videoDone;
    /**
     * Set first in onAdClose; the server callback reads it to learn that a close was held back and
     * still owes delivery.
     */
    public boolean adClosed;
    /**
     * Set by RewardedCloseNotifier after it calls onAdClose, so the server callback does not
     * deliver a second close.
     */
    public boolean closeHandled;

    public RewardedAdListener(AdLoader adLoader, boolean[] loading, Runnable timeoutTask, String placementId, String slotId, AdConfig.SlotInfo slotInfo, AdLoader.RewardVideoListener callback, Activity activity, int retryCount, long retryDeadline, boolean serverVerify) {
        this.adLoader = adLoader;
        this.loading = loading;
        this.timeoutTask = timeoutTask;
        this.placementId = placementId;
        this.slotId = slotId;
        this.slotInfo = slotInfo;
        this.callback = callback;
        this.activity = activity;
        this.retryCount = retryCount;
        this.retryDeadline = retryDeadline;
        this.serverVerify = serverVerify;
        this.rewarded = false;
        this.closePending = false;
        this.videoDone = false;
        this.adClosed = false;
        this.closeHandled = false;
    }

    public static boolean isAdClosed(RewardedAdListener listener) {
        return listener.adClosed;
    }

    /**
     * Returns the value just stored, as does setCloseHandled below.
     */
    public static boolean setClosePending(RewardedAdListener listener, boolean closePending) {
        listener.closePending = closePending;
        return closePending;
    }

    public static boolean isCloseHandled(RewardedAdListener listener) {
        return listener.closeHandled;
    }

    public static boolean setCloseHandled(RewardedAdListener listener, boolean closeHandled) {
        listener.closeHandled = closeHandled;
        return closeHandled;
    }

    @Override
    public void onAdLoad() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:R/=:"));
        this.loading[0] = false;
        // The loader-wide loading flag is cleared too, unlike in the interstitial listener, which
        // only clears the shared array.
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.REWARDED, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 6, 0, null);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new RewardedLoadNotifier(this));
        }
    }

    @Override
    public void onAdClick() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:[25;3"));
        this.loading[0] = false;
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.REWARDED, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 2, 0, null);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new RewardedClickNotifier(this));
        }
    }

    @Override
    public void onAdClose() {
        this.adClosed = true;
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:[2/+9"));
        this.loading[0] = false;
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        // The close is forwarded now if there was no reward, verification is off, or the server
        // has already answered. For example, with rewarded true, verification on and no reply yet,
        // nothing is posted here, and RewardedServerCallback later calls onAdClose because
        // adClosed is true and closeHandled is false.
        if (!this.rewarded || !ConfigManager.getInstance().getConfig().isServerVerifyEnabled() || this.closePending) {
            if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
                this.activity.runOnUiThread(new RewardedCloseNotifier(this));
            }
        }
        // A video that played to its end but closed without a reward is reported as a failure with
        // code -9999 and a null message.
        if (!this.rewarded && this.videoDone) {
            AdLoader.reportFailure(this.adLoader, AdType.REWARDED, this.slotId, this.slotInfo, this.placementId, -9999, null);
        }
    }

    @Override
    public void onAdShow() {
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0]:K6/'"));
        this.loading[0] = false;
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.REWARDED, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 1, 0, null);
        AdConfig config = ConfigManager.getInstance().getConfig();
        // The activity is added to AdLoader's shown list when the config gives no list, or when
        // the list contains this activity's class name, and only while the activity is alive.
        if (config.getActivityList() == null || config.getActivityList().contains(this.activity.getClass().getName())) {
            if (ActivityUtil.isAlive(this.activity)) {
                AdLoader.getShownActivities(this.adLoader).add(this.activity);
            }
        }
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new RewardedShowNotifier(this));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        String translated = AdLoader.translateError(this.adLoader, errorMessage);
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0Y,,/,d~;/:9a") + errorCode + StringDecoder.decode("r~19++=79a") + translated);
        AdLoader.reportFailure(this.adLoader, AdType.REWARDED, this.slotId, this.slotInfo, this.placementId, errorCode, errorMessage);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.REWARDED, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 4, errorCode, errorMessage);
        // Any one failed condition ends the request: the loader's deadline is reset to 0 and its
        // loading flag cleared before the error reaches the callback. There is no finished check,
        // so the timeout is cancelled and the error forwarded whatever the request's state.
        if (!this.loading[0] || this.retryCount <= 1 || System.currentTimeMillis() >= this.retryDeadline || !ConfigManager.getInstance().hasUsableItem(this.slotId)) {
            AdLoader.resetDeadline(this.adLoader, 0L);
            AdLoader.setLoading(this.adLoader, false);
            if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
                this.activity.runOnUiThread(new RewardedErrorNotifier(this, errorCode, translated));
            }
            return;
        }
        // On the retry path, only the shared flag is cleared; AdLoader's loading flag and deadline
        // stay as they are for the new attempt.
        this.loading[0] = false;
        String newPlacement = IdGenerator.generate();
        AdLoader.retryRewarded(this.adLoader, this.activity, newPlacement, this.slotId, this.serverVerify, this.callback, this.retryCount - 1, this.retryDeadline);
    }

    @Override
    public void onReward(String verifyInfo) {
        this.rewarded = true;
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0L9'=,:"));
        this.loading[0] = false;
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        // Stats event code 3 carries one extra key and value pair, whose value is the verifyInfo
        // from the adapter.
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.REWARDED, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 3, 0, null, StringDecoder.decode("*,=0+U:"), verifyInfo);
        // The same task either runs at once or is handed to the server callback, which runs it
        // only on an accepted reply.
        RewardedRewardTask rewardTask = new RewardedRewardTask(this);
        // The config decides, not the serverVerify field, so a request built with serverVerify
        // false is still verified when the config enables it.
        if (ConfigManager.getInstance().getConfig().isServerVerifyEnabled()) {
            RequestInfo info = new RequestInfo();
            info.setAppId(AdLoader.getSessionInfo(this.adLoader).getAppId());
            info.setPlacementId(this.placementId);
            info.setAdType(AdType.REWARDED);
            info.setSlotId(this.slotId);
            info.setSourceName(this.slotInfo.getAppId());
            info.setSourceId(this.slotInfo.getPosId());
            info.setEventType(3);
            // The body is built in layers: RequestEncoder text, Base64 of its bytes,
            // CryptoUtil.encrypt of that, then Base64 again. NO_WRAP keeps line breaks out of both
            // encodings.
            String plainText = new RequestEncoder().encode(info);
            String base64 = Base64.encodeToString(plainText.getBytes(), Base64.NO_WRAP);
            String encoded = Base64.encodeToString(CryptoUtil.encrypt(base64), Base64.NO_WRAP);
            byte[] body = encoded.getBytes();
            // The URL joins AppInfo's image URL, a decoded path and CryptoUtil's query suffix; the
            // reply handler gets the activity's main looper and the reward task.
            Preconditions.getInstance().post(null, AppInfo.getInstance().getImageUrl() + StringDecoder.decode("o/.90o,.") + CryptoUtil.getQuerySuffix(), null, null, body, StringDecoder.decode("*9&*o.2=50"), new RewardedServerCallback(this, this.activity.getMainLooper(), rewardTask));
            // Returning here keeps the reward from being granted before the server accepts it.
            return;
        }
        rewardTask.run();
    }

    @Override
    public void onVideoCached() {
        // Only cached is forwarded; unlike the other events, it sends no stats report.
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0H5:9/[=;69:"));
        this.loading[0] = false;
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new RewardedCachedNotifier(this));
        }
    }

    @Override
    public void onVideoComplete() {
        // Set first so that a later onAdClose can tell a completed but unrewarded video apart.
        this.videoDone = true;
        Logger.info(AdLoader.getLogTag(), StringDecoder.decode("L9'=,:H5:9/]:~/0H5:9/[/1.29*9"));
        this.loading[0] = false;
        AdLoader.setLoading(this.adLoader, false);
        AdLoader.getHandler(this.adLoader).removeCallbacks(this.timeoutTask);
        StatsReporter.getInstance().reportEvent(this.placementId, AdType.REWARDED, this.slotId, this.slotInfo.getAppId(), this.slotInfo.getPosId(), 5, 0, null);
        if (this.callback != null && ActivityUtil.isAlive(this.activity)) {
            this.activity.runOnUiThread(new RewardedCompleteNotifier(this));
        }
    }
}
