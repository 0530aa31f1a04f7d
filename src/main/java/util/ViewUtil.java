package util;

import android.view.View;

/**
 * The state of a view on screen.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static boolean isAttached(View view) {
        // Throws on a null view. Returns false once the view is detached, even though the object
        // lives on.
        return view.isAttachedToWindow();
    }
}
