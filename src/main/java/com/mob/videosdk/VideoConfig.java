/*
 * Holds the settings a host app passes to the SDK, plus parameters fetched later and an ad switch,
 * with a Builder that fills the fields the host sets. The Builder copies appId, userId, unitId,
 * playOnMobileNetwork, debug and test into a new VideoConfig. It leaves useAd and params at their
 * defaults, so params starts as an empty Params until replaced.
 */
package com.mob.videosdk;

import lib.model.Params;

public class VideoConfig {
    public String appId;
    public String unitId;
    public String userId;
    public boolean playOnMobileNetwork;
    public boolean debug;
    public boolean test;

    // 从服务端获取的参数
    public Params params = new Params();
    /**
     * Not set by the Builder, so a built config has it false until setUseAd is called.
     */
    public boolean useAd;


    public String getAppId() {
        return appId;
    }

    public Params getParams() {
        return params;
    }

    public String getUnitId() {
        // A null unit id is replaced by a fixed default on every read, while the field itself
        // stays null.
        return unitId == null ? "dv99" : unitId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isPlayOnMobileNetwork() {
        return playOnMobileNetwork;
    }

    public boolean isTest() {
        return test;
    }

    public boolean isUseAd() {
        return useAd;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        this.playOnMobileNetwork = playOnMobileNetwork;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUseAd(boolean useAd) {
        this.useAd = useAd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        public String appId;
        public String unitId;
        public String userId;
        /**
         * Defaults to true here, while the VideoConfig field defaults to false, so a config made
         * through the Builder allows mobile-network playback unless it is turned off.
         */
        public boolean playOnMobileNetwork = true;
        public boolean debug;
        public boolean test;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call makes a new VideoConfig, so one Builder can produce several independent
         * configs, and later Builder changes do not reach configs already built.
         */
        public VideoConfig build() {
            VideoConfig videoConfig = new VideoConfig();
            videoConfig.setAppId(appId);
            videoConfig.setUserId(userId);
            videoConfig.setUnitId(unitId);
            videoConfig.setPlayOnMobileNetwork(playOnMobileNetwork);
            videoConfig.setDebug(debug);
            videoConfig.setTest(test);
            return videoConfig;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder playOnMobileNetwork(boolean playOnMobileNetwork) {
            this.playOnMobileNetwork = playOnMobileNetwork;
            return this;
        }

        public Builder test(boolean test) {
            this.test = test;
            return this;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
