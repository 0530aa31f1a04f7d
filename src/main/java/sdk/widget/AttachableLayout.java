package sdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating layout that the user can drag; released, it attaches to the nearer side of its
 * parent, getAttachMargin() pixels from the edge. A touch that doesn't move stays a click on the
 * children.
 */
public abstract class AttachableLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public AttachableLayout(Context context) {
        super(context);
        // The slop is in pixels for this screen's density. Movement within it still counts as a
        // tap on a child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract int getAttachMargin();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Raw coordinates, not view-local ones: the view itself moves during a drag, and that
        // would shift local coordinates under the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
            // gets ACTION_CANCEL, so a drag never ends in a click.
            dragging = Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds only the delta since the last event, then moves the anchor, so each step of
                // the finger is applied once.
                setTranslationX(getTranslationX() + event.getRawX() - downX);
                setTranslationY(getTranslationY() + event.getRawY() - downY);
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture snaps too, so the view never rests between the sides.
            case MotionEvent.ACTION_CANCEL:
                attachToSide();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the view to the nearer side of its parent, keeping the attach margin. */
    public final void attachToSide() {
        // Null before the view is attached. Then there is no width to snap within.
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float left = getLeft() + getTranslationX();
        float centre = left + getWidth() / 2f;
        // Example: parent 1080 wide, view 200 wide, margin 20. A centre left of 540 goes to 20;
        // otherwise it goes to 860.
        float target = centre < parent.getWidth() / 2f
                ? getAttachMargin()
                : parent.getWidth() - getWidth() - getAttachMargin();
        // Only X is animated, so the vertical position from the drag is kept.
        animate().translationX(getTranslationX() + target - left).start();
    }
}
