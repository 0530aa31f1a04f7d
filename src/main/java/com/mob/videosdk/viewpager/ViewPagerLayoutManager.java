/*
 * Pages a linear layout one row at a time by attaching a PagerSnapHelper when the manager joins a
 * RecyclerView, and turns scrolling into events for one PageChangeListener. scrollVerticallyBy
 * records the last scroll delta, the detach callback reports a departing row with the direction
 * that delta gives, and each idle scroll state reports the snapped row as selected, then idle.
 * Events arrive only after onAttachedToWindow has run and a listener is set.
 */
package com.mob.videosdk.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import internal.pager.PageChangeListener;

/**
 * Lays the feed out one page at a time: a fling or drag settles on one whole row, which is then
 * the selected page; a row leaving the screen is released.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageChangeListener listener;
    /**
     * The last vertical scroll delta, where zero or positive counts as moving toward the next
     * page; horizontal scrolling never updates it.
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (listener != null) {
                // A delta of 0 also counts as next; getPosition reads the position the layout
                // manager holds for the detaching view.
                listener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper makes flings and drags settle on one whole row, so the idle state below
        // always finds a single snapped view.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only the settled state reports; dragging and settling are ignored, and nothing runs
        // without a listener.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            int position = getPosition(page);
            // isBottom is true only for the adapter's last item; for example, with 11 items only
            // position 10 is the bottom.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
        listener.onPageIdle();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records the requested delta, not the amount the scroll actually consumed.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
