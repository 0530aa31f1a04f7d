/*
 * Shows an ad image in a non-cancellable dialog whose content is a FrameLayout sized from width
 * and height. The chained setters must all run before the dialog is first shown, because onCreate
 * reads the size and loadImage reads adEntity and adListener. onCreate builds the layout and calls
 * loadImage. loadImage stacks a full-size image, a close image at the top-end and an ad label at
 * the bottom-end, then reports onAdShow. Tapping the content reports a click and passes the entity
 * to ClickHandler. The close image dismisses the dialog and reports onAdClose, and an image load
 * failure reports onError and dismisses.
 */
package ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;

import ad.gdt.Adapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import sdk.entity.AdEntity;
import util.AdLabels;
import util.ClickHandler;
import util.DisplayUtil;
import util.StringDecoder;

public class InterstitialAdDialog extends Dialog {

    /**
     * These are passed straight into ViewGroup.LayoutParams, so they are pixels or a constant such
     * as MATCH_PARENT. Both stay 0 unless set.
     */
    public int width;
    public int height;
    public AdEntity adEntity;
    public Adapter.FullscreenAdListener adListener;
    public FrameLayout contentLayout;

    public InterstitialAdDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public InterstitialAdDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public InterstitialAdDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public InterstitialAdDialog setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
        return this;
    }

    public InterstitialAdDialog setAdListener(Adapter.FullscreenAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, neither the back key nor a touch outside closes the dialog. That
        // leaves the close image as the user's only way to dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentLayout = new FrameLayout(getContext());
        setContentView(contentLayout, new ViewGroup.LayoutParams(width, height));
        loadImage();
    }

    /**
     * 加载图片
     */
    public final void loadImage(){
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the image to the content size and ignores its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(imageView, params);
        ImageLoader.getInstance().displayImage(adEntity.getImageUrl(), imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The listener receives -80002 as the error code. dismiss follows so the dialog
                // does not stay up without its image.
                adListener.onError(-80002, StringDecoder.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
                dismiss();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The close image and label are added after the ImageView, so the FrameLayout draws them
        // above it.
        addCloseButton();
        addLogo();
        // This is reported as soon as the views are in place, before the asynchronous load
        // succeeds or fails, so onError can arrive after onAdShow.
        adListener.onAdShow();
    }

    /**
     * 添加关闭按钮
     */
    public final void addCloseButton(){
        ImageView ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.mipmap.j);
        int size = DisplayUtil.dpToPx(getContext(), 20);
        FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(size, size);
        params.topMargin = DisplayUtil.dpToPx(getContext(), 3);
        params.rightMargin = DisplayUtil.dpToPx(getContext(), 3);
        params.gravity = Gravity.END|Gravity.TOP;
        contentLayout.addView(ivClose, params);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before onAdClose, so the listener is told after the dialog has
                // started closing.
                dismiss();
                adListener.onAdClose();
            }
        });
        // Taps on the close image are consumed by its own listener, so closing is not also
        // reported as a click on contentLayout.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClick();
                ClickHandler.getInstance().handleClick(getContext(), adEntity);
            }
        });
    }

    /**
     * 添加角标
     */
    public final void addLogo(){
        final Context context = getContext();
        TextView adLabel = AdLabels.createLabel(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label is placed 5 dp in from the bottom-end corner and added last, so it draws over
        // the image.
        params.rightMargin = DisplayUtil.dpToPx(context, 5);
        params.bottomMargin = DisplayUtil.dpToPx(context, 5);
        params.gravity = Gravity.END|Gravity.BOTTOM;
        contentLayout.addView(adLabel, params);
    }

}
