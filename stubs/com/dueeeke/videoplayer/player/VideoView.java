/*
 * Stand-in for the video player library (com.dueeeke.videoplayer), a renderer that can't be
 * had here: written from what the video SDK calls. It decodes no video: a clip "plays" by the
 * clock for DURATION_MS, showing its name, and reports its play states as the library does.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Play states: -1 error (no url), 0 idle, 2 prepared then 3 playing on start, 4 paused, 5 at the
 * end of a clip that doesn't loop.
 */
public class VideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final long DURATION_MS = 10000;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private final TextView screen;
    private final Runnable end = () -> setState(STATE_PLAYBACK_COMPLETED);
    private String url;
    private boolean looping;
    private int state = STATE_IDLE;
    private long startedAt;
    private long pausedAt;

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        screen.setText(TextUtils.isEmpty(url) ? "" : "▶ " + lastSegment(url));
        removeCallbacks(prepare);
        post(prepare);
    }

    /** Preparing takes a turn of the looper, as a real player's does; with no url it fails. */
    private final Runnable prepare = () -> {
        if (TextUtils.isEmpty(url)) {
            setState(STATE_ERROR);
            return;
        }
        // Unlike the library's VideoView, which reports the preparing state 1 before prepared,
        // this stub goes from idle straight to prepared and playing in one turn.
        setState(STATE_PREPARED);
        startedAt = SystemClock.uptimeMillis();
        setState(STATE_PLAYING);
        scheduleEnd(DURATION_MS);
    };

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        pausedAt = SystemClock.uptimeMillis();
        removeCallbacks(end);
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        startedAt += SystemClock.uptimeMillis() - pausedAt;
        setState(STATE_PLAYING);
        scheduleEnd(DURATION_MS - getCurrentPosition());
    }

    public void release() {
        removeCallbacks(prepare);
        removeCallbacks(end);
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public long getDuration() {
        return state == STATE_IDLE || state == STATE_ERROR ? 0 : DURATION_MS;
    }

    public long getCurrentPosition() {
        if (state == STATE_IDLE || state == STATE_ERROR) {
            return 0;
        }
        long elapsed = (state == STATE_PAUSED ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
        return looping ? elapsed % DURATION_MS : Math.min(elapsed, DURATION_MS);
    }

    private void scheduleEnd(long delay) {
        if (!looping) {
            postDelayed(end, delay);
        }
    }

    private void setState(int state) {
        this.state = state;
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    private static String lastSegment(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
