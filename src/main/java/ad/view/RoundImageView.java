/*
 * Draws an image clipped to a circle with an optional ring around it. The two setters change a
 * shared stroke paint and a thickness value and request a redraw. Each onDraw rebuilds the
 * circular clip path from the current size and thickness, draws the image inside it, and then
 * strokes the ring outside the clip.
 */
package ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An image clipped to a circle, with a ring of the border colour around it.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Border width in pixels, used both to shrink the image's clip circle and as the ring's stroke
     * width.
     */
    private int borderThickness;

    public RoundImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderThickness(int borderThickness) {
        this.borderThickness = borderThickness;
        borderPaint.setStrokeWidth(borderThickness);
        invalidate();
    }

    public void setBorderOutsideColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100x80 view with thickness 4 gives a radius of 40, an image clipped to radius
        // 36, and a ring stroked at radius 38 that covers 36 to 40, so it stays inside the view.
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius - borderThickness, Path.Direction.CW);
        // The save/restore pair lifts the circular clip again, so the ring drawn afterwards is not
        // cut by it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // At thickness zero no ring is drawn and the image fills the whole circle.
        if (borderThickness > 0) {
            canvas.drawCircle(cx, cy, radius - borderThickness / 2f, borderPaint);
        }
    }
}
