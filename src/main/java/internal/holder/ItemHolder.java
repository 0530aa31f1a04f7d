package internal.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mob.videosdk.VideoSdk;

import internal.item.DrawItem;

/**
 * A row of the video feed. prepare starts the row when it becomes the current page; play, pause
 * and stop follow the page; release lets go of what it plays. The plain row (the header) does
 * nothing.
 */
public class ItemHolder extends RecyclerView.ViewHolder {
    public final VideoSdk.OnLikeClickListener likeClickListener;
    public final VideoSdk.OnShareClickListener shareClickListener;
    public final VideoSdk.ProgressListener progressListener;
    public final Class<?> controllerViewClass;

    /**
     * All holder classes share this constructor's arguments.
     */
    public ItemHolder(View itemView, VideoSdk.OnLikeClickListener likeClickListener,
                      VideoSdk.OnShareClickListener shareClickListener, VideoSdk.ProgressListener progressListener,
                      Class<?> controllerViewClass) {
        super(itemView);
        this.likeClickListener = likeClickListener;
        this.shareClickListener = shareClickListener;
        this.progressListener = progressListener;
        this.controllerViewClass = controllerViewClass;
    }

    /**
     * The default does nothing. Called each time the row shows a new item.
     */
    public void bind(DrawItem item, int position) {
    }

    public void prepare() {
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    /**
     * The default holds nothing to let go of.
     */
    public void release() {
    }
}
