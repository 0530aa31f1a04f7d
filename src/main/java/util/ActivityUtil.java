package util;

import android.app.Activity;

/**
 * Whether an activity can still take a callback or show a view.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean isAlive(Activity activity) {
        // isDestroyed needs API 17. A finishing activity counts as dead too.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
