/*
 * Renders a vertical native ad card with a description, a large image sized from a given width and
 * aspect ratio, and a title row with a close image. The setters must run before show, which reads
 * every field. width and imageRatio size the image, adEntity supplies text and URLs, and unitId is
 * passed with each listener callback. show clears old children and rebuilds the card from the top
 * down, so it can be called again after new data is set. Tapping the card reports a click and
 * hands the entity to ClickHandler, while the close image removes the card from its parent and
 * reports onAdClose.
 */
package ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;

import ad.gdt.Adapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import sdk.entity.AdEntity;
import util.AdLabels;
import util.ClickHandler;
import util.DisplayUtil;

public class NativeExpressAdView extends LinearLayout {

    /**
     * Card width in dp, including the padding. addImage converts it to pixels and subtracts the
     * left and right padding to get the image width.
     */
    public float width;
    /**
     * Image width divided by image height. addImage divides the padded width by it to get the
     * image height.
     */
    public double imageRatio;
    public AdEntity adEntity;
    public String unitId;
    public Adapter.NativeExpressListener listener;

    public NativeExpressAdView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // addImage reads this padding back through getPaddingLeft and getPaddingRight, so changing
        // it also changes the image height.
        int padding = DisplayUtil.dpToPx(getContext(), 15);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setImageRatio(double imageRatio) {
        this.imageRatio = imageRatio;
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setNativeExpressAdListener(Adapter.NativeExpressListener listener) {
        this.listener = listener;
    }

    /**
     * 从父视图移除
     */
    public void removeFromParent(){
        // Nothing happens when the card has no parent or the parent is not a ViewGroup.
        ViewParent parent = getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * 显示广告
     */
    public void show(){
        // Children are added in this order, so the description sits above the image and the title
        // row below it.
        removeAllViews();
        addDescription();
        addImage();
        addTitleRow();
        // Taps on the close image are consumed by its own listener and are not reported as card
        // clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(unitId);
                ClickHandler.getInstance().handleClick(getContext(), adEntity);
            }
        });
        // This fires after the views are built, before the asynchronous image load completes.
        listener.onAdShow(unitId);
    }

    /**
     * 添加标题栏
     */
    public final void addTitleRow() {

        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(titleLayout, titleLayoutParams);

        TextView tvMessage = new TextView(getContext());
        tvMessage.setText(adEntity.getTitle());
        tvMessage.setTextColor(0xff626262);
        tvMessage.setEllipsize(TextUtils.TruncateAt.END);
        tvMessage.setMaxLines(2);
        tvMessage.setTextSize(14);
        // Width 0 with weight 1 gives the title all row width not taken by the 15 dp close image
        // and the 15 dp margin. A long title ellipsizes after two lines.
        LayoutParams messageParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        messageParams.weight = 1;
        messageParams.rightMargin = DisplayUtil.dpToPx(getContext(), 15);

        titleLayout.addView(tvMessage, messageParams);

        ImageView ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.mipmap.b);
        int closeSize = DisplayUtil.dpToPx(getContext(), 15);
        titleLayout.addView(ivClose, new LayoutParams(closeSize, closeSize));
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is removed before onAdClose, so the listener runs with the card already
                // detached.
                removeFromParent();
                listener.onAdClose(unitId);
            }
        });
    }

    /**
     * 添加描述文本
     */
    public final void addDescription() {
        TextView textView = new TextView(getContext());
        textView.setText(adEntity.getDescription());
        textView.setTextColor(0xff323232);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(2);
        textView.setTextSize(16);
        // Adds 3 dp of extra space between lines while keeping the line-height multiplier at 1.
        textView.setLineSpacing(DisplayUtil.dpToPx(getContext(), 3f), 1f);
        addView(textView);
    }

    /**
     * 添加大图
     */
    public final void addImage() {
        FrameLayout lyImage = new FrameLayout(getContext());
        // Height in pixels that keeps the image at imageRatio within the padded width. For
        // example, if dpToPx gives 720 px and the padding is 30 px per side, 660 px remain, and a
        // ratio of 1.5 gives 440 px. The int cast drops any fraction.
        int height = (int) ((DisplayUtil.dpToPx(getContext(), width) - getPaddingLeft() - getPaddingRight()) / imageRatio);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 15);
        layoutParams.bottomMargin = DisplayUtil.dpToPx(getContext(), 15);
        addView(lyImage, layoutParams);

        ImageView imageView = new ImageView(getContext());
        // FIT_XY fills the area exactly, so an image whose own ratio differs from imageRatio is
        // stretched.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lyImage.addView(imageView, imageParams);
        ImageLoader.getInstance().displayImage(adEntity.getImageUrl(), imageView);

        // The label is added after the image so it draws on top of it, 5 dp in from the bottom-end
        // corner.
        TextView adLabel = AdLabels.createLabel(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtil.dpToPx(getContext(), 5);
        params.bottomMargin = DisplayUtil.dpToPx(getContext(), 5);
        params.gravity = Gravity.END|Gravity.BOTTOM;
        lyImage.addView(adLabel, params);
    }
}
