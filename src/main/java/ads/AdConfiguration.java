package ads;

/**
 * Settings of the ad SDK, made with its {@link Builder} and handed to
 * {@link AdLoader#initialize}. The test flag sends the SDK's requests to its test servers; the
 * app's manifest meta-data may override it.
 */
public class AdConfiguration {
    private String appId;
    private String userId;
    private boolean test;
    private boolean debug;
    private boolean multiProcess;
    private boolean userAuthorized;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    /** The test flag. */
    public boolean isPersistent() {
        return test;
    }

    /**
     * This sets the same flag as Builder.setTest; isPersistent reads it, and isProduction reads
     * its inverse.
     */
    public void setPersistent(boolean test) {
        this.test = test;
    }

    /**
     * This is true whenever the test flag is off, which is also the default.
     */
    public boolean isProduction() {
        return !test;
    }

    public static class Builder {
        /**
         * build() returns this very object. Setters called after build(), or a second build(), act
         * on the same config.
         */
        private final AdConfiguration config = new AdConfiguration();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setTest(boolean test) {
            config.test = test;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setMultiProcess(boolean multiProcess) {
            config.multiProcess = multiProcess;
            return this;
        }

        /** Whether the user agreed to personalised ads. */
        public Builder setUserAuthorized(boolean userAuthorized) {
            config.userAuthorized = userAuthorized;
            return this;
        }

        public AdConfiguration build() {
            return config;
        }
    }
}
