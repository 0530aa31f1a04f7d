/*
 * Handles the reply to the reward verification POST sent by RewardedAdListener.onReward. The
 * reward runnable runs only when the call succeeded, a body is present and its code is 0; every
 * other outcome is logged. Both onResponse and onFailure then set closePending. If the ad closed
 * while the reply was awaited and no close has been delivered yet, they call the callback's
 * onAdClose directly.
 */
package ads;

import android.os.Looper;

import http.DeviceUtil;
import http.HttpResponse;
import http.ResponseHandler;

import log.Logger;

import model.ApiResponse;

import util.ActivityUtil;
import util.StringDecoder;

// Handles the server's reward verification response: grants the reward on success,
// then delivers the close notification if the ad was already closed.
public class RewardedServerCallback extends ResponseHandler<ApiResponse> {
    public final RewardedAdListener outer;
    public final Runnable runnable;

    public RewardedServerCallback(RewardedAdListener outer, Looper looper, Runnable runnable) {
        super(looper);
        this.outer = outer;
        this.runnable = runnable;
    }

    @Override
    public void onResponse(DeviceUtil request, HttpResponse<ApiResponse> response) {
        // The checks run in order: transport failure, then a missing body, then a nonzero code.
        // For example, a body with code 1 logs the code and message and grants no reward.
        if (!response.isSuccessful()) {
            Logger.error(AdLoader.getLogTag(), StringDecoder.decode(",9./,*d~;/:9a") + response.getErrorMessage());
        } else if (response.getBody() == null) {
            Logger.error(AdLoader.getLogTag(), StringDecoder.decode(",9./,*d~</:%a0)22"));
        } else if (response.getBody().getCode() != 0) {
            Logger.error(AdLoader.getLogTag(), StringDecoder.decode(",9./,*d~9,,[/:9a") + response.getBody().getCode() + StringDecoder.decode("~9,,Q+7a") + response.getBody().getMessage());
        } else {
            this.runnable.run();
        }
        // Set on every outcome, so a close arriving after the reply is forwarded at once by
        // onAdClose instead of being held back.
        RewardedAdListener.setClosePending(this.outer, true);
        // This delivers the close that onAdClose held back; closeHandled keeps it from repeating a
        // close that RewardedCloseNotifier already delivered.
        if (RewardedAdListener.isAdClosed(this.outer) && !RewardedAdListener.isCloseHandled(this.outer)) {
            RewardedAdListener outer = this.outer;
            if (outer.callback != null && ActivityUtil.isAlive(outer.activity)) {
                AdLoader.RewardVideoListener outerCallback = this.outer.callback;
                outerCallback.onAdClose(this.outer.placementId);
            }
        }
    }

    @Override
    public void onFailure(DeviceUtil request, Throwable error) {
        // A cancelled request is not logged, but it still releases the held close below.
        if (!request.isCanceled()) {
            Logger.error(AdLoader.getLogTag(), StringDecoder.decode(",9./,*d~") + error.getMessage());
        }
        RewardedAdListener.setClosePending(this.outer, true);
        if (RewardedAdListener.isAdClosed(this.outer) && !RewardedAdListener.isCloseHandled(this.outer)) {
            RewardedAdListener outer = this.outer;
            if (outer.callback != null && ActivityUtil.isAlive(outer.activity)) {
                AdLoader.RewardVideoListener outerCallback = this.outer.callback;
                outerCallback.onAdClose(this.outer.placementId);
            }
        }
    }
}
