/*
 * Loads each path of an animated ad's frame list through Universal Image Loader at the set size,
 * and gives the caller one looping AnimationDrawable or onFailed. The setters must run before
 * start: start reads the paths at once, and the callback is read when the result is posted. Each
 * frame's listener writes into shared one-element arrays holding the bitmaps, the count of frames
 * still out and a failure flag. The last answer posts to the main thread, which either reports the
 * failure or builds the drawable in list order.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Loads the frame images of an animated ad and hands them back as one AnimationDrawable, each
 * frame shown for its delay (the last delay repeats for the frames beyond the list).
 */
public class FrameLoader {
    public static final int DEFAULT_DELAY = 100;

    public interface Callback {
        void onLoaded(AnimationDrawable drawable);

        void onFailed();
    }

    private List<String> framePaths;
    private int[] frameDelays;
    private int width;
    private int height;
    private Callback callback;

    public void setFramePaths(List<String> framePaths) {
        this.framePaths = framePaths;
    }

    public void setFrameDelays(int[] frameDelays) {
        this.frameDelays = frameDelays;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start(final Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // One slot per path, filled by index, so frames keep the list's order whatever order they
        // load in.
        final Bitmap[] frames = new Bitmap[framePaths.size()];
        // One-element arrays let the anonymous listeners change these values, which captured plain
        // locals could not be.
        final int[] left = {frames.length};
        final boolean[] failed = {frames.length == 0};
        if (failed[0]) {
            // Posted rather than called, so even an empty list is answered on the main thread and
            // after start returns.
            handler.post(callback::onFailed);
            return;
        }
        for (int i = 0; i < frames.length; i++) {
            final int index = i;
            ImageLoader.getInstance().loadImage(framePaths.get(i), new ImageSize(width, height), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // An empty path completes with no image: that frame failed too.
                    frames[index] = loadedImage;
                    // OR-ing keeps an earlier failure set even when a later frame loads.
                    failed[0] |= loadedImage == null;
                    finish();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    failed[0] = true;
                    finish();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    failed[0] = true;
                    finish();
                }

                private void finish() {
                    // Only the last answer goes on: with three frames the count falls 3, 2, 1, 0,
                    // and the third finish posts the result.
                    if (--left[0] > 0) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failed[0]) {
                                callback.onFailed();
                                return;
                            }
                            AnimationDrawable drawable = new AnimationDrawable();
                            for (int f = 0; f < frames.length; f++) {
                                drawable.addFrame(new BitmapDrawable(context.getResources(), frames[f]), delay(f));
                            }
                            drawable.setOneShot(false);
                            callback.onLoaded(drawable);
                        }
                    });
                }
            });
        }
    }

    private int delay(int frame) {
        if (frameDelays == null || frameDelays.length == 0) {
            return DEFAULT_DELAY;
        }
        // Frames past the delay array reuse its last entry: delays {80, 120} give frame 0 80 ms
        // and frames 1, 2 and 3 each 120 ms; with no delays set every frame gets 100 ms.
        return frameDelays[Math.min(frame, frameDelays.length - 1)];
    }
}
