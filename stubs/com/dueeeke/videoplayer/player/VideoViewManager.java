/*
 * Stand-in for the video player library (com.dueeeke.videoplayer), a renderer that can't be
 * had here: written from what the video SDK calls. It decodes no video: a clip "plays" by the
 * clock for DURATION_MS, showing its name, and reports its play states as the library does.
 */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewConfig config;

    public static void setConfig(VideoViewConfig config) {
        VideoViewManager.config = config;
    }

    public static VideoViewConfig getConfig() {
        return config;
    }
}
