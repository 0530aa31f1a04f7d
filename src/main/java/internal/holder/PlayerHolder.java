/*
 * Plays feed videos in one static VideoView that init creates and every PlayerHolder shares.
 * prepare moves that player from whatever row holds it into this row's container and starts this
 * row's URL; play, pause and stop act on it wherever it is. release also detaches it, but only
 * from this row. The constructor wires the like and share buttons and, when a controller class is
 * given, adds an instance of it over the video.
 */
package internal.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.mob.videosdk.R;
import com.mob.videosdk.VideoSdk;

import internal.item.DrawItem;
import internal.video.VideoItem;

/**
 * A row that plays its video in the feed's one shared, looping player, which moves into the
 * current row. Its like and share buttons go to the app's listeners, and an app's controller view
 * lies over the video.
 */
public class PlayerHolder extends ItemHolder {
    /**
     * Static and shared, so init must run before any holder's prepare, play, pause, stop or
     * release.
     */
    public static VideoView player;

    public final ViewGroup container;
    public final TextView title;
    public VideoItem item;
    public boolean liked;

    /** Makes the shared player for the activity's feed. */
    public static void init(Activity activity) {
        player = new VideoView(activity);
        player.setLooping(true);
    }

    public PlayerHolder(View itemView, VideoSdk.OnLikeClickListener likeClickListener,
                        VideoSdk.OnShareClickListener shareClickListener, VideoSdk.ProgressListener progressListener,
                        Class<?> controllerViewClass) {
        super(itemView, likeClickListener, shareClickListener, progressListener, controllerViewClass);
        container = itemView.findViewById(R.id.bv_player_container);
        title = itemView.findViewById(R.id.bv_title);
        if (controllerViewClass != null) {
            try {
                // The controller class needs a public constructor taking one Context; added last,
                // the controller lies above the row's other children.
                View controller = (View) controllerViewClass.getConstructor(android.content.Context.class).newInstance(itemView.getContext());
                ((ViewGroup) itemView).addView(controller);
            } catch (Exception e) {
                // Any reflection failure is rethrown as an IllegalArgumentException from this
                // constructor.
                throw new IllegalArgumentException(e);
            }
        }
        itemView.findViewById(R.id.bv_like).setOnClickListener(v -> {
            // The listener gets the new state, !liked. Without a listener, or when onLikeClick
            // returns false, liked flips here; a listener returning true leaves it unchanged.
            if (likeClickListener == null || !likeClickListener.onLikeClick(item.getVideoId(), getAdapterPosition(), !liked)) {
                liked = !liked;
            }
        });
        itemView.findViewById(R.id.bv_share).setOnClickListener(v -> {
            if (shareClickListener != null) {
                VideoItem.Info info = item.getInfo();
                shareClickListener.onShareClick(info.getId(), getAdapterPosition(), info.getTitle(), info.getUrl(), info.getCover());
            }
        });
    }

    @Override
    public void bind(DrawItem item, int position) {
        this.item = (VideoItem) item;
        title.setText(this.item.getInfo().getTitle());
    }

    @Override
    public void prepare() {
        // A view can have only one parent, so the player leaves the previous row before it is
        // added here.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        // Releasing first drops the previous video before the new URL is set.
        player.release();
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setUrl(item.getInfo().getUrl());
        player.start();
    }

    @Override
    public void play() {
        player.resume();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.release();
    }

    @Override
    public void release() {
        player.release();
        // The player is released either way but detached only from its own row, so releasing a row
        // the player has left doesn't pull it out of the current one.
        if (player.getParent() == container) {
            container.removeView(player);
        }
    }
}
