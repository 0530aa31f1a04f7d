package com.mob.videosdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The base of a controller view that an app lays over the feed's videos; the feed makes one per
 * video row with its (Context) constructor.
 */
public abstract class AbstractVideoControllerView extends FrameLayout {
    /**
     * PlayerHolder looks this constructor up with getConstructor(Context), which finds public
     * constructors only, so a subclass must keep a public one.
     */
    public AbstractVideoControllerView(Context context) {
        super(context);
    }
}
