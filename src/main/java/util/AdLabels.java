/*
 * Builds the small label that marks a view as an ad: white 10-size text on a translucent black
 * background with rounded corners, its padding and corner radius scaled from 3 dp so they follow
 * the screen density.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * The small label that marks a view as an ad.
 */
public final class AdLabels {
    /**
     * StringDecoder.decode returns its argument unchanged, so the label shows this constant
     * exactly as written.
     */
    public static final String TEXT = StringDecoder.decode("\ua21f\uac54");

    private AdLabels() {
    }

    public static TextView createLabel(Context context) {
        int dp3 = DisplayUtil.dpToPx(context, 3);
        TextView label = new TextView(context);
        label.setText(TEXT);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10);
        label.setPadding(dp3, 0, dp3, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp3);
        background.setColor(0x66000000);
        label.setBackground(background);
        return label;
    }
}
