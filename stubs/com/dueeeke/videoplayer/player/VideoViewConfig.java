/*
 * Stand-in for the video player library (com.dueeeke.videoplayer), a renderer that can't be
 * had here: written from what the video SDK calls. It decodes no video: a clip "plays" by the
 * clock for DURATION_MS, showing its name, and reports its play states as the library does.
 */
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;

public class VideoViewConfig {
    public boolean logEnabled;
    public boolean playOnMobileNetwork;
    public IjkPlayerFactory playerFactory;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final VideoViewConfig config = new VideoViewConfig();

        public Builder setLogEnabled(boolean enabled) {
            config.logEnabled = enabled;
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean play) {
            config.playOnMobileNetwork = play;
            return this;
        }

        public Builder setPlayerFactory(IjkPlayerFactory factory) {
            config.playerFactory = factory;
            return this;
        }

        public VideoViewConfig build() {
            return config;
        }
    }
}
