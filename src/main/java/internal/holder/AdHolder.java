/*
 * Drives a native ad's video through the row lifecycle: bind takes the AdItem's ad and renders it
 * into the ad container. prepare, play, pause and stop map onto the ad's start, resume, pause and
 * stop.
 */
package internal.holder;

import android.view.View;
import android.view.ViewGroup;

import com.mob.videosdk.R;
import com.mob.videosdk.VideoSdk;

import ads.AdLoader;
import internal.item.AdItem;
import internal.item.DrawItem;

/**
 * A row that renders its native video ad and plays it while it is the current page.
 */
public class AdHolder extends ItemHolder {
    public final ViewGroup container;
    /**
     * Set by bind; the playback methods use it without a null check, so bind must come first.
     */
    public AdLoader.NativeAd ad;

    public AdHolder(View itemView, VideoSdk.OnLikeClickListener likeClickListener,
                    VideoSdk.OnShareClickListener shareClickListener, VideoSdk.ProgressListener progressListener,
                    Class<?> controllerViewClass) {
        super(itemView, likeClickListener, shareClickListener, progressListener, controllerViewClass);
        container = itemView.findViewById(R.id.bv_ad_container);
    }

    @Override
    public void bind(DrawItem item, int position) {
        // The cast expects an AdItem, and render fills this row's container.
        ad = ((AdItem) item).getAd();
        ad.render(container);
    }

    @Override
    public void prepare() {
        ad.startVideo();
    }

    @Override
    public void play() {
        ad.resumeVideo();
    }

    @Override
    public void pause() {
        ad.pauseVideo();
    }

    @Override
    public void stop() {
        ad.stopVideo();
    }
}
