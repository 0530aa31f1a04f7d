package config;

import java.util.List;

/**
 * A group of the SDK's floating image ads, shown by getBannerView one at a time, chosen by weight
 * and changed every delay seconds (0: never).
 */
public class AdGroup {
    public int delay;
    public List<Ad> ads;

    public int getDelay() {
        return delay;
    }

    public List<Ad> getAds() {
        return ads;
    }

    /**
     * One image ad: its frames (imagePath without its extension, then /0.png, /1.png ...), shown
     * for frameDelays milliseconds each, its size in dp, and the action of a click.
     */
    public static class Ad {
        /**
         * Chance relative to the other ads of the group.
         */
        public int weight;
        public int width;
        public int height;
        public boolean closeButton;
        public String imagePath;
        /**
         * Number of frames, named from 0.png up. For example, 3 frames are /0.png, /1.png and
         * /2.png.
         */
        public int frameCount;
        /**
         * One delay per frame, in the frames' order.
         */
        public int[] frameDelays;
        public String actionType;
        public String actionUrl;

        public int getWeight() {
            return weight;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean hasCloseButton() {
            return closeButton;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getFrameCount() {
            return frameCount;
        }

        public int[] getFrameDelays() {
            return frameDelays;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}
