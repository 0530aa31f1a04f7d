/*
 * Builds a full-screen splash from an ad entity and runs it: an image that opens the ad on tap, an
 * ad label in the bottom-start corner, and a skip view. show() needs the listener and adEntity set
 * first. It then starts a one-second countdown on the handler and reports onAdShow. Either the
 * skip tap or the countdown reaching zero goes through dismiss(). The dismissed flag there makes
 * sure onAdDismiss is reported once, and removing the handler's callbacks stops any tick still
 * queued.
 */
package ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;

import ad.gdt.Adapter;
import sdk.entity.AdEntity;
import util.AdLabels;
import util.ClickHandler;
import util.DisplayUtil;

/**
 * The SDK's own splash: its image over the whole view, the ad label and a skip view counting down
 * the seconds. It dismisses when skipped or when its time is up. Set the listener, adEntity and
 * skip view (or none, for its own) before show().
 */
public class SplashAdView extends FrameLayout {
    public static final int SECONDS = 5;

    public AdEntity adEntity;
    public Adapter.InterstitialEventListener splashAdListener;
    public View skipView;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view; every tick runs there.
     */
    public final Handler handler = new Handler();
    public int secondsLeft;
    /**
     * Once true, tick stops rescheduling and dismiss becomes a no-op, so the listener never hears
     * onAdDismiss twice.
     */
    public boolean dismissed;

    public SplashAdView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    public void setSplashAdListener(Adapter.InterstitialEventListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public void show() {
        // Clears the children of any earlier show() so repeated calls don't stack images, labels
        // or skip views.
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(adEntity.getImageUrl(), image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                splashAdListener.onAdClick();
                ClickHandler.getInstance().handleClick(getContext(), adEntity);
            }
        });

        int dp10 = DisplayUtil.dpToPx(getContext(), 10);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        labelParams.setMargins(dp10, dp10, dp10, dp10);
        addView(AdLabels.createLabel(getContext()), labelParams);

        // With no caller-supplied view, a rounded translucent TextView is added at the top-end. A
        // caller's view is not added to this layout; it only gets the click listener and, if it is
        // a TextView, the countdown text.
        if (skipView == null) {
            TextView skip = new TextView(getContext());
            skip.setTextColor(Color.WHITE);
            skip.setPadding(dp10, dp10 / 2, dp10, dp10 / 2);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp10);
            background.setColor(0x99000000);
            skip.setBackground(background);
            LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
            skipParams.setMargins(dp10, dp10 * 3, dp10, dp10);
            addView(skip, skipParams);
            skipView = skip;
        }
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        secondsLeft = SECONDS;
        // The first tick runs at once, so the text appears before onAdShow is reported.
        tick();
        splashAdListener.onAdShow();
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        // With SECONDS = 5, the ticks show "Skip 5" through "Skip 1", one second apart. The tick
        // after "Skip 1" finds zero and dismisses, about five seconds after show().
        if (secondsLeft <= 0) {
            dismiss();
            return;
        }
        if (skipView instanceof TextView) {
            ((TextView) skipView).setText("Skip " + secondsLeft);
        }
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    public final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Drops the queued tick so no further countdown work runs after dismissal.
        handler.removeCallbacksAndMessages(null);
        splashAdListener.onAdDismiss();
    }
}
